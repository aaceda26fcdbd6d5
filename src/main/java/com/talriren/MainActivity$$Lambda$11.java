/*
 * Dismiss listener bound to one MainActivity; each dismissal of the dialog it is attached to is
 * forwarded, with that DialogInterface, to the activity's _lambda$showLoadDialog$8.
 */
package com.talriren;

import android.content.DialogInterface;

final class MainActivity$$Lambda$11 implements DialogInterface.OnDismissListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$11(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static DialogInterface.OnDismissListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$11(mainActivity);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.arg$1._lambda$showLoadDialog$8(dialogInterface);
    }
}
