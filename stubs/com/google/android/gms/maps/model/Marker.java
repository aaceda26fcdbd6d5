// Stand-in for Google Maps' Marker (Google Play services, not served): a marker kept on a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final String title;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
    }
}
