/*
 * Passes card-related screen actions to the payment client: saving a card, looking up BIN details
 * and three kinds of simpliPay payment. Each method makes one client call and sends the callback's
 * success or error to a different method on the card view contract. The view decides what each
 * outcome means. The only state kept is the two final references to the view and the client, so
 * the methods can be called in any order.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.presenter.api.CardActions;
import com.fenrorio.sdkui.ui.utils.AppLogger;

/**
 * The class has the same simple name as the view contract it drives, so that contract is written
 * with its full package name in the field and the constructor.
 */
public class CardPresenter implements CardActions {

    private final CitrusClient client;
    private final com.fenrorio.sdkui.presenter.contract.CardPresenter view;

    public CardPresenter(final com.fenrorio.sdkui.presenter.contract.CardPresenter view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void saveCard(final CardOption option) {
        client.savePaymentOption(option, new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {
                view.onCardSaved(citrusResponse, option);
            }

            @Override
            public void error(CitrusError error) {
                view.onSaveCardFailed(error, option);
            }
        });
    }

    /**
     * Only cardOption goes to the client; cardNumber and shouldSave are held by the callback and
     * passed unchanged to onBinValidated, so the view gets its own context back with the BIN
     * result.
     */
    @Override
    public void loadBinDetails(final CardOption cardOption, final String cardNumber, final boolean shouldSave) {
        client.getBINDetails(cardOption, new Callback<BinServiceResponse>() {
            @Override
            public void success(BinServiceResponse binServiceResponse) {
                view.onBinValidated(binServiceResponse, cardOption, cardNumber, shouldSave);
            }

            @Override
            public void error(CitrusError error) {
                // On the same kind of failure this passes true and getBinDetails passes false,
                // which lets the view tell the two lookups apart in onCardError.
                view.onCardError(error, true);
            }
        });
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        client.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse response) {
                // Success here is reported as pending, unlike pay, which reports onTransactionCompleted.
                view.onTransactionPending(response);
            }

            @Override
            public void error(CitrusError error) {
                view.onPaymentFailure(error);
            }
        });
    }

    /**
     * pay, loadMoney and splitPay all call simpliPay and differ only in the payment type. pay
     * reports to onTransactionCompleted/onError, and splitPay reports to its own pair,
     * onTransactionSuccess/onFailure.
     */
    @Override
    public void pay(PaymentType.PGPayment pgPayment) {
        client.simpliPay(pgPayment, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                view.onTransactionCompleted(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onError(error);
            }
        });
    }

    @Override
    public void splitPay(PaymentType.SplitPayment splitPayment) {
        client.simpliPay(splitPayment, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse response) {
                view.onTransactionSuccess(response);
            }

            @Override
            public void error(CitrusError error) {
                view.onFailure(error);
            }
        });
    }

    /**
     * This makes the same client call as loadBinDetails but writes a debug line first. It reports
     * success through onBinResponse with only the card option.
     */
    @Override
    public void getBinDetails(final CardOption paymentOption) {
        AppLogger.getInstance().logDebug("Bin Service Called");
        client.getBINDetails(paymentOption, new Callback<BinServiceResponse>() {
            @Override
            public void success(BinServiceResponse s) {
                view.onBinResponse(s, paymentOption);
            }

            @Override
            public void error(CitrusError error) {
                view.onCardError(error, false);
            }
        });
    }
}
