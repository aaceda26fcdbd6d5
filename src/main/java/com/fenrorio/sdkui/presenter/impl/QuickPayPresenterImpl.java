/*
 * Drives a quick-pay flow that can split a charge across the wallet and other payment options. The
 * flow checks whether the user is signed in, fetches the wallet or links the user by email and
 * phone, loads the payment distribution for an amount, and then pays by option, by split payment
 * or by netbanking. The entry points loadAmount, payWithOption, splitPay and loginUser, and the
 * login step behind validateAndLogin, first ask the host BaseActivity2 whether a connection exists
 * and otherwise call showNoInternet. Work goes to a SplitPaymentPresenter interactor built with
 * this object as its listener. The on… callbacks pass its results to the SplitPaymentCallback
 * view, some of them after hiding progress.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.login.AccessType;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.SplitPaymentActions;
import com.fenrorio.sdkui.api.impl.SplitPaymentPresenter;
import com.fenrorio.sdkui.presenter.contract.NetbankingPresenter;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.callbacks.view.SplitPaymentCallback;

import java.util.List;

/**
 * Presenter implementation for quickpay flow
 */
public class QuickPayPresenterImpl implements NetbankingPresenter {

    private final CitrusClient client;
    private final SplitPaymentCallback view;
    /**
     * Must be a BaseActivity2, because every network check casts it. It is also the context given
     * to the login builder in linkUser.
     */
    private final Activity activity;
    private final SplitPaymentActions interactor;

    /**
     * Default Constructor
     *
     * @param activity host activity
     * @param view   view instance
     * @param client citrus client instance
     */
    public QuickPayPresenterImpl(Activity activity, SplitPaymentCallback view, CitrusClient client) {
        this.view = view;
        this.client = client;
        this.activity = activity;
        this.interactor = new SplitPaymentPresenter(this, client);
    }

    @Override
    public void onNetbankingStart() {
        view.hideProgress();
        view.onPaymentStarted();
    }

    @Override
    public void onDistributionLoaded(PaymentDistribution distribution) {
        view.onDistributionLoaded(distribution);
    }

    @Override
    public void onNetbankingResult(TransactionResponse response) {
        view.onTransactionResponse(response);
    }


    public void loadAmount(Amount amount) {
        if(((BaseActivity2)activity).isNetworkAvailable(activity))
            interactor.fetchPaymentDistribution(amount);
        else
            view.showNoInternet();
    }

    /**
     * No CVV check is made here; the arguments go to the interactor unchanged.
     */
    public void payWithOption(Amount amount, String cvv, PaymentOption option, boolean isCard, boolean isRememberCard) {
        if(((BaseActivity2)activity).isNetworkAvailable(activity))
            interactor.createSplitPayment(amount, cvv, option, isCard, isRememberCard);
        else
            view.showNoInternet();
    }

    public void splitPay(Amount amount, boolean isSaveCard, boolean isOneClickPayment) {
        if(((BaseActivity2)activity).isNetworkAvailable(activity)) {
            try {
                // No payment option is passed here. isSaveCard and isOneClickPayment fill the two
                // boolean slots in that order. A construction failure is logged and reported to the view.
                PaymentType.SplitPayment splitPayment = new PaymentType.SplitPayment(amount, CitrusFlowManager.billGenerator, null, isSaveCard, isOneClickPayment);
                interactor.paySplit(splitPayment);
            } catch (CitrusException e) {
                AppLogger.getInstance().logError("IQuickPayFragmentImpl", "CitrusException" + e.getMessage());
                view.hideProgress();
                view.onMessage("could not start split payment " + e.getMessage());
            }
        }else
            view.showNoInternet();
    }

    /**
     * The logging-in message is shown only when a connection exists.
     */
    public void loginUser(CitrusLoginApi api) {
        if(((BaseActivity2)activity).isNetworkAvailable(activity)) {
            view.showMessage(R.string.progrees_msg_logging_user);
            interactor.loginAndNotify(api);
        }else
            view.showNoInternet();
    }

    @Override
    public void onBankSelected(NetbankingOption option) {
        view.hideProgress();
        view.onNetbankingSelected(option);
    }

    @Override
    public void onNetbankingError(CitrusError citrusError) {
        // Like onDistributionError, onSelectionError, onNetbankingFailed and onNetbankingCancel,
        // this does not hide progress before calling the view.
        view.onFailure(citrusError);
    }

