package com.talriren;

/**
 * One Google Places autocomplete prediction (keys description, place_id). placeType is set by the
 * app only: 0 search result, 1 home, 2 work.
 */
public class GooglePrediction {

    private String description;
    private String placeId;
    private int placeType;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }
}
