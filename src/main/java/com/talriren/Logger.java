/*
 * Reports an error by printing its stack trace to standard error; null throws.
 */
package com.talriren;

public class Logger {

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

}
