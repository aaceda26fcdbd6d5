/*
 * The contract the sign-in presenter relies on: a stream of entered credentials going out and a
 * success callback coming back.
 */
package com.talriren.signin;

import com.talriren.BaseView;
import com.talriren.User;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface SignInView extends BaseView {

    Observable<SignInCredential> signIn();

    void signInSucceeded(ApiResponse<List<User>> apiResponse);
}
