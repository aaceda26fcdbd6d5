/*
 * Sends one user's feedback message and yields the server's ApiResponse as an Observable.
 */
package com.talriren.userFeedBack;

import com.talriren.network.ApiResponse;

import rx.Observable;

public interface UserFeedbackModel {
    Observable<ApiResponse> userFeedback(String userId, String message);
}
