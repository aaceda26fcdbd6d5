package com.talriren.rsaPackages.BuyRSA.AddCarInRSA;

public class AddCarInRSAModelParams {

    /**
     * Package-private, so same-package code can set these without the setters.
     */
    String car_id, make_id;

    /**
     * Leaves both ids null. With car_id alone it carries a make lookup, with both a model lookup.
     */
    public AddCarInRSAModelParams(){

    }

    public AddCarInRSAModelParams(String car_id){
        this.car_id = car_id;
    }

    public AddCarInRSAModelParams(String car_id, String make_id){
        this.car_id = car_id;
        this.make_id = make_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getMake_id() {
        return make_id;
    }

    public void setMake_id(String make_id) {
        this.make_id = make_id;
    }
}
