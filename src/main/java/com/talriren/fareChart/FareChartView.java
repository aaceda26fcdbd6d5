/*
 * Contract the presenter drives: getFareChart emits fetch triggers, and getFareChartSucceeded
 * receives the resulting response list.
 */
package com.talriren.fareChart;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import rx.Observable;

public interface FareChartView extends BaseView {
    Observable<BlankParams> getFareChart();
    void getFareChartSucceeded(ApiResponse<List<FareChart>> response);
}
