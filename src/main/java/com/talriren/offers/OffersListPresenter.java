/*
 * Each request the view emits starts a model fetch, and the result or error is handed back to the
 * view.
 */
package com.talriren.offers;

public class OffersListPresenter {
    public OffersListPresenter(OffersListView offersListView, OffersListModel offersListModel) {

        offersListView.getOfferList().subscribe(offerListParams -> offersListModel.getOfferList().subscribe(offersListView::getOfferListSucceeded,offersListView::error));
    }
}
