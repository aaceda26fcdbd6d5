/*
 * Contract the presenter drives: the view emits requests through forgotPassword() and receives
 * each server reply through forgotPasswordResponce.
 */
package com.talriren.forgotPassword;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

public interface ForgotPasswordView extends BaseView {
    void forgotPasswordResponce(ApiResponse response);
    Observable<ForgotPasswordParams> forgotPassword();
}
