/*
 * Fetches route data as RouteResponse observables from RouteParams holding an origin and
 * destination.
 */
package com.talriren.home;

import com.talriren.mapRoute.RouteResponse;

import rx.Observable;

public interface MapRouteModel {

     Observable<RouteResponse> getRoute( final RouteParams input);
     Observable<RouteResponse> getDriverLogTime( final RouteParams route);

}
