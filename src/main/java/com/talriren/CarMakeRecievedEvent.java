/*
 * Bus event carrying the CarMake chosen in CarMakeDialog; its accessors are named getCarType and
 * setCarType.
 */
package com.talriren;

public class CarMakeRecievedEvent {
    private CarMake carMake;

    public CarMake getCarType() {
        return carMake;
    }

    public void setCarType(CarMake carMake) {
        this.carMake = carMake;
    }

    public CarMakeRecievedEvent(CarMake carMake) {
        this.carMake = carMake;
    }
}
