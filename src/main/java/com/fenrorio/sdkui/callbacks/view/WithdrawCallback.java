/*
 * Reports withdrawal progress: field-range changes keyed by message and field ids, cashout info, a
 * CitrusUMResponse, the payment response, payment start, a go-ahead for cashout, and four separate
 * CitrusError methods.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.PaymentResponse;

public interface WithdrawCallback extends BaseCallback {
    void onRangeChanged(int messageId, int fieldId);

    void onCashoutInfo(CashoutInfo cashoutInfo);

    void onUmResponse(CitrusUMResponse response);

    void onFailure(CitrusError error);

    void onPaymentResponse(PaymentResponse paymentResponse);

    void onCancelError(CitrusError error);

    void onError(CitrusError error);

    void onCompletionError(CitrusError error);

    void onPaymentStarted();

    void proceedWithCashout();
}
