package com.talriren;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car model (JSON keys car_model_id, model_name). Parcelable because lists are passed to
 * CarModelDialog as the "CAR_MODEL" argument.
 */
public class CarModel implements Parcelable {

    private String car_model_id;
    private String model_name;

    /**
     * Used by Gson.
     */
    public CarModel() {
    }

    public String getCar_model_id() {
        return car_model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same order as in CarModel(Parcel).
        parcel.writeString(car_model_id);
        parcel.writeString(model_name);
    }

    public static final Parcelable.Creator<CarModel> CREATOR
            = new Parcelable.Creator<CarModel>() {
        public CarModel createFromParcel(Parcel in) {
            return new CarModel(in);
        }

        public CarModel[] newArray(int size) {
            return new CarModel[size];
        }
    };

    private CarModel(Parcel in) {
        car_model_id = in.readString();
        model_name = in.readString();
    }
}
