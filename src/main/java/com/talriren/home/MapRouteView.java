/*
 * Map screen contract: two RouteParams streams feed route requests, and two callbacks receive the
 * resulting RouteResponse.
 */
package com.talriren.home;

import com.talriren.BaseView;
import com.talriren.mapRoute.RouteResponse;

import rx.Observable;

public interface MapRouteView extends BaseView {

    void mapRouteSucceeded(RouteResponse response);
    void getDriverLogTimeSucceeded(RouteResponse response);


    Observable<RouteParams> getRouteMap();
    Observable<RouteParams> getDriverLogTime();

}
