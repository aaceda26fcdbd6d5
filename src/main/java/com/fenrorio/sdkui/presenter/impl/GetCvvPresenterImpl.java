/*
 * Checks a card CVV and then runs one of several card flows: an auto-load update, enabling or
 * disabling auto-load, a gateway card payment, a split payment or a direct wallet load.
 * validateCvv is the entry point. It hands valid input to processPayment, which puts the CVV on
 * the CardOption and picks a flow from its flags. Network work goes through a
 * SubscriptionPresenter interactor built in the constructor with this object as its listener.
 * Results come back through the on… callbacks, most of which hide progress before calling the
 * LoadMoneyCallback view, and the auto-load amounts are read from and written to the shared
 * AppConfig instance.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.classes.Utils;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.SubscriptionActions;
import com.fenrorio.sdkui.api.impl.SubscriptionPresenter;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.callbacks.view.LoadMoneyCallback;

/**
 * Presenter implementation for CVV validation and card payments
 */

public class GetCvvPresenterImpl implements com.fenrorio.sdkui.presenter.contract.SubscriptionPresenter {

    private SubscriptionActions interactor;
    private final LoadMoneyCallback view;
    /**
     * Kept for the network check in validateCvv.
     */
    private Context context;

    /**
     * Default constructor
     *
     * @param v   view instance
     * @param ctx context
     */
    public GetCvvPresenterImpl(LoadMoneyCallback v, Context ctx) {
        this.view = v;
        this.context = ctx;
        this.interactor = new SubscriptionPresenter(this, CitrusClient.getInstance(ctx));
    }

    /**
     * Flags are tested in a fixed order and only the first true one acts: auto-load update, then
     * subscription, then gateway payment, then split payment. With none set, money is loaded
     * directly.
     */
    private void processPayment(Amount amount, String cardCvv, PaymentOption option, boolean isSubscriptionPayment, boolean isPgPayment, boolean isSplitPayment,boolean isAutoloadUpdate, boolean isUseWallet, boolean isDeactivateSubscription) {
        // The cast needs a CardOption; validateCvv calls this only after its instanceof test.
        // view.onRetry() is called before every branch.
        CardOption cardOption = (CardOption) option;
        cardOption.setCardCVV(cardCvv);
        view.onRetry();
        if (isAutoloadUpdate) {
            view.onPaymentWithAmount(option, amount);
        } else if (isSubscriptionPayment) {
            // Inside the subscription branch, the deactivate flag chooses between turning
            // auto-load off and turning it on.
            if (isDeactivateSubscription)
                deactivateAutoload(option, amount);
            else {
                view.showMessage(R.string.progress_msg_enabling_autoload);
                startAutoload(option, amount);
            }
        } else if (isPgPayment) {
            ((CardOption) option).setCardCVV(cardCvv);
            // The gateway branch does no network work here; it hands the CVV-bearing card to the
            // view.
            view.onCardSelected((CardOption) option);
        } else if(isSplitPayment){
            try {
                // The progress message is set after construction, so a SplitPayment that fails to
                // build shows no processing message, only the failure's.
                PaymentType.SplitPayment splitPayment = new PaymentType.SplitPayment(amount,CitrusFlowManager.billGenerator,option,isUseWallet,isUseWallet);
                view.showMessage(R.string.progress_msg_processing_payment);
                // The split payment is built from the shared CitrusFlowManager bill generator, not
                // from a return URL.
                interactor.splitPay(splitPayment);
            } catch (CitrusException e) {
                AppLogger.getInstance().logException("CitrusException",e);
                view.hideProgress();
                view.onMessage(e.getMessage());
            }
        }else loadMoneyDirect(option, amount);
    }

    /**
     * Builds a LoadMoney for the flow's return URL and turns the threshold and auto-load strings
     * stored in AppConfig into Amounts. If construction fails, the exception is logged and
     * progress is hidden, but no message is sent to the view, unlike loadMoneyDirect.
     */
    private void startAutoload(PaymentOption option, Amount amount) {
        try {
            PaymentType.LoadMoney money = new PaymentType.LoadMoney(amount, CitrusFlowManager.returnURL, option);
            AppLogger.getInstance().logDebug("Threashold Amount : " + AppConfig.getInstance().getThreshold(), new Object[]{});
            AppLogger.getInstance().logDebug("AutoLoad Amount : " + AppConfig.getInstance().getAutoLoad(), new Object[]{});

            // Both AppConfig values are read within this call, before it returns, so
            // onSubscriptionPayment can clear them right after calling this method.
            Amount thresholdAmount = new Amount(AppConfig.getInstance().getThreshold());
            Amount autoLoadAmount = new Amount(AppConfig.getInstance().getAutoLoad());
            // load money with autoload
            interactor.autoLoad(money, thresholdAmount, autoLoadAmount);
        } catch (CitrusException e) {
            AppLogger.getInstance().logException("CitrusException", e);
            view.hideProgress();
        }
    }

    /**
     * Shows the deactivating message, then asks the interactor to deactivate the subscription for
     * this option and amount.
     */
    private void deactivateAutoload(PaymentOption option, Amount amount) {
        view.showMessage(R.string.progrees_msg_deactivating_autoload);
        interactor.deactivateSubscription(option, amount);
    }


    /**
     * A LoadMoney construction failure is logged, progress is hidden and its message is shown.
     */
    private void loadMoneyDirect(PaymentOption option, Amount amount) {
        try {
            PaymentType.LoadMoney loadMoney = new PaymentType.LoadMoney(amount, CitrusFlowManager.returnURL, option);
            submitLoadMoney(loadMoney);
        } catch (CitrusException e) {
            AppLogger.getInstance().logError("IGetCvvPresenterImpl $  CitrusException" + e.getMessage());
            view.hideProgress();
            view.onMessage(e.getMessage());
        }
    }


