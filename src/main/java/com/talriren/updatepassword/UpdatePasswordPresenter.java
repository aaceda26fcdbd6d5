/*
 * Subscribes once to the view's password stream; each emitted parameter set triggers a model call
 * with its mobile and password, and the result goes to UpdatePasswordResponse, or a failure to
 * error.
 */
package com.talriren.updatepassword;

import com.talriren.network.ApiResponse;

import rx.Observable;

public class UpdatePasswordPresenter {

    public UpdatePasswordPresenter(UpdatePasswordView view, UpdatePasswordTransactionModel model) {
        view.updatePassword().subscribe(updatePasswordDetails -> {
                    Observable<ApiResponse> observable = model.updatePasswordDetails(updatePasswordDetails.getMobile(), updatePasswordDetails.getPassword());
                    observable.subscribe(view::UpdatePasswordResponse, view::error);
                }
        );
    }
}
