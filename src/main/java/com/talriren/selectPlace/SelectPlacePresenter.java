package com.talriren.selectPlace;

import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;
import com.talriren.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SelectPlacePresenter {
    public SelectPlacePresenter(SelectPlaceView view, SelectPlaceModel model) {
        // Searches run only once typing has paused for 650 ms. Each search is its own request, and
        // its predictions are shown whenever they arrive.
        view.locationTextChanged()
                .debounce(650, TimeUnit.MILLISECONDS)
                .subscribe(input -> model.search(input, view.placesAPIKey(), view.location()).subscribe(view::showSearchedPlaces));

        view.searchedPlaceSelected()
                .subscribe(placeId -> model.place(placeId, view.placesAPIKey()).subscribe(view::showPredictionPlace, Logger::logError));
    }
}
