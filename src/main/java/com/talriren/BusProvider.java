/*
 * Gives every caller the same MainThreadBus, created once when the class loads.
 */
package com.talriren;

public class BusProvider {
    private static final MainThreadBus BUS = new MainThreadBus();

    private BusProvider() {
    }

    public static MainThreadBus instance() {
        return BUS;
    }
}
