/*
 * Declares add, update and remove calls for a saved address, each returning an RxJava Observable
 * of the server response; the remove call's response is untyped.
 */
package com.talriren.updateAddress;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ModifyAddressModel {

    Observable<ApiResponse<List<ModifyAddressParams>>> addAddress(ModifyAddressParams addressParams);

    Observable<ApiResponse<List<ModifyAddressParams>>> updateAddress(ModifyAddressParams updateAddressParams);

    Observable<ApiResponse> removeAddress(ModifyAddressParams updateAddressParams);
}
