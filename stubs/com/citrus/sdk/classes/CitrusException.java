// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.CitrusException.
package com.citrus.sdk.classes;

/** Thrown when a payment request cannot be built from its arguments. */
public class CitrusException extends Exception {

    public CitrusException(String message) {
        super(message);
    }
}
