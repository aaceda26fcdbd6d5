/*
 * Transaction model backed by ApiService. The user id and date range go straight to the service,
 * and its Observable is returned unchanged.
 */
package com.talriren.transactions;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceUserTransactionModel implements UserTransactionModel {

    private ApiService apiService;

    public ServiceUserTransactionModel(ApiService apiService){
        this.apiService = apiService;
    }

    @Override
    public Observable<ApiResponse<List<Transactions>>> userTransactionDetails(String userId, String from_date, String to_date) {

        return apiService.userTransactionDetails(userId,from_date, to_date);
    }
}
