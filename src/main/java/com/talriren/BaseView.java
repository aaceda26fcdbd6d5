/*
 * Contract for views that receive the Throwable of a failed operation through error.
 */
package com.talriren;

public interface BaseView {
    void error(Throwable throwable);
}
