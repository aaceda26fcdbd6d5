/*
 * Runs the payment and wallet flows in one activity. onCreate applies the theme, reads email,
 * mobile, amount and flow from the launch Intent, and pushes theme colors into CitrusConfig. It
 * then opens the quick pay screen or, after a sign-in check, the wallet screen. Payments go
 * through a PaymentPresenter, and outcomes arrive as callbacks that store a pending ResultModel.
 * That result is set as the activity result and then shown on the result screen, or the activity
 * finishes when the launch asked to override that screen. Wallet updates go to the
 * WalletViewFragment under tag "5", and the resumed flag holds delivery until the activity is
 * resumed.
 */
package com.fenrorio.sdkui.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusConfig;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.login.AccessType;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.activity.ActivityCallback;
import com.fenrorio.sdkui.presenter.callback.PaymentPresenter;
import com.fenrorio.sdkui.presenter.main.PaymentPresenterImpl;
import com.fenrorio.sdkui.ui.addmoney.QuickPayFragment;
import com.fenrorio.sdkui.ui.addmoney.ResultFragment;
import com.fenrorio.sdkui.ui.addmoney.WalletViewFragment;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppConstants;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.fenrorio.sdkui.ui.utils.UiMessages;

public class CitrusUIActivity extends BaseActivity2 implements ActivityCallback {

    private int primaryColor;
    /**
     * Reset to false in onCreate; in this class only its getter and setter touch it afterwards.
     */
    boolean dataFlag;

    /**
     * The pending result, written by onTransactionResponse and onError and consumed by
     * deliverPendingResult only while resultPending is true.
     */
    private ResultModel resultModel;
    /**
     * Non-null only for a transaction outcome; onError clears it so that deliverPendingResult
     * falls back to the "result" extra.
     */
    private TransactionResponse transactionResponse;

    private PaymentPresenter paymentPresenter;

    private Activity activity;
    /**
     * Set when a result arrives and cleared on delivery or when a new payment starts, so each
     * stored result is delivered at most once.
     */
    private boolean resultPending;
    /**
     * True from onResume or onResumeFragments until onPause or onStop; onError delivers at once
     * only while it is true.
     */
    private boolean resumed;
    /**
     * Read from the "override_result_screen" extra; when true, showResultScreen finishes the
     * activity unless canShowIfSuccess is true.
     */
    private boolean overrideResultScreen;

