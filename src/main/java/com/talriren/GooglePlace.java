package com.talriren;

import com.google.gson.annotations.SerializedName;

/**
 * The result of a Google Places details reply.
 */
public class GooglePlace {

    /**
     * Google sends the address as formatted_address.
     */
    @SerializedName("formatted_address")
    private String address;
    private GooglePlaceGeometry geometry;

    public String getAddress() {
        return address;
    }

    public GooglePlaceGeometry getGeometry() {
        return geometry;
    }
}
