/*
 * Click listener that captures a MainActivity and an AlertDialog when created; each click calls
 * _lambda$payPendingBillCustomDialog$1 on the activity with that same dialog and the clicked view.
 */
package com.talriren;

import android.app.AlertDialog;
import android.view.View;

final class MainActivity$$Lambda$4 implements View.OnClickListener {
    private final MainActivity arg$1;
    private final AlertDialog arg$2;

    private MainActivity$$Lambda$4(MainActivity mainActivity, AlertDialog alertDialog) {
        this.arg$1 = mainActivity;
        this.arg$2 = alertDialog;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, AlertDialog alertDialog) {
        return new MainActivity$$Lambda$4(mainActivity, alertDialog);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$payPendingBillCustomDialog$1(this.arg$2, view);
    }
}
