// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.AccessToken.
package com.citrus.sdk.classes;

import com.google.gson.annotations.SerializedName;

/** An OAuth access token; the field names follow the token endpoint's JSON. */
public class AccessToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private int expiresIn;

    public AccessToken(String accessToken, String tokenType, int expiresIn) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    /** Seconds the token stays valid. */
    public int getExpiresIn() {
        return expiresIn;
    }
}
