/*
 * Collects a card number, expiry date and CVV, reformats the number while it is typed, shows the
 * detected card scheme and issuing bank with flip animations, and hands the card to
 * CardPresenterImpl. The nested number watcher drives the fragment through the CardInputListener
 * methods: six or more characters report the scheme, eight or more ask for a BIN lookup, and five
 * characters or an emptied field reset the bank display. Presenter results arrive through the
 * CardPaymentCallback methods, and onCardSelected then pays, splits, loads money or only reports
 * the saved card, depending on the arguments written by newInstance and read in onCreate.
 * Successful transaction results are held in pending slots until onResume hands them to the host
 * ActivityListener; failures are held the same way only when they arrive after onPause and before
 * the next onResume.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.citrus.sdk.BankCID;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.BinServiceResponse;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.widgets.ExpiryDate;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.CardPaymentCallback;
import com.fenrorio.sdkui.presenter.impl.CardPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.listeners.CardInputListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.FlipImageView;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the presenter's view callback (CardPaymentCallback) and as the listener its own
 * CardNumberWatcher reports to (CardInputListener), so typing and network results meet in the same
 * fields.
 */
public class AddCardFragment extends Fragment implements View.OnClickListener, CardPaymentCallback, CardInputListener {
    /**
     * Starting length limit for the card number field, spaces included; setInputFilters later
     * replaces it with the length CardScheme.getFilterLength gives for the detected scheme.
     */
    int maxCardLength = 19;
    private ImageView infoIcon;
    private FlipImageView cardTypeImage;
    private FlipImageView bankLogoView;
    private EditText cardNumberField;
    private TextView bankNameView;
    private TextView cardNumberError;
    private ExpiryDate expiryField;
    private EditText cvvField;
    private TextView expiryError;
    private TextView cvvError;
    /**
     * Set by lookupBin before a BIN request and cleared by resetSubmitting, which this class calls
     * from onErrorRetry and clearInput; while set, further lookups are skipped.
     */
    private boolean paymentInProgress;
    private CardPresenterImpl presenter;
    private String amount;
    private BitmapDrawable defaultCardDrawable;
    private BitmapDrawable defaultBankDrawable;
    /**
     * Overwritten in onCreate whenever arguments exist; a bundle without the key leaves it null,
     * which onResume checks before switching on it.
     */
    private String transactionType = "trans_quick_pay";
    /**
     * Last recognised scheme; unlike currentScheme it is never set back to UNKNOWN, so a change
     * between two known schemes is noticed even if an unknown state came in between.
     */
    private CardOption.CardScheme lastScheme;
    /**
     * Scheme whose icon is shown; it goes back to UNKNOWN when the number stops matching a scheme,
     * so detecting the same scheme again reloads its icon without clearing CVV or expiry.
     */
    private CardOption.CardScheme currentScheme;
    private boolean isSplitPay;
    private boolean useCitrusWallet;
    private boolean saveCardOnly;
    private boolean isManageCard;
    private ActivityListener callbacks;

    /**
     * Result of the pay or split-pay flow, filled by onTransactionResponse or a held onError, and
     * delivered in onResume for quick pay.
     */
    private ResultModel pendingPaymentResult;
    /**
     * Result filled by onTransactionCompleted or a held onCompletionError; onResume only delivers
     * it when no payment result is ready.
     */
    private ResultModel pendingQuickPayResult;
    /**
     * Result of the wallet load, filled by onTransactionStored or a held onFailure, and delivered
     * in onResume for add money.
     */
    private ResultModel pendingWalletResult;

    /**
     * wasPaused is set by onPause and cleared by onResume or by the first failure that is held;
     * isResumed is true only between onResume and onPause.
     */
    private boolean wasPaused;
    private boolean isResumed;

    /**
     * Each ready flag marks its pending result as not yet delivered; onResume clears the flag when
     * it hands the result over, so a result is passed on once.
     */
    private boolean pendingWalletReady;
    private boolean pendingPaymentReady;
    private boolean pendingQuickPayReady;

    /**
     * cardFlipDone guards the flip back to the default card image and is cleared when a new scheme
     * is detected; cardFlipScheduled guards the flip to a scheme image and is cleared only when
     * the number returns to an unknown scheme.
     */
    private boolean cardFlipDone;
    private boolean cardFlipScheduled;
    /**
     * Same pair of guards for the bank logo: bankLogoFlipDone is cleared when a bank is resolved,
     * bankLogoFlipScheduled when clearInput returns to the default logo.
     */
    private boolean bankLogoFlipDone;
    private boolean bankLogoFlipScheduled;




