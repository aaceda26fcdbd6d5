/*
 * Displays the auto-load subscription's card and limits and handles three user actions: editing
 * the limits, switching to another card and turning auto-load off. onCreate reads the arguments
 * set by newInstance. onCreateView then binds the views, finds the auto-load card among the
 * payment options and fills the card panel either from that option or from the JSON response
 * string. Saving compares the entered amounts with the values stored in AppConfig: a pure decrease
 * is confirmed and sent as a subscription update, while an increase is confirmed and handed to a
 * CVV screen through the host's onFragmentReplaced.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.PrefixEditText;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current auto-load card and limits, and lets the user edit the limits, switch cards or
 * deactivate auto-load. The host activity must be a BaseActivity2 that implements
 * ActivityListener.
 */
public class AutoLoadUpdateFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back; both sides must use the same four keys.
     */
    private static String KEY_LOAD_AMOUNT = "args_autoload_load_amt";
    private static String KEY_THRESHOLD_AMOUNT = "args_autoload_threshold_amt";
    private static String KEY_RESPONSE = "args_autoload_response";
    private static String KEY_PAYMENT_OPTION_LIST = "args_autoload_payment_option_list";

    private CustomDrawableTextView editLimitsButton;
    private TextView changeCardButton;
    private ImageView bankLogo;
    ImageView cardTypeImage, deleteCardImage;
    LinearLayout switchCardLayout;
    /**
     * Raw argument strings copied in onCreate; loadAmountArg and thresholdAmountArg prefill the
     * edit fields and responseArg is the JSON fallback for the card panel.
     */
    private String loadAmountArg, thresholdAmountArg, responseArg;
    /**
     * Auto-load card found by findSelectedCardIndex; it stays null when no option qualifies, and
     * onCreateView then falls back to the JSON response.
     */
    private CreditCardOption creditCardOption;
    private TextView bankNameText, cardNumberText, cardNameText, cardExpiryText;
    private PrefixEditText loadAmountEditText, thresholdEditText;
    /**
     * False while the limit fields are read-only; the first press of the edit button sets it, so
     * later presses call saveAutoLoadLimits. Only onCreateView resets it.
     */
    private boolean editing;
    /**
     * Host listener set in onAttach and cleared in onDetach; the network callbacks check isAdded
     * before using it.
     */
    private ActivityListener callbacks;
    /**
     * Replaced in onCreate by the argument list, which is null if that key was not stored;
     * removeSelectedCard takes the auto-load card out, so the list holds the cards passed to the
     * card chooser.
     */
    ArrayList<PaymentOption> paymentOptions = new ArrayList<>();
    /**
     * -1 means no auto-load card was found; otherwise it is the index of the last matching option.
     */
    int selectedCardIndex = -1;
    /**
     * Entered amounts stored only on the increase path of saveAutoLoadLimits and read later by
     * startLoadAmountPayment; they are null until that path runs.
     */
    private Amount loadAmount, thresholdAmount;
    private SwitchCompat autoLoadSwitch;
    /**
     * Host activity captured in onAttach; enableEditing resolves its colors against it.
     */
    private Context context;

    /**
     * Packs the card list, both limit strings and the JSON response into the arguments Bundle,
     * which the framework keeps across fragment recreation; onCreate unpacks them.
     */
    public static Fragment newInstance(ArrayList<PaymentOption> paymentOptions, String loadAmount, String thresholdAmount, String response) {
        AutoLoadUpdateFragment autoLoadUpdateFragment = new AutoLoadUpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_PAYMENT_OPTION_LIST, paymentOptions);
        bundle.putString(KEY_LOAD_AMOUNT, loadAmount);
        bundle.putString(KEY_THRESHOLD_AMOUNT, thresholdAmount);
        bundle.putString(KEY_RESPONSE, response);
        autoLoadUpdateFragment.setArguments(bundle);
        return autoLoadUpdateFragment;
    }

    /**
     * Must run after onCreate has filled loadAmountArg and thresholdAmountArg, because it writes
     * them into the edit fields; it also makes this fragment the click listener for the edit and
     * change-card buttons.
     */
    private void bindViews(View rootView) {
        editLimitsButton = (CustomDrawableTextView) rootView.findViewById(R.id.btn_edt_autoload_limits);
        editLimitsButton.setOnClickListener(this);
        thresholdEditText = (PrefixEditText) rootView.findViewById(R.id.edt_auto_load_threshold_amount);
        loadAmountEditText = (PrefixEditText) rootView.findViewById(R.id.edt_auto_load_load_amount);
        changeCardButton = (TextView) rootView.findViewById(R.id.btn_change_card_auto_load);
        changeCardButton.setOnClickListener(this);
        loadAmountEditText.setText(loadAmountArg);
        thresholdEditText.setText(thresholdAmountArg);

        bankNameText = (TextView) rootView.findViewById(R.id.card_bank_name);
        cardNumberText = (TextView) rootView.findViewById(R.id.card_cardNumber);
        cardNameText = (TextView) rootView.findViewById(R.id.temp_card_name);
        cardExpiryText = (TextView) rootView.findViewById(R.id.card_cardExpiry);
        cardTypeImage = (ImageView) rootView.findViewById(R.id.card_cardType_image);
        deleteCardImage = (ImageView) rootView.findViewById(R.id.img_delete_Card);
        switchCardLayout = (LinearLayout) rootView.findViewById(R.id.autoLoadSwitch_card_layout);
        autoLoadSwitch = (SwitchCompat) rootView.findViewById(R.id.autoLoadSwitch_cardView);
        bankLogo = (ImageView) rootView.findViewById(R.id.bank_logo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity already returns the host at this point; the reference is kept for the color
        // lookups in enableEditing.
        this.context = getActivity();
        try {
            // The host must implement ActivityListener; the error is rethrown with a message
            // naming the context.
            callbacks = (ActivityListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_auto_load_update, container, false);
        editing = false;
        bindViews(rootView);
        // Resets the switch to on and starts the bank logo download before a card is chosen.
        showDefaultBankLogo();
        // Must follow bindViews because it may hide changeCardButton; it also sets
        // selectedCardIndex and creditCardOption, which the check below reads.
        removeSelectedCard();

        // Example: with three options where the second is the auto-load card, the index is 1 and
        // the option is non-null, so its details are shown; with no match the index stays -1 and
        // the JSON response is parsed instead.
        if (selectedCardIndex != -1 && creditCardOption != null) {
            showSelectedCard(creditCardOption);
        } else {
            showCardFromJson(responseArg);
        }
        // Registered after showDefaultBankLogo has checked the switch; this is a click listener,
        // so the programmatic setChecked calls elsewhere in this class never reopen the deactivate
        // dialog.
        setupSwitchListener();

        return rootView;
    }

    /**
     * Fills the card panel from a stored option: its label, the number with digits grouped, and
     * the option's own icon, which the downloaded scheme image replaces later.
     */
    private void showSelectedCard(CreditCardOption selectedCardOption) {
        String selectedCardNumber = selectedCardOption.getCardNumber();
        cardNameText.setText(CitrusUiUtils.getCardLabel(selectedCardOption, getActivity()));
        cardNumberText.setText(CitrusUiUtils.groupDigits(selectedCardNumber));
        cardTypeImage.setImageDrawable(selectedCardOption.getOptionIcon(getActivity()));
        // The scheme icon name is upper-cased with Locale.ROOT so the asset key does not change
        // with the device language. Both callbacks arrive later and skip the update if the
        // fragment is no longer attached to a running activity.
        AssetDownloadManager.getInstance().getCardBitmap(
                AssetsHelper.getCard((selectedCardOption.getCardScheme().getIconName()).toUpperCase(Locale.ROOT)),
                new BitmapCallBack() {

                    @Override
                    public void onBitmapReceived(Bitmap bitmapFile) {
                        if (getActivity() != null && isAdded()
                                && !getActivity().isFinishing()) {
                            BitmapDrawable logo = new BitmapDrawable(getActivity().getResources(), bitmapFile);
                            cardTypeImage.setImageDrawable(logo);
                        }
                    }

                    // On failure the manager supplies a default bitmap, which is shown the same
                    // way.
                    @Override
                    public void onBitmapFailed(Bitmap defaultBitmap) {
                        if (getActivity() != null && isAdded()
                                && !getActivity().isFinishing()) {
                            BitmapDrawable logo = new BitmapDrawable(getActivity().getResources(), defaultBitmap);
                            cardTypeImage.setImageDrawable(logo);
                        }
                    }
                });
        cardExpiryText.setText(selectedCardOption.getCardExpiry());
    }

    /**
     * Fallback when no auto-load card is among the options: reads the "card" and "expiry" keys
     * from the response JSON and hides the card image. If the string is not a JSON object or a key
     * is missing, the JSONException is logged; fields set before the failure keep their new text
     * and the rest keep their previous text.
     */
    private void showCardFromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            cardNumberText.setText(jsonObject.getString("card"));
            cardExpiryText.setText(jsonObject.getString("expiry"));
            cardNameText.setText(CitrusUiUtils.getCardLabelFromNumber(jsonObject.getString("card"), getActivity()));
            cardTypeImage.setVisibility(View.GONE);
        } catch (JSONException jsonException) {
            AppLogger.getInstance().logException("JsonException", jsonException);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was created without newInstance; the fields
        // then keep their defaults.
        if (getArguments() != null) {
            loadAmountArg = getArguments().getString(KEY_LOAD_AMOUNT);
            thresholdAmountArg = getArguments().getString(KEY_THRESHOLD_AMOUNT);
            responseArg = getArguments().getString(KEY_RESPONSE);
            // Overwrites the empty initial list; the result is null if the key was not stored.
            paymentOptions = getArguments().getParcelableArrayList(KEY_PAYMENT_OPTION_LIST);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons first require a network connection, checked through the host, which must be
        // a BaseActivity2.
        int viewId = view.getId();
        if (viewId == R.id.btn_edt_autoload_limits) {
            if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
                // The same button toggles: the first press unlocks the fields, and every later
                // press saves because editing is not cleared after a save.
                if (!editing)
                    enableEditing();
                else
                    saveAutoLoadLimits();
            } else {
                UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
            }
        } else if (viewId == R.id.btn_change_card_auto_load) {
            if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
                // Opens the card chooser with the remaining cards; 9 is passed to the host
                // unchanged.
                callbacks.onFragmentReplaced(AutoLoadCardsFragment.newInstance(paymentOptions, true), 9);
            } else {
                UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
            }
        }
    }

    /**
     * Switches the button label to save, enables both amount fields and darkens their prefix and
     * text colors.
     */
    private void enableEditing() {
        editLimitsButton.setText(getString(R.string.btn_save_cahnges));
        editing = true;
        loadAmountEditText.setEnabled(true);
        loadAmountEditText.setPrefixTextColor(ContextCompat.getColor(context, R.color.citrus_color_withdraw_label_dark));
        loadAmountEditText.setTextColor(ContextCompat.getColor(context, R.color.citrus_color_withdraw_label_dark));

        thresholdEditText.setEnabled(true);
        thresholdEditText.setPrefixTextColor(ContextCompat.getColor(context, R.color.citrus_color_withdraw_label_dark));
        thresholdEditText.setTextColor(ContextCompat.getColor(context, R.color.citrus_color_withdraw_label_dark));
    }

    /**
     * Runs CitrusUiUtils.validateAutoLoad on the entered limits. If they pass, it compares each
     * value with AppConfig's getMaxLoadAmount and getMaxThresholdAmount to pick one of three
     * outcomes: values unchanged, a decrease, or an increase.
     */
    public void saveAutoLoadLimits() {
        final String loadAmountStr = loadAmountEditText.getText().toString();
        final String thresholdAmountStr = thresholdEditText.getText().toString();

        final Amount currentLoadAmount = new Amount(loadAmountStr);
        final Amount currentThresholdAmount = new Amount(thresholdAmountStr);
        final Amount maxLoadAmount = new Amount(AppConfig.getInstance().getMaxLoadAmount());
        final Amount maxThresholdAmount = new Amount(AppConfig.getInstance().getMaxThresholdAmount());

        // Lowering the limits updates the subscription directly; raising them goes through a card payment.
        if (CitrusUiUtils.validateAutoLoad(getActivity(), currentLoadAmount, currentThresholdAmount)) {
            // Both entered values are at or below the stored ones.
            if (currentLoadAmount.compareTo(maxLoadAmount) <= 0 && currentThresholdAmount.compareTo(maxThresholdAmount) <= 0) {
                // Together with the outer test, this holds only when both values are equal, so
                // nothing is sent and the values are reported as saved.
                if (currentLoadAmount.compareTo(maxLoadAmount) >= 0 && currentThresholdAmount.compareTo(maxThresholdAmount) >= 0) {
                    if (currentLoadAmount.compareTo(maxLoadAmount) == 0
                            && currentThresholdAmount.compareTo(maxThresholdAmount) == 0) {

                        CitrusUiUtils.hideKeyboardFromWindow(getActivity(), loadAmountEditText.getWindowToken());
                        UiMessages.showMessage(getActivity(), getActivity().getString(R.string.msg_autoload_values_saved_successfully), true);
                    }
                } else {
                    // At least one value went down and neither went up. Example with stored load
                    // 1000 and threshold 500: entering 800 and 500 reaches here and asks the user
                    // to confirm the lower limits.
                    CitrusUiUtils.hideKeyboardFromWindow(getActivity(), loadAmountEditText.getWindowToken());
                    // The dialog opens 400 ms after the keyboard is hidden; false marks it as a
                    // decrease, so confirming calls updateSubscription.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String message = String.format(
                                    AutoLoadUpdateFragment.this.getString(R.string.label_autoload_limit_lower),
                                    loadAmountStr, thresholdAmountStr);
                            showConfirmDialog(message, false, currentThresholdAmount, currentLoadAmount);
                        }
                    }, 400);
                }
            } else {
                // At least one value exceeds its stored limit. Both values are remembered for
                // startLoadAmountPayment before the checks below run.
                loadAmount = currentLoadAmount;
                thresholdAmount = currentThresholdAmount;
                // A mixed change is rejected. With stored load 1000 and threshold 500, entering
                // 1200 and 400 raises the load but lowers the threshold, so this message appears
                // and nothing is sent; the next branch rejects the opposite mix.
                if (currentThresholdAmount.compareTo(maxThresholdAmount) < 0) {
                    UiMessages.showMessage(getActivity(), getActivity().getString(R.string.ERROR_AUTO_LOAD_LOW_THRESHOLD_AMOUNT), true);
                } else if (currentLoadAmount.compareTo(maxLoadAmount) < 0) {
                    UiMessages.showMessage(getActivity(), getActivity().getString(R.string.ERROR_AUTO_LOAD_LOW_LOAD_AMOUNT), true);
                } else {
                    // Both values are at or above their stored limits and at least one is higher,
                    // for example 1200 and 500; the increase is confirmed in a dialog with upsell
                    // true, which leads to startLoadAmountPayment.
                    CitrusUiUtils.hideKeyboardFromWindow(getActivity(), loadAmountEditText.getWindowToken());
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same literal "3" serves as the initial amount in
                            // startLoadAmountPayment.
                            String message = String.format(AutoLoadUpdateFragment.this.getString(R.string.label_autoload_limit_upper), "3");
                            showConfirmDialog(message, true, currentThresholdAmount, currentLoadAmount);
                        }
                    }, 400);
                }
            }
        }
    }

    /**
     * Sends a decrease-only update through updateSubScriptiontoLoweValue, load first and threshold
     * second, while the host shows progress. Success stores the returned subscription with
     * CitrusUiUtils.saveSubscription and opens the success dialog; failure shows the error's
     * message.
     */
    private void updateSubscription(Amount currentLoadAmount, Amount currentThresholdAmount) {
        callbacks.showStatus(false, getActivity().getString(R.string.progress_msg_updating_autoload_subscription));
        CitrusClient.getInstance(getActivity()).updateSubScriptiontoLoweValue(currentLoadAmount, currentThresholdAmount
                , new Callback<SubscriptionResponse>() {
                    @Override
                    public void success(SubscriptionResponse subscriptionResponse) {
                        // dismissProgressDialog runs on both success and error so the progress
                        // shown by showStatus is always cleared. It runs only while the fragment
                        // is still attached, because onDetach nulls callbacks.
                        if (getActivity() != null && isAdded()
                                && !getActivity().isFinishing()) {
                            callbacks.dismissProgressDialog();
                            CitrusUiUtils.saveSubscription(subscriptionResponse);
                            showUpdateSuccessDialog();
                        }
                    }

                    @Override
                    public void error(CitrusError error) {
                        if (getActivity() != null && isAdded()
                                && !getActivity().isFinishing()) {
                            callbacks.dismissProgressDialog();
                            UiMessages.showMessage(getActivity(), error.getMessage(), true);
                        }
                    }
                });

    }

    /**
     * Two-button confirmation shared by both save paths, where upsell decides what Continue does.
     * Cancel only dismisses, so the edited fields keep their values and editing stays on.
     */
    private void showConfirmDialog(String message, final boolean upsell, final Amount currentThresholdAmount, final Amount currentLoadAmount) {
        final Dialog confirmDialog = new Dialog(getActivity());
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_dual_button_layout, null);
        TextView proceedButton = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_positive);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_negative);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_message);

        proceedButton.setText(getString(R.string.btn_continue));
        cancelButton.setText(getString(R.string.btn_cancel));
        messageText.setText(message);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // The chosen action runs 400 ms after the dismissal, on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (upsell) {
                            startLoadAmountPayment();
                        } else {
                            updateSubscription(currentLoadAmount, currentThresholdAmount);
                        }
                    }
                }, 400);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        // A transparent window background lets the rounded white background set on dialogView show
        // its corners.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white),
                dialogView, getActivity());
        confirmDialog.setContentView(dialogView);
        confirmDialog.show();
    }

    /**
     * Takes the auto-load card out of paymentOptions so the change-card chooser lists only other
     * cards, and hides the change-card button when nothing else remains. Example: [A, B] with B as
     * the auto-load card leaves [A] and the button stays visible; [B] alone leaves an empty list
     * and the button is hidden.
     */
    private void removeSelectedCard() {
        if (this.paymentOptions != null && this.paymentOptions.size() > 0) {
            selectedCardIndex = findSelectedCardIndex();
            // The identity check compares against the option that findSelectedCardIndex has just
            // stored.
            if (selectedCardIndex != -1 && selectedCardIndex < this.paymentOptions.size()
                    && this.paymentOptions.get(selectedCardIndex) == creditCardOption) {
                this.paymentOptions.remove(selectedCardIndex);
            }

            if (paymentOptions.size() <= 0) {
                changeCardButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Casts each option to CardOption and asks CitrusUiUtils.isAutoLoadCard; if several match, the
     * last one sets both the index and creditCardOption. When none matches, it returns whatever
     * selectedCardIndex already held, which is -1 for a new fragment.
     */
    private int findSelectedCardIndex() {
        for (int i = 0; i < paymentOptions.size(); i++) {
            PaymentOption option = paymentOptions.get(i);
            if (CitrusUiUtils.isAutoLoadCard((CardOption) option)) {
                creditCardOption = (CreditCardOption) option;
                selectedCardIndex = i;
            }
        }
        return selectedCardIndex;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach; the network callbacks stop using it once isAdded turns false.
        callbacks = null;
    }

    /**
     * Reacts only when a click leaves the switch off; clicking it back on does nothing here.
     */
    private void setupSwitchListener() {
        autoLoadSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(((SwitchCompat) view).isChecked())) {
                    if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
                        showDeactivateDialog();
                    } else {
                        UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
                    }
                }
            }
        });
    }

    /**
     * Confirms turning auto-load off. Cancel, a dialog cancel and a failed request all set the
     * switch back on, so it stays off only after a successful deactivation.
     */
    private void showDeactivateDialog() {
        final Dialog confirmDialog = new Dialog(getActivity());
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_dual_button_layout, null);
        TextView proceedButton = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_positive);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_negative);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_message);

        proceedButton.setText(getString(R.string.btn_continue));
        cancelButton.setText(getString(R.string.btn_cancel));
        messageText.setText(getString(R.string.auto_load_deactivate));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 400 ms after the dialog closes: shows progress, then calls
                        // deActivateSubscription.
                        callbacks.showStatus(false, getActivity().getString(R.string.progrees_msg_deactivating_autoload));

                        CitrusClient.getInstance(getActivity()).deActivateSubscription(
                                new Callback<SubscriptionResponse>() {
                                    @Override
                                    public void success(SubscriptionResponse subscriptionResponse) {
                                        if (getActivity() != null && isAdded()
                                                && !getActivity().isFinishing()) {
                                            callbacks.dismissProgressDialog();
                                            // Clears the stored subscription id and both limits to
                                            // empty strings and marks auto-load disabled before
                                            // telling the user.
                                            AppConfig.getInstance().setSubscriptionId("");
                                            AppConfig.getInstance().setThresholdAmount("");
                                            AppConfig.getInstance().setLoadAmount("");
                                            AppConfig.getInstance().setAutoLoadEnabled(false);
                                            showDeactivatedDialog();
                                        }

                                    }

                                    @Override
                                    public void error(CitrusError error) {
                                        if (getActivity() != null && isAdded()
                                                && !getActivity().isFinishing()) {
                                            callbacks.dismissProgressDialog();
                                            UiMessages.showMessage(getActivity(), getString(R.string.auto_load_deactivate_fail), false);
                                            autoLoadSwitch.setChecked(true);
                                        }
                                    }
                                });
                    }
                }, 400);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                autoLoadSwitch.setChecked(true);
            }
        });
        // Covers a cancel such as the back key, which does not go through the cancel button's
        // listener.
        confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                autoLoadSwitch.setChecked(true);
            }
        });

        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white),
                dialogView, getActivity());
        confirmDialog.setContentView(dialogView);
        confirmDialog.show();
    }

    /**
     * Sets the panel defaults: switch layout visible and on, default bank name, delete icon
     * hidden, and a bank logo fetched for a fixed code; the logo callbacks update the view only
     * while the fragment is attached.
     */
    private void showDefaultBankLogo() {

        switchCardLayout.setVisibility(View.VISIBLE);
        autoLoadSwitch.setChecked(true);
        bankNameText.setText(getString(R.string.default_bank_name));
        deleteCardImage.setVisibility(View.GONE);

        AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {

            @Override
            public void onBitmapReceived(Bitmap bitmapFile) {
                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                    BitmapDrawable bmp = new BitmapDrawable(getActivity().getResources(), bitmapFile);
                    bankLogo.setImageDrawable(bmp);
                }
            }

            @Override
            public void onBitmapFailed(Bitmap defaultBitmap) {

                if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                    BitmapDrawable defaultLogo = new BitmapDrawable(getActivity().getResources(), defaultBitmap);
                    bankLogo.setImageDrawable(defaultLogo);
                }
            }
        });
    }

    /**
     * Reports a successful deactivation with its header hidden; pressing the button or cancelling
     * the dialog both leave this screen through onBackPressed after 400 ms.
     */
    private void showDeactivatedDialog() {
        final Dialog deactivatedDialog = new Dialog(getActivity());
        deactivatedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView headerText = (TextView) dialogView.findViewById(R.id.single_btn_dialog_header);
        TextView messageText = (TextView) dialogView.findViewById(R.id.single_btn_dialog_message);
        TextView proceedButton = (TextView) dialogView.findViewById(R.id.single_btn_dialog_btn);

        headerText.setVisibility(View.GONE);
        messageText.setText(getString(R.string.msg_deactivate_autoload));
        proceedButton.setText(getString(R.string.btn_back_to_wallet));


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deactivatedDialog.dismiss();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });
        // Mirrors the button, so a back press on the dialog also returns to the previous screen.
        deactivatedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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

        deactivatedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deactivatedDialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white),
                dialogView, getActivity());
        deactivatedDialog.setContentView(dialogView);
        deactivatedDialog.show();
    }


    /**
     * Success dialog after a lowered-limit update, with header and description; as in
     * showDeactivatedDialog, the button or a cancel returns through onBackPressed after 400 ms.
     */
    private void showUpdateSuccessDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView headerText = (TextView) dialogView.findViewById(R.id.single_btn_dialog_header);
        TextView messageText = (TextView) dialogView.findViewById(R.id.single_btn_dialog_message);
        TextView proceedButton = (TextView) dialogView.findViewById(R.id.single_btn_dialog_btn);

        headerText.setText(getString(R.string.label_auto_load_update_success_header));
        messageText.setText(getString(R.string.label_auto_load_update_success_desc));
        proceedButton.setText(getString(R.string.btn_back_to_wallet));


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });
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

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white),
                dialogView, getActivity());
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Continues the increase path. It builds a label from the fixed initial amount formatted with
     * pattern #.##, then after 400 ms asks the host to replace this screen with GetCvvFragment for
     * creditCardOption. It relies on loadAmount and thresholdAmount, which saveAutoLoadLimits sets
     * on the only route to the upsell dialog; 11 is passed to the host unchanged.
     */
    private void startLoadAmountPayment() {
        final Amount initialLoadAmount = new Amount("3");
        final String amountLabel = String.format(getString(R.string.load_amount_string),
                initialLoadAmount.getValueAsFormattedDouble("#.##"));
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callbacks.onFragmentReplaced(GetCvvFragment.newInstance(creditCardOption,
                        loadAmount, thresholdAmount, initialLoadAmount, false, true, amountLabel)
                        , 11);
            }
        }, 400);
    }
}
