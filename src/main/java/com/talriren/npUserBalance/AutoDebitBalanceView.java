/*
 * View side of the auto-debit flow: it publishes request parameters for the presenter and receives
 * back from it the resulting balance list.
 */
package com.talriren.npUserBalance;

import com.talriren.BaseView;
import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AutoDebitBalanceView extends BaseView {
//Publisher: Activity -> Presenter
//Subscriber: Presenter -> Activity

    Observable<AutoDebitParams> autoDebitPendingBalance();

    void autoDebitPendingBalanceSucceeded(ApiResponse<List<UserBalance> > userBalance);



}
