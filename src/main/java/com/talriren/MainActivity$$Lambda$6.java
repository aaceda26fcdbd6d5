/*
 * Click listener that captures a MainActivity and a Dialog when created; each click forwards that
 * dialog and the clicked view to the activity's _lambda$showLoadDialog$3.
 */
package com.talriren;

import android.app.Dialog;
import android.view.View;

final class MainActivity$$Lambda$6 implements View.OnClickListener {
    private final MainActivity arg$1;
    private final Dialog arg$2;

    private MainActivity$$Lambda$6(MainActivity mainActivity, Dialog dialog) {
        this.arg$1 = mainActivity;
        this.arg$2 = dialog;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, Dialog dialog) {
        return new MainActivity$$Lambda$6(mainActivity, dialog);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$showLoadDialog$3(this.arg$2, view);
    }
}