    /**
     * Removed wherever they appear in the lowercased issuing bank code before BankCID matching, so
     * for example "abc bank ltd" becomes "abc bank " and then "abc bank" after trimming.
     */
    private static String[] bankNameSuffixes = {"LTD", "ltd", "Ltd"};
    /**
     * Times from SystemClock.elapsedRealtime of the last accepted tap on the pay button and info
     * icon, used for a one-second tap debounce.
     */
    private long lastPayClickTime = 0l;
    private long lastInfoClickTime = 0l;

    public AddCardFragment() {
    }

    /**
     * The bundle keys written here must match the ones onCreate reads; the fragment has no other
     * way to receive these settings.
     */
    public static AddCardFragment newInstance(String transactionType, String amount, boolean saveCardOnly, boolean isManageCard, boolean isSplitPay, boolean isUseCitrusWallet) {
        AddCardFragment addCardFragment = new AddCardFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_manage_card", isManageCard);
        args.putString("transaction_type", transactionType);
        args.putString("add_money_amount", amount);
        args.putBoolean("save_card_only", saveCardOnly);
        args.putBoolean("is_split_pay", isSplitPay);
        args.putBoolean("is_use_citrus_wallet", isUseCitrusWallet);
        addCardFragment.setArguments(args);
        return addCardFragment;
    }

    /**
     * Keeps only ASCII digits, for example "4111-11a" gives "411111".
     */
    private String stripNonDigits(
            final CharSequence input) {
        final StringBuilder sb = new StringBuilder();
        sb.append(input.toString().replaceAll("[^0-9]", ""));
        return sb.toString();
    }

    /**
     * Called by the number watcher once the text reaches 8 characters. lookupBin ignores repeat
     * calls while paymentInProgress is set.
     */
    @Override
    public void onBinDigitsEntered() {
        lookupBin();
    }

