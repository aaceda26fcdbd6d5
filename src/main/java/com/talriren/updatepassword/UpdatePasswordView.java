/*
 * Lets the presenter read submitted passwords as a stream and deliver the server's response back.
 */
package com.talriren.updatepassword;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import rx.Observable;

interface UpdatePasswordView extends BaseView {
    Observable<UpdatePasswordParams> updatePassword();

    void UpdatePasswordResponse(ApiResponse response);
}
