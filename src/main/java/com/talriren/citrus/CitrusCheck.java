/*
 * Callback targets for CitrusManager's sign-in check: proceed, default or error screen.
 */
package com.talriren.citrus;

public interface CitrusCheck {
    void showCitrusProceedScreen();
    void showDefaultScreen();
    void showCitrusError();
}
