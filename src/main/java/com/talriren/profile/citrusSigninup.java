/*
 * Its only constructor takes a Context and does nothing with it.
 */
package com.talriren.profile;

import android.content.Context;

public class citrusSigninup {

    public citrusSigninup(Context ctx) {
    }
}
