/*
 * Source of auto-debit requests: turns AutoDebitParams into an observable API response carrying
 * user balances.
 */
package com.talriren.npUserBalance;

import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface AutoDebitModel {

    public Observable<ApiResponse<List<UserBalance> >> autoDebitPendingBalance(AutoDebitParams autoDebitParams);

}
