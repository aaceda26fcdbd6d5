/*
 * Navigation drawer listener bound to one MainActivity; each selected MenuItem goes to
 * navigationItemSelected, whose result is returned so NavigationView knows whether to show that
 * item as selected.
 */
package com.talriren;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

final class MainActivity$$Lambda$15 implements NavigationView.OnNavigationItemSelectedListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$15(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static NavigationView.OnNavigationItemSelectedListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$15(mainActivity);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return this.arg$1.navigationItemSelected(menuItem);
    }
}
