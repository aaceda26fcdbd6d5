/*
 * Contract for submitting a free-package request: nine string fields go in, and an Observable of
 * the untyped ApiResponse comes out.
 */
package com.talriren.rsaPackages.BuyRSA.FreeRSA;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface FreeRSAModel {


    Observable<ApiResponse> free_rsa(String userId, String carId
            , String package_id, String first_name, String last_name
            , String email, String year, String amount,String ride_id);
}
