/*
 * Adds amount events: a request, an index change, a new balance, and a validated amount and
 * transaction type, both strings.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.classes.Amount;

public interface ProfileCallback extends BaseCallback {
    void onAmountRequested();

    void onAmountIndexChanged(int messageId);

    void onAmountChanged(Amount balance);

    void onAmountValidated(String amount, String transactionType);
}
