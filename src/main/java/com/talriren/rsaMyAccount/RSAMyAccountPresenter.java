/*
 * Links view and model: for each user id the view emits, it fetches that user's RSA accounts and
 * passes the result or error back to the view.
 */
package com.talriren.rsaMyAccount;

public class RSAMyAccountPresenter {

    public RSAMyAccountPresenter(RSAMyAccountView view, RSAMyAccountServiceModel model){

        view.getRSAMyAccount()
                .subscribe(user_id ->{
                    model.getRSAMyAccounts(user_id).subscribe(
                            view::getRSAMyAccountSuccessed,
                            view::error
                    );
                });
    }
}
