/*
 * Adds one event to BaseCallback, a chosen MerchantPaymentOption.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.payment.MerchantPaymentOption;

public interface MerchantOptionsCallback extends BaseCallback {
    void onMerchantOptionSelected(MerchantPaymentOption merchantPaymentOption);
}
