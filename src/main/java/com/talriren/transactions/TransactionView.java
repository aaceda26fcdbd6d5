/*
 * View contract for transactions: it emits query params for a user and date range and receives the
 * matching transaction list response.
 */
package com.talriren.transactions;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

interface TransactionView extends BaseView {

    Observable<UserTransactionParams> userTransaction();
    void userTransactionResponse(ApiResponse<List<Transactions>> transactionApiResponse);
}
