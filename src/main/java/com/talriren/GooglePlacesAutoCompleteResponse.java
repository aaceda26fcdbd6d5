/*
 * Holds the GooglePrediction list from an autocomplete reply; the getter returns the stored list
 * itself, null until set.
 */
package com.talriren;

import java.util.List;

public class GooglePlacesAutoCompleteResponse {
    private List<GooglePrediction> predictions;

    public List<GooglePrediction> getPredictions() {
        return predictions;
    }

    public void setPredictions(List<GooglePrediction> predictions) {
        this.predictions = predictions;
    }
}
