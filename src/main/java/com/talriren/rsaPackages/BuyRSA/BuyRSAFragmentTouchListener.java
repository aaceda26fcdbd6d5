/*
 * Touch listener that delegates to the fragment's handleTouch. Its boolean result becomes the
 * onTouch return value, which tells Android whether the event was consumed.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.view.MotionEvent;
import android.view.View;

final class BuyRSAFragmentTouchListener implements View.OnTouchListener
{
    private final BuyRSAFragment fragment;

    private BuyRSAFragmentTouchListener(BuyRSAFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnTouchListener create(BuyRSAFragment fragment)
    {
        return new BuyRSAFragmentTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.handleTouch(v,event);
    }


}
