package com.talriren.mapRoute;

import com.talriren.UserLocation;

/**
 * One step of a route leg (see Legs): where it starts and ends. The route is drawn through them.
 */
public class Step {
    private UserLocation start_location;
    private UserLocation end_location;

    public UserLocation getStart_location() {
        return start_location;
    }

    public UserLocation getEnd_location() {
        return end_location;
    }
}
