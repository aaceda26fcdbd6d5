/*
 * Declares three profile network requests, each taking a User and returning an Observable API
 * response.
 */
package com.talriren.profile;

import com.talriren.User;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ProfileModel {

    Observable<ApiResponse<List<User>>> saveProfile(User user);

    Observable<ApiResponse> removeProfile(User user);
    Observable<ApiResponse> userVerification(User user);
}
