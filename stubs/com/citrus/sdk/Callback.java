// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.Callback.
package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

/** Receives the outcome of one asynchronous call: exactly one of the two methods runs. */
public interface Callback<T> {

    void success(T result);

    void error(CitrusError error);
}
