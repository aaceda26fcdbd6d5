package com.talriren;

/**
 * Bus event carrying the chosen CarType; CarTypeDialog posts it. Its getter is named getCarType,
 * like those of CarMakeRecievedEvent and CarModelRecievedEvent.
 */
public class CarTypeRecievedEvent {
    private CarType carType;

    public CarType getCarType() {
        return carType;
    }

    public CarTypeRecievedEvent(CarType carType) {
        this.carType = carType;
    }
}
