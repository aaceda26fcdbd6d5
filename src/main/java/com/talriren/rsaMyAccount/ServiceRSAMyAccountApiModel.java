/*
 * Implements the data source by passing the user id straight to ApiService.get_rsa_details and
 * returning its Observable, with no caching or transformation added.
 */
package com.talriren.rsaMyAccount;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceRSAMyAccountApiModel implements RSAMyAccountServiceModel {

    private ApiService service;

    public ServiceRSAMyAccountApiModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse<List<RSAMyAccountModel>>> getRSAMyAccounts(String user_id) {

        return service.get_rsa_details(user_id);
    }
}
