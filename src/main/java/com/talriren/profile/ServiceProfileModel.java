/*
 * Implements ProfileModel by forwarding each call to ApiService, passing only the User fields that
 * each endpoint uses; remove and verification send just the user id.
 */
package com.talriren.profile;

import com.talriren.User;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceProfileModel implements ProfileModel {
    private ApiService service;

    public ServiceProfileModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<User>>> saveProfile(User user) {


        // Seven User fields are passed by position, so their order has to match the parameter
        // order of ApiService.saveProfile.
        return service.saveProfile(user.getFirstname(), user.getLastname(), user.getEmailid(), user.getAddress(), user.getUserId(), user.getImage(),user.getRemove_profile_flag());
    }

    @Override
    public Observable<ApiResponse> removeProfile(User user) {
        return service.removeProfile(user.getUserId());
    }

    @Override
    public Observable<ApiResponse> userVerification(User user) {
        return service.userVerification(user.getUserId());
    }


}
