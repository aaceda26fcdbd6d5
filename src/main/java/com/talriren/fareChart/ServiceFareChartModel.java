/*
 * Fulfils FareChartModel by returning the ApiService's fare-chart call unchanged, with no caching,
 * mapping or thread switching added here.
 */
package com.talriren.fareChart;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceFareChartModel implements FareChartModel {

    private ApiService service;

    public ServiceFareChartModel(ApiService service){
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<FareChart>>> getFareChart() {
        return service.getFareChart();
    }
}
