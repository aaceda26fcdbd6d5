package com.talriren;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car make (JSON keys car_make_id, make_namel). Parcelable because lists are passed to
 * CarMakeDialog as the "CAR_MAKE" argument. The name field and getter keep the spelling make_namel
 * that the callers use.
 */
public class CarMake implements Parcelable {

    private String car_make_id;
    private String make_namel;

    /**
     * Used by Gson.
     */
    public CarMake() {
    }

    public String getCar_make_id() {
        return car_make_id;
    }

    public String getMake_namel() {
        return make_namel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as in CarMake(Parcel).
        parcel.writeString(car_make_id);
        parcel.writeString(make_namel);
    }

    public static final Parcelable.Creator<CarMake> CREATOR
            = new Parcelable.Creator<CarMake>() {
        public CarMake createFromParcel(Parcel in) {
            return new CarMake(in);
        }

        public CarMake[] newArray(int size) {
            return new CarMake[size];
        }
    };

    private CarMake(Parcel in) {
        car_make_id = in.readString();
        make_namel = in.readString();
    }
}
