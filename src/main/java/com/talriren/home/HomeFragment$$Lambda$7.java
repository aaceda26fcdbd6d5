/*
 * Action holding one HomeFragment that treats each incoming value as a Location and passes it on
 * to the fragment's locationUpdated method.
 */
package com.talriren.home;

import android.location.Location;

import rx.functions.Action1;

final class HomeFragment$$Lambda$7 implements Action1 {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$7(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$7(homeFragment);
    }

    public void call(Object obj) {
        this.arg$1.locationUpdated((Location) obj);
    }
}
