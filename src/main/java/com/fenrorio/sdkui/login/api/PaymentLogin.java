/*
 * Declares the two operations a payment login handler offers: starting a login through a
 * CitrusLoginApi and submitting a PGPayment.
 */
package com.fenrorio.sdkui.login.api;

import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.PaymentType;

public interface PaymentLogin {
    /**
     * Performs login
     */
    public void login(CitrusLoginApi api);

    /**
     * Performs payment operation
     */
    public void pay(PaymentType.PGPayment pgPayment);
}
