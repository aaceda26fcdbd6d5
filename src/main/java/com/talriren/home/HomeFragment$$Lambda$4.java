/*
 * Map-ready callback that keeps the HomeFragment it was created for. It hands the GoogleMap it
 * receives to that fragment's mapReady.
 */
package com.talriren.home;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class HomeFragment$$Lambda$4 implements OnMapReadyCallback {
    private final HomeFragment arg$1;

    private HomeFragment$$Lambda$4(HomeFragment homeFragment) {
        this.arg$1 = homeFragment;
    }

    public static OnMapReadyCallback lambdaFactory$(HomeFragment homeFragment) {
        return new HomeFragment$$Lambda$4(homeFragment);
    }

    public void onMapReady(GoogleMap googleMap) {
        this.arg$1.mapReady(googleMap);
    }
}
