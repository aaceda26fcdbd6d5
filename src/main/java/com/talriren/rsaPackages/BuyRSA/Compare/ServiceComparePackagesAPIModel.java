/*
 * Supplies the package comparison list by handing back the injected API service's Observable
 * unchanged; subscribers receive an ApiResponse that wraps a list of ComparePackages.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceComparePackagesAPIModel implements ComparePackagesModel {


    private ApiService service;

    public ServiceComparePackagesAPIModel(ApiService service){
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<ComparePackages>>> getComparesResult() {
        return service.comapre_packages();
    }
}
