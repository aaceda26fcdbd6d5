/*
 * Shows a wallet screen with the balance, saved cards in a swipeable pager, the auto-load setting
 * and the bank account used for withdrawals. onCreateView binds the views, shows spinners and
 * starts three independent presenter fetches, and onResume adds a profile fetch.
 * WalletPresenterImpl2 answers through the WalletCallback methods, and each answer replaces a
 * spinner with its section. The dataLoaded and autoLoadPending flags let an auto-load status that
 * arrives before the card list be drawn once the cards are in. Clicks check the network and then
 * hand a new fragment to the host's ActivityListener, or show a no-internet message.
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
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.BankCID;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CitrusCash;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.impl.WalletPresenterImpl2;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.adapters.SavedCardPagerAdapter;
import com.fenrorio.sdkui.ui.adapters.ScalePageTransformer;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CirclePageIndicator;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.HighlightSpan;
import com.fenrorio.sdkui.ui.widgets.WrapContentHeightViewPager;
import com.fenrorio.sdkui.callbacks.view.WalletCallback;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the presenter's WalletCallback and as the listener the saved-card pager adapter is
 * built with. Most result handlers first check that the fragment is attached to an activity that
 * is not finishing, because results can arrive after the user has left the screen.
 */
public class WalletViewFragment extends Fragment implements WalletCallback, SavedCardPagerAdapter.CardSelectionListener {
    public static String TAG = "WalletViewFragment $ ";

    public Context context;
    public View rootView;
    WalletPresenterImpl2 presenter;
    LinearLayout withdrawBankLayout;
    LinearLayout savedCardLayout;
    LinearLayout savedWithdrawBank;
    RelativeLayout savedCardTitle;
    CustomDrawableTextView addNewWithdrawBank;
    private CardView addNewCardItemView;
    private RelativeLayout addNewWithdrawBankLayout;
    private TextView withdrawMoneyWithExistingAccount;
    private WrapContentHeightViewPager viewpagerSavedCard;
    private CirclePageIndicator indicatorPagerSavedCard;

    private TextView addMoneyButton;
    private TextView userBalance;
    private TextView manageCards;
    private TextView changeBank;
    private TextView autoLoadDesc;
    private TextView autoLoadSetup;
    private TextView withdrawBankAccountNo;
    private TextView withdrawBankHolderName;
    private TextView bankName;
    private TextView savedBankOptions;
    private ImageView withdrawBankImage;
    private ImageView autoLoadImage;
    private RelativeLayout setupAutoLoadLayout;
    private RelativeLayout autoLoadSetupLayoutInner;
    private ProgressBar savedCardsProgress;
    private ProgressBar savedWithdrawBankProgress;
    private ProgressBar autoLoadSetupProgress;
    private ProgressBar balanceProgress;
    private ActivityListener callbacks;
    private SavedCardPagerAdapter savedCardsAdapter;
    private CashoutInfo cashoutInfo;
    /**
     * Set only once loadPaymentOptions has shown a non-empty card list. Until then,
     * onAutoLoadStatus stores the status instead of drawing it.
     */
    private boolean dataLoaded;
    /**
     * The last status reported by onAutoLoadStatus. refreshAutoLoadState reads it to choose
     * between the on and off views.
     */
    private boolean autoLoadEnabled;
    /**
     * True from the moment a status is received until refreshAutoLoadState has drawn it.
     * loadPaymentOptions checks it to draw a status that arrived before the cards.
     */
    private boolean autoLoadPending;

    /**
     * Every saved CardOption from the last load, in the order the presenter returned them. The
     * pager adapter is built over this list, and onPaymentOptionRemoved removes from it by pager
     * position.
     */
    private List<PaymentOption> cardOptions;
    /**
     * Despite its name, holds only the Visa or MasterCard credit cards picked out by
     * filterCreditCards. This filtered list is what the auto-load fragments receive.
     */
    private ArrayList<PaymentOption> paymentOptions;

