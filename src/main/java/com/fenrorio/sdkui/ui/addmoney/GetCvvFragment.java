/*
 * Collects the card verification code for a saved card and passes it to GetCvvPresenterImpl. The
 * fragment runs in one of two modes, chosen by the factory that creates it: a payment or add-money
 * flow tagged with a transaction type, or an autoload setup, update or deactivate flow.
 * onCreateView binds the views, draws the card and builds three or four digit boxes, and the Pay
 * button sends the typed code and every mode flag to the presenter. The presenter answers through
 * the LoadMoneyCallback methods, which mostly store a ResultModel or set pending flags instead of
 * acting at once. onResume then hands a stored result to the host ActivityListener by transaction
 * type, or, in autoload mode, shows a success or failure dialog that sends the host back to an
 * earlier page.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.LoadMoneyCallback;
import com.fenrorio.sdkui.presenter.impl.GetCvvPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.OtpTextWatcher;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.OtpEditText;

import java.util.Locale;

/**
 * The host is cast to ActivityListener, BaseActivity2 and CitrusUIActivity, so it has to be all
 * three. The fragment is also the OtpTextWatcher listener and the delete-press listener of every
 * visible digit box. Each result is kept as a pending flag plus a ResultModel. The flag decides
 * whether onResume delivers the result, and it is cleared before delivery so each result reaches
 * the host once.
 */
public class GetCvvFragment extends Fragment implements LoadMoneyCallback, OtpTextWatcher.OtpInputListener, OtpEditText.DeletePress {
    /**
     * Prefix for the debug log lines written by the presenter callbacks.
     */
    private static String TAG = "GetCvvFragment";

    /**
     * Keys for the arguments Bundle, read back in onCreate. The autoload keys are written only by
     * the autoload factory and read only when ARG_IS_AUTOLOAD is true.
     */
    private static final String ARG_PAYMENT_OPTION = "payment_option";
    private static final String ARG_LOAD_AMOUNT = "load_amount";
    private static final String ARG_LOAD_BTN_STRING = "loadbtn_string";
    private static final String ARG_IS_AUTOLOAD = "arg_isautoload";
    private static final String ARG_IS_USE_WALLET = "arg_isusewallet";
    private static final String ARG_IS_PG_PAYMENT = "arg_isPgPayment";
    private static final String ARG_IS_SPLIT_PAY = "arg_isSplitPay";
    private static final String ARG_AUTOLOAD_AMOUNT = "autoload_amount";
    private static final String ARG_AUTOLOAD_THRESHOLD_AMOUNT = "autoload_threshold_amount";
    private static final String ARG_DEACTIVATE_AUTOLOAD_FIRST = "deactivate_autoload_first";
    private static final String ARG_AUTOLOAD_UPDATE = "autoload_update";
    private static final String ARG_TXN_TYPE = "arg_txn_type";

    /**
     * Number of digit boxes in use, 3 or 4. It starts at 3, is replaced by bindOtpBoxes, and tells
     * getCvv whether box four is part of the code.
     */
    private int otpLength = 3;
    private LinearLayout cvvBoxesLayout;
    private TextView payText;
    private CustomDrawableTextView payButton;
    ImageView cardTypeImage;
    ImageView deleteCardImage;
    private ImageView bankLogoView;
    private boolean isAutoload;
    private boolean isUseWallet;
    private boolean isSplitPay;
    private boolean isPgPayment;
    private TextView tempCardNameView;
    LinearLayout autoLoadSwitchLayout;
    /**
     * Set together with autoloadResultPending when a subscription response arrives;
     * handleAutoloadResult uses it to choose a success dialog.
     */
    private boolean autoloadSuccessPending;
    /**
     * Set by onCancelError; handleAutoloadResult shows a failure dialog for it only when no
     * success is pending.
     */
    private boolean autoloadUpdateFailed;
    TextView cardNumberView;
    TextView cardExpiryView;
    private ActivityListener listener;
    Amount amount;
    private PaymentOption paymentOption;
    String loadButtonText;
    private GetCvvPresenterImpl presenter;
    /**
     * Pending flags for the quick-pay, add-money and autoload results. Callbacks set them true and
     * onResume or handleAutoloadResult consumes them.
     */
    private boolean quickPayResultPending;
    private boolean addMoneyResultPending;
    private boolean autoloadResultPending;
    private boolean deactivateAutoloadFirst;
    private boolean autoloadUpdate;
    Amount autoloadAmount;
    Amount autoloadThresholdAmount;
    private TextView otpErrorView;
    OtpEditText otpBox1;
    OtpEditText otpBox2;
    OtpEditText otpBox3;
    /**
     * Used only when the card needs four digits; otherwise bindOtpBoxes hides it.
     */
    OtpEditText otpBox4;
    /**
     * Stays null in autoload instances because that factory never stores it, and a null value is
     * what sends onResume to the autoload branch.
     */
    private String txnType;
    private ResultModel quickPayResult;
    private ResultModel addMoneyResult;
    private ResultModel addMoneyAndPayResult;
    private boolean addMoneyAndPayPending;

