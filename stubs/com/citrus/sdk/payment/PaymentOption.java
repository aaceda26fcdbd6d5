// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.PaymentOption.
package com.citrus.sdk.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

/**
 * A way to pay: a card, a net-banking bank or a wallet balance. One CREATOR serves every subclass
 * (Parcel finds it through the subclass); a parcelled card leaves its CVV behind.
 */
public abstract class PaymentOption implements Parcelable {

    PaymentOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            String kind = in.readString();
            if ("netbanking".equals(kind)) {
                return new NetbankingOption(in.readString(), in.readString());
            }
            if ("citrus_cash".equals(kind) || "mvc".equals(kind)) {
                Amount balance = in.readParcelable(Amount.class.getClassLoader());
                return "mvc".equals(kind) ? new MVCOption(balance) : new CitrusCash(balance);
            }
            String holder = in.readString();
            String number = in.readString();
            Month month = Month.getMonth(in.readString());
            Year year = Year.getYear(in.readString());
            return CardOption.CardType.DEBIT.getCardType().equals(kind)
                    ? new DebitCardOption(holder, number, null, month, year)
                    : new CreditCardOption(holder, number, null, month, year);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
}
