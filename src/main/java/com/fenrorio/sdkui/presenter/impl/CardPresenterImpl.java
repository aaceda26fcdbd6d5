/*
 * Drives adding a card and paying with it. addCard checks the number, wraps it in a
 * CreditCardOption and asks the model to load BIN details. onBinValidated rebuilds the card as a
 * debit or credit option by the BIN's card type, checks it against merchant or load-money options,
 * then saves it or hands it straight to the view. Payment requests go directly to the model, and
 * the result callbacks forward outcomes to the view, some hiding progress first.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.CardActions;
import com.fenrorio.sdkui.callbacks.view.CardPaymentCallback;
import com.fenrorio.sdkui.presenter.contract.CardPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;

public class CardPresenterImpl implements CardPresenter {
    private final Context context;
    private CardPaymentCallback view;
    private CardActions model;
    private CitrusClient client;

    public CardPresenterImpl(CardPaymentCallback adapter, Context context) {
        this.view = adapter;
        this.context = context;
        // Taken from the context rather than passed in, unlike the other presenters here, and the
        // model below is given this same instance.
        this.client = CitrusClient.getInstance(context);
        // Fully qualified because its simple name clashes with the imported CardPresenter
        // interface.
        this.model = new com.fenrorio.sdkui.api.impl.CardPresenter(this, client);
    }

    /**
     * Decides whether to save the card or select it directly. With one-tap payment supported, only
     * loadAndSave true saves; without it, the card is saved in every case. For example, one-tap
     * supported with loadAndSave false skips the save and calls onCardSelected at once.
     */
    private void saveCard(final CardOption option, final boolean loadAndSave) {
        AppLogger.getInstance().logDebug("IAddCardPresenterImpl saving card", new Object[0]);
        if (client.isOneTapPaymentSupported()) {
            if (loadAndSave) {
                view.onStepChanged(R.string.text_saving_card);
                model.saveCard(option);
            } else {
                view.onCardSelected(option);
            }
        } else {
            view.onStepChanged(R.string.text_saving_card);
            model.saveCard(option);
        }
    }

    private boolean validatePaymentOptions(PaymentOption paymentOption, MerchantPaymentOption mOption) {
        // The third argument is passed as null. A true result lets onBinValidated save the card,
        // while false shows the not-supported error.
        return client.validatePaymentOptions(paymentOption,mOption,null);
    }

    /**
     * Only rejects null or zero-length input, with no length or digit check here. On rejection it
     * reports err_enter_card_number to onRangeChanged.
     */
    private boolean validateCardNumber(String number) {
        boolean isValid = true;
        if (TextUtils.isEmpty(number)) {
            view.onRangeChanged(R.string.err_enter_card_number, 1);
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onTransactionCompleted(TransactionResponse response) {
        view.hideProgress();
        view.onTransactionCompleted(response);
    }

    @Override
    public void onBinResponse(BinServiceResponse response, CardOption option) {
        view.onBinResolved(response, option);
    }

    /**
     * Branches in order: a null response shows msg_bin_service_failed; a null scheme or empty card
     * type shows err_invalid_card; a type naming neither debit nor credit shows
     * msg_payment_optn_empty; a null scheme on the rebuilt card shows err_invalid_card. Only the
     * remaining case fetches payment options, and each error branch hides progress first.
     */
    @Override
    public void onBinValidated(BinServiceResponse response, CardOption option, String type, boolean loadAndSave) {
        CardOption paymentOption = null;
        if (response != null) {
            if (response.getCardScheme() != null && !TextUtils.isEmpty(response.getCardType())) {
                // contains("Debit") already matches "Debit" itself, so equalsIgnoreCase only adds
                // other casings such as "debit". Debit is tested first, so a type containing both
                // words becomes a debit card.
                if (response.getCardType().contains("Debit") || response.getCardType().equalsIgnoreCase("Debit")) {
                    AppLogger.getInstance().logDebug("IAddCardPresenterImpl", "Debit card Selected");
                    // The rebuilt option copies holder name, number, CVV and expiry from the
                    // looked-up option, converting expiry through Month.getMonth and Year.getYear.
                    paymentOption = new DebitCardOption(option.getCardHolderName(), option.getCardNumber(), option.getCardCVV(), Month.getMonth(option.getCardExpiryMonth()), Year.getYear(option.getCardExpiryYear()));
                } else if (response.getCardType().contains("Credit") || response.getCardType().equalsIgnoreCase("Credit")) {
                    AppLogger.getInstance().logDebug("IAddCardPresenterImpl Credit card Selected", new Object[0]);
                    paymentOption = new CreditCardOption(option.getCardHolderName(), option.getCardNumber(), option.getCardCVV(), Month.getMonth(option.getCardExpiryMonth()), Year.getYear(option.getCardExpiryYear()));
                }
                // Stays null when the card type names neither debit nor credit.
                if (paymentOption != null) {
                    if (paymentOption.getCardScheme() != null) {
                        final CardOption cardOption = paymentOption;
                        // A one-element array lets the anonymous callback store the fetched
                        // options, and it is only read inside that same callback.
                        final MerchantPaymentOption[] holder = {null};
                        // "trans_quick_pay" validates against merchant payment options and any
                        // other type against load-money options; the two callbacks behave the same
                        // otherwise.
                        if (type.equals("trans_quick_pay")) {
                            client.getMerchantPaymentOptions(new com.citrus.sdk.Callback<MerchantPaymentOption>() {
                                public void onMerchantOptions(MerchantPaymentOption merchantPaymentOption) {
                                    holder[0] = merchantPaymentOption;
                                    if (validatePaymentOptions(cardOption, holder[0])) {
                                        saveCard(cardOption, loadAndSave);
                                    } else {
                                        view.hideProgress();
                                        view.onErrorRetry(new CitrusError(context.getString(R.string.msg_payment_optn_not_supported), CitrusResponse.Status.FAILED), true);
                                    }
                                }

                                @Override
                                public void error(CitrusError error) {
                                    // If fetching the options fails, the card goes to saveCard
                                    // without any validation.
                                    saveCard(cardOption, loadAndSave);
                                }

                                @Override
                                public void success(MerchantPaymentOption merchantPaymentOption) {
                                    onMerchantOptions(merchantPaymentOption);
                                }
                            });
                        } else {
                            client.getLoadMoneyPaymentOptions(new com.citrus.sdk.Callback<MerchantPaymentOption>() {
                                public void onMerchantOptions(MerchantPaymentOption merchantPaymentOption) {
                                    holder[0] = merchantPaymentOption;
                                    if (validatePaymentOptions(cardOption, holder[0])) {
                                        saveCard(cardOption, loadAndSave);
                                    } else {
                                        view.hideProgress();
                                        view.onErrorRetry(new CitrusError(context.getString(R.string.msg_payment_optn_not_supported), CitrusResponse.Status.FAILED), true);
                                    }
                                }

                                @Override
                                public void error(CitrusError error) {
                                    saveCard(cardOption, loadAndSave);
                                }

                                @Override
                                public void success(MerchantPaymentOption merchantPaymentOption) {
                                    onMerchantOptions(merchantPaymentOption);
                                }
                            });
                        }
                    } else {
                        view.hideProgress();
                        view.onRangeChanged(R.string.err_invalid_card, 5);
                    }
                } else {
                    view.hideProgress();
                    view.onErrorRetry(new CitrusError(context.getString(R.string.msg_payment_optn_empty), CitrusResponse.Status.FAILED), true);
                }
            } else {
                view.hideProgress();
                view.onRangeChanged(R.string.err_invalid_card, 5);
            }
        } else {
            view.hideProgress();
            view.onErrorRetry(new CitrusError(context.getString(R.string.msg_bin_service_failed), CitrusResponse.Status.FAILED), true);
        }

    }


    /**
     * Unlike addCard, this calls getBinDetails rather than loadBinDetails and shows no progress
     * message.
     */
    public void fetchBinDetails(CreditCardOption option) {
        model.getBinDetails(option);
    }

    public void loadMoney(PaymentType.LoadMoney paymentType) {
        model.loadMoney(paymentType);
    }

    public void pay(PaymentType.PGPayment pgPayment) {
        model.pay(pgPayment);
    }

    public void splitPay(PaymentType.SplitPayment splitPayment) {
        model.splitPay(splitPayment);
    }

    @Override
    public void onError(CitrusError e) {
        view.hideProgress();
        view.onCompletionError(e);
    }

    /**
     * A failed save does not stop the flow: the error is logged and the card is still selected,
     * just as in onCardSaved.
     */
    @Override
    public void onSaveCardFailed(CitrusError error, CardOption option) {
        AppLogger.getInstance().logDebug("IAddCardPresenterImpl could not save Card " + error.getMessage(), new Object[0]);
        AppLogger.getInstance().logDebug("IAddCardPresenterImpl could not save Card " + error.getStatusCode(), new Object[0]);
        view.onCardSelected(option);
    }

    @Override
    public void onCardError(CitrusError error, boolean finish) {
        view.hideProgress();
        view.onErrorRetry(error, finish);
    }

    @Override
    public void onCardSaved(CitrusResponse o, CardOption option) {
        AppLogger.getInstance().logDebug("IAddCardPresenterImpl Saved card", new Object[0]);
        view.onCardSelected(option);
    }


    /**
     * Entry point of the add-card flow. An empty number stops here with no progress message.
     * Otherwise a CreditCardOption with an empty holder name is built only to look up the BIN, and
     * onBinValidated rebuilds the card by its BIN type.
     */
    public void addCard(String cardNumber, Month month, Year year, String cvv, String type, boolean loadAndSave) {
        if (validateCardNumber(cardNumber)) {
            AppLogger.getInstance().logDebug("IAddCardPresenterImpl selected month" + month, new Object[0]);
            AppLogger.getInstance().logDebug("IAddCardPresenterImpl selected year" + year, new Object[0]);
            CreditCardOption option = new CreditCardOption("", cardNumber, cvv, month, year);
            view.showMessage(R.string.progrees_msg_processing);
            model.loadBinDetails(option, type, loadAndSave);
        }
    }

    @Override
    public void onTransactionSuccess(TransactionResponse response) {
        view.hideProgress();
        view.onTransactionResponse(response);
    }

    @Override
    public void onFailure(CitrusError e) {
        view.hideProgress();
        view.onError(e);
    }

    /**
     * Unlike onFailure, this does not hide progress and reports through the view's onFailure
     * instead of onError.
     */
    @Override
    public void onPaymentFailure(CitrusError e) {
        view.onFailure(e);
    }

    /**
     * A pending transaction is handed to onTransactionStored without hiding progress.
     */
    @Override
    public void onTransactionPending(TransactionResponse response) {
        view.onTransactionStored(response);
    }
}
