/*
 * Reports the loaded saved payment options, an error, and a toggle of one list item, given by its
 * position and its new checked state.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

public interface SavedOptionsCallback extends BaseCallback {
    void onPaymentItemToggled(int position, boolean checked);

    void onError(CitrusError error);

    void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions);
}
