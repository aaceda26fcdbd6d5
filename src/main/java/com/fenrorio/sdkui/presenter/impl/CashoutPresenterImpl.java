/*
 * Validates bank withdrawal details and relays cashout steps between a WithdrawCallback view and a
 * CashoutModelImpl interactor built in the constructor. The two validation methods check the
 * account holder name, account number and IFSC code, and for OTP cashouts also the amount against
 * the wallet balance. They report only the first failure, with a field index from 1 to 4, and let
 * valid input through to the interactor or the view. Request methods forward OTP, token and
 * cashout calls to the interactor. The result callbacks, except onCashoutStart and
 * onTokenReceived, hide progress and then pass each kind of outcome to its own view method.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.CashoutActions;
import com.fenrorio.sdkui.api.impl.CashoutModelImpl;
import com.fenrorio.sdkui.presenter.contract.CashoutPresenter;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.callbacks.view.WithdrawCallback;

/**
 * Presenter implementation for cashout
 */
public class CashoutPresenterImpl implements CashoutPresenter {

    /**
     * Created with this presenter passed in as its listener, so it can call back into the methods
     * below.
     */
    private CashoutActions interactor;
    private final WithdrawCallback view;

    /**
     * Default constructor
     *
     * @param v   view instance
     * @param ctx context
     */
    public CashoutPresenterImpl(WithdrawCallback v, Context ctx) {
        this.view = v;
        this.interactor = new CashoutModelImpl(this, CitrusClient.getInstance(ctx), ctx);
    }

    /**
     * An IFSC longer than 11 characters is rejected before the pattern check runs. Callers test
     * for emptiness first, so a null code never reaches length().
     */
    private boolean isInvalidIfsc(String ifsc) {
        return ifsc.length() > 11 || !CitrusUiUtils.isValidIfsc(ifsc);
    }

    @Override
    public void onCashoutStart() {
        view.onPaymentStarted();
    }

    @Override
    public void onTokenReceived(AccessToken token) {
        // The token itself is not read; receiving one only tells the view to go on with the
        // cashout.
        view.proceedWithCashout();
    }

    @Override
    public void onCashoutInfoReady(CashoutInfo cashoutInfo) {
        // Checks stop at the first failure. The number sent with the message is the field
        // position: 1 for holder name, 2 for account number, 3 for IFSC. An empty IFSC and a
        // malformed one both point at field 3. Only fully valid info is saved, after the saving
        // message is shown.
        if (TextUtils.isEmpty(cashoutInfo.getAccountHolderName())) {
            view.onRangeChanged(R.string.err_account_holder_name_empty, 1);
        } else if (TextUtils.isEmpty(cashoutInfo.getAccountNo())) {
            view.onRangeChanged(R.string.err_account_number_empty, 2);
        } else if (TextUtils.isEmpty(cashoutInfo.getIfscCode())) {
            view.onRangeChanged(R.string.err_ifsc_code_empty, 3);
        } else if (isInvalidIfsc(cashoutInfo.getIfscCode())) {
            view.onRangeChanged(R.string.err_ifsc_code_wrong, 3);
        } else {
            view.showMessage(R.string.saving_account_info);
            interactor.saveCashoutInfo(cashoutInfo);
        }
    }

    @Override
    public void onCashoutWithOtp(CashoutInfo info, String walletAmount) {
        // Runs the same field checks as onCashoutInfoReady, then checks the amount as field 4 for
        // being empty, rejected by isValidAmount, or above walletAmount. Example: 500.0 against
        // walletAmount "300" compares greater than 0 and is refused, while an equal amount passes.
        // walletAmount must parse as a double. Valid info goes back to the view through
        // onCashoutInfo, not to the interactor.
        if (TextUtils.isEmpty(info.getAccountHolderName())) {
            view.onRangeChanged(R.string.err_account_holder_name_empty, 1);
        } else if (TextUtils.isEmpty(info.getAccountNo())) {
            view.onRangeChanged(R.string.err_account_number_empty, 2);
        } else if (TextUtils.isEmpty(info.getIfscCode())) {
            view.onRangeChanged(R.string.err_ifsc_code_empty, 3);
        } else if (isInvalidIfsc(info.getIfscCode())) {
            view.onRangeChanged(R.string.err_ifsc_code_wrong, 3);
        } else if (TextUtils.isEmpty(info.getAmount().getValue())) {
            view.onRangeChanged(R.string.valid_amount_msg, 4);
        } else if (!CitrusUiUtils.isValidAmount(info.getAmount().getValue())) {
            view.onRangeChanged(R.string.excess_amount_msg, 4);
        } else if (Double.compare(info.getAmount().getValueAsDouble(), Double.valueOf(walletAmount)) > 0) {
            view.onRangeChanged(R.string.withdraw_more_than_wallet_amount_msg, 4);
        } else {
            view.onCashoutInfo(info);
        }
    }

    @Override
    public void onOtpSent(CitrusUMResponse citrusUMResponse) {
        // A response code equal to "R-011-5" is turned into a FAILED CitrusError carrying the
        // response message. It then goes through onOtpFailure, so the view gets onCompletionError
        // instead of the UM response.
        if (citrusUMResponse.getResponseCode().equals("R-011-5"))
            onOtpFailure(new CitrusError(citrusUMResponse.getResponseMessage(), CitrusResponse.Status.FAILED));
        else {
            view.hideProgress();
            view.onUmResponse(citrusUMResponse);
        }
    }

    @Override
    public void onCashoutError(CitrusError citrusError) {
        view.hideProgress();
        view.onError(citrusError);
    }

    @Override
    public void onCashoutSuccess(PaymentResponse paymentResponse) {
        view.hideProgress();
        view.onPaymentResponse(paymentResponse);
    }

    @Override
    public void onOtpRequested(String amt) {
        interactor.sendOtp(amt);
    }

    @Override
    public void onTokenRequested(String code, String accountHolderH, String accountNo, String ifsc, String amount) {
        // The verifying message is shown before the request starts, so progress is visible while
        // the token is being fetched.
        view.showMessage(R.string.progress_msg_verifying_otp);
        interactor.requestAccessToken(code, accountHolderH, accountNo, ifsc, amount);
    }

    @Override
    public void onCashoutRequested(CashoutInfo info) {
        interactor.cashout(info);
    }

    @Override
    public void onCashoutFailure(CitrusError citrusError) {
        view.hideProgress();
        view.onFailure(citrusError);
    }

    /**
     * OTP failures reach the view as onCompletionError, token failures as onCancelError and
     * cashout failures as onFailure.
     */
    @Override
    public void onOtpFailure(CitrusError citrusError) {
        view.hideProgress();
        view.onCompletionError(citrusError);
    }

    @Override
    public void onTokenFailure(CitrusError citrusError) {
        view.hideProgress();
        view.onCancelError(citrusError);
    }
}
