/*
 * Source of comparison results: getComparesResult yields the API response wrapping the list of
 * ComparePackages, which the presenter subscribes to for each request.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ComparePackagesModel {
    Observable<ApiResponse<List<ComparePackages>>> getComparesResult();
}
