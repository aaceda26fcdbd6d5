/*
 * Source of the fare-chart list, wrapped in an API response stream.
 */
package com.talriren.fareChart;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface FareChartModel {

    Observable<ApiResponse<List<FareChart>>> getFareChart();
}