    @Override
    public void onTransactionResult(TransactionResponse response) {
        view.onTransactionResponse(response);
    }

    /**
     * A null autoload or threshold is refused through onCancelError before any progress is shown.
     * The new values are passed on as given and are not read from AppConfig. The interactor gets
     * autoload before threshold, the reverse of the order interactor.autoLoad receives in
     * startAutoload. A failure to build the LoadMoney is also reported through onCancelError with
     * status FAILED.
     */
    public void updateAutoload(PaymentOption option, Amount amount, Amount autoload, Amount threshold) {
        if(autoload==null ||threshold == null){
            view.onCancelError(new CitrusError("Update values are null", CitrusResponse.Status.FAILED));
            return;
        }
        try {
            PaymentType.LoadMoney loadMoney = new PaymentType.LoadMoney(amount, CitrusFlowManager.returnURL, option);
            AppLogger.getInstance().logDebug("Threashold Amount Update: " + threshold.getValueAsDouble(), new Object[]{});
            AppLogger.getInstance().logDebug("AutoLoad Amount Update: " + autoload.getValueAsDouble(), new Object[]{});
            view.showMessage(R.string.progress_msg_updating_autoload_subscription);
            // load money with autoload
            interactor.updateSubscription(loadMoney, autoload, threshold);
        } catch (CitrusException e) {
            AppLogger.getInstance().logException("CitrusException", e);
            view.hideProgress();
            view.onCancelError(new CitrusError(e.getMessage(), CitrusResponse.Status.FAILED));
        }
    }

    /**
     * Only CardOption is handled; any other option type returns with no callback. AMEX needs
     * exactly 4 CVV characters and every other scheme exactly 3. Only the length is checked, so
     * "12a" passes for a non-AMEX card. Null or empty input gets "Please enter CVV". Without
     * network, showNoInternetMessage is called and no payment starts.
     */
    public void validateCvv(PaymentOption option, String cvv, boolean isAutoloadUpdate, boolean isAutoload, boolean isPgPayment, boolean isSplitPayment, boolean isDeactivateSubscription, boolean isUseWallet, Amount amount) {
        if (option instanceof CardOption) {
            // Both scheme branches run the same steps and differ only in the length they require.
            // Example: "1234" on an AMEX card passes and, with a connection, reaches
            // processPayment, while "123" on AMEX gets "Invalid AMEX CVV".
            if (((CardOption) option).getCardScheme() == CardOption.CardScheme.AMEX) {
                if (!TextUtils.isEmpty(cvv)) {
                    if (cvv.length() != 4) {
                        view.onMessage("Invalid AMEX CVV");
                    } else {
                        // valid cvv
                        if (Utils.isNetworkConnected(context)) {
                            // isAutoload fills processPayment's isSubscriptionPayment slot. The
                            // flags are passed in the callee's parameter order, which differs from
                            // this method's order.
                            processPayment(amount, cvv, option, isAutoload, isPgPayment, isSplitPayment,isAutoloadUpdate, isUseWallet, isDeactivateSubscription);
                        } else
                            view.showNoInternetMessage();
                    }
                } else {
                    view.onMessage("Please enter CVV");
                }
            } else {
                if (!TextUtils.isEmpty(cvv)) {
                    if (cvv.length() != 3) {
                        view.onMessage("Invalid CVV");
                    } else {
                        if (Utils.isNetworkConnected(context)) {
                            // valid cvv
                            processPayment(amount, cvv, option, isAutoload, isPgPayment, isSplitPayment, isAutoloadUpdate, isUseWallet, isDeactivateSubscription);
                        } else
                            view.showNoInternetMessage();
                    }
                } else {
                    view.onMessage("Please enter CVV");
                }
            }
        }
    }

    /**
     * Sends an already built LoadMoney straight to the interactor with no CVV or network check;
     * loadMoneyDirect also goes through here.
     */
    public void submitLoadMoney(PaymentType.LoadMoney money) {
        interactor.loadMoney(money);
    }


    @Override
    public void onSubscriptionError(CitrusError citrusError) {
        // Unlike the other error callbacks in this class, this one leaves progress visible.
        view.onError(citrusError);
    }

    @Override
    public void onSubscriptionResult(SubscriptionResponse response) {
        view.hideProgress();
        view.onSubscriptionResponse(response);
    }

    @Override
    public void onSubscriptionPayment(SubscriptionResponse response, PaymentOption option, Amount amount) {
        // The subscription id is reset and the flag is turned off before autoload is started
        // again with the same option and amount; the stored amounts are cleared once read.
        AppConfig.getInstance().setSubscriptionId("");
        AppConfig.getInstance().setAutoLoadEnabled(false);

        // The enabling message goes through onIndexSelected here, while processPayment's
        // subscription branch uses showMessage.
        view.onIndexSelected(R.string.progress_msg_enabling_autoload);
        startAutoload(option, amount);
        AppConfig.getInstance().setThreshold("");
        AppConfig.getInstance().setAutoLoad("");
    }

    @Override
    public void onTransactionFailed(TransactionResponse response) {
        view.hideProgress();
        // A failed transaction goes to onTransactionStored, while onTransactionResult passes a
        // completed one to onTransactionResponse.
        view.onTransactionStored(response);
    }

    @Override
    public void onSubscriptionFailure(CitrusError error) {
        view.hideProgress();
        view.onFailure(error);
    }

    @Override
    public void onPaymentError(CitrusError citrusError) {
        view.hideProgress();
        view.onCompletionError(citrusError);
    }

    @Override
    public void onFetchError(CitrusError citrusError) {
        view.hideProgress();
        view.onCancelError(citrusError);
    }
}
