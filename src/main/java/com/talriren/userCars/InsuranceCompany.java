package com.talriren.userCars;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Insurance company (JSON keys ic_id, ic_name). Parcelable because lists are passed to
 * InsuranceCompanyTypeDialog as the "COMPANY_MODEL" argument.
 */
public class InsuranceCompany implements Parcelable {

    private String ic_id;
    private String ic_name;

    /**
     * Used by Gson.
     */
    public InsuranceCompany() {
    }

    public String getIc_id() {
        return ic_id;
    }

    public String getIc_name() {
        return ic_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as in InsuranceCompany(Parcel).
        parcel.writeString(ic_id);
        parcel.writeString(ic_name);
    }

    public static final Parcelable.Creator<InsuranceCompany> CREATOR
            = new Parcelable.Creator<InsuranceCompany>() {
        public InsuranceCompany createFromParcel(Parcel in) {
            return new InsuranceCompany(in);
        }

        public InsuranceCompany[] newArray(int size) {
            return new InsuranceCompany[size];
        }
    };

    private InsuranceCompany(Parcel in) {
        ic_id = in.readString();
        ic_name = in.readString();
    }
}
