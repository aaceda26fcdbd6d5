/*
 * Connects an AutoDebitBalanceView to an AutoDebitModel in the constructor. Each AutoDebitParams
 * the view emits starts a model request, whose result goes to autoDebitPendingBalanceSucceeded and
 * whose failure goes to view.error.
 */
package com.talriren.npUserBalance;

import rx.functions.Action1;

public class AutoDebitBalancePresenter {

    public AutoDebitBalancePresenter(final AutoDebitBalanceView view, final AutoDebitModel model) {
        view.autoDebitPendingBalance()
                .subscribe(new Action1<AutoDebitParams>() {
                    @Override
                    public void call(AutoDebitParams autoDebitParams) {
                        model.autoDebitPendingBalance(autoDebitParams).subscribe(view::autoDebitPendingBalanceSucceeded, view::error);
                    }
                });
    }
}