    /**
     * Elapsed-realtime milliseconds of the last accepted Pay tap, 0 before the first one.
     */
    private long lastPayClickTime = 0;

    /**
     * Autoload factory. It sets ARG_IS_AUTOLOAD to true and stores no transaction type and no
     * wallet, split or gateway flags, so onCreate reads those flags as false. loadAmount goes
     * under the same key as the payment amount and becomes the amount passed to validateCvv.
     */
    public static GetCvvFragment newInstance(PaymentOption paymentOption, Amount autoloadAmount, Amount autoloadThresholdAmount, Amount loadAmount, boolean deactivateAutoloadFirst, boolean autoLoadUpdate, String loadButtonString) {
        GetCvvFragment fragment = new GetCvvFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAYMENT_OPTION, paymentOption);
        args.putParcelable(ARG_AUTOLOAD_AMOUNT, autoloadAmount);
        args.putParcelable(ARG_AUTOLOAD_THRESHOLD_AMOUNT, autoloadThresholdAmount);
        args.putBoolean(ARG_DEACTIVATE_AUTOLOAD_FIRST, deactivateAutoloadFirst);
        args.putBoolean(ARG_AUTOLOAD_UPDATE, autoLoadUpdate);
        args.putString(ARG_LOAD_BTN_STRING, loadButtonString);
        args.putParcelable(ARG_LOAD_AMOUNT, loadAmount);
        args.putBoolean(ARG_IS_AUTOLOAD, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Payment factory. It sets ARG_IS_AUTOLOAD to false and leaves the autoload amounts and flags
     * unset, so onCreate skips them and they stay null or false.
     */
    public static GetCvvFragment newInstance(PaymentOption paymentOption, Amount amount, String loadButtonString, boolean isUseWallet, boolean isSplitPay, boolean isPgPayment, String txnType){
        GetCvvFragment fragment = new GetCvvFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAYMENT_OPTION, paymentOption);
        args.putParcelable(ARG_LOAD_AMOUNT, amount);
        args.putString(ARG_LOAD_BTN_STRING, loadButtonString);
        args.putBoolean(ARG_IS_AUTOLOAD, false);
        args.putBoolean(ARG_IS_USE_WALLET, isUseWallet);
        args.putBoolean(ARG_IS_SPLIT_PAY, isSplitPay);
        args.putBoolean(ARG_IS_PG_PAYMENT, isPgPayment);
        args.putString(ARG_TXN_TYPE, txnType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Single-button dialog used for autoload failures. Closing it by the button and cancelling it
     * (back or outside tap) both end in the same popToPage call.
     */
    private void showSingleButtonDialog(int header, int message) {
        // The dialog is built from the shared single-button layout, and the header and message
        // come from the two string resource ids passed in.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView dialogHeader = (TextView) view.findViewById(R.id.single_btn_dialog_header);
        TextView dialogMessage = (TextView) view.findViewById(R.id.single_btn_dialog_message);
        TextView dialogButton = (TextView) view.findViewById(R.id.single_btn_dialog_btn);
        dialogHeader.setText(getString(header));
        dialogMessage.setText(getString(message));

        // Android calls OnCancelListener only on cancel, not on dismiss. Because the button path
        // calls dismiss, each way of closing the dialog schedules exactly one page pop.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The pop is posted 400 ms later on the current thread's looper, so it runs after
                // the dialog has closed.
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page key 10 is used when deactivateAutoloadFirst or autoloadUpdate is
                        // set, and 9 otherwise. deactivateAutoloadFirst is checked first, but both
                        // lead to 10.
                        if (deactivateAutoloadFirst)
                            listener.popToPage(String.valueOf(10));
                        else if(autoloadUpdate)
                            listener.popToPage(String.valueOf(10));
                        else
                            listener.popToPage(String.valueOf(9));

                    }

                }, 400);
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deactivateAutoloadFirst)
                            listener.popToPage(String.valueOf(10));
                        else if(autoloadUpdate)
                            listener.popToPage(String.valueOf(10));
                        else
                            listener.popToPage(String.valueOf(9));

                    }

                }, 400);
            }
        });
        // ColorDrawable(0) makes the window background transparent, so only the rounded white
        // background set on the content view shows. The exit and enter animation style is put on
        // the window attributes before show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), view, getActivity());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The digit boxes come from a separate layout that is added to cvvContainer at full width.
     * cvvBoxesLayout is kept in a field because showCardDetails binds the boxes inside it, so this
     * method must run first.
     */
    private void bindViews(View view) {
        payButton = (CustomDrawableTextView) view.findViewById(R.id.payButton);
        LinearLayout cvvContainer = (LinearLayout) view.findViewById(R.id.cvvContainer);
        cardNumberView = (TextView) view.findViewById(R.id.card_cardNumber);
        tempCardNameView = (TextView) view.findViewById(R.id.temp_card_name);
        cardExpiryView = (TextView) view.findViewById(R.id.card_cardExpiry);
        cardTypeImage = (ImageView) view.findViewById(R.id.card_cardType_image);
        deleteCardImage = (ImageView) view.findViewById(R.id.img_delete_Card);
        bankLogoView = (ImageView) view.findViewById(R.id.bank_logo);
        autoLoadSwitchLayout = (LinearLayout) view.findViewById(R.id.autoLoadSwitch_card_layout);
        otpErrorView = (TextView) view.findViewById(R.id.otp_error);
        cvvBoxesLayout = (LinearLayout) View.inflate(getActivity(), R.layout.cvv_boxes_layout, null);

        LinearLayout.LayoutParams cvvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        cvvBoxesLayout.setLayoutParams(cvvParams);
        cvvContainer.addView(cvvBoxesLayout);
    }

    /**
     * Wires boxes one to three in every case and passes each the chosen length. Each watcher
     * reports back to onTextEntered, and each box reports delete presses to the two delete
     * handlers.
     */
    private void bindOtpBoxes(LinearLayout view, int length) {
        otpLength = length;
        otpBox1 = (OtpEditText) view.findViewById(R.id.otpEdit_box1);
        otpBox2 = (OtpEditText) view.findViewById(R.id.otpEdit_box2);
        otpBox3 = (OtpEditText) view.findViewById(R.id.otpEdit_box3);
        otpBox4 = (OtpEditText) view.findViewById(R.id.otpEdit_box4);
        otpBox1.addTextChangedListener(new OtpTextWatcher(otpBox1, getActivity(), length, this));
        otpBox2.addTextChangedListener(new OtpTextWatcher(otpBox2, getActivity(), length, this));
        otpBox3.addTextChangedListener(new OtpTextWatcher(otpBox3, getActivity(), length, this));
        otpBox1.setDeletePressListener(this);
        otpBox2.setDeletePressListener(this);
        otpBox3.setDeletePressListener(this);


        // A length of 4 (AMEX) adds the watcher to box four. Any other length hides box four and
        // gives box three the Done IME action, so the keyboard's action key finishes entry on the
        // last visible box.
        if (length == 4) {
            otpBox4.addTextChangedListener(new OtpTextWatcher(otpBox4, getActivity(), length, this));
            otpBox4.setDeletePressListener(this);
        } else {
            otpBox4.setVisibility(View.GONE);
            otpBox3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * paymentOption is cast to CardOption, so this fragment only works with a card; any other
     * option throws ClassCastException here. The autoload switch and delete icon are hidden, and
     * the number is shown in digit groups from CitrusUiUtils.groupDigits.
     */
    private void showCardDetails(PaymentOption paymentOption) {
        CardOption cardOption = (CardOption) paymentOption;
        autoLoadSwitchLayout.setVisibility(View.GONE);
        deleteCardImage.setVisibility(View.GONE);
        cardNumberView.setText(cardOption.getCardNumber());
        String cardNumber = (cardOption.getCardNumber());
        cardNumberView.setText(CitrusUiUtils.groupDigits(cardNumber));
        tempCardNameView.setText(CitrusUiUtils.getCardLabel(cardOption, getActivity()));
        // The icon name is upper-cased with Locale.ROOT so the asset key does not change with the
        // device language. Both callbacks set the image, because onBitmapFailed also receives a
        // bitmap. The guard drops bitmaps that arrive after the fragment has left its activity or
        // the activity is finishing.
        AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(cardOption.getCardScheme().getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                cardTypeImage.setImageDrawable(drawable);
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                cardTypeImage.setImageDrawable(drawable);

            }
        });
        // The bank logo is requested with a fixed key and handled the same way as the card icon,
        // success or failure.
        AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                bankLogoView.setImageDrawable(drawable);
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                bankLogoView.setImageDrawable(drawable);
            }

        });

        cardExpiryView.setText(cardOption.getCardExpiry());
        // AMEX cards use a four-digit CVV
        bindOtpBoxes(cvvBoxesLayout, cardOption.getCardScheme() == CardOption.CardScheme.AMEX ? 4 : 3);
    }

    /**
     * The host is cast to BaseActivity2 for its network check. Without a network, showNoInternet
     * shows a message and nothing is sent.
     */
    private void setupPayButton() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastPayClickTime < 1000) {
                    return;
                }
                lastPayClickTime = SystemClock.elapsedRealtime();

                BaseActivity2 baseActivity = (BaseActivity2) getActivity();
                if (baseActivity.isNetworkAvailable(getActivity())) {


                    // The presenter receives the code currently in the boxes and every mode flag
                    // read in onCreate. It reports the outcome only through this fragment's
                    // callback methods.
                    presenter.validateCvv(paymentOption, getCvv(), autoloadUpdate, isAutoload, isPgPayment, isSplitPay, deactivateAutoloadFirst, isUseWallet, amount);

                } else
                    showNoInternet();
            }
        });
    }

    /**
     * Built like the single-button dialog, but with fixed update-success texts and a "back to
     * wallet" button. Both closing paths pop to page key 10.
     */
    private void showAutoloadUpdateSuccessDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView dialogHeader = (TextView) view.findViewById(R.id.single_btn_dialog_header);
        TextView dialogMessage = (TextView) view.findViewById(R.id.single_btn_dialog_message);
        TextView dialogButton = (TextView) view.findViewById(R.id.single_btn_dialog_btn);
        dialogHeader.setText(getString(R.string.label_auto_load_update_success_header));
        dialogMessage.setText(getString(R.string.label_auto_load_update_success_desc));
        dialogButton.setText(getString(R.string.btn_back_to_wallet));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.popToPage(String.valueOf(10));
                    }

                }, 400);
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.popToPage(String.valueOf(10));
                    }

                }, 400);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), view, getActivity());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Chooses a dialog from the flags. On success, the update dialog is shown when autoloadUpdate
     * or deactivateAutoloadFirst is set, otherwise the setup dialog. On failure, update-failed
     * texts are used for those same two modes, otherwise setup-failed texts. Nothing is shown when
     * no result is pending, or when it is pending with neither flag set.
     */
    private void handleAutoloadResult() {
        if (autoloadResultPending) {
            if (autoloadSuccessPending) {
                if (autoloadUpdate)
                    showAutoloadUpdateSuccessDialog();
                else if (deactivateAutoloadFirst)
                    showAutoloadUpdateSuccessDialog();
                else
                    showAutoloadSuccessDialog();
                // autoloadResultPending is not cleared on this branch; onSubscriptionResponse
                // clears it after calling here.
                autoloadSuccessPending = false;
                autoloadUpdateFailed = false;
            } else if (autoloadUpdateFailed) {
                if (autoloadUpdate) {
                    showSingleButtonDialog(R.string.auto_load_update_failed, R.string.err_autoload_update_fail);
                } else if (deactivateAutoloadFirst) {
                    showSingleButtonDialog(R.string.auto_load_update_failed, R.string.err_autoload_update_fail);
                } else
                    showSingleButtonDialog(R.string.auto_load_setup_failed, R.string.err_autoload_fail);
                // The failure branch clears both flags, so the failure dialog is shown once.
                autoloadUpdateFailed = false;
                autoloadResultPending = false;
            }

        }
    }

    /**
     * The header and button texts stay as the layout defines them; only the message is set, filled
     * with the configured currency through String.format. Closing goes to page key 10 when
     * deactivateAutoloadFirst is set, else 9.
     */
    private void showAutoloadSuccessDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView dialogHeader = (TextView) view.findViewById(R.id.single_btn_dialog_header);
        TextView dialogMessage = (TextView) view.findViewById(R.id.single_btn_dialog_message);
        TextView dialogButton = (TextView) view.findViewById(R.id.single_btn_dialog_btn);
        dialogMessage.setText(String.format(getString(R.string.label_auto_load_success_desc), AppConfig.getInstance().getCurrency()));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deactivateAutoloadFirst)
                            listener.popToPage(String.valueOf(10));
                        else
                            listener.popToPage(String.valueOf(9));

                    }

                }, 400);
            }
        });

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (deactivateAutoloadFirst)
                            listener.popToPage(String.valueOf(10));
                        else
                            listener.popToPage(String.valueOf(9));

                    }

                }, 400);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), view, getActivity());
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Joins the box texts in order. Example: boxes holding 1, 2, 3 and 4 give "1234" when
     * otpLength is 4, and "123" when it is 3, because box four is then skipped.
     */
    public String getCvv() {
        if (otpLength == 4) {
            return new StringBuilder().append(otpBox1.getText()).append(otpBox2.getText()).append(otpBox3.getText()).append(otpBox4.getText()).toString();
        } else {
            return new StringBuilder().append(otpBox1.getText()).append(otpBox2.getText()).append(otpBox3.getText()).toString();

        }
    }

    /**
     * Relays a string resource id from the presenter to the host as the progress dialog text.
     */
    @Override
    public void onIndexSelected(int message) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        listener.updateProgressMessage(getString(message));
    }

    /**
     * Add-money success is stored, not delivered. onResume passes it on for the add-money
     * transaction types.
     */
    @Override
    public void onTransactionResponse(TransactionResponse transactionResponse) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AppLogger.getInstance().logDebug(TAG + " Success wallet Load" + transactionResponse.getMessage());
        addMoneyResultPending = true;
        addMoneyResult = new ResultModel(null, transactionResponse);

    }

    @Override
    public void onCardSelected(CardOption option) {
        listener.onCardSelected(option);
    }

    /**
     * Forwards to the presenter together with the autoload amount and threshold from onCreate; in
     * payment instances both are null.
     */
    @Override
    public void onPaymentWithAmount(PaymentOption option, Amount amount) {
        presenter.updateAutoload(option, amount, autoloadAmount, autoloadThresholdAmount);
    }

    /**
     * Uses the same slot as onTransactionResponse, so whichever add-money callback came last is
     * what onResume delivers.
     */
    @Override
    public void onError(CitrusError error) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AppLogger.getInstance().logDebug(TAG + " Could not process wallet Load" + error.getMessage());
        addMoneyResultPending = true;
        addMoneyResult = new ResultModel(error, null);

    }

    /**
     * A null response is ignored. Otherwise the subscription is saved and both autoload flags are
     * set. If the fragment is resumed and not paused, the dialog is shown now and the flags are
     * cleared; if not, onResume shows it later.
     */
    @Override
    public void onSubscriptionResponse(SubscriptionResponse subscriptionResponse) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (subscriptionResponse != null) {
            CitrusUiUtils.saveSubscription(subscriptionResponse);
            autoloadResultPending = true;
            autoloadSuccessPending = true;
            if (isResumed && !isPaused) {
                handleAutoloadResult();
                autoloadSuccessPending = false;
                autoloadResultPending = false;
            }
        }
    }

    /**
     * Shows the presenter's text as a persistent message, with false as the flag argument.
     */
    @Override
    public void onMessage(String message) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showPersistentMessage(getActivity(), message, false);
    }

    @Override
    public void showNoInternetMessage() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showPersistentMessage(getActivity(), getActivity().getString(R.string.no_internet_connection), true);
    }

    /**
     * Routed through the host status display instead of a toast-style message.
     */
    @Override
    public void showMessage(int message) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            listener.showStatus(false, getString(message));
    }


    /**
     * Stores quick-pay success in its own slot, delivered by onResume only for the quick-pay
     * transaction type.
     */
    @Override
    public void onTransactionStored(TransactionResponse transactionResponse) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AppLogger.getInstance().logDebug(TAG + " Success wallet Load" + transactionResponse.getMessage());
        quickPayResultPending = true;
        quickPayResult = new ResultModel(null, transactionResponse);
    }

    @Override
    public void onFailure(CitrusError error) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        // Quick-pay failure goes to the same slot as quick-pay success.
        AppLogger.getInstance().logDebug(TAG + " Could not process " + error.getMessage());
        quickPayResultPending = true;
        quickPayResult = new ResultModel(error, null);
    }

    /**
     * Uses otpBox1's window token, so it relies on the boxes having been bound in onCreateView.
     */
    @Override
    public void onRetry() {
        CitrusUiUtils.hideKeyboardFromWindow(getActivity(), otpBox1.getWindowToken());
    }

    /**
     * Only shows a deactivate-failure message. It sets no flags, so no dialog follows and no page
     * is popped.
     */
    @Override
    public void onCompletionError(CitrusError error) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showMessage(getActivity(), getActivity().getString(R.string.auto_load_deactivate_fail), false);
    }

    /**
     * Hides the error text as soon as the user types. INVISIBLE keeps its space, so the layout
     * does not shift.
     */
    @Override
    public void onTextEntered() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing() || otpErrorView == null)
            return;

        if (otpErrorView.getVisibility() == View.VISIBLE)
            otpErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only sets the failure flags. Unlike the success path, the failure dialog waits for the next
     * onResume even if the fragment is already showing.
     */
    @Override
    public void onCancelError(CitrusError error) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AppLogger.getInstance().logDebug("Citrus Error" + error.getMessage());
        autoloadResultPending = true;
        autoloadUpdateFailed = true;
    }
    /**
     * Asks the host to close its progress dialog, and only while the fragment is still attached.
     */
    @Override
    public void hideProgress() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            listener.dismissProgressDialog();
    }

    /**
     * Short no-internet message used by the Pay button. The presenter's showNoInternetMessage uses
     * a persistent message instead.
     */
    @Override
    public void showNoInternet() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }

    /**
     * The host must implement ActivityListener, otherwise attaching throws. listener is cleared on
     * detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityListener) {
            listener = (ActivityListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Bundle.getBoolean returns false for absent keys, so flags the chosen factory never wrote
     * read as false. The autoload amounts and flags are read only in autoload mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            paymentOption = args.getParcelable(ARG_PAYMENT_OPTION);
            loadButtonText = args.getString(ARG_LOAD_BTN_STRING);
            amount = args.getParcelable(ARG_LOAD_AMOUNT);
            isAutoload = args.getBoolean(ARG_IS_AUTOLOAD);
            isUseWallet = args.getBoolean(ARG_IS_USE_WALLET);
            isSplitPay = args.getBoolean(ARG_IS_SPLIT_PAY);
            isPgPayment = args.getBoolean(ARG_IS_PG_PAYMENT);
            txnType = args.getString(ARG_TXN_TYPE);
            if (isAutoload) {
                autoloadAmount = args.getParcelable(ARG_AUTOLOAD_AMOUNT);
                autoloadAmount = args.getParcelable(ARG_AUTOLOAD_AMOUNT);
                autoloadThresholdAmount = args.getParcelable(ARG_AUTOLOAD_THRESHOLD_AMOUNT);
                deactivateAutoloadFirst = args.getBoolean(ARG_DEACTIVATE_AUTOLOAD_FIRST);
                autoloadUpdate = args.getBoolean(ARG_AUTOLOAD_UPDATE);
            }
        }
    }

    /**
     * Order matters here. The presenter must exist before the Pay listener can fire, bindViews
     * must supply cvvBoxesLayout before showCardDetails, and showCardDetails binds the boxes that
     * getCvv and onResume use. The host data flag starts as false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_cvv_fragment_new, container, false);
        presenter = new GetCvvPresenterImpl(this, getActivity());
        ((CitrusUIActivity) getActivity()).setDataFlag(false);
        bindViews(view);
        setupPayButton();
        showCardDetails(paymentOption);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * s is the index of the box where delete was pressed on an empty box. Focus moves back one box
     * with the cursor at the end of its text; "1" has no earlier box, so nothing happens. The host
     * data flag is true only during the focus change and is reset to false afterward.
     */
    @Override
    public void onEmptyDeletePress(String s) {
        switch (s) {
            case "1":
                break;
            case "2":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox1.requestFocus();
                otpBox1.setSelection(otpBox1.getText().length());
                ((CitrusUIActivity) getActivity()).setDataFlag(false);
                break;
            case "3":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox2.requestFocus();
                otpBox2.setSelection(otpBox2.getText().length());
                ((CitrusUIActivity) getActivity()).setDataFlag(false);
                break;
            case "4":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox3.requestFocus();
                otpBox3.setSelection(otpBox3.getText().length());
                ((CitrusUIActivity) getActivity()).setDataFlag(false);
                break;
        }
    }

    /**
     * Moves focus back one box the same way, but sets the host data flag true and leaves it set.
     */
    @Override
    public void onNonEmptyDeletePress(String s) {
        switch (s) {
            case "1":
                break;
            case "2":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox1.requestFocus();
                otpBox1.setSelection(otpBox1.getText().length());
                break;
            case "3":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox2.requestFocus();
                otpBox2.setSelection(otpBox2.getText().length());
                break;
            case "4":
                ((CitrusUIActivity) getActivity()).setDataFlag(true);
                otpBox3.requestFocus();
                otpBox3.setSelection(otpBox3.getText().length());
                break;
        }
    }

    /**
     * Kept by onPause and onResume and read by onSubscriptionResponse. Both are false before the
     * first onResume, so a response that arrives earlier waits for onResume.
     */
    private boolean isPaused;
    private boolean isResumed;

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        isResumed = false;
    }

    /**
     * Refocuses the first box and shows the keyboard, then delivers any result stored while the
     * fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        isPaused = false;
        if (isAdded() && otpBox1 != null) {
            CitrusUiUtils.focusAndShowKeyboard(getActivity(), otpBox1);
        }
        if (txnType != null) {
            switch (txnType) {
                // Add-money flow: delivers the stored add-money result with both flags true.
                case "trans_add_money":
                    if (addMoneyResultPending && addMoneyResult != null) {
                        addMoneyResultPending = false;
                        listener.onResultReady(addMoneyResult, true, true);
                    }
                    break;
                // Add-money-and-pay flow: prefers the combined result and falls back to the plain
                // add-money result, delivering at most one per resume.
                case "trans_add_money_n_pay":
                    if (addMoneyAndPayPending && addMoneyAndPayResult != null) {
                        addMoneyAndPayPending = false;
                        listener.onResultReady(addMoneyAndPayResult, true, true);
                    } else if (addMoneyResultPending && addMoneyResult != null) {
                        addMoneyResultPending = false;
                        listener.onResultReady(addMoneyResult, true, true);
                    }
                    break;
                // Quick-pay flow: delivers the quick-pay result, with false as the third argument,
                // unlike the add-money cases.
                case "trans_quick_pay":
                    if (quickPayResultPending && quickPayResult != null) {
                        quickPayResultPending = false;
                        listener.onResultReady(quickPayResult, true, false);
                    }
                    break;
            }
        } else if (isAutoload) {
            handleAutoloadResult();
        }
    }
}
