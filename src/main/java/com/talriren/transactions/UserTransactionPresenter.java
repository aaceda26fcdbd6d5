/*
 * Every params value the view emits starts a details request, and its response or error goes back
 * to the view.
 */
package com.talriren.transactions;

public class UserTransactionPresenter {
    public UserTransactionPresenter(TransactionView transactionView, UserTransactionModel model) {

        transactionView.userTransaction().subscribe(userTransactionParams -> {
            model.userTransactionDetails(userTransactionParams.getUserId(),userTransactionParams.getFromDate(),userTransactionParams.getToDate())
                    .subscribe(transactionView::userTransactionResponse, transactionView::error);

        });

    }
}
