/*
 * Implements the address model by unpacking a ModifyAddressParams into the separate fields each
 * ApiService call takes and returning that call's observable unchanged.
 */
package com.talriren.updateAddress;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceModifyAddressModel implements ModifyAddressModel {


    private ApiService service;

    @Override
    public Observable<ApiResponse<List<ModifyAddressParams>>> updateAddress(ModifyAddressParams modifyAddressParams) {
        // Update passes the id first, then the same user id, tag, address and place id that add
        // passes.
        return service.updateAddress(
                modifyAddressParams.getId(),
                modifyAddressParams.getUser_id(),
                modifyAddressParams.getTag(),
                modifyAddressParams.getAddress(),
                modifyAddressParams.getPlace_id()
        );
    }

    @Override
    public Observable<ApiResponse> removeAddress(ModifyAddressParams modifyAddressParams) {
        // Removal sends only the address id and user id; tag, address and place id are ignored.
        return service.removeAddress(
                modifyAddressParams.getId(),
                modifyAddressParams.getUser_id()
        );

    }

    @Override
    public Observable<ApiResponse<List<ModifyAddressParams>>> addAddress(ModifyAddressParams modifyAddressParams) {
        // Add passes no id, only user id, tag, address and place id.
        return service.addAddress(
                modifyAddressParams.getUser_id(),
                modifyAddressParams.getTag(),
                modifyAddressParams.getAddress(),
                modifyAddressParams.getPlace_id()
        );
    }

    public ServiceModifyAddressModel(ApiService service) {
        this.service = service;
    }
}
