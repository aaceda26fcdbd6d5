/*
 * View side of the SOS flow: it emits send requests as params and receives the API response on
 * success.
 */
package com.talriren.sosMessage;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface SosMessageView extends BaseView {
    Observable<SosMessageParams> sendMessageToSos();
    void sendSosMessageSucceeded(ApiResponse apiResponse);
}
