package com.talriren.userCars;

/**
 * Carries the ids for a make lookup (car_id only) or a model lookup (car_id and make_id). The
 * no-arg constructor leaves both null, and the presenter passes them on unchanged.
 */
public class AddUsercarModelParams {

    String car_id, make_id;

    public AddUsercarModelParams() {

    }

    public AddUsercarModelParams(String car_id) {
        this.car_id = car_id;
    }

    public AddUsercarModelParams(String car_id, String make_id) {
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
