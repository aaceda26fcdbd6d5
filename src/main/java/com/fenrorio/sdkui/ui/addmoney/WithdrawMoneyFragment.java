/*
 * Runs a bank withdrawal screen: it collects an amount plus account holder, account number and
 * IFSC code, or edits a saved account. It shows a confirmation dialog and hands each step to a
 * CashoutPresenter, which reports back through the WithdrawCallback methods implemented here. The
 * shared cashoutInfo field is rebuilt from the form on each proceed click and is read by the
 * presenter, the dialogs and the host listener. isChangeAccount and hasSavedAccount decide which
 * form parts show and which branch each step takes. OTP text broadcast locally while the fragment
 * is resumed fills four boxes and submits them automatically.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.PaymentResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.WithdrawCallback;
import com.fenrorio.sdkui.presenter.contract.CashoutPresenter;
import com.fenrorio.sdkui.presenter.impl.CashoutPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.OtpTextWatcher;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.CustomEditText;
import com.fenrorio.sdkui.ui.widgets.OtpEditText;

/**
 * Acts as the view for CashoutPresenterImpl, which is built with this fragment as its callback.
 * Most callbacks first check getActivity, isAdded and isFinishing, so a response that arrives
 * after the fragment has left its activity does nothing.
 */
public class WithdrawMoneyFragment extends Fragment implements View.OnClickListener, WithdrawCallback, OtpTextWatcher.OtpInputListener, OtpEditText.DeletePress {

    private View rootView;
    private ActivityListener listener;
    private CustomDrawableTextView proceedButton;
    private CustomEditText amountEdit;
    private CustomEditText accountHolderEdit;
    private CustomEditText accountNumberEdit;
    private CustomEditText ifscCodeEdit;
    private RelativeLayout withdrawBalanceLayout;
    private LinearLayout withdrawDetailsLayout;
    private TextView balanceLabel;
    /**
     * Balance text from the arguments. It is shown formatted in the label and passed unchanged to
     * presenter.onCashoutWithOtp.
     */
    private String balance;

    /**
     * True when the fragment edits the account instead of withdrawing. In that mode the save
     * checkbox is hidden, the button says save, the confirm dialog hides the amount row, and
     * confirming goes to onCashoutInfoReady without asking for an OTP.
     */
    private boolean isChangeAccount;
    /**
     * Set only by updateFormVisibility. It is true when cashoutInfo carries a non-empty account
     * number; a withdrawal then reuses the saved account fields, and onRangeChanged moves no
     * focus.
     */
    private boolean hasSavedAccount;
    private AppCompatCheckBox saveAccountCheckBox;

    /**
     * Replaced on each proceed click and by onCashoutInfo; it stays null when no arguments were
     * given.
     */
    private CashoutInfo cashoutInfo;
    /**
     * Created at the end of onCreateView, so it is null until the view exists.
     */
    private CashoutPresenter presenter;

    private BroadcastReceiver otpReceiver;

    /**
     * Assigned by bindOtpBoxes only when the OTP dialog is shown; they stay null before that.
     */
    OtpEditText otpBox1, otpBox2, otpBox3, otpBox4;

    /**
     * Both are set in showOtpDialog so that fillOtpBoxes and onTextEntered can reach the dialog's
     * views.
     */
    private TextView otpErrorText;
    private TextView confirmOtpButton;

    /**
     * Elapsed-realtime milliseconds of the last accepted proceed click, used to drop clicks that
     * come less than a second apart.
     */
    private long lastClickTime = 0;


    /**
     * Packs the arguments that onCreate reads back. The isSaveAccount parameter is stored under
     * the isChangeAccount key, so passing true opens edit-account mode.
     */
    public static WithdrawMoneyFragment newInstance(CashoutInfo info,  String balance, boolean isSaveAccount) {
        WithdrawMoneyFragment fragment = new WithdrawMoneyFragment();
        Bundle args = new Bundle();
        args.putString("balance", balance);
        args.putParcelable("cashout_info", info);
        args.putBoolean("isChangeAccount", isSaveAccount);
        fragment.setArguments(args);
        return fragment;
    }

