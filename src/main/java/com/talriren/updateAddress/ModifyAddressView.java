/*
 * Contract between the address screen and its presenter: three observable streams carry the user's
 * address requests, and three callbacks receive the server responses.
 */
package com.talriren.updateAddress;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ModifyAddressView extends BaseView {
    void addAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse);

    void updateAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse);

    void removeAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse);


    /**
     * Each emitted value becomes one add request.
     */
    Observable<ModifyAddressParams> addAddress();

    Observable<ModifyAddressParams> updateAddress();

    Observable<ModifyAddressParams> removeAddress();


}
