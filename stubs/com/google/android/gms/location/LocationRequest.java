// Stand-in for Google Play services' LocationRequest (not served): how often updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {
    private long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
