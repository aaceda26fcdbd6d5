// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.Environment.
package com.citrus.sdk;

/** Where the payment service lives. The stand-in talks to no server, so its own environment has no base URL. */
public final class Environment {

    static final Environment NONE = new Environment("");

    private final String baseUrl;

    private Environment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
