/*
 * Contract for fetching a user's transactions between two dates as an Observable API response.
 */
package com.talriren.transactions;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface UserTransactionModel {
    Observable<ApiResponse<List<Transactions>>> userTransactionDetails(String userId,String fromDate,String toDate);
}
