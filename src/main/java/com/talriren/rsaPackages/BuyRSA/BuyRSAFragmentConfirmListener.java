/*
 * Confirm-button listener that forwards every click to the static BuyRSAFragment.handleConfirm. It
 * holds no state, so one shared instance serves every dialog.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.content.DialogInterface;

final class BuyRSAFragmentConfirmListener implements DialogInterface.OnClickListener
{
    private BuyRSAFragmentConfirmListener()
    {
    }

    /**
     * Created eagerly and returned by every create() call.
     */
    private static final BuyRSAFragmentConfirmListener instance = new BuyRSAFragmentConfirmListener();

    public static DialogInterface.OnClickListener create()
    {
        // ok to use this because stateless
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        BuyRSAFragment.handleConfirm(dialog, which);
    }
}
