/*
 * Named states, each paired with a fixed int that getValue returns. The values run from 1 to 7 in
 * declaration order, and DLT_UNKNOWN is set apart at 101.
 */
package com.talriren.home;

public enum HomeFragmentState {
    SEARCH(1),BOOKING_DRIVER(2),DRIVER_BOOKED(3),
    DRIVER_REACHED(4),ON_THE_MOVE(5),END_RIDE(6),DRIVER_NOT_FOUND(7),DLT_UNKNOWN(101);

    int value;
    private HomeFragmentState(int value) {
        this.value=value;
    }
    public int getValue(){
        return this.value;
    }
}
