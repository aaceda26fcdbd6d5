/*
 * Declares the two request streams that BuyPresenter subscribes to, a purchase and a lead request,
 * each paired with a response callback; failures go to the error method inherited from BaseView.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import rx.Observable;

public interface BuyView extends BaseView {

    Observable<RequestRSAPackageParam> BuyRSA();

    void BuyRsaResponse(ApiResponse BuyRsaResponse);

    Observable<BlankParams> generate_lead_for_rsa();

    void generate_Response(ApiResponse response);

}
