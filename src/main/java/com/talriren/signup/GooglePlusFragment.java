package com.talriren.signup;

import android.support.v4.app.Fragment;

import org.androidannotations.annotations.EFragment;

/**
 * The Google sign-up child of SignUpFragment. Google sign-in is an outside service not in this
 * build, so the fragment is plain: it shows nothing and prefills nothing.
 */
@EFragment
public class GooglePlusFragment extends Fragment {

    public static Fragment newInstance() {
        return GooglePlusFragment_.builder().build();
    }
}
