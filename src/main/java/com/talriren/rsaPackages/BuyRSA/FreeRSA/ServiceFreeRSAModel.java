/*
 * Implements the free-package model by forwarding all nine string arguments to the API service and
 * returning its Observable unchanged.
 */
package com.talriren.rsaPackages.BuyRSA.FreeRSA;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceFreeRSAModel implements FreeRSAModel {

    private ApiService service;

    public ServiceFreeRSAModel(ApiService service){
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> free_rsa(String user_id, String car_id, String package_id, String first_name, String last_name, String email, String year, String amount,String ride_id) {
        return service.free_rsa(user_id,car_id,package_id,first_name,last_name,email,year,amount,ride_id);
    }
}
