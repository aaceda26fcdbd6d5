/*
 * Click listener bound to one MainActivity that forwards each clicked view to
 * _lambda$setUserData$10 on that activity.
 */
package com.talriren;

import android.view.View;

final class MainActivity$$Lambda$16 implements View.OnClickListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$16(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$16(mainActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$setUserData$10(view);
    }
}
