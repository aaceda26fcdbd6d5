// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.CashoutInfo.
package com.citrus.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/** A withdrawal to a bank account: amount, account number, holder name and IFSC code. */
public class CashoutInfo implements Parcelable {

    private final Amount amount;
    private final String accountNo;
    private final String accountHolderName;
    private final String ifscCode;

    public CashoutInfo(Amount amount, String accountNo, String accountHolderName, String ifscCode) {
        this.amount = amount;
        this.accountNo = accountNo;
        this.accountHolderName = accountHolderName;
        this.ifscCode = ifscCode;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(amount, flags);
        dest.writeString(accountNo);
        dest.writeString(accountHolderName);
        dest.writeString(ifscCode);
    }

    public static final Creator<CashoutInfo> CREATOR = new Creator<CashoutInfo>() {
        @Override
        public CashoutInfo createFromParcel(Parcel source) {
            Amount amount = source.readParcelable(Amount.class.getClassLoader());
            return new CashoutInfo(amount, source.readString(), source.readString(), source.readString());
        }

        @Override
        public CashoutInfo[] newArray(int size) {
            return new CashoutInfo[size];
        }
    };
}
