package com.talriren;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the picker dialogs: a plain window whose layout carries its own title.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
