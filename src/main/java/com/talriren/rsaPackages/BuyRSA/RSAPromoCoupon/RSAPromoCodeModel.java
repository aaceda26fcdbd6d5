/*
 * Contract for applying a coupon to a package purchase, returning the server's ApiResponse as an
 * Observable.
 */
package com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon;

import com.talriren.home.CouponParams;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface RSAPromoCodeModel {
    Observable<ApiResponse> enterCoupon_for_rsa(CouponParams couponParams);

}
