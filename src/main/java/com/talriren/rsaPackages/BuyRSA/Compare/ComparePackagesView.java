/*
 * Contract between the fragment and the presenter: getComparesResult emits one item per fetch
 * request, and getComparePackagesSucceeded receives the fetched response, while errors go to
 * BaseView's error method.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface ComparePackagesView extends BaseView {
    public Observable getComparesResult();

    public void getComparePackagesSucceeded(ApiResponse<List<ComparePackages>> response);
}
