/*
 * Click listener that captures a HomeFragment$2, an int position and a
 * payment_mode_change_confirm_dialog. Each click calls HomeFragment$2._lambda$onItemSelected$0
 * with the position, the dialog and the clicked view, in that order.
 */
package com.talriren.home;

import android.view.View;

import com.talriren.home.Dialogs.payment_mode_change_confirm_dialog;

final class HomeFragment$2$$Lambda$1 implements View.OnClickListener {
    private final HomeFragment$2 arg$1;
    private final payment_mode_change_confirm_dialog arg$2;
    private final int position;

    /**
     * The constructor takes the int before the dialog, matching lambdaFactory$, while the stored
     * fields are forwarded in position, dialog, view order.
     */
    private HomeFragment$2$$Lambda$1(HomeFragment$2 homeFragment$2, int i, payment_mode_change_confirm_dialog payment_mode_change_confirm_dialog) {
        this.arg$1 = homeFragment$2;
        this.position = i;
        this.arg$2 = payment_mode_change_confirm_dialog;
    }

    public static View.OnClickListener lambdaFactory$(HomeFragment$2 homeFragment$2, int i, payment_mode_change_confirm_dialog payment_mode_change_confirm_dialog) {
        return new HomeFragment$2$$Lambda$1(homeFragment$2, i, payment_mode_change_confirm_dialog);
    }

    public void onClick(View view) {
        this.arg$1._lambda$onItemSelected$0(this.position, this.arg$2, view);
    }
}
