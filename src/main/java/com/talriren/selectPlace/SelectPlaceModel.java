/*
 * Contract for place search: predictions for a query using a key and location, and details for a
 * single place id.
 */
package com.talriren.selectPlace;

import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;

import java.util.List;

import rx.Observable;

public interface SelectPlaceModel {
    Observable<List<GooglePrediction>> search(String query, String key,String location);
    Observable<GooglePlace> place(String placeId, String key);
}
