/*
 * Connects the address-editing view to its model: each address the view emits on its add, update
 * or remove stream goes to the matching model call, whose response goes to the matching success
 * callback, or whose failure goes to error.
 */
package com.talriren.updateAddress;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public class ModifyAddressPresenter {


    public ModifyAddressPresenter(ModifyAddressView view, ModifyAddressModel model) {

        // All three subscriptions are made in the constructor, so a presenter needs no further
        // calls once built.
        view.addAddress().subscribe(modifyAddressParams -> {
                    Observable<ApiResponse<List<ModifyAddressParams>>> observable = model.addAddress(modifyAddressParams);

                    observable.subscribe(view::addAddressSucceeded, view::error);
                }

        );
        view.updateAddress().subscribe(modifyAddressParams -> {
                    Observable<ApiResponse<List<ModifyAddressParams>>> observable = model.updateAddress(modifyAddressParams);

                    observable.subscribe(view::updateAddressSucceeded, view::error);
                }

        );
        view.removeAddress().subscribe(modifyAddressParams -> {
                    Observable<ApiResponse> observable = model.removeAddress(modifyAddressParams);

                    observable.subscribe(view::removeAddressSucceeded, view::error);
                }

        );

    }

}