    @Override
    public void onSaveOptionChanged(Boolean aBoolean) {
        view.onStatusChanged(aBoolean);
    }

    /**
     * All three fields must be non-empty, or progress is hidden and onRetry is called. amount is
     * checked only for presence and is not passed on.
     */
    public void validateAndLogin(String email, String phone, String amount) {
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(amount)){
            view.hideProgress();
            view.onRetry();
        }else {
            startLoginProcess(email, phone);
        }
    }


    @Override
    public void onBanksLoaded(List<PaymentOption> paymentOptions) {
        AppLogger.getInstance().logDebug("IQuickPayFragmentImpl getWallet success ", new Object[]{});
        view.onPaymentOptionsLoaded(paymentOptions);
    }

    @Override
    public void onNetbankingCancel() {
        view.onFinish();
    }

    @Override
    public void onNetbankingFailed(TransactionResponse response) {
        // Failed transactions go to onTransactionStored and are not reported as errors.
        view.onTransactionStored(response);
    }

    public void validateNetbanking(NetbankingOption option) {
        view.showMessage(R.string.progress_msg_validating_payment_option);
        interactor.validateNetbanking(option);
    }

    @Override
    public void onNetbankingFailure(CitrusError citrusError) {
        AppLogger.getInstance().logDebug("IQuickPayFragmentImpl getWallet failure "+citrusError.getMessage(),new Object[]{});
        view.hideProgress();
        view.onError(citrusError);
    }

    @Override
    public void onNetbankingNotSupported() {
        view.hideProgress();
        view.showOptionNotSupported();
    }

    @Override
    public void onNetbankingTimeout(CitrusError citrusError) {
        view.hideProgress();
        view.onCompletionError(citrusError);
    }

    @Override
    public void onDistributionError(CitrusError error) {
        view.onCancelError(error);
    }

    @Override
    public void onSaveError(CitrusError citrusError) {
        view.hideProgress();
        view.onPaymentError(citrusError);
    }

    @Override
    public void onSelectionError(CitrusError citrusError) {
        view.onFinishError(citrusError);
    }

    /**
     * Asks the client for the sign-in status. On success the Boolean is sent to the view and
     * decides the next step: signed-in users have their wallet loaded, and others are linked with
     * the given email and phone. The network is checked here because validateAndLogin does not
     * check it.
     */
    private void startLoginProcess(final String email, final String phone) {
        if(((BaseActivity2)activity).isNetworkAvailable(activity)) {
            AppLogger.getInstance().logDebug("IQuickPayFragmentImpl startLoginProcess", new Object[]{});
            client.isUserSignedIn(new Callback() {
                @Override
                public void success(Object o) {
                    Boolean status = (Boolean) o;
                    onStatusReceived(status);
                }

                @Override
                public void error(CitrusError err) {
                    // A failed status lookup ends the flow with a message; neither wallet loading
                    // nor linking starts.
                    view.hideProgress();
                    view.onMessage("could not get login status " + err.getMessage());
                }

                public void onStatusReceived(Boolean isUserSignedIn) {
                    view.onSignInStatus(isUserSignedIn);
                    if (isUserSignedIn) {
                        loadWalletDetails();
                    } else {
                        // start login/signup
                        linkUser(email, phone);
                    }
                }
            });
        }else{
            view.hideProgress();
            view.showNoInternet();
        }
    }

    /**
     * Reports the linking step through onIndexChanged. It then builds a CitrusLoginApi from the
     * phone and email with LIMITED access and showLoginDialog(false), and hands it to
     * interactor.login.
     */
    private void linkUser(String email, String phoneNo) {
        view.onIndexChanged(R.string.linking_user);
        AccessType accessType = AccessType.LIMITED;
        CitrusLoginApi.Builder builder = new CitrusLoginApi.Builder(activity);
        CitrusLoginApi api = builder.mobile(phoneNo)
                .email(email)
                .accessType(accessType)
                .showLoginDialog(false)
                .build();

        interactor.login(api);
    }

    /**
     * Reached from startLoginProcess for signed-in users. It reports the step through
     * onIndexChanged before asking the interactor for the wallet, and makes no network check of
     * its own.
     */
    public void loadWalletDetails() {
        view.onIndexChanged(R.string.load_wallet_details);
        interactor.fetchWallet();
    }
}
