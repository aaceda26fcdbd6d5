package com.talriren.sos;

import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * Source of a user's SOS contacts, looked up by user id.
 */
public interface SOSModel {
    //Web service call to fetch SOS details
    public Observable<ApiResponse<List<UserSOS>>> getSOSDetails(String userId);
}
