// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.login.FindUserResponse.
package com.citrus.sdk.login;

/** Result of looking up a user (always found by the stand-in), handed back to {@link CitrusLoginApi#proceed}. */
public class FindUserResponse {

    FindUserResponse() {
    }
}
