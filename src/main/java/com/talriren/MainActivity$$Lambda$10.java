/*
 * Click listener that captures a MainActivity, an EditText, a double, a boolean and a Dialog when
 * created, and on each click forwards them with the clicked view to that activity's
 * _lambda$showLoadDialog$7.
 */
package com.talriren;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class MainActivity$$Lambda$10 implements View.OnClickListener {
    private final MainActivity arg$1;
    private final double arg$2;
    private final EditText arg$3;
    private final Dialog arg$4;
    private final boolean arg$5;

    private MainActivity$$Lambda$10(MainActivity mainActivity, EditText editText, double d, boolean z, Dialog dialog) {
        this.arg$1 = mainActivity;
        this.arg$3 = editText;
        this.arg$2 = d;
        this.arg$5 = z;
        this.arg$4 = dialog;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, EditText editText, double d, boolean z, Dialog dialog) {
        return new MainActivity$$Lambda$10(mainActivity, editText, d, z, dialog);
    }

    @Override
    public void onClick(View view) {
        // Arguments go in the order editText, double, boolean, dialog, view, which differs from
        // the field numbering, so keep both in step when the target's signature changes.
        this.arg$1._lambda$showLoadDialog$7(this.arg$3, this.arg$2, this.arg$5, this.arg$4, view);
    }
}
