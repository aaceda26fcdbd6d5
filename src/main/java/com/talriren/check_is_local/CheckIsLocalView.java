/*
 * View contract that emits location strings to check and receives the successful response.
 */
package com.talriren.check_is_local;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface CheckIsLocalView extends BaseView {
    Observable<String> check_is_local();
    void CheckIsLocalSuccess(ApiResponse apiResponse);
}
