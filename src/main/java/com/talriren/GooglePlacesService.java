/*
 * Retrofit interface for three Google Maps web lookups, each returning an RxJava Observable of the
 * parsed reply. Paths are resolved against the endpoint of the RestAdapter that builds it; only
 * geocode sends no key.
 */
package com.talriren;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface GooglePlacesService {

    @GET("/place/details/json")
    Observable<GooglePlaceResponse> place(
            @Query("placeid") String placeId,
            @Query("key") String key
    );

    @GET("/place/autocomplete/json")
    Observable<GooglePlacesAutoCompleteResponse> autoComplete(
            @Query("input") String input,
            @Query("key") String key
    );

    /**
     * latlng is sent as one string, in the Geocoding API's "latitude,longitude" form.
     */
    @GET("/geocode/json")
    Observable<GeocodeResponse> geocode(
            @Query("latlng") String latlng
    );

}
