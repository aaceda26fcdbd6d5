package com.fenrorio.citrusbrowser.core;

/**
 * How much of the screen the OTP popup takes: its height is the screen height divided by the
 * factor.
 */
public enum NativeScreenType {
    THREE_QUARTERS(4f / 3f),
    ONE_QUARTER(4f);

    private final float viewHeightFactor;

    NativeScreenType(float viewHeightFactor) {
        this.viewHeightFactor = viewHeightFactor;
    }

    public float getViewHeightFactor() {
        return viewHeightFactor;
    }
}
