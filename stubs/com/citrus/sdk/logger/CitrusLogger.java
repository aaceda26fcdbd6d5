// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.logger.CitrusLogger.
package com.citrus.sdk.logger;

/** Logging settings of the SDK. */
public final class CitrusLogger {

    private CitrusLogger() {
    }

    /** How much the SDK logs. */
    public enum LogLevel {
        OFF
    }
}
