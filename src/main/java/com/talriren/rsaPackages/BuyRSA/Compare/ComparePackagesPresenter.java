/*
 * Links view and model in its constructor: each item the view's observable emits starts a new
 * model subscription, whose result or error is handed back to the view. The emitted item itself is
 * ignored.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

public class ComparePackagesPresenter {

    public ComparePackagesPresenter(ComparePackagesView view, ComparePackagesModel model) {
        view.getComparesResult()
                .subscribe((blankParams) -> {
                    model.getComparesResult().subscribe(view::getComparePackagesSucceeded, view::error);
                });
    }
}
