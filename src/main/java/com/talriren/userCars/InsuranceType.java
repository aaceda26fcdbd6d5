package com.talriren.userCars;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Insurance type (JSON keys it_id, it_name). Parcelable because lists are passed to
 * InsuranceTypeDialog as the "TYPE_MODEL" argument.
 */
public class InsuranceType implements Parcelable {

    private String it_id;
    private String it_name;

    /**
     * Used by Gson.
     */
    public InsuranceType() {
    }

    public String getIt_id() {
        return it_id;
    }

    public String getIt_name() {
        return it_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as in InsuranceType(Parcel).
        parcel.writeString(it_id);
        parcel.writeString(it_name);
    }

    public static final Parcelable.Creator<InsuranceType> CREATOR
            = new Parcelable.Creator<InsuranceType>() {
        public InsuranceType createFromParcel(Parcel in) {
            return new InsuranceType(in);
        }

        public InsuranceType[] newArray(int size) {
            return new InsuranceType[size];
        }
    };

    private InsuranceType(Parcel in) {
        it_id = in.readString();
        it_name = in.readString();
    }
}
