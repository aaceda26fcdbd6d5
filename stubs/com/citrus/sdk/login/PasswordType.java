// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.login.PasswordType.
package com.citrus.sdk.login;

/** What the user types to sign in: a mobile one-time password or the account password. */
public enum PasswordType {
    MOTP,
    PASSWORD
}
