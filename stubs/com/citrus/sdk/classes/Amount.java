// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.Amount.
package com.citrus.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

/** An amount of money in rupees, kept as the text it was given. */
public class Amount implements Parcelable {

    private final String value;

    public Amount(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The value as a number; empty or non-numeric text counts as 0. */
    public double getValueAsDouble() {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value formatted with a DecimalFormat pattern, e.g. "#.##" turns "12.50" into "12.5". */
    public String getValueAsFormattedDouble(String pattern) {
        return new DecimalFormat(pattern).format(getValueAsDouble());
    }

    /** Negative, zero or positive as this amount is below, equal to or above the other. */
    public int compareTo(Amount other) {
        return Double.compare(getValueAsDouble(), other.getValueAsDouble());
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel source) {
            return new Amount(source.readString());
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
