/*
 * Location action bound to one HomeFragment; each value is cast to Location and sent to that
 * fragment's updateUserLocationWhileRideIsActive.
 */
package com.talriren.home;

import android.location.Location;

import rx.functions.Action1;

final class HomeFragment$$Lambda$9 implements Action1 {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$9(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static Action1 lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$9(homeFragment);
    }

    public void call(Object obj) {
        this.arg$1.updateUserLocationWhileRideIsActive((Location) obj);
    }
}
