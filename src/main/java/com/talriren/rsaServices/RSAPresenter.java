/*
 * Requests the service list from the model each time the view emits, sending the response to
 * getServicesSucceeded and any request failure to error.
 */
package com.talriren.rsaServices;

import com.talriren.network.ApiResponse;
import com.talriren.userCars.BlankParams;

import java.util.List;

import rx.Observable;

public class RSAPresenter {
    public RSAPresenter (RSAView view, RsaServicesModel model) {
        view.getRSAServices()
                .subscribe((BlankParams params) -> {
                    Observable<ApiResponse<List<RsaServices>>> rsaServices = model.getRSAServices();
                    rsaServices.subscribe(
                            (ApiResponse<List<RsaServices>> response) ->view.getServicesSucceeded(response),
                            (Throwable error) -> view.error(error) );

                });

    }
}
