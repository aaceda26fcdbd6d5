/*
 * On every emission from the view, fetches the full package list and routes it to
 * getRSAPackagesSucceeded or the failure to error.
 */
package com.talriren.rsaPackages.BuyRSA.fetch_data_modules;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public class BuyRSAPresenter {
    public BuyRSAPresenter(BuyRSAView view,BuyRSAPackageModel model){
        // The emitted value is ignored; any item simply triggers a fresh request.
        view.getBuyRSAPackages().subscribe((Object params1) -> {
            Observable<ApiResponse<List<RSAPackages>>> rsaPackages=model.getRSAPackages();
            rsaPackages.subscribe(
                    (ApiResponse<List<RSAPackages>> response) -> view.getRSAPackagesSucceeded(response),
                    (Throwable error) -> view.error(error)
            );
        });
    }
}
