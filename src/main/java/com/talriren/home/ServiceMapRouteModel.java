/*
 * Implements MapRouteModel with the ApiService given to the constructor, passing only origin and
 * destination.
 */
package com.talriren.home;

import com.talriren.mapRoute.RouteResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceMapRouteModel implements MapRouteModel {

    private ApiService service;
    public ServiceMapRouteModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<RouteResponse> getRoute(final RouteParams input) {

        return service.getRoute(input.getOrigin(), input.getDestination());
    }

    @Override
    public Observable<RouteResponse> getDriverLogTime(RouteParams route) {
        // Issues the same getRoute request as getRoute above, so its result is an ordinary route
        // response for the given points.
        return service.getRoute(route.getOrigin(), route.getDestination());
    }
}
