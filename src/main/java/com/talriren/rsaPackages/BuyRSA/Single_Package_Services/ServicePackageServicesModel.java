/*
 * Implements the package-services model by delegating straight to the network ApiService, with no
 * caching, mapping or checks, so the package id reaches single_package_services unchanged.
 */
package com.talriren.rsaPackages.BuyRSA.Single_Package_Services;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServicePackageServicesModel implements RSAPackageServicesModel {
    private ApiService service;

    public ServicePackageServicesModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<RSAPackageServices>>> getRSAPackageServices(String package_id) {
        return service.single_package_services(package_id);
    }
}
