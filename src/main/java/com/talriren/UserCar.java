/*
 * Parcelable record of a user's car: ids, car, make and model names, insurance details,
 * registration number and RSA package fields. Parcel support lets a UserCar, or a list of them,
 * travel in a Bundle: writeToParcel and the private Parcel constructor handle the same nineteen
 * fields, eighteen Strings and then one int, in the same order, and CREATOR joins the two for
 * Android. When the object comes from JSON through Gson, the key cat_name fills car_name.
 */
package com.talriren;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserCar implements Parcelable {

    private String ud_id;
    private String user_id;
    private String car_id;

    /**
     * Gson reads and writes this field under the key cat_name, not car_name; e.g.
     * {"cat_name":"Sedan"} sets car_name to "Sedan".
     */
    @SerializedName("cat_name")
    private String car_name;
    private String car_make_id;
    private String make_name;
    private String car_model_id;
    private String model_name;
    private String ins_no;
    /**
     * Kept as a String in whatever form it arrives in; nothing here parses or checks the expiry.
     */
    private String exp_date;

    private String ins_company_name;
    private String ins_type;
    private String ins_photo;

    public String getIt_id() {
        return it_id;
    }

    public void setIt_id(String it_id) {
        this.it_id = it_id;
    }

    public String getIc_id() {
        return ic_id;
    }

    public void setIc_id(String ic_id) {
        this.ic_id = ic_id;
    }

    /**
     * Declared after their accessors; in the parcel they sit between ins_photo and car_no.
     */
    private String it_id;
    private String ic_id;

    public String getIns_company_name() {
        return ins_company_name;
    }

    public void setIns_company_name(String ins_company_name) {
        this.ins_company_name = ins_company_name;
    }

    public String getIns_type() {
        return ins_type;
    }

    public void setIns_type(String ins_type) {
        this.ins_type = ins_type;
    }

    public String getIns_photo() {
        return ins_photo;
    }

    public void setIns_photo(String ins_photo) {
        this.ins_photo = ins_photo;
    }

    /**
     * Sets only nine fields, and its parameter order differs from the parcel order; car_make_id,
     * car_model_id, the insurance company, type and photo, it_id, ic_id and the two rsa Strings
     * stay null, and is_rsa_active stays 0.
     */
    public UserCar(String ud_id, String user_id, String car_id, String ins_no, String exp_date, String car_name, String make_name, String model_name,
                   String car_no) {
        this.ud_id = ud_id;
        this.user_id = user_id;
        this.car_id = car_id;
        this.ins_no = ins_no;
        this.exp_date = exp_date;
        this.car_name = car_name;
        this.make_name = make_name;
        this.model_name = model_name;
        this.car_no = car_no;
    }

    /**
     * UserCarDialog uses this to build its extra list entry, setting only car_id to "-1".
     */
    public UserCar() {
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getUd_id() {
        return ud_id;
    }

    public void setUd_id(String ud_id) {
        this.ud_id = ud_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_make_id() {
        return car_make_id;
    }

    public void setCar_make_id(String car_make_id) {
        this.car_make_id = car_make_id;
    }

    public String getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(String car_model_id) {
        this.car_model_id = car_model_id;
    }

    public String getIns_no() {
        return ins_no;
    }

    public void setIns_no(String ins_no) {
        this.ins_no = ins_no;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    private String car_no;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only Strings and an int and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must match the read order in UserCar(Parcel) exactly, since the
        // values are read back by position. Reordering or adding a field on one side only shifts
        // every later value.
        parcel.writeString(ud_id);
        parcel.writeString(user_id);
        parcel.writeString(car_id);
        parcel.writeString(car_name);
        parcel.writeString(car_make_id);
        parcel.writeString(make_name);
        parcel.writeString(car_model_id);
        parcel.writeString(model_name);
        parcel.writeString(ins_no);
        parcel.writeString(exp_date);
        parcel.writeString(ins_company_name);
        parcel.writeString(ins_type);
        parcel.writeString(ins_photo);
        parcel.writeString(it_id);
        parcel.writeString(ic_id);
        parcel.writeString(car_no);
        parcel.writeString(rsa_package_id);
        parcel.writeString(rsa_transaction_id);
        // The one int value goes last, written with writeInt to match the readInt that ends the
        // Parcel constructor.
        parcel.writeInt(is_rsa_active);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild UserCar objects, e.g. when
     * getParcelableArrayList unpacks a Bundle.
     */
    public static final Parcelable.Creator<UserCar> CREATOR
            = new Parcelable.Creator<UserCar>() {
        public UserCar createFromParcel(Parcel in) {
            return new UserCar(in);
        }

        public UserCar[] newArray(int size) {
            // Returns an array of the given size filled with nulls, as the Creator contract
            // expects.
            return new UserCar[size];
        }
    };

    /**
     * Private, so it is reached only through CREATOR; each read takes the next value in the order
     * writeToParcel wrote them, with nulls read back as null.
     */
    private UserCar(Parcel in) {
        ud_id = in.readString();
        user_id = in.readString();
        car_id = in.readString();
        car_name = in.readString();
        car_make_id = in.readString();
        make_name = in.readString();
        car_model_id = in.readString();
        model_name = in.readString();
        ins_no = in.readString();
        exp_date = in.readString();
        ins_company_name = in.readString();
        ins_type = in.readString();
        ins_photo = in.readString();
        it_id = in.readString();
        ic_id = in.readString();
        car_no = in.readString();
        rsa_package_id = in.readString();
        rsa_transaction_id = in.readString();
        // Read with readInt to match the final writeInt; a parcel written with a different field
        // list would be misread from the first difference on.
        is_rsa_active = in.readInt();
    }

    public String getRsa_package_id() {
        return rsa_package_id;
    }

    public void setRsa_package_id(String rsa_package_id) {
        this.rsa_package_id = rsa_package_id;
    }

    public String getRsa_transaction_id() {
        return rsa_transaction_id;
    }

    public void setRsa_transaction_id(String rsa_transaction_id) {
        this.rsa_transaction_id = rsa_transaction_id;
    }

    /**
     * Stored as an int, not a boolean; this class gives its values no meaning and the parcel keeps
     * the exact number.
     */
    public int getIs_rsa_active() {
        return is_rsa_active;
    }

    public void setIs_rsa_active(int is_rsa_active) {
        this.is_rsa_active = is_rsa_active;
    }

    /**
     * These three fields are written to and read from the parcel after car_no, so a UserCar
     * passed through a Bundle keeps its rsa values.
     */
    private String rsa_package_id;
    private String rsa_transaction_id;
    private int is_rsa_active;


}
