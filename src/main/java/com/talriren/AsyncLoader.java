package com.talriren;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request is under way.
 */
public class AsyncLoader extends ProgressDialog {

    private AsyncLoader(Context context) {
        super(context);
    }

    public static AsyncLoader dialog(Context context) {
        AsyncLoader loader = new AsyncLoader(context);
        loader.setMessage("Please wait...");
        loader.setCancelable(false);
        return loader;
    }
}
