/*
 * Abstracts the server call that sets a new password for a mobile number.
 */
package com.talriren.updatepassword;

import com.talriren.network.ApiResponse;

import rx.Observable;

interface UpdatePasswordTransactionModel  {
    Observable<ApiResponse> updatePasswordDetails(String mobile, String password);
}
