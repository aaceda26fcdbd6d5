/*
 * Converts an Android Location to a Maps LatLng, keeping only latitude and longitude; a null
 * argument throws.
 */
package com.talriren;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class Locations {

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

}
