/*
 * At construction, each location string the view emits goes to model.check_is_local, and that
 * call's response or error is routed back to the view.
 */
package com.talriren.check_is_local;

import com.talriren.AuthModel;
import com.talriren.network.ApiResponse;

import rx.Observable;

public class CheckIsLocalPresenter {
    public CheckIsLocalPresenter(CheckIsLocalView view, AuthModel model) {

        view.check_is_local().subscribe(lat_lang -> {
            Observable<ApiResponse> observable = model.check_is_local(lat_lang);
            observable.subscribe(view::CheckIsLocalSuccess, view::error);
        });

    }
}
