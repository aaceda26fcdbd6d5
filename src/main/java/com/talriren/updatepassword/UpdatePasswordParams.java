/*
 * An immutable pair set once through the constructor. There are no setters, so each password
 * change needs a new object.
 */
package com.talriren.updatepassword;

/**
 * The mobile number and its new password.
 */
public class UpdatePasswordParams {
    private String mobile;
    private String password;

    public UpdatePasswordParams(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
