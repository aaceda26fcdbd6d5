/*
 * Contract for the profile screen: three Observable<User> streams emit requests, and the matching
 * callbacks receive the API results for save, remove and verification.
 */
package com.talriren.profile;

import com.talriren.BaseView;
import com.talriren.User;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ProfileView extends BaseView {

    Observable<User> saveProfile();

    void saveProfileSucceeded(ApiResponse<List<User>> response);

    Observable<User> removeProfile();
    Observable<User> userVerification();

    void removeProfileSucceeded(ApiResponse response);

    void userVerificationSucceeded(ApiResponse response);
}
