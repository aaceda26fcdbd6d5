/*
 * Bus event carrying the CarModel chosen in CarModelDialog; its accessors are named getCarType and
 * setCarType.
 */
package com.talriren;

public class CarModelRecievedEvent {
    private CarModel carModel;

    public CarModel getCarType() {
        return carModel;
    }

    public void setCarType(CarModel carModel) {
        this.carModel = carModel;
    }

    public CarModelRecievedEvent(CarModel carModel) {
        this.carModel = carModel;
    }
}
