/*
 * Data-source contract: given a user id, returns an Observable of that user's RSA account records.
 */
package com.talriren.rsaMyAccount;

import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RSAMyAccountServiceModel {

    Observable<ApiResponse<List<RSAMyAccountModel>>> getRSAMyAccounts(String user_id);
}
