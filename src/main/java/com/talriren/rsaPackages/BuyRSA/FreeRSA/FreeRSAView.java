/*
 * View contract for the free-package flow: it emits request parameters to submit and receives the
 * resulting server response.
 */
package com.talriren.rsaPackages.BuyRSA.FreeRSA;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;
import com.talriren.rsaPackages.BuyRSA.Buy_form.RequestRSAPackageParam;

import rx.Observable;

public interface FreeRSAView extends BaseView {

    Observable<RequestRSAPackageParam> FreeRSA();

    void FreeRsaResponse(ApiResponse apiResponse);
}
