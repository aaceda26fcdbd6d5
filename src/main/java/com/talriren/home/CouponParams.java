package com.talriren.home;

/**
 * A promo code the user entered, sent with the user's id to be checked.
 */
public class CouponParams {

    private String userId;
    private String couponCode;

    public CouponParams(String userId, String couponCode) {
        this.userId = userId;
        this.couponCode = couponCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
