/*
 * Location action tied to a single HomeFragment; every value it is called with is cast to Location
 * and forwarded to that fragment's locationUpdated.
 */
package com.talriren.home;

import android.location.Location;

import rx.functions.Action1;

final class HomeFragment$$Lambda$6 implements Action1 {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$6(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$6(homeFragment);
    }

    public void call(Object obj) {
        this.arg$1.locationUpdated((Location) obj);
    }
}
