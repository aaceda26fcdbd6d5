package com.talriren.selectPlace;

import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;
import com.talriren.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SelectPlacePresenter {
    public SelectPlacePresenter(SelectPlaceView view, SelectPlaceModel model) {
        // Searches run only once typing has paused for 650 ms. A newer search replaces any earlier
        // one still in flight, so only the latest predictions are shown.
        view.locationTextChanged()
                .debounce(650, TimeUnit.MILLISECONDS)
                .switchMap(input -> model.search(input, view.placesAPIKey(), view.location())
                        .doOnError(Logger::logError)
                        .onErrorResumeNext(Observable.empty()))
                .subscribe(view::showSearchedPlaces);

        view.searchedPlaceSelected()
                .subscribe(placeId -> model.place(placeId, view.placesAPIKey()).subscribe(view::showPredictionPlace, Logger::logError));
    }
}
