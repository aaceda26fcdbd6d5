/*
 * Emits BlankParams as triggers for loading the service list and receives its result; error comes
 * from BaseView.
 */
package com.talriren.rsaServices;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import rx.Observable;

public interface RSAView extends BaseView {
    Observable<BlankParams> getRSAServices();
    void getServicesSucceeded(ApiResponse<List<RsaServices>> services);
}
