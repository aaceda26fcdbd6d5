package com.fenrorio.citrusbrowser.core;

/**
 * How a payment on the bank's page ended.
 */
public enum PaymentStatus {
    SUCCESS,
    FAILED,
    CANCELLED
}
