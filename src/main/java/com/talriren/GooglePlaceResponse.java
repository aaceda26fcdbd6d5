/*
 * Holds one GooglePlace; the field is named result while its accessors say place.
 */
package com.talriren;

public class GooglePlaceResponse {
    private GooglePlace result;

    public GooglePlace getPlace() {
        return result;
    }

    public void setPlace(GooglePlace place) {
        this.result = place;
    }
}
