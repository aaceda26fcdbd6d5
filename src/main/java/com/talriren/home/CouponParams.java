package com.talriren.home;

/**
 * A coupon code to check: a ride coupon (/coupon/check_coupon, with the payment mode it is for) or
 * an RSA promo code (/coupon/check_coupon_for_rsa, without one).
 */
public class CouponParams {
    private String userId;
    private String couponCode;
    private String payment_mode;

    public CouponParams(String userId, String couponCode) {
        this.userId = userId;
        this.couponCode = couponCode;
    }

    public CouponParams(String userId, String couponCode, String payment_mode) {
        this.userId = userId;
        this.couponCode = couponCode;
        this.payment_mode = payment_mode;
    }

    public String getUserId() {
        return userId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getPayment_mode() {
        return payment_mode;
    }
}
