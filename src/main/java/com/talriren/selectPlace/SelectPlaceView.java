/*
 * Contract for the place-selection screen: it supplies typed text, selected place ids, the API key
 * and the location as inputs, and it displays predictions or a chosen place.
 */
package com.talriren.selectPlace;

import com.talriren.BaseView;
import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;

import java.util.List;

import rx.Observable;

public interface SelectPlaceView extends BaseView {

    void showPredictionPlace(GooglePlace place);

    String placesAPIKey();

    void showSearchedPlaces(List<GooglePrediction> predictions);

    String location();

    Observable<String> searchedPlaceSelected();

    Observable<String> locationTextChanged();
}
