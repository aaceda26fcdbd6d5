/*
 * Presenter for an amount screen. It asks a BalancePresenter model for the wallet balance and
 * shows the result, and it validates the amount the user types before handing it to the view. The
 * model is built in the constructor with this presenter as its callback, so balance results return
 * through onBalanceLoaded or onBalanceError, and each hides the progress that onLoadBalance shows.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.text.TextUtils;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.BalanceActions;
import com.fenrorio.sdkui.api.impl.BalancePresenter;
import com.fenrorio.sdkui.callbacks.view.ProfileCallback;
import com.fenrorio.sdkui.presenter.contract.AmountPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;

import java.util.Arrays;

public class AmountPresenterImpl implements AmountPresenter {
    private final ProfileCallback view;
    private final BalanceActions model;

    public AmountPresenterImpl(ProfileCallback listener, CitrusClient citrusClient) {
        this.view = listener;
        this.model = new BalancePresenter(this, citrusClient);
    }


    @Override
    public void onLoadBalance() {
        view.showMessage(R.string.load_wallet_balance);
        model.fetchBalance();
    }

    @Override
    public void onBalanceLoaded(Amount amount) {
        view.hideProgress();
        AppLogger.getInstance().logDebug("IAddMoneyPresenterImpl get Balance success " + amount.getValue(), new Object[0]);
        view.onAmountChanged(amount);
    }

    @Override
    public void onBalanceError(CitrusError e) {
        view.hideProgress();
        // A balance failure is only logged and progress hidden; the view is shown no error
        // message.
        AppLogger.getInstance().logDebug("IAddMoneyPresenterImpl get Balance failure " + e.getMessage(), new Object[0]);
    }

    @Override
    public void onAmountEntered(String amount, String transactionType, double balance) {
        // Checks run in order: empty input, then isValidAmount, then onAmountValidated. Every
        // branch calls onAmountRequested before showing its result.
        if (!TextUtils.isEmpty(amount)) {
            if (CitrusUiUtils.isValidAmount(amount)) {
                // The only calls inside the try are to the view, so a NumberFormatException can
                // come only from them. In that case onAmountRequested runs a second time before
                // valid_amount_msg is shown.
                try {
                    view.onAmountRequested();
                    view.onAmountValidated(amount, transactionType);
                } catch (NumberFormatException e) {
                    AppLogger.getInstance().logError("NumberFormatException" + Arrays.toString(e.getStackTrace()));
                    view.onAmountRequested();
                    view.onAmountIndexChanged(R.string.valid_amount_msg);
                }
            } else {
                view.onAmountRequested();
                // Input that is non-empty but rejected by isValidAmount is reported with
                // excess_amount_msg.
                view.onAmountIndexChanged(R.string.excess_amount_msg);
            }
        } else {
            view.onAmountRequested();
            view.onAmountIndexChanged(R.string.err_enter_amount);
        }
    }
}
