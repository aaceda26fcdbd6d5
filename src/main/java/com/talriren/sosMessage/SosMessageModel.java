/*
 * Contract for sending an SOS message and getting the API response back as an Observable.
 */
package com.talriren.sosMessage;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface SosMessageModel {
    Observable<ApiResponse> sendSOSMessage(SosMessageParams sosMessageParams);
}
