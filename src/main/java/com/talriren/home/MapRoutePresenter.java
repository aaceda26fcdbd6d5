/*
 * Wires MapRouteView to MapRouteModel at construction: each RouteParams the view emits starts a
 * new model request, and its result or error is handed back to the view.
 */
package com.talriren.home;

public class MapRoutePresenter {


    public MapRoutePresenter(final MapRouteView inputView, MapRouteModel model) {

        inputView.getRouteMap()
                .subscribe(input -> {
                    model.getRoute(input)
                            .subscribe(inputView::mapRouteSucceeded, inputView::error);
                });

        inputView.getDriverLogTime()
                .subscribe(route ->{
                    model.getDriverLogTime(route)
                            .subscribe(inputView::getDriverLogTimeSucceeded,inputView::error);

                });
    }
}
