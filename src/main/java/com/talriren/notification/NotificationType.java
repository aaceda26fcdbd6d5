/*
 * Maps the integer push types sent by the server to named constants, with DLT_UNKNOWN as the
 * fallback for any code not listed.
 */
package com.talriren.notification;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType {

    DRIVER_LEAVED(1),
    DRIVER_REACHED(2),
    CANCELED_RIDE(3),
    START_RIDE(4),
    RIDE_END(5),
    RAISE_BILL(6),
    PAYMENT_DONE(7),
    DRIVER_DETAILS(8),
    NO_DRIVER_FOUND(9),
    FORCE_LOGOUT(0),

    SEARCH_STATE(20),
    BOOKING_STATE(21),
    ADMIN_CANCEL_RIDE(25),
    FEEDBACK_STATE(26),
    PAY_ONLINE(27),
    DLT_UNKNOWN(101);

    int value = 0;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Builds a fresh value-to-constant map on each call and looks up i; for example fromInt(27)
     * returns PAY_ONLINE, while fromInt(50) finds nothing and yields DLT_UNKNOWN.
     */
    public static NotificationType fromInt(int i){
        Map<Integer,NotificationType> intToTypeMap = new HashMap<Integer,NotificationType>();
        for (NotificationType type : NotificationType.values()) {
            intToTypeMap.put(type.value,type);
        }
        NotificationType type = intToTypeMap.get(i);
        NotificationType t =  type;
        if (t == null)
            t = NotificationType.DLT_UNKNOWN;
        return t;
    }
}