    public WithdrawMoneyFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the arguments. With no arguments every field keeps its default, so cashoutInfo stays
     * null and updateFormVisibility later shows the empty details form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isChangeAccount = getArguments().getBoolean("isChangeAccount");
            balance = getArguments().getString("balance");
            cashoutInfo = getArguments().getParcelable("cashout_info");
        }
    }

    /**
     * The order matters: initViews finds the views that showBalance and updateFormVisibility then
     * write to. The presenter is created last, with this fragment as its callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_withdraw_money, container, false);
        initViews(rootView);
        ((CitrusUIActivity)getActivity()).setDataFlag(false);
        showBalance();
        setClickListeners();
        updateFormVisibility();
        requestSmsPermission();
        presenter = new CashoutPresenterImpl(this, getActivity());
        return rootView;
    }


    /**
     * Looks up the form views once per view creation and sets up edit-account mode. The label text
     * set here is later replaced by showBalance with the formatted amount.
     */
    private void initViews(View rootView) {
        withdrawBalanceLayout = (RelativeLayout) rootView.findViewById(R.id.layout_withdraw_balance_amount);
        withdrawDetailsLayout = (LinearLayout) rootView.findViewById(R.id.layout_withdraw_details);
        balanceLabel = (TextView) rootView.findViewById(R.id.label_citrus_balance);
        balanceLabel.setText(String.format(getString(R.string.label_withdraw_balance), balance));
        proceedButton = (CustomDrawableTextView) rootView.findViewById(R.id.btn_proceed_withdraw_money);
        amountEdit = (CustomEditText) rootView.findViewById(R.id.edt_withdraw_amount);
        accountHolderEdit = (CustomEditText) rootView.findViewById(R.id.edt_withdraw_acct_holder_name);
        accountNumberEdit = (CustomEditText) rootView.findViewById(R.id.edt_withdraw_acct_number);
        ifscCodeEdit = (CustomEditText) rootView.findViewById(R.id.edt_withdraw_ifsc_code);
        // AllCaps upper-cases IFSC characters as they enter the field.
        ifscCodeEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        saveAccountCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.checkbox_save_account);
        LinearLayout saveAccountLayout = (LinearLayout) rootView.findViewById(R.id.checkbox_save_account_layout);
        // Tints the checkbox black while disabled and with the host's primary color while enabled.
        // The two state arrays pair with the two colors by position.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}}, new int[]{Color.BLACK, ((CitrusUIActivity)getActivity()).getPrimaryColor()});
        saveAccountCheckBox.setSupportButtonTintList(colorStateList);
        // In edit mode the save-account row is hidden and the button is relabelled.
        if (isChangeAccount) {
            saveAccountLayout.setVisibility(View.GONE);
            proceedButton.setText(getString(R.string.btn_save));
        }
    }


    /**
     * Shows the account details for a last check before sending. Both callers set the cashoutInfo
     * field to this same object first, so the confirm handler's use of the field matches what the
     * dialog shows.
     */
    private void showConfirmDialog(final CashoutInfo cashoutInfo) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getActivity(), R.layout.dialog_withdraw_confirm_details, null);
        AppCompatTextView btnConfirmWithdraw = (AppCompatTextView) layout.findViewById(R.id.btn_confirm_withdraw);
        AppCompatTextView btnCancelWithdraw = (AppCompatTextView) layout.findViewById(R.id.btn_cancel_withdraw);

        AppCompatTextView amountText = (AppCompatTextView) layout.findViewById(R.id.tv_withdraw_amount);
        AppCompatTextView ifscText = (AppCompatTextView) layout.findViewById(R.id.tv_withdraw_ifsc_code);
        AppCompatTextView accountNumText =(AppCompatTextView) layout.findViewById(R.id.tv_withdraw_account_no);
        AppCompatTextView nameText = (AppCompatTextView) layout.findViewById(R.id.tv_withdraw_name);
        LinearLayout amountLayout = (LinearLayout) layout.findViewById(R.id.withdraw_details_amount_layout);

        // Edit mode builds cashoutInfo with an empty Amount, so the amount row is hidden.
        if (isChangeAccount) {
            amountLayout.setVisibility(View.GONE);
        }
        accountNumText.setText(cashoutInfo.getAccountNo());
        ifscText.setText(cashoutInfo.getIfscCode());
        nameText.setText(cashoutInfo.getAccountHolderName());
        amountText.setText(cashoutInfo.getAmount().getValue());


        btnConfirmWithdraw.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
               // Runs 300 ms after the dialog is dismissed, on the looper of the clicking thread.
               // Edit mode, or a withdrawal with the save box ticked, goes to onCashoutInfoReady.
               // An unticked withdrawal skips that step and asks for an OTP right away, sending
               // the host's subtitle.
               new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (isChangeAccount) {
                           presenter.onCashoutInfoReady(WithdrawMoneyFragment.this.cashoutInfo);
                       } else {
                           if (saveAccountCheckBox.isChecked()) {
                               presenter.onCashoutInfoReady(WithdrawMoneyFragment.this.cashoutInfo);
                           } else {
                               showMessage(R.string.progress_msg_sending_otp);
                               presenter.onOtpRequested(((BaseActivity2)getActivity()).getSubtitle());
                           }
                       }
                   }
               }, 300);
           }
        });
        btnCancelWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A transparent window background lets the rounded white background set on the layout
        // below show as the dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;

        //For round corners
        int red = CitrusUiUtils.getColor(getActivity(), R.color.citrus_white);
        CitrusUiUtils.setRoundedBackground(red, layout, getActivity());
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Reports the completed withdrawal with the amount and transaction id from the response. It
     * leaves the screen through the activity's back handling 400 ms after the user closes the
     * dialog.
     */
    private void showSuccessDialog(PaymentResponse paymentResponse) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getActivity(), R.layout.dialog_withdraw_success, null);
        AppCompatTextView btnOk = (AppCompatTextView) layout.findViewById(R.id.btn_ok_withdraw_success);
        AppCompatTextView message = (AppCompatTextView) layout.findViewById(R.id.msg_withdraw_success);

        ((ImageView)layout.findViewById(R.id.img_success_icon)).setColorFilter(CitrusUiUtils.getPrimaryColor(getActivity()));

        message.setText(String.format(getActivity().getString(R.string.message_withdraw_success),
                paymentResponse.getTransactionAmount().getValue(), paymentResponse.getTransactionId()));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });

        // Covers closing by back press or an outside touch. Calling dismiss() from the OK button
        // does not trigger the cancel listener, so back navigation is posted only once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;

        //For round corners
        int red = CitrusUiUtils.getColor(getActivity(), R.color.citrus_white);
        CitrusUiUtils.setRoundedBackground(red, layout, getActivity());
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Below Android M the permission value is set to 0, which equals PERMISSION_GRANTED, so a
     * runtime request is made only on M and above when READ_SMS is missing. Request code 11 is the
     * one onRequestPermissionsResult checks.
     */
    private void requestSmsPermission() {
        //ask for the permission in android M
        int permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? getActivity().checkSelfPermission(Manifest.permission.READ_SMS) : 0;
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_SMS},
                        11);
            }

        }
    }


    /**
     * The receiver reads the OTP_VALUE extra and ignores a null or empty value. Anything else goes
     * to fillOtpBoxes, which acts only on exactly four characters.
     */
    private void createOtpReceiver() {

        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getExtras().getString("OTP_VALUE");
                AppLogger.getInstance().logDebug("Message otp received");
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                fillOtpBoxes(message);
            }
        };
    }

    private void setClickListeners() {
        proceedButton.setOnClickListener(this);
    }

    /**
     * Prefills the form with the saved account so it can be edited. It is called only in edit mode
     * when a saved account exists.
     */
    private void fillSavedAccount() {
        accountHolderEdit.setText(cashoutInfo.getAccountHolderName());
        accountNumberEdit.setText(cashoutInfo.getAccountNo());
        ifscCodeEdit.setText(cashoutInfo.getIfscCode());
    }


    /**
     * Confirms the account update. Either its button or a cancel leaves the screen through the
     * activity's back handling after 400 ms, as the success dialog does.
     */
    private void showAccountUpdateDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView header = (TextView) layout.findViewById(R.id.single_btn_dialog_header);
        TextView message = (TextView) layout.findViewById(R.id.single_btn_dialog_message);
        TextView confirmButton = (TextView) layout.findViewById(R.id.single_btn_dialog_btn);
        header.setText(getString(R.string.label_auto_load_update_success_header));
        message.setText(getString(R.string.withdraw_account_update));
        confirmButton.setText(getString(R.string.btn_back_to_wallet));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {


                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;

        //For round corners
        int red = CitrusUiUtils.getColor(getActivity(), R.color.citrus_white);
        CitrusUiUtils.setRoundedBackground(red, layout, getActivity());
        dialog.setContentView(layout);
        dialog.show();

    }


    /**
     * Binds fresh OTP boxes from the dialog layout, replacing any earlier ones held in the fields.
     * Confirm proceeds only once all four boxes hold text; otherwise it shows an error, which
     * onTextEntered hides again on the next input.
     */
    private void showOtpDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(getActivity(), R.layout.dialog_enter_otp, null);
        bindOtpBoxes(layout);
        confirmOtpButton = (TextView) layout.findViewById(R.id.btn_confirm_otp);
        otpErrorText = (TextView) layout.findViewById(R.id.otp_error);

        confirmOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOtpComplete()) {
                    dialog.dismiss();
                    // After 400 ms, and only if the fragment is still attached, requests a token
                    // with the client's signin id and secret, the fixed onetimepass string, the
                    // host's subtitle and the four entered characters.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
                                return;
                            }
                            CitrusClient citrusClient = CitrusClient.getInstance(getActivity());
                            presenter.onTokenRequested(citrusClient.getSigninId(), citrusClient.getSigninSecret(),
                                    "onetimepass", ((BaseActivity2)getActivity()).getSubtitle(), getEnteredOtp());
                        }
                    }, 400);

                } else {
                    otpErrorText.setVisibility(View.VISIBLE);
                    otpErrorText.setText(getActivity().getString(R.string.err_enter_valid_otp));
                }
            }

        });


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;

        //For round corners
        int red = CitrusUiUtils.getColor(getActivity(), R.color.citrus_white);
        CitrusUiUtils.setRoundedBackground(red, layout, getActivity());
        dialog.setContentView(layout);
        dialog.show();

        // Opens the keyboard on the first box and focuses it so that typing starts there.
        CitrusUiUtils.showKeyboard((Activity) getActivity(), otpBox1);
        otpBox1.setFocusableInTouchMode(true);
        otpBox1.setFocusable(true);
        otpBox1.requestFocus();
    }

    /**
     * Joins the trimmed box texts in order; boxes holding 1, 2, 3 and 4 give "1234".
     */
    private String getEnteredOtp() {

        return otpBox1.getText().toString().trim() + otpBox2.getText().toString().trim() + otpBox3.getText().toString().trim()
                + otpBox4.getText().toString().trim();
    }

    /**
     * Checks only that every box is non-empty, not what characters they hold.
     */
    private boolean isOtpComplete() {
        return !TextUtils.isEmpty(otpBox1.getText()) && !TextUtils.isEmpty(otpBox2.getText())
                && !TextUtils.isEmpty(otpBox3.getText()) && !TextUtils.isEmpty(otpBox4.getText());
    }

    /**
     * Creates the receiver if unregisterOtpReceiver cleared it, then listens for OTP_SMS_RECEIVED
     * through the in-process local broadcast manager.
     */
    void registerOtpReceiver() {
        if (otpReceiver == null) {
            createOtpReceiver();
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver,
                new IntentFilter("OTP_SMS_RECEIVED"));
    }



    /**
     * Updates the text of the host's progress display instead of calling showStatus as showMessage
     * does. It does nothing once the fragment is detached, which also keeps it from using listener
     * after onDetach clears it.
     */
    public void showMessage2(int message) {
        if (getActivity() == null || getActivity().isFinishing() || !WithdrawMoneyFragment.this.isAdded()) {
            return;
        }
        listener.updateProgressMessage(getString(message));
    }


    /**
     * Shows the validation message in a Snackbar. Only when the full form is in use, meaning no
     * saved account, it moves focus to the named field; field values outside 1 to 4 move no focus.
     */
    @Override
    public void onRangeChanged(int messageId, int field) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        Snackbar.make(rootView, getString(messageId), Snackbar.LENGTH_LONG).show();
        // The if has no braces, so it guards the whole switch.
        if (!hasSavedAccount)
        switch (field) {
            // field ids: 1 holder name, 2 account number, 3 IFSC code, 4 amount
            case 1:
                accountHolderEdit.requestFocus();
                break;
            case 2:
                accountNumberEdit.requestFocus();
                break;
            case 3:
                ifscCodeEdit.requestFocus();
                break;
            case 4:
                amountEdit.requestFocus();
                break;
        }
    }

    /**
     * Each box gets its own OtpTextWatcher with length 4 and this fragment as the input listener.
     * Each box also reports delete presses to onEmptyDeletePress and onNonEmptyDeletePress.
     */
    void bindOtpBoxes(View rootView) {

        otpBox1 = (OtpEditText) rootView.findViewById(R.id.otpEdit_box1);

        otpBox2 = (OtpEditText) rootView.findViewById(R.id.otpEdit_box2);

        otpBox3 = (OtpEditText) rootView.findViewById(R.id.otpEdit_box3);

        otpBox4 = (OtpEditText) rootView.findViewById(R.id.otpEdit_box4);

        otpBox1.addTextChangedListener(new OtpTextWatcher(otpBox1, getActivity(), 4, this));
        otpBox2.addTextChangedListener(new OtpTextWatcher(otpBox2, getActivity(), 4, this));
        otpBox3.addTextChangedListener(new OtpTextWatcher(otpBox3, getActivity(), 4, this));
        otpBox4.addTextChangedListener(new OtpTextWatcher(otpBox4, getActivity(), 4, this));

        otpBox1.setDeletePressListener(this);
        otpBox2.setDeletePressListener(this);
        otpBox3.setDeletePressListener(this);
        otpBox4.setDeletePressListener(this);
    }

    /**
     * Stores the presenter's cashoutInfo before opening the confirm dialog, because the dialog's
     * confirm handler reads the field.
     */
    @Override
    public void onCashoutInfo(CashoutInfo cashoutInfo) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        this.cashoutInfo = cashoutInfo;
        showConfirmDialog(cashoutInfo);
    }

    /**
     * The response content is not read; its arrival only opens the OTP dialog.
     */
    @Override
    public void onUmResponse(CitrusUMResponse citrusUMResponse) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        showOtpDialog();
    }

    @Override
    public void onError(CitrusError error) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }

        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * Passes the account to the host only when save was ticked. It then sends the new balance from
     * the response to the host before showing the success dialog.
     */
    @Override
    public void onPaymentResponse(PaymentResponse paymentResponse) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (saveAccountCheckBox.isChecked()) {
            listener.onCashoutInfo(cashoutInfo);
        }
        listener.onAmountChanged(paymentResponse.getBalanceAmount());
        showSuccessDialog(paymentResponse);
    }


    /**
     * For exactly four characters, fills the boxes in steps: box 1 at once, and boxes 2, 3 and 4
     * after 120, 220 and 320 ms. At 450 ms it presses confirm, which runs the same check and token
     * request as a tap. Other lengths do nothing, and each delayed step quits if the fragment is
     * gone.
     */
    public void fillOtpBoxes(final String otp) {
        try {
            if (otp.length() == 4) {
                otpBox1.setText(otp.charAt(0) + "");
                otpBox2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
                            return;
                        }
                        otpBox2.setText(otp.charAt(1) + "");
                    }
                }, 120);

                otpBox3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
                            return;
                        }
                        otpBox3.setText(otp.charAt(2) + "");
                    }
                }, 220);

                otpBox4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
                            return;
                        }

                        otpBox4.setText(otp.charAt(3) + "");
                        // Puts the cursor after the last character.
                        otpBox4.setSelection(otpBox4.getText().length());
                    }
                }, 320);

                confirmOtpButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
                            return;
                        }

                        confirmOtpButton.performClick();
                    }
                }, 450);
            }
        } catch (Exception e) {
            // Exceptions raised here, for instance when the boxes or the confirm button are still
            // null because the OTP dialog has not been shown, are only logged.
            AppLogger.getInstance().logException("OtpException", e);
        }
    }




    /**
     * Clearing the field makes the next registerOtpReceiver build a new receiver.
     */
    void unregisterOtpReceiver() {
        if (otpReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
            otpReceiver = null;
        }
    }

    /**
     * Routes the message string to the host's showStatus with false as the first argument. It is
     * ignored when the fragment is detached or the activity is finishing.
     */
    @Override
    public void showMessage(int message) {
        if (getActivity() == null || getActivity().isFinishing() || !WithdrawMoneyFragment.this.isAdded()) {
            return;
        }
        listener.showStatus(false, getString(message));
    }

    /**
     * Shows the error as a long Snackbar on this fragment's root view. onError, onCompletionError
     * and onCancelError use UiMessages instead.
     */
    @Override
    public void onFailure(CitrusError error) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        Snackbar.make(rootView, error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Picks the layout from cashoutInfo. A null value or an empty account number shows the details
     * form with no saved account. A saved account in edit mode hides the balance layout and
     * prefills the form. For example, a non-empty account number with isChangeAccount false shows
     * the balance layout, hides the details and sets hasSavedAccount true.
     */
    public void updateFormVisibility() {

        if (cashoutInfo != null) {
            if (TextUtils.isEmpty(cashoutInfo.getAccountNo())) {
                withdrawBalanceLayout.setVisibility(View.VISIBLE);
                withdrawDetailsLayout.setVisibility(View.VISIBLE);
                hasSavedAccount = false;
            } else {
                hasSavedAccount = true;
                if (isChangeAccount) {
                    // show form in edit mode with saved data
                    withdrawBalanceLayout.setVisibility(View.GONE);
                    withdrawDetailsLayout.setVisibility(View.VISIBLE);
                    fillSavedAccount();
                } else  {
                    // show withdraw balanceLayout
                    withdrawBalanceLayout.setVisibility(View.VISIBLE);
                    withdrawDetailsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            hasSavedAccount = false;
            withdrawDetailsLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCompletionError(CitrusError error) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }

        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * INVISIBLE hides the error but keeps its space, so the dialog does not change size.
     */
    @Override
    public void onTextEntered() {
        if (otpErrorText != null && otpErrorText.getVisibility() == View.VISIBLE)
            otpErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCancelError(CitrusError error) {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }

        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * In withdrawal mode the next step is an OTP request. In edit mode no OTP is requested: the
     * progress is hidden, the host receives cashoutInfo and the update dialog is shown.
     */
    @Override
    public void onPaymentStarted() {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (!isChangeAccount) {
            showMessage2(R.string.progress_msg_sending_otp);
            presenter.onOtpRequested(((BaseActivity2) getActivity()).getSubtitle());
        } else {
            hideProgress();
            listener.onCashoutInfo(cashoutInfo);
            showAccountUpdateDialog();
        }
    }

    /**
     * Formats the raw balance through CitrusUiUtils and replaces the label text set in initViews.
     * The formatted string is also logged at debug level.
     */
    public void showBalance() {

        String balanceString = CitrusUiUtils.formatAmountString(balance);
        balanceLabel.setText(String.format(getString(R.string.label_withdraw_balance), balanceString));
        AppLogger.getInstance().logDebug("WithDrawMoneyFragment", balanceString);
    }


    /**
     * Shows a progress message, then sends the current cashoutInfo for the actual cashout.
     */
    @Override
    public void proceedWithCashout() {
        if (getActivity() == null || !WithdrawMoneyFragment.this.isAdded() || getActivity().isFinishing()) {
            return;
        }
        showMessage2(R.string.progress_msg_withdraw_money);
        presenter.onCashoutRequested(cashoutInfo);
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null || getActivity().isFinishing() || !WithdrawMoneyFragment.this.isAdded()) {
            return;
        }
        listener.dismissProgressDialog();
    }


    @Override
    public void showNoInternet() {
        if (getActivity() == null || getActivity().isFinishing() || !WithdrawMoneyFragment.this.isAdded()) {
            return;
        }
        UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }


    /**
     * The host activity must implement ActivityListener, or attaching fails with
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Only the proceed button is handled. Clicks within 1000 ms of the last accepted one are
     * dropped: a click at 5000 ms after one at 4400 ms gives 600, which is under 1000, so it is
     * ignored, while a click at 5500 ms is accepted. With a network, the keyboard is hidden and
     * cashoutInfo is built 200 ms later from the form.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_proceed_withdraw_money) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {

                CitrusUiUtils.hideKeyboard(getActivity());
                // Edit mode builds an account with an empty Amount and shows the confirm dialog
                // directly, without going through the presenter.
                if (isChangeAccount) {
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cashoutInfo = new CashoutInfo(new Amount(""), accountNumberEdit.getText().toString().trim(),
                                    accountHolderEdit.getText().toString().trim(),
                                    ifscCodeEdit.getText().toString().trim());

                            showConfirmDialog(cashoutInfo);
                        }
                    }, 200);
                } else {
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With a saved account only the amount comes from the form; the other
                            // three fields are copied from the existing cashoutInfo before it is
                            // replaced. The presenter then receives the result together with the
                            // balance string.
                            if (hasSavedAccount) {
                                cashoutInfo = new CashoutInfo(new Amount(amountEdit.getText().toString()),
                                        cashoutInfo.getAccountNo(), cashoutInfo.getAccountHolderName(),
                                        cashoutInfo.getIfscCode());
                            } else {
                                cashoutInfo = new CashoutInfo(new Amount(amountEdit.getText().toString().trim()),
                                            accountNumberEdit.getText().toString().trim(),
                                            accountHolderEdit.getText().toString().trim(),
                                            ifscCodeEdit.getText().toString().trim());
                            }
                            presenter.onCashoutWithOtp(cashoutInfo, balance);
                        }
                    }, 200);
                }

            } else {
                showNoInternet();
            }
        }
    }

    /**
     * The isAdded checks in the callbacks keep them from using the cleared listener after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * A delete in empty box N moves focus back to box N-1 with the cursor at its end; box 1 has no
     * earlier box. The host's data flag is set true around the focus change and back to false
     * afterwards, matching the false set in onCreateView.
     */
    @Override
    public void onEmptyDeletePress(String field) {
        switch (field) {
            case "1":
                break;
            case "2": {
                //make the switch ON
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox1.requestFocus();
                otpBox1.setSelection(otpBox1.getText().length());
                ((CitrusUIActivity)getActivity()).setDataFlag(false);
                break;
            }
            case "3": {
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox2.requestFocus();
                otpBox2.setSelection(otpBox2.getText().length());
                ((CitrusUIActivity)getActivity()).setDataFlag(false);
                break;
            }
            case "4": {
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox3.requestFocus();
                otpBox3.setSelection(otpBox3.getText().length());
                ((CitrusUIActivity)getActivity()).setDataFlag(false);
                break;
            }
        }
    }

    /**
     * Makes the same focus move as onEmptyDeletePress, but sets the data flag true and leaves it
     * true.
     */
    @Override
    public void onNonEmptyDeletePress(String field) {
        switch (field) {
            case "1":
                break;
            case "2": {
                //make the switch ON
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox1.requestFocus();
                otpBox1.setSelection(otpBox1.getText().length());
                break;
            }
            case "3": {
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox2.requestFocus();
                otpBox2.setSelection(otpBox2.getText().length());
                break;
            }
            case "4": {
                ((CitrusUIActivity)getActivity()).setDataFlag(true);
                otpBox3.requestFocus();
                otpBox3.setSelection(otpBox3.getText().length());
                break;
            }
        }
    }

    /**
     * OTP broadcasts are received only between onResume and onPause, so one sent while the
     * fragment is paused is missed.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterOtpReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        registerOtpReceiver();

    }

}
