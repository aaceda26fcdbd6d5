/*
 * The constructor subscribes to the coupons the view emits and submits each one through the model.
 * Success goes to enteredcouponsucceeded and failures go to error.
 */
package com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon;

public class RSAPromoCodePresenter {

    public RSAPromoCodePresenter(RSAPromoCodeView view, RSAPromoCodeModel model){
        view.enterCoupon().subscribe(coupon -> {
            model.enterCoupon_for_rsa(coupon).subscribe(view::enteredcouponsucceeded,view::error);
        });

    }
}
