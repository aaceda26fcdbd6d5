/*
 * Holds one UserLocation for a place's geometry, null until setLocation is called.
 */
package com.talriren;

public class GooglePlaceGeometry {
    private UserLocation location;

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }
}