    /**
     * Always reports RESULT_OK; the outcome travels in the Intent extras, not in the result code.
     */
    private void setActivityResult(Intent resultIntent) {
        activity.setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * The success flag picks only the title and whether amount is reset to "0". The ResultFragment
     * gets the model either way.
     */
    private void showResultScreen(boolean isSuccess, ResultModel resultModel, boolean canShowIfSuccess) {
        if (isSuccess) {
            amount = "0";
            setActionBarTitle(getString(R.string.text_all_done));
        } else {
            setActionBarTitle(getString(R.string.text_error));
        }
        // This test ignores isSuccess, so a failure is also skipped when overrides are on. The
        // callers in this class set the activity result before reaching here, so finishing still
        // returns it.
        if (!overrideResultScreen || canShowIfSuccess) {
            clearFragmentStack();
            // 2 is the result screen
            replaceFragment(ResultFragment.newInstance(resultModel), 2);
        } else {
            finish();
        }
    }

    /**
     * onCreate passes the email as aHeaderTitle and the mobile as aSubtitle, and startSignIn reads
     * them back the same way for the login request.
     */
    public void setUserCredentials(String aHeaderTitle, String aSubtitle) {
        this.headerTitle = aHeaderTitle;
        this.subtitle = aSubtitle;
    }

    /**
     * Builds a titleless single-button dialog that shows the message; closing it by the button or
     * by cancelling goes back one screen after 400 ms.
     */
    private void showErrorDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(this, R.layout.dialog_signle_button_layout, null);
        TextView header = ((TextView) dialogView.findViewById(R.id.single_btn_dialog_header));
        TextView msgText = ((TextView) dialogView.findViewById(R.id.single_btn_dialog_message));
        TextView closeBtn = ((TextView) dialogView.findViewById(R.id.single_btn_dialog_btn));
        header.setVisibility(View.GONE);
        msgText.setText(message);
        closeBtn.setText(getString(R.string.btn_ok));

        // dismiss() in the button handler does not fire this cancel listener, so onBackPressed
        // runs only once for each close.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogI) {
                (new Handler(Looper.myLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CitrusUIActivity.this.onBackPressed();
                    }
                }, 400);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                (new Handler(Looper.myLooper())).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CitrusUIActivity.this.onBackPressed();
                    }
                }, 400);
            }
        });

        // The transparent window background leaves only dialogView's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = (dialog.getWindow().getAttributes());
        wmlp.windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(this, R.color.citrus_white), dialogView, this);

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Opens the wallet. It checks connectivity and asks CitrusClient whether a user is signed in,
     * then either shows WalletViewFragment or starts a login through the presenter with the stored
     * email and mobile.
     */
    private void startSignIn() {
        try {
            // 5 is the wallet screen
            setActionBarTitleForPage(5);
            if (isNetworkAvailable(CitrusUIActivity.this)) {
                CitrusClient citrusClient = CitrusClient.getInstance(CitrusUIActivity.this);
                // Non-cancelable progress; the signed-in and error branches dismiss it, while the
                // login branch only changes its text.
                showStatus(false, getString(R.string.progrees_msg_processing));
                citrusClient.isUserSignedIn(new Callback() {
                    @Override
                    public void success(Object response) {

                        handleSignInStatus((Boolean) response);
                    }

                    public void handleSignInStatus(Boolean isUserSignedIn) {
                        if (isUserSignedIn) {
                            dismissProgressDialog();
                            onFragmentAdded(WalletViewFragment.newInstance(), 5);
                        } else {
                            // FULL access with the login dialog turned off; the mobile comes from
                            // subtitle and the email from headerTitle.
                            AccessType accessType = AccessType.FULL;
                            CitrusLoginApi citrusLoginApi = new CitrusLoginApi.Builder(CitrusUIActivity.this).mobile(subtitle)
                                    .email(headerTitle).accessType(accessType).showLoginDialog(false).build();
                            updateProgressMessage(getString(R.string.progrees_msg_logging_user));
                            // The progress dialog is not dismissed here; it stays up while the
                            // presenter handles the login.
                            paymentPresenter.onLoginApi(citrusLoginApi);
                        }
                    }

                    @Override
                    public void error(CitrusError error) {

                        // On error the progress is dismissed and a short Snackbar is shown on the
                        // content view; no screen is added and the activity stays open.
                        if (activity != null) {
                            dismissProgressDialog();
                            View view = activity.findViewById(android.R.id.content);
                            if (view != null) {
                                Snackbar
                                        .make(view, "could not get linkUserGetProfile status " + error.getMessage(), Snackbar.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
            } else {
                showErrorDialog(getString(R.string.no_internet_connection_try_later));
            }
        } catch (Exception ex) {
            showErrorDialog(getString(R.string.label_something_went_wrong));
            AppLogger.getInstance().logException("Exception", ex);
        }

    }

    /**
     * Opens the quick pay screen with the stored email, mobile and amount, or, when offline, an
     * error dialog that goes back. amount is null if the launch gave no key_amount.
     */
    private void showPaymentScreen() {
        // 0 is the quick pay screen
        setActionBarTitleForPage(0);
        if (isNetworkAvailable(CitrusUIActivity.this)) {
            onFragmentAdded(QuickPayFragment.newInstance(headerTitle, subtitle, amount), 0);
        } else {
            showErrorDialog(getString(R.string.no_internet_connection_try_later));
        }
    }

    /**
     * Delivers a stored result once. It clears resultPending first, writes the activity result,
     * then shows the result through handleResult with canShowIfSuccess false.
     */
    private void deliverPendingResult() {
        try {
            if (resultPending && resultModel != null) {
                resultPending = false;
                // A TransactionResponse goes out under
                // CitrusFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE; an error-only result goes
                // out as the ResultModel under "result".
                if (transactionResponse != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(CitrusFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, transactionResponse);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                } else {
                    Intent resultIntent = new Intent().putExtra("result", resultModel);
                    setActivityResult(resultIntent);
                }
                // With canShowIfSuccess false, a launch with override_result_screen set finishes
                // here instead of showing ResultFragment.
                handleResult(resultModel, false);
            }
        } catch (Exception ex) {
            // Failures are logged at debug level and swallowed; once the flag has been cleared,
            // the result is not retried.
            AppLogger.getInstance().logDebug("Exception", ex);
        }
    }

    /**
     * Only records the result and never delivers it directly, unlike onError, so a transaction
     * result is shown when onResumeFragments next runs.
     */
    @Override
    public void onTransactionResponse(TransactionResponse transactionResponse) {
        this.resultPending = true;
        this.transactionResponse = transactionResponse;
        this.resultModel = new ResultModel(null, transactionResponse);
    }

    /**
     * Here and in the other wallet forwards below, the fragment is looked up by tag "5", the page
     * number used when WalletViewFragment is added. The update is dropped if that page is absent
     * or holds another fragment type.
     */
    @Override
    public void onAmountChanged(Amount balance) {
        Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(5));
        if (walletFragment != null) {
            if (walletFragment instanceof WalletViewFragment) {
                ((WalletViewFragment) walletFragment).updateBalance(balance);
            }
        }
    }

    @Override
    public void onCashoutInfo(CashoutInfo info) {
        Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(5));
        if (walletFragment != null) {
            if (walletFragment instanceof WalletViewFragment) {
                ((WalletViewFragment) walletFragment).onBankSaved(info);
            }
        }
    }

    /**
     * Debit and credit cards both continue to onPaymentOptionSelected, and only the debug log
     * differs; any other CardOption subtype is ignored.
     */
    @Override
    public void onCardSelected(CardOption cardOption) {
        if (cardOption instanceof DebitCardOption) {
            AppLogger.getInstance().logDebug("CitrusActivity$ is Debit card");
            onPaymentOptionSelected(cardOption);
        } else if (cardOption instanceof CreditCardOption) {
            AppLogger.getInstance().logDebug("CitrusActivity$ is Credit card");
            onPaymentOptionSelected(cardOption);
        }
    }

    /**
     * Starts a PG payment through the presenter for the current amount, with the stored email and
     * mobile and the PPConfig name and address.
     */
    @Override
    public void onPaymentOptionSelected(PaymentOption paymentOption) {
        CitrusUser citrusUser = new CitrusUser(getHeaderTitle(), getSubtitle(),
                PPConfig.getInstance().getFirstName(), PPConfig.getInstance().getLastName(),
                PPConfig.getInstance().getAddress());
        // The local amount shadows the inherited String field this.amount, which holds the
        // formatted launch amount, or "0" after a successful result.
        Amount amount = new Amount(this.amount);
        try {
            PaymentType.PGPayment pgPayment = new PaymentType.PGPayment(amount, CitrusFlowManager.billGenerator,
                    paymentOption, citrusUser);
            // Cleared before the payment starts, so an older undelivered result is not shown when
            // the activity next resumes.
            this.resultPending = false;
            paymentPresenter.onPgPayment(pgPayment);
        } catch (CitrusException ex) {
            // A CitrusException is logged and a generic message is shown to the user.
            AppLogger.getInstance().logError("CitrusActivity$", "CitrusException" + ex.getMessage());
            UiMessages.showMessage(CitrusUIActivity.this, getString(R.string.label_something_went_wrong), true);
        }
    }

    @Override
    public void onPaymentOptionUpdated(PaymentOption paymentOption, int position) {
        Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(5));
        if (walletFragment != null) {
            if (walletFragment instanceof WalletViewFragment) {
                ((WalletViewFragment) walletFragment).onPaymentOptionRemoved(paymentOption, position);
            }
        }
    }

    /**
     * Stores an error result and drops any earlier TransactionResponse, so delivery uses the
     * "result" extra; when not resumed, it waits for onResumeFragments.
     */
    @Override
    public void onError(CitrusError error) {
        this.resultPending = true;
        this.resultModel = new ResultModel(error, null);
        this.transactionResponse = null;
        if (resumed) {
            deliverPendingResult();
        }
    }

    @Override
    public void onFailure(CitrusError error) {

    }

    /**
     * First unwinds the page stack toward one page, then picks the result screen from the model.
     * For a non-withdraw result, success means status SUCCESSFUL, and an error alone means
     * failure. For a withdraw, only a present PaymentResponse is shown, always as success. A model
     * with none of these shows nothing.
     */
    public void handleResult(ResultModel resultModel, boolean canShowIfSuccess) {

        if (!fragmentStack.isEmpty() && (fragmentStack.get(fragmentStack.size() - 1) != 0 || fragmentStack.get(fragmentStack.size() - 1) != 5)) {
            if (!fragmentStack.isEmpty()) {
                if (fragmentStack.size() > 1) {
                    AppLogger.getInstance().logDebug("CitrusActivity$ Screen Size = " + fragmentStack.size());
                    // Calls onBackPressed size minus one times; with three pages, i takes the
                    // values 3 and 2, so it makes two calls.
                    for (int i = fragmentStack.size(); i > 1; i--) {
                        onBackPressed();
                    }
                } else {
                    AppLogger.getInstance().logDebug("CitrusActivity$ Screen Size = " + fragmentStack.size());
                }
            }
        }

        if (resultModel.isNotWithdraw()) {
            if (resultModel.getTransactionResponse() != null) {
                showResultScreen(resultModel.getTransactionResponse().getTransactionStatus()
                        == TransactionResponse.TransactionStatus.SUCCESSFUL, resultModel, canShowIfSuccess);
            } else if (resultModel.getError() != null) {
                showResultScreen(false, resultModel, canShowIfSuccess);
            }
        } else {
            if (resultModel.getPaymentResponse() != null) {
                showResultScreen(true, resultModel, canShowIfSuccess);
            }
        }
    }

    /**
     * For a result passed in directly: it writes the ResultModel as the activity result at once,
     * optionally refreshes the balance, then shows it, without touching resultPending.
     */
    @Override
    public void onResultReady(ResultModel resultModel, boolean shouldFetchBalance, boolean canShowIfSuccess) {
        Intent resultIntent = new Intent().putExtra("result", resultModel);
        setActivityResult(resultIntent);
        if (shouldFetchBalance) {
            CitrusUiUtils.fetchBalance(activity);
        }
        handleResult(resultModel, canShowIfSuccess);
    }

    /**
     * Resolves the string resource and passes it to showStatus as non-cancelable.
     */
    @Override
    public void showMessage(int messageId) {
        showStatus(false, getString(messageId));
    }

    @Override
    public void showPaymentOption(PaymentOption paymentOption) {
        Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(5));
        if (walletFragment != null) {
            if (walletFragment instanceof WalletViewFragment) {
                ((WalletViewFragment) walletFragment).onPaymentOptionAdded(paymentOption);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_citrus_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate builds the views; -1 means the launch gave no
        // key_style extra, which selects the default theme.
        themeResId = this.getIntent().getIntExtra("key_style", -1);
        if (themeResId != -1) {
            setTheme(themeResId);
        } else {
            setTheme(R.style.AppTheme_default);
        }
        super.onCreate(savedInstanceState);
        dataFlag = false;
        AppConfig.init(this);
        // Created before any flow starts, since both startSignIn and onPaymentOptionSelected call
        // into the presenter.
        paymentPresenter = new PaymentPresenterImpl(this, CitrusClient.getInstance(CitrusUIActivity.this));
        setActionBarTitle("Citrus UI");
        // Set here before the flows below, since startSignIn's error callback and
        // setActivityResult both go through it.
        activity = this;

        String email = (this.getIntent().getStringExtra("key_email"));
        String mobile = (this.getIntent().getStringExtra("key_mobile"));
        setUserCredentials(email, mobile);

        // An amount such as "100" is parsed with Double.valueOf and reformatted by formatAmount. A
        // missing extra leaves amount null, and a non-numeric one throws NumberFormatException.
        amount = (this.getIntent().getStringExtra("key_amount"));
        if (amount != null) {
            amount = CitrusUiUtils.formatAmount(Double.valueOf(amount));
        }

        // A missing extra reads as 0; only a value equal to FLOW_SHOPPING or FLOW_WALLET opens a
        // screen.
        int launchFlow = (this.getIntent().getIntExtra("key_flow", 0));
        overrideResultScreen = (this.getIntent().getBooleanExtra("override_result_screen", false));

        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        progressDialog = new ProgressDialog(this);
        typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // The primary color is kept in the field for getPrimaryColor; the local String shadows
        // it only for the CitrusConfig value.
        primaryColor = typedValue.data;

        // Each theme color int is turned into a string through the color_string format resource
        // and then stored in CitrusConfig.
        String primaryColor = String.format(getString(R.string.color_string), this.primaryColor);

        typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        int primaryColorDark = typedValue.data;

        String primaryColorDarl = String.format(getString(R.string.color_string), primaryColorDark);

        typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(AppConstants.THEME_COLOR, typedValue, true);
        int textColor = typedValue.data;

        String textColorPrimary = String.format(getString(R.string.color_string), textColor);
        CitrusConfig.getInstance().setColorPrimary(primaryColor);
        CitrusConfig.getInstance().setColorPrimaryDark(primaryColorDarl);
        CitrusConfig.getInstance().setTextColorPrimary(textColorPrimary);

        if (launchFlow == AppConstants.FLOW_SHOPPING)
            showPaymentScreen();
        else if (launchFlow == AppConstants.FLOW_WALLET)
            startSignIn();

    }

    /**
     * Returns the raw colorPrimary int resolved in onCreate, or 0 if it is read before then.
     */
    public int getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public void refreshFragment() {
        Fragment walletFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(5));
        if (walletFragment != null) {
            if (walletFragment instanceof WalletViewFragment) {
                ((WalletViewFragment) walletFragment).refreshWallet();
            }
        }
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Unless the activity is finishing, it waits 200 ms, then hides progress, shows a persistent
     * canceled message and goes back one screen.
     */
    @Override
    public void onOperationCanceled() {
        if (!isFinishing()) {
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    UiMessages.showPersistentMessage(CitrusUIActivity.this, getString(R.string.error_msg_operation_canceled), false);
                    onBackPressed();
                }
            }, 200);
        }
    }

    /**
     * Shows the wallet as page 5, the tag the wallet lookups in this class search for.
     */
    @Override
    public void loadDefaultScreen() {
        setUserCredentials(headerTitle, subtitle);
        onFragmentAdded(WalletViewFragment.newInstance(), 5);
    }

    public void setDataFlag(boolean dataFlag) {
        this.dataFlag = dataFlag;
    }

    public boolean getDataFlag() {
        return dataFlag;
    }

    @Override
    public void showNoInternet() {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            UiMessages.showMessage(CitrusUIActivity.this, getString(R.string.no_internet_connection), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only the 12120 request is handled. RESULT_OK stores the returned email and mobile when
        // data is present, then opens the wallet; any other result code finishes the activity.
        // Other request codes are ignored.
        switch (requestCode) {
            // login request
            case 12120: {
                if (resultCode == Activity.RESULT_OK) {
                    AppLogger.getInstance().logDebug("CitrusActivity$ Login successful");
                    if (resultData != null) {
                        setUserCredentials(resultData.getStringExtra("logged_in_email"),
                                resultData.getStringExtra("logged_in_mobile"));
                    }
                    onFragmentAdded(WalletViewFragment.newInstance(), 5);
                } else {
                    finish();
                }
            }
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop both clear resumed, so onError keeps its result pending until
        // onResumeFragments.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        this.resumed = true;
        try {
            deliverPendingResult();
        } catch (Exception ex) {
            AppLogger.getInstance().logException("Exception", ex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resumed = false;
    }
}
