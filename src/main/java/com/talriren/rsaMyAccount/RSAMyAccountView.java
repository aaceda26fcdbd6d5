/*
 * Screen contract: emits user ids to load and receives the account list; error reporting comes
 * from BaseView.
 */
package com.talriren.rsaMyAccount;

import com.talriren.BaseView;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface RSAMyAccountView extends BaseView{

    Observable<String> getRSAMyAccount();

    void getRSAMyAccountSuccessed(ApiResponse<List<RSAMyAccountModel>> rsamyaccountmodel);
}
