// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.MVCOption.
package com.citrus.sdk.payment;

import android.os.Parcel;

import com.citrus.sdk.classes.Amount;

/** A merchant's virtual currency balance as a way to pay. The stand-in's wallet never holds one. */
public class MVCOption extends PaymentOption {

    private final Amount maxBalance;

    MVCOption(Amount maxBalance) {
        this.maxBalance = maxBalance;
    }

    /** The most this option can pay. */
    public Amount getMaxBalance() {
        return maxBalance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("mvc");
        dest.writeParcelable(maxBalance, flags);
    }
}
