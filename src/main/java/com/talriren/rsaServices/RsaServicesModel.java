/*
 * Source of the full service list; it takes no arguments and gives one deferred response.
 */
package com.talriren.rsaServices;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RsaServicesModel {
    Observable<ApiResponse<List<RsaServices>>> getRSAServices();
}
