/*
 * Implements the place-selection model on top of ApiService. search sends the typed text, key and
 * location to the autocomplete call and unwraps the predictions list, and place fetches one place
 * by id and unwraps its details.
 */
package com.talriren.selectPlace;

import com.talriren.GooglePlace;
import com.talriren.GooglePlaceResponse;
import com.talriren.GooglePlacesAutoCompleteResponse;
import com.talriren.GooglePrediction;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceSelectPlaceModel implements SelectPlaceModel {
    private ApiService service;

    public ServiceSelectPlaceModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<List<GooglePrediction>> search(String input, String placesAPIKey, String location) {
        // Every search sends the fixed arguments "geocode" and "country:in" along with the
        // caller's values.
        return service.autoComplete(input, placesAPIKey, "geocode", location, "country:in").map(GooglePlacesAutoCompleteResponse::getPredictions);
    }

    @Override
    public Observable<GooglePlace> place(String placeId, String placesAPIKey) {
        return service.place(placeId, placesAPIKey).map(GooglePlaceResponse::getPlace);
    }
}
