/*
 * Backs the package-list model with the network ApiService, returning its getRSAPackages
 * observable as is, so any error it raises reaches the presenter's error handler.
 */
package com.talriren.rsaPackages.BuyRSA.fetch_data_modules;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceBuyRsaAPIModel implements BuyRSAPackageModel {
    private ApiService service;

    public ServiceBuyRsaAPIModel(ApiService service) {
        this.service = service;
    }


    @Override
    public Observable<ApiResponse<List<RSAPackages>>> getRSAPackages() {
        return service.getRSAPackages();
    }
}
