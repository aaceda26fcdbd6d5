/*
 * Toolbar menu listener bound to one MainActivity; each clicked MenuItem goes to
 * navMenuItemClicked, and its boolean result is returned to the Toolbar as whether the click was
 * handled.
 */
package com.talriren;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class MainActivity$$Lambda$14 implements Toolbar.OnMenuItemClickListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$14(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static Toolbar.OnMenuItemClickListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$14(mainActivity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.arg$1.navMenuItemClicked(menuItem);
    }
}
