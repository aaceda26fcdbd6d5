/*
 * Click listener bound to one MainActivity that passes each clicked view to navMenuClicked and
 * returns nothing.
 */
package com.talriren;

import android.view.View;

final class MainActivity$$Lambda$13 implements View.OnClickListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$13(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static View.OnClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$13(mainActivity);
    }

    @Override
    public void onClick(View view) {
        this.arg$1.navMenuClicked(view);
    }
}
