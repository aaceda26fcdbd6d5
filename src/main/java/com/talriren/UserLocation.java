package com.talriren;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude and longitude of a Google place geometry, kept as text (Google sends numbers under lat
 * and lng).
 */
public class UserLocation {

    @SerializedName("lat")
    private String latitude;
    @SerializedName("lng")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