    @Override
    public void onStepChanged(int resId) {
        // Guards every use of callbacks, which onDetach sets to null, and of getString, which
        // needs the fragment to be attached.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            callbacks.updateProgressMessage(getString(resId));
        }
    }

    @Override
    public void onRangeChanged(int resId, int type) {
        // The type picks which error label to show and which field gets focus: 1 and 5 the card
        // number, 3 and 4 the expiry, 6 the CVV; any other type shows nothing. Each label is
        // hidden again by its field's text watcher once text is entered.
        String errorString;
        switch (type) {
            case 1:
            case 5:
                errorString = getString(resId);
                cardNumberError.setVisibility(View.VISIBLE);
                cardNumberError.setText(errorString);
                cardNumberField.requestFocus();
                break;
            case 3:
            case 4:
                errorString = getString(resId);
                expiryError.setVisibility(View.VISIBLE);
                expiryError.setText(errorString);
                expiryField.requestFocus();
                break;
            case 6:
                errorString = getString(resId);
                cvvError.setVisibility(View.VISIBLE);
                cvvError.setText(errorString);
                cvvField.requestFocus();
                break;
            default:
        }
    }

    @Override
    public void onTransactionResponse(TransactionResponse transactionResponse) {
        // A success is only stored here, never shown at once; onResume passes it to the host when
        // the transaction type is quick pay.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            AppLogger.getInstance().logDebug("AddCardFragment $ Success wallet Load" + transactionResponse.getMessage());
            pendingPaymentResult = new ResultModel(null,transactionResponse);
            pendingPaymentReady = true;
        }
    }

    @Override
    public void onBinResolved(final BinServiceResponse binServiceResponse, final CardOption cardOption) {
        AppLogger.getInstance().logDebug("Bin Service Response :" + binServiceResponse.toString());

        try {
            // Parses the response's toString after removing the literal class name, so this relies
            // on that text being a JSON object once the prefix is gone; a JSONException, including
            // a missing issuingBankCode, is only logged and leaves the bank display unchanged.
            String clearJson = binServiceResponse.toString().replace("BinServiceResponse", "");
            JSONObject obj = new JSONObject(clearJson);
            String bankName = obj.getString("issuingBankCode").toLowerCase();

            for (String s : bankNameSuffixes) {
                if (bankName.contains(s)) {
                    bankName = bankName.replace(s, "");
                }
            }

            // An unmatched name gives null, and then neither the bank name nor the logo changes.
            BankCID bankCID = BankCID.getCIDByName(bankName.trim());
            if (bankCID != null) {
                bankNameView.setText(bankCID.getName());
                // Cleared so that a later clearInput can flip the logo back to the default image.
                bankLogoFlipDone = false;
                // The logo arrives asynchronously, so each callback checks that the fragment is
                // still attached; a failed download still flips, using the error bitmap the
                // manager supplies.
                AssetDownloadManager.getInstance().getBankBitmap(bankCID.getCID(), new BitmapCallBack() {
                            @Override
                            public void onBitmapFailed(Bitmap errorBitmap) {
                                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                                    BitmapDrawable bankDrawable = new BitmapDrawable(getActivity().getResources(), errorBitmap);
                                    animateBankLogoFlip(bankDrawable);
                                }
                            }

                            @Override
                            public void onBitmapReceived(Bitmap bankBitmap) {
                                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                                    BitmapDrawable bankDrawable = new BitmapDrawable(getActivity().getResources(), bankBitmap);
                                    animateBankLogoFlip(bankDrawable);
                                }
                            }
                        }
                );
            }

        } catch (
                JSONException e
                )

        {
            AppLogger.getInstance().logException("JsonException", e);
        }
    }

    @Override
    public void showCardScheme(final CardOption.CardScheme cardScheme, int length) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            AppLogger.getInstance().logDebug("CardScheme " + cardScheme.getIconName());
            // UNKNOWN goes to the else branch, which only flips back to the default card image;
            // known schemes update the CVV limit and icon.
            if (cardScheme != CardOption.CardScheme.UNKNOWN) {
                //Amex and maestro have different lengths so reset their values
                if (cardScheme != currentScheme) {
                    // Example: a number first read as Visa and then as Amex clears CVV and expiry,
                    // because lengths differ; the very first detection, with lastScheme still
                    // null, clears nothing.
                    if (lastScheme != null && lastScheme != cardScheme) {
                        cvvField.setText("");
                        expiryField.setText("");
                    }

                    lastScheme = cardScheme;
                    currentScheme = cardScheme;
                    cardFlipDone = false;


                    // Amex gets a four-digit CVV limit and no info icon; Maestro shows the info
                    // icon and keeps whatever CVV filter is already set; all other known schemes
                    // get a three-digit limit.
                    if (cardScheme == CardOption.CardScheme.AMEX) {
                        infoIcon.setVisibility(View.GONE);
                        cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    } else {
                        if (cardScheme == CardOption.CardScheme.MAESTRO) {
                            infoIcon.setVisibility(View.VISIBLE);
                        } else {
                            infoIcon.setVisibility(View.GONE);
                            cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }
                    }

                    // Locale.ROOT keeps the uppercased asset key the same on every device locale,
                    // since locale-aware uppercasing can change letters such as "i".
                    AssetDownloadManager.getInstance().getCardBitmap(AssetsHelper.getCard(cardScheme.getIconName().toUpperCase(Locale.ROOT)), new BitmapCallBack() {
                        @Override
                        public void onBitmapFailed(Bitmap errorBitmap) {
                            if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                                BitmapDrawable cardSchemeDrawable = new BitmapDrawable(getActivity().getResources(), errorBitmap);
                                animateCardFlip(cardSchemeDrawable);
                            }
                        }

                        @Override
                        public void onBitmapReceived(Bitmap cardBitmap) {
                            if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                                BitmapDrawable cardSchemeDrawable = new BitmapDrawable(getActivity().getResources(), cardBitmap);
                                animateCardFlip(cardSchemeDrawable);
                            }
                        }
                    });
                }
            } else {
                // Only when another image is showing does it clear cardFlipScheduled, so a scheme
                // found later can flip again, and flip back to the default image.
                if (!cardTypeImage.getDrawable().equals(defaultCardDrawable)) {
                    cardFlipScheduled = false;
                    infoIcon.setVisibility(View.GONE);
                    animateCardFlip(defaultCardDrawable);
                }
                currentScheme = CardOption.CardScheme.UNKNOWN;
            }
        }
    }

    @Override
    public void onCardSelected(final CardOption cardOption) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // In save-only mode no payment is made: the selected card goes to the host and the
            // success dialog decides where to navigate next.
            if (saveCardOnly) {
                hideProgress();
                callbacks.showPaymentOption(cardOption);
                showAddCardSuccessDialog();
            } else {
                if (isSplitPay) {
                    try {
                        // Split pay builds its payment from the stored amount and the shared bill
                        // generator; a CitrusException while building hides the progress dialog
                        // and is logged.
                        PaymentType.SplitPayment splitPayment = new PaymentType.SplitPayment(new Amount(amount), CitrusFlowManager.billGenerator, (CardOption) cardOption, useCitrusWallet, useCitrusWallet);
                        onStepChanged(R.string.progress_msg_processing_payment);
                        presenter.splitPay(splitPayment);
                    } catch (CitrusException e) {
                        hideProgress();
                        AppLogger.getInstance().logException("CitrusException", e);
                    }
                } else {
                    // Quick pay needs the host to be a CitrusUIActivity, since the user is built
                    // from its header title and subtitle plus the names and address held in
                    // PPConfig.
                    if (transactionType.equals("trans_quick_pay")) {
                        CitrusUser citrusUser = new CitrusUser(((CitrusUIActivity) getActivity()).getHeaderTitle(), ((CitrusUIActivity) getActivity()).getSubtitle(),
                                PPConfig.getInstance().getFirstName(), PPConfig.getInstance().getLastName(), PPConfig.getInstance().getAddress());
                        try {
                            onStepChanged(R.string.progrees_msg_processing_payment);
                            PaymentType.PGPayment pgPayment = new PaymentType.PGPayment(new Amount(amount), CitrusFlowManager.billGenerator, cardOption, citrusUser);
                            presenter.pay(pgPayment);
                        } catch (CitrusException e) {
                            AppLogger.getInstance().logException("CitrusException", e);
                            hideProgress();
                        }
                    } else {
                        // For add money the progress dialog is hidden before loadMoney is called;
                        // transaction types other than quick pay and add money do nothing here.
                        if (transactionType.equals("trans_add_money")) {
                            try {
                                hideProgress();
                                PaymentType.LoadMoney money = new PaymentType.LoadMoney(new Amount(amount), CitrusFlowManager.returnURL, (CardOption) cardOption);
                                presenter.loadMoney(money);

                            } catch (CitrusException e) {
                                AppLogger.getInstance().logError("AddCardFragment $ CitrusException" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(final CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // A failure after onPause with no onResume since is held for onResume; wasPaused is
            // cleared, so a second failure before onResume goes straight to showCitrusError
            // instead.
            if (wasPaused && !isResumed) {
                wasPaused = false;
                AppLogger.getInstance().logDebug("AddCardFragment $ Could not process " + error.getMessage());
                pendingPaymentResult = new ResultModel(error, null);
                pendingPaymentReady = true;
            } else {
                showCitrusError(error);
            }
        }
    }

    /**
     * Always re-enables submission, so lookupBin can run again.
     */
    @Override
    public void onErrorRetry(final CitrusError error, boolean showDialogAgain) {
        // The optional message uses the raw error text, unlike showCitrusError, which maps known
        // messages to field errors.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            if (showDialogAgain) {
                UiMessages.showMessage(getActivity(), error.getMessage(), true);
            }
            AppLogger.getInstance().logDebug(error.getMessage());
            resetSubmitting();
        }
    }

    @Override
    public void onTextChanged2(CharSequence s, int start, final int count) {
        // Hides the card number error as soon as the field holds any text; clearing the field
        // leaves the label as it is.
        if (!TextUtils.isEmpty(s)) {
            if (cardNumberError.getVisibility() == View.VISIBLE) {
                cardNumberError.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setInputFilters(InputFilter[] inputFilters) {
        // Ignores calls that arrive before bindViews has set the field or that carry no filters.
        if (cardNumberField != null && inputFilters != null) {
            cardNumberField.setFilters(inputFilters);
        }
    }

    @Override
    public void clearInput() {
        // Resets the bank name text, flips to the default logo only if another logo is shown, and
        // re-enables BIN lookup so the next eight characters start a fresh request.
        bankNameView.setText(getString(R.string.default_bank_name));
        if (!(bankLogoView.getDrawable().equals(defaultBankDrawable))) {
            bankLogoFlipScheduled = false;
            animateBankLogoFlip(defaultBankDrawable);
        }
        resetSubmitting();
    }

    @Override
    public void showMessage(int resId) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            callbacks.showStatus(false, getString(resId));
        }
    }

    @Override
    public void onTransactionStored(TransactionResponse transactionResponse) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            AppLogger.getInstance().logDebug("AddCardFragment $ Success wallet Load" + transactionResponse.getMessage());
            // Stored for onResume, which passes it on only when the transaction type is add money.
            pendingWalletResult = new ResultModel(null,transactionResponse);
            pendingWalletReady = true;
        }
    }

    @Override
    public void onFailure(final CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // Same hold-or-show rule as onError, but for the wallet-load result slot.
            if (wasPaused && !isResumed) {
                wasPaused = false;
                AppLogger.getInstance().logDebug("AddCardFragment $ Could not process wallet Load" + error.getMessage());
                pendingWalletResult = new ResultModel(error,null);
                pendingWalletReady = true;
            } else {
                showCitrusError(error);
            }
        }
    }

    /**
     * Builds a card option with an empty holder name from the current field values, spaces removed
     * from the number; since the watcher calls this on every change from eight characters up,
     * paymentInProgress limits it to one request until resetSubmitting runs.
     */
    public void lookupBin() {
        if (!paymentInProgress) {
            CreditCardOption creditCardOption = new CreditCardOption("", cardNumberField.getText().toString().trim().replace(" ", ""), cvvField
                    .getText().toString().trim(), expiryField.getMonth(), expiryField.getYear());
            paymentInProgress = true;
            presenter.fetchBinDetails(creditCardOption);
        }
    }

    @Override
    public void onCompletionError(CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // Same hold-or-show rule as onError, but for the quick pay completion slot.
            if (wasPaused && !isResumed) {
                wasPaused = false;
                pendingQuickPayResult = new ResultModel(error,null);
                pendingQuickPayReady = true;
            } else {
                showCitrusError(error);
            }
        }
    }

    @Override
    public void onTransactionCompleted(TransactionResponse response) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // Stored for onResume, which passes it on for quick pay only when no payment result is
            // already ready.
            pendingQuickPayResult = new ResultModel(null,response);
            pendingQuickPayReady = true;
        }
    }

    public void resetSubmitting() {
        // Only clears the flag that blocks lookupBin; it changes no view.
        paymentInProgress = false;
    }

    /**
     * Matches known phrases in the error text regardless of case and shows them under the matching
     * field with types 1, 4 and 6; any other message is shown as a general message, and a null
     * error or null message shows nothing.
     */
    public void showCitrusError(CitrusError error) {
        if (error != null && error.getMessage() != null) {
            String inputErrorMessage = error.getMessage();
            if (inputErrorMessage.toLowerCase().contains("invalid card number")) {
                onRangeChanged(R.string.err_invalid_card, 1);
            } else if (inputErrorMessage.toLowerCase().contains("invalid expiry date")) {
                onRangeChanged(R.string.err_invalid_expiry_date, 4);
            } else if (inputErrorMessage.toLowerCase().contains("invalid cvv")) {
                onRangeChanged(R.string.err_invalid_cvv, 6);
            } else {
                UiMessages.showMessage(getActivity(), error.getMessage(), true);
            }
        }
    }

    /**
     * Adds a space after every fourth character and drops a trailing space, for example "41111111"
     * becomes "4111 1111 " and then "4111 1111"; with empty input charAt(-1) throws, the catch
     * returns an empty string.
     */
    private String formatCardNumber(final CharSequence cardFrag) {
        String cardHolder = "";
        int length = 0;
        for (int i = 0; i < cardFrag.length(); i++) {
            cardHolder += cardFrag.charAt(i);
            length++;

            if (length == 4) {
                cardHolder += " ";
                length = 0;
            }
        }
        try {
            if (cardHolder.charAt(cardHolder.length() - 1) == ' ') {
                cardHolder = cardHolder.substring(0, cardHolder.length() - 1);
            }
        } catch (Exception e) {
            cardHolder = "";
        }

        return cardHolder;
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            callbacks.dismissProgressDialog();
        }
    }

    @Override
    public void showNoInternet() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
        }
    }

    /**
     * A scheme image is flipped in only when no such flip has been posted since the last return to
     * unknown; the default image is flipped back only once per detected scheme. Each flip is
     * posted 100 ms later on the calling thread's looper.
     */
    private void animateCardFlip(final Drawable drawable) {
        if (!drawable.equals(defaultCardDrawable)) {
            if (!cardFlipScheduled) {
                cardFlipScheduled = true;
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cardTypeImage.setFlippedDrawable(drawable);
                        cardTypeImage.flip();
                        configureCardFlip();
                    }
                }, 100L);

            }
        } else {
            if (!cardFlipDone) {
                cardFlipDone = true;
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This path flips without setting a new flipped drawable first.
                        cardTypeImage.flip();
                        configureCardFlip();
                    }
                }, 100L);

            }
        }
    }

    /**
     * Same posting and guard rules as animateCardFlip, using the bank logo view and its two flags.
     */
    private void animateBankLogoFlip(final Drawable drawable) {
        if (!drawable.equals(defaultBankDrawable)) {
            if (!bankLogoFlipScheduled) {
                bankLogoFlipScheduled = true;
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bankLogoView.setFlippedDrawable(drawable);
                        bankLogoView.flip();
                        configureBankFlip();
                    }
                }, 100L);

            }
        } else {
            if (!bankLogoFlipDone) {
                bankLogoFlipDone = true;
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bankLogoView.flip();
                        configureBankFlip();
                    }
                }, 100L);

            }
        }
    }

    /**
     * Reuses the default logo kept from an earlier view when there is one; otherwise downloads it
     * and keeps the result, or the error bitmap on failure, for clearInput's comparisons and later
     * views.
     */
    private void loadBankLogo() {
        if (defaultBankDrawable != null) {
            bankLogoView.setDrawable(defaultBankDrawable);
        } else {
            AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
                @Override
                public void onBitmapFailed(Bitmap errorBitmap) {
                    if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                        defaultBankDrawable = new BitmapDrawable(getActivity().getResources(), errorBitmap);
                        bankLogoView.setDrawable(defaultBankDrawable);
                    }
                }

                @Override
                public void onBitmapReceived(Bitmap bankBitmap) {
                    if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                        defaultBankDrawable = new BitmapDrawable(getActivity().getResources(), bankBitmap);
                        bankLogoView.setDrawable(defaultBankDrawable);
                    }
                }
            });


        }
    }


    /**
     * Rotation on the Y axis only, 500 ms with an accelerate-decelerate curve, applied after each
     * posted flip.
     */
    private void configureCardFlip() {
        cardTypeImage.setInterpolator(new AccelerateDecelerateInterpolator());
        cardTypeImage.setDuration(500);
        cardTypeImage.setAnimated(true);
        cardTypeImage.setRotationYEnabled(true);
        cardTypeImage.setRotationXEnabled(false);
        cardTypeImage.setRotationZEnabled(false);

    }

    /**
     * Same flip settings as configureCardFlip, for the bank logo view.
     */
    private void configureBankFlip() {
        bankLogoView.setInterpolator(new AccelerateDecelerateInterpolator());
        bankLogoView.setDuration(500);
        bankLogoView.setAnimated(true);
        bankLogoView.setRotationYEnabled(true);
        bankLogoView.setRotationXEnabled(false);
        bankLogoView.setRotationZEnabled(false);

    }


    /**
     * The host activity must implement ActivityListener. Otherwise attaching fails with a
     * ClassCastException that names the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached host; methods that use callbacks from async
        // results first check isAdded.
        callbacks = null;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Taps less than 1000 ms after the last accepted tap are dropped; for example taps at 5000
        // and 5600 keep only the first, and a tap at 6100 goes through because the time is only
        // updated on accepted taps.
        if (viewId == R.id.btn_pay_quick_pay) {

            long payClickTime= SystemClock.elapsedRealtime();
            if(payClickTime-lastPayClickTime<1000){
                return;
            }
            lastPayClickTime = payClickTime;
            CitrusUiUtils.hideKeyboard(getActivity());
            submitPayment();
        } else if (viewId == R.id.img_info_about_card) {

            // Same one-second debounce for the Maestro info icon, with its own timestamp.
            long infoClickTime = SystemClock.elapsedRealtime();
            if(infoClickTime-lastInfoClickTime <1000){
                return;
            }
            lastInfoClickTime = infoClickTime;
            showMaestroInfoDialog();
        }
    }

    /**
     * Wires every input view, its error-clearing watcher and the pay button; the card number
     * watcher is attached here, so typing drives the CardInputListener methods from the first
     * character.
     */
    private void bindViews(View fragView) {
        cardNumberField = (EditText) fragView.findViewById(R.id.add_card_cardNumber);
        cardNumberField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxCardLength)
        });
        cardNumberField.addTextChangedListener(new CardNumberWatcher(this));
        infoIcon = (ImageView) fragView.findViewById(R.id.img_info_about_card);
        infoIcon.setOnClickListener(this);
        infoIcon.setColorFilter(CitrusUiUtils.getPrimaryColor(getActivity()));
        bankNameView = (TextView) fragView.findViewById(R.id.add_card_bankname);
        bankLogoView = (FlipImageView) fragView.findViewById(R.id.add_bank_logo);
        expiryField = (ExpiryDate) fragView.findViewById(R.id.add_card_cardExpiry);
        expiryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (expiryError.getVisibility() == View.VISIBLE) {
                        expiryError.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cvvField = (EditText) fragView.findViewById(R.id.add_card_cardCvv);
        cvvField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    if (cvvError.getVisibility() == View.VISIBLE) {
                        cvvError.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cvvField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // On editor action 6 from the CVV keyboard, hides the keyboard and submits as the
                // pay button does, but without the one-second debounce.
                if (actionId == 6) {
                    CitrusUiUtils.hideKeyboardFromWindow(getActivity(), cvvField.getWindowToken());
                    submitPayment();
                    handled = true;
                }
                return handled;
            }
        });
        cardTypeImage = (FlipImageView) fragView.findViewById(R.id.add_card_cardType_image);
        CustomDrawableTextView payButton = (CustomDrawableTextView) fragView.findViewById(R.id.btn_pay_quick_pay);
        cardNumberError = (TextView) fragView.findViewById(R.id.tv_error_card_number);
        expiryError = (TextView) fragView.findViewById(R.id.tv_error_expiry_date);
        cvvError = (TextView) fragView.findViewById(R.id.tv_error_cvv);
        // In save-only mode the CVV field is hidden and submitPayment sends an empty CVV.
        if (saveCardOnly) {
            cvvField.setVisibility(View.GONE);
            payButton.setText(getString(R.string.text_add_card));
        } else {
            payButton.setText(getString(R.string.quick_pay_amount_now));
        }


        payButton.setOnClickListener(this);
        cardTypeImage.setClickable(false);
        bankLogoView.setClickable(false);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard opens rather than
        // letting it cover the form.
        View fragView = inflater.inflate(R.layout.fragment_add_card_fragment_new, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView balanceText = (TextView) fragView.findViewById(R.id.quick_pay_balance);
        LinearLayout quickPayBalanceLayout = (LinearLayout) fragView.findViewById(R.id.quick_pay_balance_layout);
        bindViews(fragView);
        // Save-only mode hides the amount row and sets the expiry field's IME option to 6, the
        // same value the CVV editor listener checks for.
        if (saveCardOnly) {
            quickPayBalanceLayout.setVisibility(View.GONE);
            expiryField.setImeOptions(6);
        } else {
            quickPayBalanceLayout.setVisibility(View.VISIBLE);
            if (transactionType.equals("trans_quick_pay")) {
                // Here amount must be a numeric string, since Double.valueOf throws on null or
                // non-numeric text.
                balanceText.setText(getString(R.string.quick_pay_amount, CitrusUiUtils.formatAmount(Double.valueOf(amount))));
            } else {
                balanceText.setText(getString(R.string.quick_add_amount, CitrusUiUtils.formatAmount(Double.valueOf(amount))));

            }
        }


        // A new presenter is made each time the view is created, with this fragment as its
        // callback.
        presenter = new CardPresenterImpl(this, getActivity());
        // The default card image is fetched and kept as defaultCardDrawable, which showCardScheme
        // and animateCardFlip compare against to decide which flip to run.
        AssetDownloadManager.getInstance().getCardBitmap("DEFAULT", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap errorBitmap) {
                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                    defaultCardDrawable = new BitmapDrawable(getActivity().getResources(), errorBitmap);
                    cardTypeImage.setDrawable(defaultCardDrawable);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap cardBitmap) {
                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                    defaultCardDrawable = new BitmapDrawable(getActivity().getResources(), cardBitmap);
                    cardTypeImage.setDrawable(defaultCardDrawable);
                }
            }
        });
        loadBankLogo();
        return fragView;
    }

    private void submitPayment() {
        // The host must be a BaseActivity2 for this cast; without a network only the no-internet
        // message is shown.
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            String cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
            // Spaces inserted by the formatter are removed so the presenter receives digits only.
            presenter.addCard(cardNumber, expiryField.getMonth(), expiryField.getYear(), saveCardOnly ? "" : cvvField.getText().toString().trim(), transactionType, saveCardOnly);
        } else {
            showNoInternet();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys match newInstance; booleans missing from the bundle read as false.
        if (getArguments() != null) {
            transactionType = getArguments().getString("transaction_type");
            isManageCard = getArguments().getBoolean("is_manage_card");
            amount = getArguments().getString("add_money_amount");
            saveCardOnly = getArguments().getBoolean("save_card_only");
            isSplitPay = getArguments().getBoolean("is_split_pay");
            useCitrusWallet = getArguments().getBoolean("is_use_citrus_wallet");
        }
    }

    /**
     * A one-button dialog with no header, explaining Maestro card input; the transparent window
     * background lets the rounded white background show.
     */
    private void showMaestroInfoDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogContentView = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView dialogheaderView = (TextView) dialogContentView.findViewById(R.id.single_btn_dialog_header);
        TextView messageView = (TextView) dialogContentView.findViewById(R.id.single_btn_dialog_message);
        TextView dialogOKButton = (TextView) dialogContentView.findViewById(R.id.single_btn_dialog_btn);

        dialogheaderView.setVisibility(View.GONE);
        messageView.setText(getString(R.string.msg_maestro_card_input_detail));
        dialogOKButton.setText(getString(R.string.btn_ok));

        dialogOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), dialogContentView, getActivity());

        dialog.setContentView(dialogContentView);

        dialog.show();

    }

    /**
     * Tapping OK or cancelling the dialog both wait 400 ms, then either pop to page "7" through
     * the host in manage-card mode or press back on the activity. Dialog.dismiss does not call the
     * cancel listener, so each close navigates once.
     */
    private void showAddCardSuccessDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogContentView = View.inflate(getActivity(), R.layout.dialog_withdraw_success, null);
        CustomDrawableTextView successOkButton = (CustomDrawableTextView) dialogContentView.findViewById(R.id.btn_ok_withdraw_success);
        AppCompatTextView successMessage = (AppCompatTextView) dialogContentView.findViewById(R.id.msg_withdraw_success);
        TextView successHeader = (TextView) dialogContentView.findViewById(R.id.withdraw_success_header);
        ImageView successIcon = (ImageView) dialogContentView.findViewById(R.id.img_success_icon);
        successIcon.setColorFilter(CitrusUiUtils.getPrimaryColor(getActivity()));
        successHeader.setText(getString(R.string.add_card_success_header));
        successMessage.setText(getString(R.string.add_card_suucess_msg));
        successOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isManageCard) {
                            callbacks.popToPage(String.valueOf(7));
                        } else {
                            getActivity().onBackPressed();
                        }
                    }
                }, 400l);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isManageCard) {
                            callbacks.popToPage(String.valueOf(7));
                        } else {
                            getActivity().onBackPressed();
                        }
                    }
                }, 400l);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), dialogContentView, getActivity());

        dialog.setContentView(dialogContentView);

        dialog.show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the window in which failures are held instead of shown.
        wasPaused = true;
        isResumed = false;
    }

    @Override
    public void onResume() {
        // Delivers pending results held while paused; for quick pay a payment result takes
        // priority over a quick pay result, for add money the wallet result is sent with its last
        // flag true, and other types deliver nothing.
        super.onResume();
        wasPaused = false;
        isResumed = true;
        if (transactionType != null) {
            switch (transactionType) {
                case "trans_quick_pay":
                    if (pendingPaymentReady && pendingPaymentResult != null) {
                        pendingPaymentReady = false;
                        callbacks.onResultReady(pendingPaymentResult, true, false);
                    }
                else {
                        if (pendingQuickPayReady && pendingQuickPayResult != null) {
                            pendingQuickPayReady = false;
                            callbacks.onResultReady(pendingQuickPayResult, true, false);
                        }
                    }
                    break;
                case "trans_add_money":
                    if (pendingWalletReady && pendingWalletResult != null) {
                        pendingWalletReady = false;
                        callbacks.onResultReady(pendingWalletResult, true, true);
                    }
                    break;
            }
        }
    }


    /**
     * Keeps the number grouped in fours and reports length milestones to the listener, which is
     * this fragment.
     */
    private class CardNumberWatcher implements TextWatcher {
        /**
         * Matches up to four digits, or four-digit groups joined by hyphens; any text with a space
         * or more than four ungrouped digits does not match and is reformatted.
         */
        final Pattern cardFormatPattern = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
        CardInputListener listener;


        CardNumberWatcher(final CardInputListener inputCallback) {
            listener = inputCallback;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void afterTextChanged(final Editable s) {

            // The listener is removed around setText so the rewrite does not call this watcher
            // again; the cursor is then moved to the end of the new text.
            if (s.length() > 0 && !(cardFormatPattern.matcher(s).matches())) {
                String userInput = s.toString();
                String cardNumber = stripNonDigits(userInput);
                String cardHolder = formatCardNumber(cardNumber);
                cardNumberField.removeTextChangedListener(this);
                cardNumberField.setText(cardHolder);
                cardNumberField.setSelection(cardHolder.length());
                cardNumberField.addTextChangedListener(this);
            } else if (s.length() == 0) {
                listener.clearInput();
            }
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Lengths below count the spaces; for example typing the fifth digit gives "41111"
            // with length 5 and clears input before afterTextChanged rewrites it to "4111 1", and
            // "4111 11" with length 7 reports the scheme and sets its length filter.
            listener.onTextChanged2(s, start, count);
            String cardNum;
            if (s.toString().contains(" ")) {
                cardNum = s.toString().replace(" ", "");
            } else {
                cardNum = s.toString();
            }

            try {
                CardOption.CardScheme cardScheme = CardOption.CardScheme.getCardSchemeUsingNumber(cardNum);
                int filterLength = CardOption.CardScheme.getFilterLength(cardScheme);
                if (s.length() == 5) {
                    listener.clearInput();
                } else if (s.length() >= 8) {
                    listener.onBinDigitsEntered();
                } else if (s.length() >= 6) {
                    listener.showCardScheme(cardScheme, s.length());
                    listener.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(filterLength)});
                }
                // Clears any error set on the field after each pass that did not throw.
                cardNumberField.setError(null);
            } catch (Exception e) {
                // Any exception while finding the scheme or filter length removes the field's
                // compound drawables instead of updating the scheme.
                cardNumberField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
