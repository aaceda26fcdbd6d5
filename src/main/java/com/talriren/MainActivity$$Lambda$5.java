/*
 * Click listener that captures a MainActivity, a double and an AlertDialog when created; each
 * click calls _lambda$payPendingBillCardPay$2 with the stored double, the dialog and the clicked
 * view, so the number is fixed at creation.
 */
package com.talriren;

import android.app.AlertDialog;
import android.view.View;

final class MainActivity$$Lambda$5 implements View.OnClickListener {
    private final MainActivity arg$1;
    private final double arg$2;
    private final AlertDialog arg$3;

    private MainActivity$$Lambda$5(MainActivity mainActivity, double d, AlertDialog alertDialog) {
        this.arg$1 = mainActivity;
        this.arg$2 = d;
        this.arg$3 = alertDialog;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity, double d, AlertDialog alertDialog) {
        return new MainActivity$$Lambda$5(mainActivity, d, alertDialog);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$payPendingBillCardPay$2(this.arg$2, this.arg$3, view);
    }
}
