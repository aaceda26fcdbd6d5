// Stand-in for Google Maps' CameraUpdateFactory (Google Play services, not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom));
    }

    /**
     * Keeps zoom and ignores padding, while Google Maps zooms to fit.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(from -> new CameraPosition(bounds.getCenter(), from.zoom));
    }
}
