package com.talriren.signup;

import android.support.v4.app.Fragment;

/**
 * The Facebook sign-up child of SignUpFragment. Facebook sign-in is an outside service not in
 * this build, so the fragment is plain: it shows nothing and prefills nothing.
 */
public class FbFragment extends Fragment {

    public static Fragment newInstance() {
        return new FbFragment();
    }
}
