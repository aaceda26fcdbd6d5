/*
 * Dismiss listener bound to one BuyRSAFragment. It forwards the dismissed dialog to that
 * fragment's handleDismiss.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.content.DialogInterface;

final class BuyRSAFragmentDismissListener implements DialogInterface.OnDismissListener
{
    private final BuyRSAFragment fragment;

    private BuyRSAFragmentDismissListener(BuyRSAFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnDismissListener create(BuyRSAFragment fragment)
    {
        return new BuyRSAFragmentDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
      fragment.handleDismiss(arg0);
    }
}
