/*
 * Source of the package list; it takes no arguments, unlike the per-package services lookup.
 */
package com.talriren.rsaPackages.BuyRSA.fetch_data_modules;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface BuyRSAPackageModel {
    Observable<ApiResponse<List<RSAPackages>>> getRSAPackages();
}
