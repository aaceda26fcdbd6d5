/*
 * Callback contract that delivers a user's name, phone, image and auth type as strings.
 */
package com.talriren.signup;

public interface ProfileInfo  {
void profileInfo(String
                        first_name, String last_name, String phone, String image, String auth_type);
}
