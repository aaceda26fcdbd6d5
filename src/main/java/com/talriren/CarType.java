package com.talriren;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car transmission type (JSON keys id, name). Parcelable because lists are passed to CarTypeDialog
 * as the "CAR_TYPE" argument.
 */
public class CarType implements Parcelable {

    private String id;
    private String name;

    /**
     * Used by Gson.
     */
    public CarType() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as in CarType(Parcel).
        parcel.writeString(id);
        parcel.writeString(name);
    }

    public static final Parcelable.Creator<CarType> CREATOR
            = new Parcelable.Creator<CarType>() {
        public CarType createFromParcel(Parcel in) {
            return new CarType(in);
        }

        public CarType[] newArray(int size) {
            return new CarType[size];
        }
    };

    private CarType(Parcel in) {
        id = in.readString();
        name = in.readString();
    }
}