    /**
     * Passed unchanged to AddMoneyFragment. The shown code never changes it from the empty string.
     */
    private String addMoneyParam = "";
    /**
     * Set only by showBalance. It stays null if no CitrusCash option was loaded and updateBalance
     * was never called, and that value is what startWithdraw passes on.
     */
    private String formattedBalance;

    public WalletViewFragment() {
    }

    public static WalletViewFragment newInstance() {
        return new WalletViewFragment();
    }

    private void bindViews(View rootView) {

        userBalance = (TextView) rootView.findViewById(R.id.userBalance);
        // The balance stays hidden behind its spinner until loadPaymentOptions or updateBalance
        // writes a value.
        userBalance.setVisibility(View.INVISIBLE);
        balanceProgress = (ProgressBar) rootView.findViewById(R.id.balance_progress);
        balanceProgress.setVisibility(View.VISIBLE);

        autoLoadImage = (ImageView) rootView.findViewById(R.id.img_proceed_auto_load);
        autoLoadDesc = (TextView) rootView.findViewById(R.id.label_autoLoad_desc);
        autoLoadSetup = (TextView) rootView.findViewById(R.id.label_autoLoad_setup);
        setupAutoLoadLayout = (RelativeLayout) rootView.findViewById(R.id.setup_autoLoad_layout);
        autoLoadSetupProgress = (ProgressBar) rootView.findViewById(R.id.progress_auto_load_setup);
        autoLoadSetupLayoutInner = (RelativeLayout) rootView.findViewById(R.id.setup_auto_load_layout_inner);

        withdrawBankLayout = (LinearLayout) rootView.findViewById(R.id.withdraw_bank_layout);
        savedWithdrawBankProgress = (ProgressBar) rootView.findViewById(R.id.saved_withdraw_bank_progress);
        savedWithdrawBank = (LinearLayout) rootView.findViewById(R.id.saved_withdraw_bank);
        changeBank = (TextView) rootView.findViewById(R.id.withdraw_change_bank);
        withdrawBankAccountNo = (TextView) rootView.findViewById(R.id.withdraw_bank_acctNo);
        withdrawBankHolderName = (TextView) rootView.findViewById(R.id.withdraw_bank_holderName);
        addNewWithdrawBank = (CustomDrawableTextView) rootView.findViewById(R.id.add_new_withdrawBank);
        addNewWithdrawBankLayout = (RelativeLayout) rootView.findViewById(R.id.add_new_withdrawBank_layout);
        bankName = (TextView) rootView.findViewById(R.id.withdraw_bank_image_name);
        savedBankOptions = (TextView) rootView.findViewById(R.id.savedBankOptions);
        withdrawMoneyWithExistingAccount = (TextView) rootView.findViewById(R.id.withdraw_money_with_existing_account);
        withdrawBankImage = (ImageView) rootView.findViewById(R.id.withdraw_bank_image_view);

        savedCardsProgress = (ProgressBar) rootView.findViewById(R.id.saved_cards_progress);
        addNewCardItemView = (CardView) rootView.findViewById(R.id.add_new_card_itemView);
        savedCardLayout = (LinearLayout) rootView.findViewById(R.id.saved_card_layout);
        indicatorPagerSavedCard = (CirclePageIndicator) rootView.findViewById(R.id.indicator_pager_saved_card);
        viewpagerSavedCard = (WrapContentHeightViewPager) rootView.findViewById(R.id.viewpager_saved_card);
        savedCardTitle = (RelativeLayout) rootView.findViewById(R.id.savedCard_title);

        manageCards = (TextView) rootView.findViewById(R.id.tvBtn_manage_cards);

        addMoneyButton = (TextView) rootView.findViewById(R.id.btn_proceed_add_money);
        TextView addNewCardTextView = (TextView) rootView.findViewById(R.id.add_new_card);
        addNewCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap can land while the fragment is being removed, so the handler is skipped
                // unless the fragment is still attached to a live activity.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    onAddNewCardClicked();
                }
            }
        });

    }

    private void showMessageDialog(final String message) {
        // A one-button dialog with no header. OK and cancel both close it and then leave this
        // screen.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView header = (TextView) v.findViewById(R.id.single_btn_dialog_header);
        TextView messageView = (TextView) v.findViewById(R.id.single_btn_dialog_message);
        TextView okButton = (TextView) v.findViewById(R.id.single_btn_dialog_btn);
        header.setVisibility(View.GONE);
        messageView.setText(message);
        okButton.setText(getString(R.string.btn_ok));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling, like pressing OK, leaves the screen after 400 ms, if the fragment is
                // still attached then.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 400);
            }
        });
        // dismiss() does not call the cancel listener, so OK triggers only this back press and not
        // a second one from onCancel.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The handler is created on the looper of the thread handling the click, which is
                // the main thread here. The 400 ms delay runs after the dismissal has started.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }, 400);
            }
        });
        // The transparent window background lets the rounded white background set on the content
        // view show as the dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), v, getActivity());
        dialog.setContentView(v);
        dialog.show();
    }

    private void showBalance(Amount balanceAmount) {
        // Also keeps the formatted text in formattedBalance, because the withdraw screen receives
        // it from startWithdraw.
        formattedBalance = CitrusUiUtils.formatAmount(balanceAmount.getValueAsDouble());
        userBalance.setText(getString(R.string.rs_balance, formattedBalance));
    }

    /**
     * Splits the presenter's options into saved cards, netbanking options and the CitrusCash
     * balance. It then fills the balance and card sections and draws any auto-load status that is
     * waiting.
     */
    private void loadPaymentOptions(List<PaymentOption> paymentOptions) {
        // Both lists are rebuilt on every load, so a refetch after a card is added replaces the
        // old contents instead of appending to them.
        this.paymentOptions = new ArrayList<>();
        this.cardOptions = new ArrayList<>();

        List<PaymentOption> netBankingOptions = new ArrayList<>();
        CitrusCash citrusCash = null;

        for (PaymentOption option : paymentOptions) {

            // This check is separate from the card and netbanking chain below, so an option is
            // tested against both. If several CitrusCash options come back, the last one supplies
            // the balance.
            if (option instanceof CitrusCash) {
                citrusCash = (CitrusCash) option;
            }

            if (option instanceof CardOption) {
                cardOptions.add(option);
            } else if (option instanceof NetbankingOption) {
                netBankingOptions.add(option);
            }
        }

        balanceProgress.setVisibility(View.GONE);
        userBalance.setVisibility(View.VISIBLE);

        if (citrusCash != null) {
            showBalance(citrusCash.getMaxBalance());
        } else {
            // Without a CitrusCash option the label shows "0", but formattedBalance is left
            // unchanged.
            userBalance.setText(String.format(getString(R.string.rs_balance), "0"));
        }

        if (cardOptions.size() == 0) {
            showNoCards();
        } else {
            // Fills paymentOptions with the Visa and MasterCard credit cards. With none, the
            // auto-load section is hidden, since the auto-load fragments only receive those cards.
            boolean hasCreditCards = filterCreditCards();

            if (!hasCreditCards) {
                hideAutoLoad();
            }

            savedCardsAdapter = new SavedCardPagerAdapter(getActivity(), this.cardOptions, this);

            viewpagerSavedCard.setAdapter(savedCardsAdapter);

            // The auto-load row becomes clickable only here, after paymentOptions has been filled.
            // setClickListeners and showAutoLoadDisabled clear this listener.
            setupAutoLoadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCardPayment();
                }
            });

            indicatorPagerSavedCard.setViewPager(viewpagerSavedCard);

            // Starts on the second page. ViewPager clamps the index to the last page, so with a
            // single card that card is shown.
            viewpagerSavedCard.setCurrentItem(1);

            savedCardsProgress.setVisibility(View.GONE);
            savedCardLayout.setVisibility(View.VISIBLE);
            indicatorPagerSavedCard.setVisibility(View.VISIBLE);
            manageCards.setVisibility(View.VISIBLE);

            dataLoaded = true;

            // This applies an auto-load result that arrived before the cards. Without it, that
            // result would never be drawn, because onAutoLoadStatus does not fire again.
            if (autoLoadPending) {
                refreshAutoLoadState();
            }
        }
    }

    /**
     * Fills the saved-bank card and caches the info for the change-bank button. The first four
     * characters of the IFSC code are used as a key into the host's config JSON, and the first
     * entry found there gives the bank code used for the name and logo.
     */
    private void showBankDetails(CashoutInfo cashoutInfo) {
        this.cashoutInfo = cashoutInfo;
        savedWithdrawBank.setVisibility(View.VISIBLE);
        savedBankOptions.setVisibility(View.VISIBLE);
        addNewWithdrawBankLayout.setVisibility(View.GONE);
        savedWithdrawBankProgress.setVisibility(View.GONE);
        withdrawBankAccountNo.setText(cashoutInfo.getAccountNo());
        withdrawBankHolderName.setText(cashoutInfo.getAccountHolderName());

        try {
            String ifscCode = cashoutInfo.getIfscCode().substring(0, 4);
            // getJSONArray throws JSONException when the key is missing or its value is not an
            // array, and getString(0) throws on an empty array. Both cases land in the catch
            // below, which shows the generic label and wallet icon.
            JSONArray array = ((BaseActivity2) getActivity()).getConfigJson().getJSONArray(ifscCode);
            if (array != null) {
                String bankCode = array.getString(0);
                BankCID bankId = BankCID.getBankNameByCID(bankCode);
                if (bankId != null) {
                    bankName.setText(CitrusUiUtils.getBankCode(bankId.getName()));
                }

                // The logo arrives asynchronously, so each callback checks again that the fragment
                // is attached before touching the view. The failure callback also supplies a
                // bitmap, and that bitmap is shown the same way.
                AssetDownloadManager.getInstance().getBankBitmap(bankCode, new BitmapCallBack() {
                    @Override
                    public void onBitmapReceived(Bitmap bitmap) {
                        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                            BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                            withdrawBankImage.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Bitmap bitmap) {
                        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
                            BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                            withdrawBankImage.setImageDrawable(drawable);
                        }
                    }
                });
            } else {
                bankName.setText(getString(R.string.label_bank));
                withdrawBankImage.setImageResource(R.drawable.ic_wallet_small);
            }

        } catch (JSONException e) {
            AppLogger.getInstance().logException("JsonException", e);
            bankName.setText(getString(R.string.label_bank));
            withdrawBankImage.setImageResource(R.drawable.ic_wallet_small);
        }
    }

    private void storeBankAccount(CashoutInfo cashoutInfo) {
        // Every account shown on screen is first saved to AppConfig, both from onCashoutInfo and
        // from onBankSaved.
        AppConfig.getInstance().saveBankAccount(cashoutInfo.getAccountHolderName(), cashoutInfo.getAccountNo(), cashoutInfo.getIfscCode());
    }

    /**
     * Swaps the auto-load row for its spinner. The spinner stays until showAutoLoadOn,
     * showAutoLoadOff or showAutoLoadDisabled makes the inner layout visible again.
     */
    private void showAutoLoadProgress() {
        autoLoadSetupLayoutInner.setVisibility(View.GONE);
        autoLoadSetupProgress.setVisibility(View.VISIBLE);
    }

    private void setClickListeners() {

        manageCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
                if (isNetAvailable) {
                    // Each navigation passes a new fragment and an integer code to the host. The
                    // host decides how the code is used.
                    callbacks.onFragmentReplaced(CardListFragment.newInstance(), 7);
                } else showNoInternet();
            }
        });

        changeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
                if (isNetAvailable) {
                    // cashoutInfo stays null until onCashoutInfo has shown a saved account or
                    // onBankSaved has run. Until then, the change button only shows a toast.
                    if (cashoutInfo != null) {
                        startWithdraw(cashoutInfo, true);
                    } else
                        Toast.makeText(getActivity(), "Account details are empty", Toast.LENGTH_SHORT).show();
                } else showNoInternet();

            }
        });

        // The auto-load row starts with no click action. loadPaymentOptions attaches one once
        // there are credit cards to offer.
        setupAutoLoadLayout.setOnClickListener(null);

        addNewWithdrawBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-new and existing-account paths pass whatever cashoutInfo is cached,
                // which may be null, and always with isChangePressed false.
                startWithdraw(cashoutInfo, false);
            }
        });
        withdrawMoneyWithExistingAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWithdraw(cashoutInfo, false);
            }
        });
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
                if (isNetAvailable) {
                    callbacks.onFragmentReplaced(AddMoneyFragment.newInstance("trans_add_money", addMoneyParam), 4);
                } else showNoInternet();
            }
        });
    }

    private void setupViewPager() {
        try {
            // Keeps up to three pages on each side of the current one alive, so neighbouring cards
            // are ready while swiping and while being scaled.
            viewpagerSavedCard.setOffscreenPageLimit(3);
            viewpagerSavedCard.setClipChildren(false);
            // The negative margin and disabled child clipping let the neighbouring cards overlap
            // slightly and show at the edges while ScalePageTransformer resizes them. Any
            // exception is only printed, and the pager then works without the effect.
            viewpagerSavedCard.setPageMargin(-5);
            viewpagerSavedCard.setPageTransformer(true, new ScalePageTransformer());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses GONE so the card section collapses while it loads. showLoading uses INVISIBLE instead,
     * which keeps the layout space during a refetch.
     */
    private void showSavedCardsLoading() {
        savedCardsProgress.setVisibility(View.VISIBLE);
        savedCardLayout.setVisibility(View.GONE);
        addNewCardItemView.setVisibility(View.INVISIBLE);
        indicatorPagerSavedCard.setVisibility(View.GONE);
        manageCards.setVisibility(View.GONE);
    }

    private void showAutoLoadOff() {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            autoLoadSetup.setText(getString(R.string.label_setup_autoload));
            autoLoadDesc.setText(getString(R.string.label_setup_auto_load_desc_off));
            autoLoadSetupProgress.setVisibility(View.GONE);
            autoLoadSetupLayoutInner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored subscription JSON with Gson. If the subscription has a card, the row shows
     * the on text with its amounts; otherwise the row is disabled.
     */
    private void showAutoLoadOn() {

        try {
            // A null stored JSON makes fromJson return null, and getCard() then throws. That
            // exception, like a failure to parse the stored amounts, is caught below and shows the
            // disabled state.
            SubscriptionResponse subscriptionResponse =
                    new Gson().fromJson(AppConfig.getInstance().getSubscriptionJson(), SubscriptionResponse.class);

            if (subscriptionResponse.getCard() != null) {
                SpannableString spannableString = new SpannableString(getString(R.string.label_setup_autoload_on));

                int primaryColor = CitrusUiUtils.getPrimaryColor(getActivity());
                // Highlights the characters from index 13 up to, but not including, index 15 of
                // the label, using the primary color and white. The indexes are fixed, so they
                // must match the string resource.
                spannableString.setSpan(new HighlightSpan(primaryColor, ContextCompat.getColor(getActivity(), R.color.citrus_white)), 13, 15, 0);
                autoLoadSetup.setText(spannableString);

                // The pattern has no fraction digits, so amounts are rounded to whole numbers with
                // DecimalFormat's default half-even rounding. For example, 500.75 becomes "501"
                // and 1000.0 becomes "1000".
                DecimalFormat decimalFormat = new DecimalFormat("######");
                String loadAmount = decimalFormat.format(Double.valueOf(AppConfig.getInstance().getLoadAmount()).doubleValue());
                String thresholdAmount = decimalFormat.format(Double.valueOf(AppConfig.getInstance().getThresholdAmount()).doubleValue());
                autoLoadDesc.setText(String.format(getString(R.string.label_setup_autoload_desc_on), loadAmount, thresholdAmount));
                autoLoadSetupProgress.setVisibility(View.GONE);
                autoLoadSetupLayoutInner.setVisibility(View.VISIBLE);
            } else {
                showAutoLoadDisabled();
            }

        } catch (Exception e) {
            showAutoLoadDisabled();
        }
    }

    private void showAutoLoadDisabled() {
        // Removes the click action and hides the arrow, so the row only displays the
        // temporary-disable message.
        setupAutoLoadLayout.setOnClickListener(null);
        autoLoadSetup.setText(getString(R.string.auto_load_temp_disble_header));
        autoLoadImage.setVisibility(View.INVISIBLE);
        autoLoadDesc.setText(getString(R.string.auto_load_temp_disable));
        autoLoadSetupProgress.setVisibility(View.GONE);
        autoLoadSetupLayoutInner.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the auto-load setup. When a subscription JSON is stored, it opens the update screen
     * with the current amounts; otherwise it opens the card picker. Both receive the filtered
     * credit-card list.
     */
    private void openCardPayment() {
        boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
        if (isNetAvailable) {
            if (!TextUtils.isEmpty(AppConfig.getInstance().getSubscriptionJson())) {
                DecimalFormat decimalFormat = new DecimalFormat("######");
                String loadAmount = decimalFormat.format(Double.valueOf(AppConfig.getInstance().getLoadAmount()).doubleValue());
                String thresholdAmount = decimalFormat.format(Double.valueOf(AppConfig.getInstance().getThresholdAmount()).doubleValue());
                callbacks.onFragmentAdded(AutoLoadUpdateFragment.newInstance(paymentOptions, loadAmount, thresholdAmount,
                        AppConfig.getInstance().getSubscriptionJson()), 10);
            } else {
                callbacks.onFragmentAdded(AutoLoadCardsFragment.newInstance(paymentOptions, false), 9);
            }
        } else {
            showNoInternet();
        }
    }

    private void showNoSavedBank() {
        savedWithdrawBankProgress.setVisibility(View.GONE);
        addNewWithdrawBankLayout.setVisibility(View.VISIBLE);
        savedBankOptions.setVisibility(View.GONE);
        savedWithdrawBank.setVisibility(View.GONE);
    }

    private void showNoCards() {
        savedCardsProgress.setVisibility(View.GONE);
        savedCardLayout.setVisibility(View.GONE);
        manageCards.setVisibility(View.GONE);
        indicatorPagerSavedCard.setVisibility(View.GONE);
        addNewCardItemView.setVisibility(View.VISIBLE);
        hideAutoLoad();
    }

    private void hideAutoLoad() {
        setupAutoLoadLayout.setVisibility(View.GONE);
    }

    private void refreshAutoLoadState() {
        if (autoLoadEnabled) {
            showAutoLoadOn();
        } else {
            showAutoLoadOff();
        }

        // Cleared after drawing, so a later loadPaymentOptions does not draw the same status
        // again.
        autoLoadPending = false;
    }

    /**
     * Used before a refetch. It hides the balance and cards again until onPaymentOptionsLoaded
     * replaces them.
     */
    private void showLoading() {
        addNewCardItemView.setVisibility(View.INVISIBLE);
        balanceProgress.setVisibility(View.VISIBLE);
        userBalance.setVisibility(View.INVISIBLE);
        savedCardsProgress.setVisibility(View.VISIBLE);
        savedCardLayout.setVisibility(View.INVISIBLE);
        indicatorPagerSavedCard.setVisibility(View.INVISIBLE);
        manageCards.setVisibility(View.INVISIBLE);
    }

    // Collects the saved Visa/MasterCard credit cards into paymentOptions
    private boolean filterCreditCards() {
        // paymentOptions is cleared and refilled from cardOptions, so it must already exist. It is
        // created in loadPaymentOptions before this is first called.
        paymentOptions.clear();
        boolean hasCreditCards = false;
        for (PaymentOption option : cardOptions) {
            CardOption cardOption = (CardOption) option;
            // Only Visa or MasterCard cards that are CreditCardOption instances are kept. Debit
            // cards of either scheme, and cards of other schemes, are skipped.
            if (cardOption.getCardScheme() == CardOption.CardScheme.VISA || cardOption.getCardScheme() == CardOption.CardScheme.MASTER_CARD) {
                if (cardOption instanceof CreditCardOption) {
                    hasCreditCards = true;
                    paymentOptions.add(option);
                }
            }
        }

        return hasCreditCards;
    }

    @Override
    public void onSelectionChanged(int previousPosition, int currentPosition) {

    }

    @Override
    public void onUserLoaded(CitrusUser user) {
        // The host must be a CitrusUIActivity, which receives the user's email and mobile number.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            ((CitrusUIActivity) getActivity()).setUserCredentials(user.getEmailId(), user.getMobileNo());
        }
    }

    /**
     * Lets other code push a new balance. A null amount is ignored and the old text stays.
     */
    public void updateBalance(Amount amount) {
        if (amount != null) {
            showBalance(amount);
        }
    }

    @Override
    public void onCashoutInfo(CashoutInfo cashoutInfo) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // An empty or null account number counts as no saved bank, and shows the add-new-bank
            // layout instead of the details.
            if (TextUtils.isEmpty(cashoutInfo.getAccountNo())) {
                showNoSavedBank();
            } else {
                storeBankAccount(cashoutInfo);
                showBankDetails(cashoutInfo);
            }
        }
    }

    /**
     * Opens the withdraw screen with the given account info, which may be null, and the cached
     * balance text. isChangePressed tells that screen whether the change button started it.
     */
    public void startWithdraw(CashoutInfo cashoutInfo, boolean isChangePressed) {
        boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
        if (isNetAvailable) {
            callbacks.onFragmentReplaced(WithdrawMoneyFragment.newInstance(cashoutInfo, formattedBalance, isChangePressed), 8);
        } else showNoInternet();
    }

    /**
     * The added option itself is not used. The whole option list is fetched again, and
     * onPaymentOptionsLoaded redraws the cards and balance.
     */
    public void onPaymentOptionAdded(PaymentOption option) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {

            showLoading();
            presenter.fetchWalletOptions();
        }
    }

    public void onPaymentOptionRemoved(PaymentOption option, int position) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // When the last card goes, the list is cleared and the no-cards view is shown, which
            // also hides auto-load. paymentOptions is not refiltered in this branch.
            if (cardOptions.size() == 1) {
                cardOptions.clear();
                showNoCards();
            } else {
                // position must index cardOptions, the same list the pager adapter was built over.
                // Changing the list order elsewhere would remove the wrong card.
                cardOptions.remove(position);
                filterCreditCards();
                // The adapter and indicator are rebuilt over the shortened list, and the pager
                // goes back to the second page.
                savedCardsAdapter = new SavedCardPagerAdapter(getActivity(), this.cardOptions, this);
                viewpagerSavedCard.setAdapter(savedCardsAdapter);
                indicatorPagerSavedCard.setViewPager(viewpagerSavedCard);
                viewpagerSavedCard.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onError(CitrusError error) {
    }

    @Override
    public void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // A null or empty result shows the no-cards view without touching the balance, so the
            // balance spinner keeps showing.
            if (paymentOptions != null && paymentOptions.size() > 0) {
                loadPaymentOptions(paymentOptions);
            } else {
                showNoCards();
            }
        }
    }

    @Override
    public void onAutoLoadStatus(boolean enabled) {

        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // The status is always stored and marked pending. It is drawn now only if the cards
            // are already shown; otherwise loadPaymentOptions draws it later.
            autoLoadEnabled = enabled;
            autoLoadPending = true;
            if (dataLoaded) {
                refreshAutoLoadState();
            }
        }
    }


    @Override
    public void onAddNewCardClicked() {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            boolean isNetAvailable = ((BaseActivity2) getActivity()).isNetworkAvailable(getActivity());
            if (isNetAvailable) {
                // Opens the add-card screen. Apart from the "trans_add_money" tag, the arguments
                // are fixed values whose meaning is defined by AddCardFragment.
                callbacks.onFragmentReplaced(AddCardFragment.newInstance("trans_add_money", "", true, false, false, false), 1);
            } else {
                showNoInternet();
            }
        }
    }

    @Override
    public void showMessage(int messageId) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // messageId is a string resource id. Its text is shown through the host with false as
            // the first showStatus argument.
            callbacks.showStatus(false, getString(messageId));
        }
    }

    public void onBankSaved(CashoutInfo cashoutInfo) {

        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            storeBankAccount(cashoutInfo);
            showBankDetails(cashoutInfo);
        }
    }

    @Override
    public void onFailure(CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // Ends any auto-load spinner by showing the off state.
            showAutoLoadOff();
        }
    }

    /**
     * Re-reads only the subscription state, with the auto-load spinner shown until the outcome is
     * drawn. Cards, balance and bank are not refetched.
     */
    public void refreshWallet() {
        showAutoLoadProgress();
        presenter.fetchSubscriptions();
    }

    @Override
    public void onCompletionError(CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            showNoCards();
            // After the no-cards view is shown, this dialog leaves the screen once the user closes
            // it.
            showMessageDialog(getString(R.string.label_something_went_wrong));
        }
    }

    public void showSavedBankLoading() {
        savedWithdrawBank.setVisibility(View.GONE);
        savedWithdrawBankProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelError(CitrusError error) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            // Shows the add-new-bank layout in place of the bank spinner or details.
            showNoSavedBank();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            callbacks.dismissProgressDialog();
        }
    }

    @Override
    public void showNoInternet() {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super.onAttach, so getActivity already returns the host activity here.
        this.context = getActivity();
        try {
            // A host that does not implement ActivityListener fails here on attach rather than
            // later on a click.
            callbacks = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The presenter is created with each new view, and the flags are reset so that a recreated
        // view does not skip drawing a status it has not shown yet.
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        presenter = new WalletPresenterImpl2(this, getActivity());
        dataLoaded = false;
        autoLoadPending = false;


        // The order matters: views must be bound before the pager is configured and listeners
        // attached, and the spinners must be showing before the fetches can answer.
        bindViews(rootView);
        setupViewPager();
        setClickListeners();

        showSavedCardsLoading();
        showSavedBankLoading();

        AppLogger.getInstance().logDebug(TAG + "INit Done");
        // Subscriptions, saved options and the cashout bank are fetched independently, and their
        // results may arrive in any order.
        presenter.fetchSubscriptions();
        presenter.fetchWalletOptions();
        presenter.fetchCashoutInfo();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the host is no longer referenced once the fragment has left the
        // activity.
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume, in addition to the fetches started when the
        // view is created.
        presenter.fetchProfile();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // When the fragment becomes visible as a menu-visible page, it shows a short "Visible"
        // toast.
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            Toast.makeText(getActivity(), "Visible", Toast.LENGTH_SHORT).show();
        }
    }

}
