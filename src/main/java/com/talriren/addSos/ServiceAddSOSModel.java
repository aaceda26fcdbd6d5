/*
 * Implements the SOS-contact model by unpacking a UserSOS into separate fields for the ApiService
 * and returning its Observable unchanged, so callers subscribe to the network result.
 */
package com.talriren.addSos;

import com.talriren.UserSOS;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceAddSOSModel implements AddSOSModel {
    private ApiService service;

    public ServiceAddSOSModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<UserSOS>>> addSOSDetails(UserSOS args) {
        return service.addSOSDetails(args.getName(),args.getRelation(),args.getPhoneNo(),args.getUserId());
    }

    @Override
    public Observable<ApiResponse<List<UserSOS>>> updateSOSDetails(UserSOS args) {
        // Update differs from add only by also passing the SOS id last, which identifies the
        // contact to change.
        return service.updateSOSDetails(args.getName(),args.getRelation(),args.getPhoneNo(),args.getUserId(),args.getSosId());
    }
}
