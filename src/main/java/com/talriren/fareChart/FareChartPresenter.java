/*
 * Connects a FareChartView to a FareChartModel entirely in the constructor: each value the view's
 * getFareChart stream emits starts a new model request, whose response goes to
 * getFareChartSucceeded and whose error goes to the view's error method.
 */
package com.talriren.fareChart;

import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import rx.functions.Action1;

public class FareChartPresenter {

    public FareChartPresenter(final FareChartView view,final FareChartModel model){
        view.getFareChart().subscribe(new Action1<BlankParams>() {
            @Override
            public void call(BlankParams blankParams) {
                // A fresh subscription is made per trigger, so two triggers produce two
                // independent requests and two callbacks.
                model.getFareChart().subscribe(new Action1<ApiResponse<List<FareChart>>>() {
                    @Override
                    public void call(ApiResponse<List<FareChart>> fareChartApiResponse) {
                        view.getFareChartSucceeded(fareChartApiResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.error(throwable);
                    }
                });
            }
        });
    }
}
