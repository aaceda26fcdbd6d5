/*
 * Source of one package's services, looked up by package id, as a deferred observable response.
 */
package com.talriren.rsaPackages.BuyRSA.Single_Package_Services;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RSAPackageServicesModel {
    Observable<ApiResponse<List<RSAPackageServices>>> getRSAPackageServices(String package_id);
}
