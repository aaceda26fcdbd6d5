/*
 * getBuyRSAPackages is a raw Observable because its items only trigger a fetch; the presenter
 * never reads their values.
 */
package com.talriren.rsaPackages.BuyRSA.fetch_data_modules;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface BuyRSAView extends BaseView {
    void getRSAPackagesSucceeded(ApiResponse<List<RSAPackages>> packages);
    Observable getBuyRSAPackages();
}
