/*
 * Wraps a single UserCar so it can be passed around as one event object; the car can also be
 * replaced through the setter.
 */
package com.talriren;

public class UserCarRecievedEvent {
    private UserCar userCar;

    public UserCar getUserCar() {
        return userCar;
    }

    public void setUserCar(UserCar userCar) {
        this.userCar = userCar;
    }

    public UserCarRecievedEvent(UserCar userCar) {
        this.userCar = userCar;
    }
}
