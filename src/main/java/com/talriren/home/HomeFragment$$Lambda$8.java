/*
 * Callback bound to a HomeFragment that casts each received object to Location and calls
 * locationUpdated on that fragment with it.
 */
package com.talriren.home;

import android.location.Location;

import rx.functions.Action1;

final class HomeFragment$$Lambda$8 implements Action1 {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$8(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$8(homeFragment);
    }

    public void call(Object obj) {
        this.arg$1.locationUpdated((Location) obj);
    }
}
