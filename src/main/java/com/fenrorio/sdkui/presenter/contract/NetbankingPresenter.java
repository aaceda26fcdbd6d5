/*
 * Contract for a netbanking presenter. It covers starting the flow, loading banks and the payment
 * distribution, selecting a bank and toggling the save option, and callbacks for results, failure,
 * cancellation, timeout, unsupported cases and load, save or selection errors.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

public interface NetbankingPresenter {
    void onNetbankingStart();

    void onDistributionLoaded(PaymentDistribution distribution);

    void onNetbankingResult(TransactionResponse response);

    void onBankSelected(NetbankingOption netbankingOption);

    void onNetbankingError(CitrusError error);

    /**
     * The argument is a boxed Boolean, so callers can pass null.
     */
    void onSaveOptionChanged(Boolean isChecked);

    void onBanksLoaded(List<PaymentOption> data);

    void onNetbankingCancel();

    void onNetbankingFailed(TransactionResponse response);

    void onNetbankingFailure(CitrusError e);

    void onNetbankingNotSupported();

    void onNetbankingTimeout(CitrusError citrusError);

    void onDistributionError(CitrusError error);

    void onSaveError(CitrusError citrusError);

    void onSelectionError(CitrusError citrusError);
}
