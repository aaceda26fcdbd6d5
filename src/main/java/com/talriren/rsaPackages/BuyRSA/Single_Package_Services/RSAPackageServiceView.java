/*
 * Contract the package-services presenter relies on: it emits package ids to look up and receives
 * their services or errors.
 */
package com.talriren.rsaPackages.BuyRSA.Single_Package_Services;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RSAPackageServiceView extends BaseView {
    void getRSAPackagesServicesSucceeded(ApiResponse<List<RSAPackageServices>> services);
    Observable<String> getRSAPackageServices();
}
