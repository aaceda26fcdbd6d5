/*
 * Implements the coupon model by taking only the user id and coupon code from the parameters and
 * passing them to the API service, whose Observable is returned as is.
 */
package com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon;

import com.talriren.home.CouponParams;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceRSAPromoCodeModel implements RSAPromoCodeModel {
    private ApiService service;

    public ServiceRSAPromoCodeModel(ApiService service){
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> enterCoupon_for_rsa(CouponParams couponParams) {
        return service.enterCoupon_for_rsa(couponParams.getUserId(),couponParams.getCouponCode());
    }



}
