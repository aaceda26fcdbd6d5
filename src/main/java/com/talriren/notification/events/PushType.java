package com.talriren.notification.events;

import com.talriren.UserRideState;

import java.util.List;

/**
 * Ride-state payload of a push message and of User.user_ride_state. Also posted on the bus.
 */
public class PushType {

    /**
     * Numeric text, see NotificationType.
     */
    private String type;
    private List<UserRideState> details;

    public String getType() {
        return type;
    }

    public List<UserRideState> getDetails() {
        return details;
    }
}
