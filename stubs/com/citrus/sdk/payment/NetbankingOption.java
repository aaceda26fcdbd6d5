// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.NetbankingOption.
package com.citrus.sdk.payment;

import android.os.Parcel;

/** Paying through a bank's net-banking: the bank's name and code. */
public class NetbankingOption extends PaymentOption {

    private final String bankName;
    private final String bankCID;

    public NetbankingOption(String bankName, String bankCID) {
        this.bankName = bankName;
        this.bankCID = bankCID;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("netbanking");
        dest.writeString(bankName);
        dest.writeString(bankCID);
    }
}
