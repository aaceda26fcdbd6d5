// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.CitrusCash.
package com.citrus.sdk.payment;

import android.os.Parcel;

import com.citrus.sdk.classes.Amount;

/** The signed-in user's wallet balance as a way to pay. */
public class CitrusCash extends PaymentOption {

    private final Amount maxBalance;

    public CitrusCash(Amount maxBalance) {
        this.maxBalance = maxBalance;
    }

    /** The most this option can pay: the wallet balance. */
    public Amount getMaxBalance() {
        return maxBalance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("citrus_cash");
        dest.writeParcelable(maxBalance, flags);
    }
}
