// Stand-in for Google Maps' BitmapDescriptor (Google Play services, not served): which image a marker shows.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
