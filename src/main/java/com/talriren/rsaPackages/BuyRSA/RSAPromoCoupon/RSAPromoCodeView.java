/*
 * View contract for coupon entry: it emits coupon parameters and receives the successful response,
 * while failures arrive through the inherited error method.
 */
package com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon;

import com.talriren.BaseView;
import com.talriren.home.CouponParams;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface RSAPromoCodeView extends BaseView {



    Observable<CouponParams>  enterCoupon();

    void enteredcouponsucceeded(ApiResponse response);
}
