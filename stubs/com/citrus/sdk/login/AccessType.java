// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.login.AccessType.
package com.citrus.sdk.login;

/** LIMITED links a user by email and mobile only; FULL signs the user in. */
public enum AccessType {
    LIMITED,
    FULL
}
