/*
 * Declares activity-level callbacks for a finished transaction, errors, failures, cancellation and
 * loading the default screen, on top of BaseCallback's hooks.
 */
package com.fenrorio.sdkui.callbacks.activity;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.callbacks.view.BaseCallback;

public interface ActivityCallback extends BaseCallback {
    void onTransactionResponse(TransactionResponse transactionResponse);

    void onError(CitrusError error);

    void onFailure(CitrusError error);

    void onOperationCanceled();

    void loadDefaultScreen();
}
