/*
 * Turns each package id the view emits into a services request for that package, then sends the
 * response to getRSAPackagesServicesSucceeded or the failure to error. All wiring happens once, in
 * the constructor, so the view's observable must already exist then.
 */
package com.talriren.rsaPackages.BuyRSA.Single_Package_Services;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public class RSAPackageServicePresenter {
    public RSAPackageServicePresenter(RSAPackageServiceView view,RSAPackageServicesModel model){
        view.getRSAPackageServices().subscribe(
                package_id -> {
                    Observable<ApiResponse<List<RSAPackageServices>>> rsaPackageServices=model.getRSAPackageServices(package_id);
                    rsaPackageServices.subscribe(
                            (ApiResponse<List<RSAPackageServices>> response) ->view.getRSAPackagesServicesSucceeded(response),
                            (Throwable error)->view.error(error)
                    );
                }
        );
    }
}
