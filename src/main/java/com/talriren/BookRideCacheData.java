/*
 * Plain holder for a booking's start and destination: coordinates are doubles, while names,
 * locality and distance are strings. It has no logic; the accessors only copy values in and out.
 * Unset coordinates read as 0.0 and unset strings read as null.
 */
package com.talriren;

public class BookRideCacheData {
    private String currentLocationLocality;

    /**
     * Stays 0.0 until set; 0.0 is also a valid latitude, so this value cannot signal that no
     * location was stored.
     */
    private double currentLocationLat;

    private double currentLocationLng;

    private double desLocationLat;

    private double desLocationLng;

    private String currentLocationName;

    /**
     * Name of the destination; pairs with desLocationLat and desLocationLng.
     */
    private String decLocationName;

    /**
     * Kept as a String, so the unit and formatting are whatever the caller stores.
     */
    private String distance;

    public String getCurrentLocationLocality() {
        return currentLocationLocality;
    }

    public void setCurrentLocationLocality(String currentLocationLocality) {
        this.currentLocationLocality = currentLocationLocality;
    }

    public double getCurrentLocationLat() {
        return currentLocationLat;
    }

    public void setCurrentLocationLat(double currentLocationLat) {
        this.currentLocationLat = currentLocationLat;
    }

    public double getCurrentLocationLng() {
        return currentLocationLng;
    }

    public void setCurrentLocationLng(double currentLocationLng) {
        this.currentLocationLng = currentLocationLng;
    }

    public double getDesLocationLat() {
        return desLocationLat;
    }

    public void setDesLocationLat(double desLocationLat) {
        this.desLocationLat = desLocationLat;
    }

    public double getDesLocationLng() {
        return desLocationLng;
    }

    public void setDesLocationLng(double desLocationLng) {
        this.desLocationLng = desLocationLng;
    }

    public String getCurrentLocationName() {
        return currentLocationName;
    }

    public void setCurrentLocationName(String currentLocationName) {
        this.currentLocationName = currentLocationName;
    }

    public String getDecLocationName() {
        return decLocationName;
    }

    public void setDecLocationName(String decLocationName) {
        this.decLocationName = decLocationName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
