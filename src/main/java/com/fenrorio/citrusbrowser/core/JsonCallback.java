package com.fenrorio.citrusbrowser.core;

/**
 * The answer of a JSON fetch, on the main thread.
 */
public interface JsonCallback<T> {
    void onError();

    void onSuccess(T result);
}
