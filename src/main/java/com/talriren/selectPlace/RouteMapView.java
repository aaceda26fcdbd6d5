/*
 * View contract that emits route requests and receives the API response used to draw the route.
 */
package com.talriren.selectPlace;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.Objects;

import rx.Observable;

public interface RouteMapView extends BaseView {

    Observable<Objects> getRoute() ;
    void plotRouteMap(ApiResponse apiResponse) ;
}
