/*
 * Wraps the Logger library behind one lazily created instance with a single on/off switch. Every
 * log method checks the switch before passing its message and format arguments on, and
 * PPConfig.setLogLevel is what flips it.
 */
package com.fenrorio.sdkui.ui.utils;

import com.orhanobut.logger.Logger;

public class AppLogger {

    /**
     * Declared volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AppLogger instance = null;
    /**
     * Starts enabled, so logging goes on until a log level of OFF is set.
     */
    private boolean enabled = true;

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public void logJson(String json) {
        if (enabled) {
            Logger.json(json);
        }
    }

    public void logException(String message, final Exception e) {
        if (enabled) {
            Logger.e(message, e);
        }
    }

    public void logDebug(String message, final Object... args) {
        if (enabled) {
            Logger.d(message, args);
        }
    }

    /**
     * Package-private, so only classes in this package, such as PPConfig, can switch logging.
     */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void logWarning(String message, final Object... args) {
        if (enabled) {
            Logger.w(message, args);
        }
    }

    public void logInfo(String message, final Object... args) {
        if (enabled) {
            Logger.i(message, args);
        }
    }

    public void logError(String message, final Object... args) {
        if (enabled) {
            Logger.e(message, args);
        }
    }

    public void logVerbose(String message, final Object... args) {
        if (enabled) {
            Logger.v(message, args);
        }
    }
}
