/*
 * Click listener for a single tab that fixes the tab's position when it is created. Each tab gets
 * its own instance, and a click forwards that position and the clicked view to handleTabClick.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.view.View;

final class BuyRSAFragmentTabClickListener implements View.OnClickListener
{
    private final BuyRSAFragment fragment;
    private final int position;

    private BuyRSAFragmentTabClickListener(BuyRSAFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    public static View.OnClickListener create(BuyRSAFragment fragment, int position)
    {
        return new BuyRSAFragmentTabClickListener(fragment,position);
    }

    @Override
    public void onClick(View arg0) {
        fragment.handleTabClick(position,arg0);
    }


}
