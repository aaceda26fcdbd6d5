/*
 * Location action bound to one HomeFragment; each value it receives is cast to Location and passed
 * to that fragment's locationUpdated.
 */
package com.talriren.home;

import android.location.Location;

import rx.functions.Action1;

final class HomeFragment$$Lambda$1 implements Action1 {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$1(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$1(homeFragment);
    }

    /**
     * A value that is not a Location fails here with ClassCastException.
     */
    public void call(Object obj) {
        this.arg$1.locationUpdated((Location) obj);
    }
}
