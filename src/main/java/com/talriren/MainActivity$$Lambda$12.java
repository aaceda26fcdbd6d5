/*
 * Cancel listener bound to one MainActivity that forwards each cancel, with its DialogInterface,
 * to _lambda$showLoadDialog$9; a cancelled Android dialog is also dismissed, so any dismiss
 * listener runs too.
 */
package com.talriren;

import android.content.DialogInterface;

final class MainActivity$$Lambda$12 implements DialogInterface.OnCancelListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$12(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static DialogInterface.OnCancelListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$12(mainActivity);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.arg$1._lambda$showLoadDialog$9(dialogInterface);
    }
}
