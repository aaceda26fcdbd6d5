/*
 * Runs a quick-pay screen for one amount. It combines a wallet made of CitrusCash and MVC balances
 * with saved cards and net banking. onCreateView binds the views and calls initSections, which
 * starts validateAndLogin on a QuickPayPresenterImpl that is given this fragment as its callback.
 * The callbacks that come back set walletEnabled, deliver the payment options and store
 * transaction results. showPaymentOptions works out walletBalance, usedWalletAmount,
 * citrusCashUsed and remainingAmount. The pay button, the header labels and the SectionListener
 * callbacks all read that shared state to choose a payment path. Stored results are handed to the
 * host activity only in onResume.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.BankCID;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.login.AccessType;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CitrusCash;
import com.citrus.sdk.payment.MVCOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.SplitPaymentCallback;
import com.fenrorio.sdkui.presenter.impl.QuickPayPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.adapters.BankListAdapter;
import com.fenrorio.sdkui.ui.adapters.BankListAdapter.BankActionListener;
import com.fenrorio.sdkui.ui.adapters.PagerContainer;
import com.fenrorio.sdkui.ui.adapters.SavedCardPagerAdapter;
import com.fenrorio.sdkui.ui.adapters.SavedCardPagerAdapter.CardSelectionListener;
import com.fenrorio.sdkui.ui.adapters.ScalePageTransformer;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.AutoFitRecyclerView;
import com.fenrorio.sdkui.ui.widgets.CirclePageIndicator;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.WrapContentHeightViewPager;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the headers and the pay button, as the SplitPaymentCallback for
 * presenter results, as the listener for the bank grid and the saved-card pager, and as the
 * listener for bank choices made in BankListDialogFragment.
 */
public class QuickPayFragment extends Fragment implements View.OnClickListener,
        SplitPaymentCallback, BankActionListener,
        CardSelectionListener, BankListDialogFragment.OnBankSelectedListener {

    /**
     * Set in onAttach and cleared in onDetach. Most methods that use it first check getActivity(),
     * isAdded() and isFinishing(), so a late callback after detach returns early instead of
     * calling through null.
     */
    private ActivityListener activityCallbacks;

    private QuickPayPresenterImpl paymentPresenter;
    /**
     * After showPaymentOptions this holds only CardOption entries, in the order they arrived.
     * Pager page n maps to element n-1, and page 0 stands for no card selected.
     */
    private List<PaymentOption> paymentOptions;

    /**
     * Read from the arguments in onCreate and reformatted by CitrusUiUtils.formatAmount in
     * onCreateView. Many methods then parse it with Double.valueOf, so it must be present and
     * numeric before onCreateView runs.
     */
    private String payAmount;
    private String email;
    private String mobile;

    /**
     * Sum of the CitrusCash and MVC maximum balances, built with += in showPaymentOptions.
     * resetSections sets it back to zero before a reload; without that, a second load would add
     * the same balances on top of the old total.
     */
    double walletBalance = 0;
    /**
     * Part of payAmount that the wallet does not cover. It is shown in the credit/debit and net
     * banking headers and read by SectionListener.onOpened to decide which label to show.
     */
    private double remainingAmount = 0;
    /**
     * The floored MVC amount, plus the floored CitrusCash amount when both are needed, as computed
     * in showPaymentOptions. It stays 0 when there is no MVC option, and also when MVC alone
     * covers the amount.
     */
    private double usedWalletAmount = 0;
    /**
     * Page the pager highlighted last. -1 means no page yet, so onSelectionChanged skips clearing
     * an old highlight.
     */
    private int lastPageIndex = -1;

    /**
     * Set together with pendingResult in onTransactionStored. onResume clears it when it hands the
     * result to the activity, so the result is delivered only while the fragment is resumed.
     */
    private boolean hasPendingResult;
    private boolean citrusCashAvailable;
    private boolean mvcAvailable;
    private boolean walletAvailable;
    /**
     * True when there are no saved cards or pager page 0 is selected. The card pay paths then open
     * AddCardFragment instead of asking the user to pick a card.
     */
    private boolean noPaymentOptions;
    /**
     * Becomes true only when MVC falls short of the amount and CitrusCash also falls short of what
     * remains. In that case the combined wallet cannot pay everything and usedWalletAmount holds
     * both floored balances.
     */
    private boolean citrusCashUsed = false;
    /**
     * Keeps savedBanksExpandable.initLayout to a single call across repeated loads, while
     * savedCardsExpandable is re-initialised on every load.
     */
    private boolean bankLayoutInitialized = false;

    private PaymentOption selectedOption;
    /**
     * Set by onDistributionLoaded and cleared by onFinishError. While it is set, payWithWallet
     * takes its CitrusCash and MVC availability flags instead of the locally computed ones.
     */
    private PaymentDistribution paymentDistribution;
    private ResultModel pendingResult;
    private BankCID selectedBank;
    /**
     * Set with walletResultPending in onTransactionResponse. onResume delivers pendingResult first
     * and this one only when no stored result is waiting, so if both are waiting this one goes out
     * on a later resume.
     */
    private ResultModel pendingWalletResult;

    private boolean walletResultPending;
    /**
     * Copied from onSignInStatus. It is forced to false at the end of showPaymentOptions when
     * PPConfig disables the wallet.
     */
    private boolean walletEnabled;
    /**
     * Kept equal to the checkbox state by its OnCheckedChangeListener, including programmatic
     * setChecked calls. The pay handler also rereads it straight from the checkbox.
     */
    private boolean walletChecked;

    /* UI elements*/
    private Animation fadeInAnimation;
    /**
     * Both animations use fillAfter, so the tick icons keep their faded-in or faded-out look after
     * the animation ends.
     */
    private Animation fadeOutAnimation;
    private View rootView;
    private TextView walletDetailsToggle;
    private TextView savedCardHeaderLabel;
    private TextView savedBankHeaderLabel;
    private TextView merchantBalanceLabel;
    private TextView citrusBalanceLabel;
    private TextView merchantBalanceText;
    private TextView citrusBalanceText;
    private TextView creditDebitHeader;
    private TextView netBankingHeader;
    private TextView addNewCardButton;
    /**
     * These tick icons start INVISIBLE in bindViews, are tinted with the primary color there, and
     * fade in or out through SectionListener as their section opens or closes.
     */
    ImageView savedBankEnableIcon;
    ImageView savedCardEnableIcon;
    private RelativeLayout walletBalanceHeader;
    private RelativeLayout merchantWalletLayout;
    private RelativeLayout citrusWalletLayout;
    private RelativeLayout cardHeaderLayout;
    private RelativeLayout netBankHeaderLayout;
    LinearLayout savedCardsContainer;
    LinearLayout savedBanksContainer;
    AppCompatCheckBox walletCheckBox;
    LinearLayout walletBalanceLayout;
    private LinearLayout savedCardsPagerLayout;
    private WrapContentHeightViewPager savedCardPager;
    private CustomDrawableTextView payQuickPayButton;
    private CardView addNewCardView;
    private CirclePageIndicator pagerIndicator;
    private ExpandableLinearLayout savedCardsExpandable;
    private ExpandableLinearLayout savedBanksExpandable;
    private ExpandableRelativeLayout savedCardsHeaderExpandable;
    private ExpandableRelativeLayout savedBanksHeaderExpandable;
    private ExpandableRelativeLayout walletDetailsExpandable;
    private BankListAdapter bankListAdapter;

    /**
     * Dims the card header to half alpha and collapses the card content if it is open. It also
     * stops the header, title and tick from taking clicks. savedCardsHeaderExpandable is left as
     * it is.
     */
    private void disableSavedCardsSection() {
        setViewAlpha(cardHeaderLayout, 0.5f);
        if(savedCardsExpandable.isExpanded()){
            savedCardsExpandable.toggle();
        }
        cardHeaderLayout.setClickable(false);
        creditDebitHeader.setClickable(false);
        savedCardEnableIcon.setClickable(false);
    }

    /**
     * Restores full alpha and clickability but does not expand anything; expansion is left to
     * expandActiveSection or a header tap.
     */
    private void enableSavedCardsSection() {
        setViewAlpha(cardHeaderLayout, 1.0f);
        cardHeaderLayout.setClickable(true);
        creditDebitHeader.setClickable(true);
        savedCardEnableIcon.setClickable(true);
    }

    /**
     * Net banking counterpart of enableSavedCardsSection: full alpha and clickable header, title
     * and tick, with no change to expansion.
     */
    private void enableNetBankingSection() {
        setViewAlpha(netBankHeaderLayout, 1.0f);
        netBankHeaderLayout.setClickable(true);
        netBankingHeader.setClickable(true);
        savedBankEnableIcon.setClickable(true);
    }

    /**
     * Makes the wallet header, the details toggle and the checkbox clickable again. It does not
     * re-enable the checkbox, so a checkbox disabled by setWalletEnabledState stays disabled.
     */
    private void enableWalletSection() {
        setViewAlpha(walletBalanceHeader, 1.0f);
        walletBalanceHeader.setClickable(true);
        walletDetailsToggle.setClickable(true);
        walletCheckBox.setClickable(true);
    }

    /**
     * Prepares for a fresh load from onPaymentStarted. Zeroing walletBalance is what lets
     * showPaymentOptions add balances again without doubling them, and collapsing all four
     * expandables gives expandActiveSection a closed starting point.
     */
    private void resetSections() {
        walletBalance = 0;
        // setChecked fires the OnCheckedChangeListener, so walletChecked also becomes false here.
        walletCheckBox.setChecked(false);
        walletCheckBox.setEnabled(false);

        if(savedCardsExpandable.isExpanded()){
            savedCardsExpandable.toggle();
        }

        if(savedCardsHeaderExpandable.isExpanded()){
            savedCardsHeaderExpandable.toggle();
        }

        if(savedBanksExpandable.isExpanded()){
            savedBanksExpandable.toggle();
        }

        if(savedBanksHeaderExpandable.isExpanded()){
            savedBanksHeaderExpandable.toggle();
        }

    }

    /**
     * Stores the three values under the same keys that onCreate reads back. The amount is kept as
     * a string and is only formatted later, in onCreateView.
     */
    public static QuickPayFragment newInstance(String email, String mobile, String payAmount) {
        QuickPayFragment fragment = new QuickPayFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("mobile", mobile);
        args.putString("payAmount", payAmount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Formats the amount with CitrusUiUtils.formatAmount and fills it into the rs_balance string
     * resource. Used for the per-source amounts under the wallet details.
     */
    private String getBalanceText(double walletAmount) {
        return getString(R.string.rs_balance, CitrusUiUtils.formatAmount(walletAmount));
    }

    /**
     * Only the header of the expanded section gets an amount; the other section gets its plain
     * label. If neither section is expanded, both headers keep their current text. flag only picks
     * the small label above each section: "pay balance using" when the wallet covers part of the
     * amount, "pay using" otherwise.
     */
    private void updateHeaders(double remainAmount, boolean flag) {
        if (savedCardsExpandable.isExpanded()) {
            netBankingHeader.setText(getString(R.string.label_netBanking_header));
            creditDebitHeader.setText(getString(R.string.label_credit_debit_rs, CitrusUiUtils.formatAmount(remainAmount)));
        } else if (savedBanksExpandable.isExpanded()) {
            creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
            netBankingHeader.setText(getString(R.string.label_netBanking_rs, CitrusUiUtils.formatAmount(remainAmount)));
        }
        if (flag){
            savedBankHeaderLabel.setText(getString(R.string.label_pay_balance_using));
            savedCardHeaderLabel.setText(getString(R.string.label_pay_balance_using));
        }else{
            savedBankHeaderLabel.setText(getString(R.string.label_pay_using));
            savedCardHeaderLabel.setText(getString(R.string.label_pay_using));
        }
    }


    private void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Card payment without the wallet. selectedOption comes from paymentOptions, which holds only
     * CardOption entries, so the cast holds. One-tap cards and Maestro cards go straight to the
     * activity through onCardSelected. Any other card opens GetCvvFragment, titled with the amount
     * formatted as "#.##", with walletChecked passed on.
     */
    private void payWithSavedCard(Amount amount) {
        if (selectedOption != null) {
            CardOption cardOption = (CardOption)selectedOption;
            if (CitrusClient.getInstance(getActivity()).isOneTapPaymentEnabledForCard(cardOption)
                    || cardOption.getCardScheme() == CardOption.CardScheme.MAESTRO) {

                activityCallbacks.onCardSelected((CardOption)selectedOption);
            } else {
                String title = String.format(
                        getString(R.string.load_amount_string),
                        amount.getValueAsFormattedDouble("#.##"));

                GetCvvFragment cvvFragment = GetCvvFragment.newInstance(
                        selectedOption, amount, title, walletChecked, false, true,
                        "trans_quick_pay");


                activityCallbacks.onFragmentReplaced(cvvFragment, 11);
            }
        } else {
            // With no card selected, an empty saved-card list leads to the add-card screen.
            // Otherwise the user is told to pick a card.
            if (noPaymentOptions) {
                onAddNewCardClicked();
            } else {
                if (paymentOptions != null && paymentOptions.size() == 0) {
                    onAddNewCardClicked();
                } else {
                    UiMessages.showPersistentMessage(getActivity(), "Please Select card first", false);
                }

            }
        }
    }

    /**
     * Wallet-only payment through paymentPresenter.splitPay. The balance must be non-zero and
     * strictly greater than payAmount. For example, a balance of 500 against an amount of 500
     * takes the insufficient-balance message path.
     */
    private void payWithWallet(Amount amount, double walletBalance) {
        if (PPConfig.getInstance().isDisableWallet()) {
                UiMessages.showPersistentMessage(getActivity(), "Selected Section is Disable for Payment", false);
        } else {
            if (walletBalance != 0 && walletBalance > Double.valueOf(payAmount)) {
                // When a PaymentDistribution has been loaded, its availability flags decide which
                // wallet sources splitPay draws on. Otherwise the flags computed in
                // showPaymentOptions are used.
                if (paymentDistribution != null) {
                    paymentPresenter.splitPay(
                            amount,
                            paymentDistribution.isCitrusCashAvailable(),
                            paymentDistribution.isMVCAvailable());
                } else {
                    paymentPresenter.splitPay(
                            amount,
                            citrusCashAvailable,
                            mvcAvailable);
                }
            } else {
                UiMessages.showPersistentMessage(getActivity(), "Wallet Doesn't have sufficient balance to pay", false);
            }
        }
    }

    /**
     * Wallet plus net banking through payWithOption, with walletChecked passed for both wallet
     * flags. When a bank option is given, the call runs whatever the balance is.
     */
    private void payWithNetBanking(Amount amount, NetbankingOption netbankingOption, double walletBalance) {
        if (netbankingOption != null) {
            paymentPresenter.payWithOption(
                    amount,
                    CitrusFlowManager.billGenerator,
                    netbankingOption,
                    walletChecked,
                    walletChecked);
        }else {
            // With no bank chosen, the payment can still go through as wallet-only (null option),
            // but only when the wallet balance is above payAmount.
            if (walletBalance != 0 && walletBalance > Double.valueOf(payAmount)) {
                paymentPresenter.payWithOption(
                        amount,
                        CitrusFlowManager.billGenerator,
                        null,
                        walletChecked,
                        walletChecked);
            } else {
                UiMessages.showPersistentMessage(getActivity(), "Wallet Doesn't have sufficient balance to pay \n Please Select Bank first", false);
            }
        }
    }

    /**
     * Card payment with the wallet ticked. A one-tap or Maestro card pays directly through the
     * presenter, with an Amount rebuilt from payAmount. Any other card goes to GetCvvFragment with
     * the wallet flags passed in the opposite order from payWithSavedCard. With no card selected,
     * an empty card list leads to add-card. Otherwise the wallet alone is tried and must exceed
     * payAmount.
     */
    private void payWithCardOrWallet(Amount amount, double walletBalance) {
        if (selectedOption != null) {
                CardOption cardOption = (CardOption)selectedOption;
                if (CitrusClient.getInstance(getActivity()).isOneTapPaymentEnabledForCard(cardOption)
                        || cardOption.getCardScheme() == CardOption.CardScheme.MAESTRO) {
                    paymentPresenter.payWithOption(
                            new Amount(payAmount),
                            CitrusFlowManager.billGenerator,
                            cardOption,
                            walletChecked,
                            walletChecked);
                } else {

                    String title = String.format(
                            getString(R.string.load_amount_string),
                            amount.getValueAsFormattedDouble("#.##"));


                    GetCvvFragment cvvFragment = GetCvvFragment.newInstance(
                            selectedOption, amount, title, walletChecked, true, false,
                            "trans_quick_pay");


                    activityCallbacks.onFragmentReplaced(cvvFragment, 11);
                }
            } else {
                if (noPaymentOptions) {
                    onAddNewCardClicked();
                } else {
                    if (walletBalance != 0 && walletBalance > Double.valueOf(payAmount)) {
                        paymentPresenter.payWithOption(
                                new Amount(payAmount),
                                CitrusFlowManager.billGenerator,
                                null,
                                walletChecked,
                                walletChecked);
                    } else {
                        UiMessages.showPersistentMessage(getActivity(), "Wallet Doesn't have sufficient balance to pay", false);
                    }
                }
            }
    }

    /**
     * Net banking without the wallet. The option is only validated through the presenter here.
     * buildNetbankingOption has already shown its own message when it returns null.
     */
    private void payWithBank(NetbankingOption netbankingOption) {
            if (netbankingOption != null) {
                paymentPresenter.validateNetbanking(netbankingOption);
            } else {
                UiMessages.showPersistentMessage(getActivity(), "Please Select Bank first", false);
            }
    }


    /**
     * The dialog has no title and one OK button. Both OK and cancel press back on the activity 400
     * ms later, so closing the dialog also leaves this screen. The transparent window background
     * lets the rounded white background set on the layout show.
     */
    private void showSingleButtonDialog(String message) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = View.inflate(getActivity(), R.layout.dialog_signle_button_layout, null);
        TextView titleMessage = (TextView) dialogLayout.findViewById(R.id.single_btn_dialog_header);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.single_btn_dialog_message);
        TextView dialogBtn = (TextView) dialogLayout.findViewById(R.id.single_btn_dialog_btn);
        titleMessage.setVisibility(View.GONE);
        dialogMessage.setText(message);
        dialogBtn.setText(getString(R.string.btn_ok));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 400);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), dialogLayout, getActivity());
        dialog.setContentView(dialogLayout);
        dialog.show();
    }

    /**
     * Splits the loaded options and fills the wallet and card sections. The wallet summary is
     * worked out at once. The choice of which section to expand waits 150 ms on the current
     * looper.
     */
    private void showPaymentOptions(List<PaymentOption> paymentOptions) {

        // A new list is built on each load. Only CardOption entries are kept. If several
        // CitrusCash or MVC options arrive, the last of each kind is the one used.
        this.paymentOptions = new ArrayList<>();
        CitrusCash mCitrusCash = null;
        MVCOption mMvcOption = null;

        for (PaymentOption paymentOption : paymentOptions) {
            if (paymentOption instanceof CitrusCash) {
                mCitrusCash = (CitrusCash) paymentOption;
            } else if (paymentOption instanceof CardOption) {
                this.paymentOptions.add(paymentOption);
            } else if (paymentOption instanceof MVCOption) {
                mMvcOption = (MVCOption) paymentOption;
            }
        }

        // Each source counts as available only when its balance compares greater than zero. A zero
        // balance still adds to walletBalance and still keeps its row visible.
        citrusCashAvailable = false;
        mvcAvailable = false;

        if (mCitrusCash != null) {
            Amount citrusCashBalance = mCitrusCash.getMaxBalance();
            citrusBalanceLabel.setText(getString(R.string.citrus_balance_inner_label, CitrusUiUtils.formatAmount(citrusCashBalance.getValueAsDouble())));
            walletBalance += citrusCashBalance.getValueAsDouble();
            citrusCashAvailable = Double.compare(citrusCashBalance.getValueAsDouble(), 0) > 0;
        } else {
            citrusWalletLayout.setVisibility(View.GONE);
        }

        if (mMvcOption != null) {
            Amount mvcBalance = mMvcOption.getMaxBalance();
            merchantBalanceLabel.setText(getString(R.string.merchant_balance_inner_label, "MVC", CitrusUiUtils.formatAmount(mvcBalance.getValueAsDouble())));
            walletBalance += mvcBalance.getValueAsDouble();
            mvcAvailable = Double.compare(mvcBalance.getValueAsDouble(), 0) > 0;
        } else {
            merchantWalletLayout.setVisibility(View.GONE);
        }

        // walletAvailable is true when at least one source has a positive balance. The whole split
        // calculation below is skipped when neither has.
        if (!citrusCashAvailable && !mvcAvailable) {
            walletAvailable = false;
        } else {
            walletAvailable = true;

            usedWalletAmount = 0.0;

            citrusCashUsed = false;


            String txtMerchant = getBalanceText(0);
            String txtCitrus = getBalanceText(0);

            double payAmt = Double.valueOf(payAmount);


            // The split is worked out only when an MVC option exists. With CitrusCash alone, both
            // detail texts stay at zero, usedWalletAmount stays 0 and citrusCashUsed stays false.
            // The two Double.compare tests below together mean mvcBalance is strictly less than
            // payAmt.
            if (mMvcOption != null) {

                double mvcBalance = mMvcOption.getMaxBalance().getValueAsDouble();

                //Insufficient balance in mvc
                if (Double.compare(mvcBalance, payAmt) <= 0 && Double.compare(mvcBalance, payAmt) != 0) {

                    //Looks for Citrus Cash

                    double usedMvcAmount = Double.valueOf(CitrusUiUtils.formatAmountFloor(mvcBalance));
                    // Example with whole-number balances, which the floor leaves unchanged: amount
                    // 500, MVC 200, CitrusCash 250. Then usedMvcAmount is 200 and amountLeft is
                    // 300. Since 250 < 300, usedWalletAmount becomes 450 and citrusCashUsed
                    // becomes true.
                    usedWalletAmount += usedMvcAmount;
                    citrusCashUsed = false;

                    txtMerchant = getBalanceText(usedMvcAmount);

                    if (mCitrusCash != null) {

                        double citrusCashBalance = mCitrusCash.getMaxBalance().getValueAsDouble();

                        double amountLeft = payAmt - usedMvcAmount;

                        if (Double.compare(citrusCashBalance, amountLeft) <= 0 && Double.compare(citrusCashBalance, amountLeft) != 0) {
                            double usedCashAmount = Double.valueOf(CitrusUiUtils.formatAmountFloor(citrusCashBalance));
                            usedWalletAmount += usedCashAmount;
                            citrusCashUsed = true;
                            txtCitrus = getBalanceText(usedCashAmount);
                        } else {
                            // CitrusCash covers what MVC left, so it shows only that remainder and
                            // citrusCashUsed stays false. With MVC 200 and CitrusCash 400 against
                            // 500, it shows 300 and usedWalletAmount stays 200.
                            txtCitrus = getBalanceText(amountLeft);
                        }
                    }

                } else {
                    //Full burn in mvc only
                    txtMerchant = getBalanceText(payAmt);
                    // MVC alone covers the amount (its balance is at least payAmt), so MVC shows
                    // the full amount, CitrusCash shows zero and usedWalletAmount stays 0.
                    txtCitrus = getBalanceText(0);
                }
                AppLogger.getInstance().logDebug("TotalPayable Amount : " + usedWalletAmount);

            }


            merchantBalanceText.setText(txtMerchant);
            citrusBalanceText.setText(txtCitrus);

            // Shows the total walletBalance on the checkbox text before its state is set below.
            showWalletBalance();

            // While the user is not signed in, the wallet rows stay visible but are greyed out and
            // cannot be ticked. Tapping the header then starts a login, as handled in onClick.
            if (!walletEnabled) {
                walletDetailsToggle.setClickable(false);
                walletCheckBox.setClickable(false);
                walletCheckBox.setChecked(false);
                walletCheckBox.setEnabled(false);
                walletCheckBox.setTextColor(Color.DKGRAY);
                citrusBalanceText.setTextColor(Color.DKGRAY);
                citrusBalanceLabel.setTextColor(Color.DKGRAY);
                merchantBalanceText.setTextColor(Color.DKGRAY);
                merchantBalanceLabel.setTextColor(Color.DKGRAY);
            } else {
                walletCheckBox.setClickable(true);
                walletDetailsToggle.setClickable(true);
                walletCheckBox.setEnabled(true);
                // A programmatic setChecked fires the checked-change listener but not the click
                // listener, so setWalletUsage is called directly. The box is only ticked when
                // there is some balance.
                if (walletBalance != 0) {
                    walletCheckBox.setChecked(true);
                    setWalletUsage(true);
                }
                walletCheckBox.setTextColor(Color.BLACK);
                citrusBalanceText.setTextColor(Color.BLACK);
                citrusBalanceLabel.setTextColor(Color.BLACK);
                merchantBalanceText.setTextColor(Color.BLACK);
                merchantBalanceLabel.setTextColor(Color.BLACK);
            }
        }

        //Card and net banking sections are enabled
        enableSavedCardsSection();
        enableNetBankingSection();

        // With no saved cards, the add-card view replaces the pager and noPaymentOptions makes the
        // card pay paths open AddCardFragment.
        if (this.paymentOptions.size() == 0) {
            showNoCards();
            noPaymentOptions = true;
        } else {
            SavedCardPagerAdapter adapter = new SavedCardPagerAdapter(getActivity(), this.paymentOptions, this);
            savedCardPager.setAdapter(adapter);
            pagerIndicator.setViewPager(savedCardPager);
            // onSelectionChanged maps page n to paymentOptions[n-1], so item 1 selects the first
            // saved card.
            savedCardPager.setCurrentItem(1);
            pagerIndicator.setVisibility(View.VISIBLE);
            savedCardsPagerLayout.setVisibility(View.VISIBLE);
            noPaymentOptions = false;
        }

        savedCardsExpandable.initLayout();
        if (!bankLayoutInitialized) {
            savedBanksExpandable.initLayout();
            bankLayoutInitialized = true;
        }

        // After 150 ms, the progress dialog is dismissed and the SectionListeners are attached.
        // Then the section to open is chosen from walletEnabled and the balances. The PPConfig
        // check at the end of this method runs before this runnable does, so a disabled wallet is
        // already treated as not enabled here.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                setExpandListeners();

                if (walletEnabled) {
                    //checking wallet balance
                    if(Double.compare(walletBalance,0) <= 0){
                        // A zero or negative wallet total cannot pay anything. Passing true to
                        // setWalletEnabledState unticks and locks the checkbox, and a payment
                        // section is opened instead.
                        disableWalletClick();
                        setWalletEnabledState(true);
                        expandActiveSection();
                    }else{
                        // Passing false ticks and unlocks the checkbox, which also sets
                        // walletChecked to true through its listener. When PPConfig disables the
                        // wallet, the section is dimmed instead and a payment section is opened.
                        setWalletEnabledState(false);
                        //checking PPConfig for wallet disabled
                        if(PPConfig.getInstance().isDisableWallet()){
                            disableWalletSection();
                            expandActiveSection();
                        }else{
                            enableWalletSection();
                        }

                        //used citrus cash
                        if (citrusCashUsed) {
                            //checking using only mvc or not
                            if (usedWalletAmount != 0) {
                                //using more than one source of payment (mvc and citrus cash)
                                if (Double.compare(usedWalletAmount, Double.valueOf(payAmount)) < 0) {
                                    // The wallet covers only part of the amount, so the rest is
                                    // left for a card or bank. With amount 500 and 450 used,
                                    // remainingAmount is 50 and the card section opens, or the
                                    // bank section if cards are disabled.
                                    remainingAmount = (Double.valueOf(payAmount) - usedWalletAmount);
                                    expandActiveSection();
                                }
                            } else {
                                // Here citrusCashUsed is set but nothing was taken from the
                                // wallet. The wallet is treated as unusable: the full amount
                                // remains, the box is unticked and walletAvailable is cleared.
                                remainingAmount = Double.valueOf(payAmount);
                                walletCheckBox.setChecked(false);
                                setWalletUsage(false);
                                walletAvailable = false;
                                expandActiveSection();
                            }
                        } else {
                            //using only mvc as source of payment
                            if (Double.compare(walletBalance, Double.valueOf(payAmount)) < 0) {
                                // Only MVC, or MVC with enough CitrusCash, is in play. When the
                                // total balance is below the amount, the difference remains; for
                                // example, 500 - 320 leaves 180. Otherwise no section is opened
                                // and remainingAmount keeps its value.
                                remainingAmount = (Double.valueOf(payAmount) - walletBalance);
                                expandActiveSection();
                            }
                        }
                        AppLogger.getInstance().logDebug("amount_diff : " + remainingAmount);
                    }
                } else {
                    // Without sign-in the whole amount must come from a card or bank. The if has
                    // no braces, so only setWalletEnabledState depends on the balance;
                    // disableWalletClick and expandActiveSection run in every case.
                    remainingAmount = Double.valueOf(payAmount);
                    if(Double.compare(walletBalance,0) <= 0)
                    setWalletEnabledState(true);
                    disableWalletClick();
                    expandActiveSection();
                }
            }
        }, 150);
        // This runs before the delayed runnable above, so the runnable sees walletEnabled as false
        // and takes its not-signed-in branch.
        if (PPConfig.getInstance().isDisableWallet()) {
            walletEnabled = false;
            walletChecked = false;
        }
    }

    /**
     * Applies a tick or untick of the wallet box to the detail rows, remainingAmount and the
     * section headers. It is called from the checkbox click listener and from the load and dialog
     * flows.
     */
    private void setWalletUsage(boolean mChecked) {
        if (mChecked) {
            merchantBalanceText.setVisibility(View.VISIBLE);
            citrusBalanceText.setVisibility(View.VISIBLE);

            if (citrusCashUsed) {
                if (usedWalletAmount != 0) {
                    // Both sources are used and still fall short. For example, 500 - 450 leaves
                    // 50, which is shown in the expanded header under the "pay balance using"
                    // label.
                    remainingAmount = (Double.valueOf(payAmount) - usedWalletAmount);
                    updateHeaders(remainingAmount, true);
                } else {
                    // citrusCashUsed with nothing actually used means the wallet contributes
                    // nothing, so the full amount remains under the plain "pay using" label.
                    remainingAmount = Double.valueOf(payAmount);
                    updateHeaders(remainingAmount, false);
                }
            } else {
                if (Double.compare(Double.valueOf(payAmount), walletBalance) > 0) {
                    // The wallet total is below the amount; for example, 500 - 320 leaves 180 for
                    // the card or bank. When the total is at least the amount, remainingAmount is
                    // left as it is.
                    remainingAmount = (Double.valueOf(payAmount) - walletBalance);
                    updateHeaders(remainingAmount, true);
                } else {
                    // These amount-free labels mean the wallet covers the full amount.
                    // onMoreClicked compares against this exact net banking text.
                    netBankingHeader.setText(getString(R.string.label_netBanking_header));
                    creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
                    savedBankHeaderLabel.setText(getString(R.string.label_pay_using));
                    savedCardHeaderLabel.setText(getString(R.string.label_pay_using));
                }
            }
        } else {
            // With the box unticked, the detail amounts stay visible only when citrusCashUsed is
            // set and nothing was used. In every other case they are hidden.
            boolean showOnlyMVC = citrusCashUsed && (Double.compare(usedWalletAmount, 0.0) == 0);

            merchantBalanceText.setVisibility(showOnlyMVC ? View.VISIBLE : View.GONE);
            citrusBalanceText.setVisibility(showOnlyMVC ? View.VISIBLE : View.GONE);

            savedBankHeaderLabel.setText(getString(R.string.label_pay_using));
            savedCardHeaderLabel.setText(getString(R.string.label_pay_using));
            // Unticking puts the whole amount back on the card or bank. Only the header of the
            // expanded section shows that amount.
            remainingAmount = Double.valueOf(payAmount);

            if (savedCardsExpandable.isExpanded()) {
                netBankingHeader.setText(getString(R.string.label_netBanking_header));
                creditDebitHeader.setText(getString(R.string.label_credit_debit_rs, CitrusUiUtils.formatAmount(remainingAmount)));
            } else if (savedBanksExpandable.isExpanded()) {
                creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
                netBankingHeader.setText(getString(R.string.label_netBanking_rs, CitrusUiUtils.formatAmount(remainingAmount)));
            }

            //Collapse wallet details
            if (walletDetailsExpandable.isExpanded()) {
                walletDetailsExpandable.toggle();
            }
        }
    }

    /**
     * true unticks, disables and locks the checkbox, collapses the details and shows a zero
     * balance in the box text. false ticks and unlocks the box; that setChecked also sets
     * walletChecked through the listener.
     */
    private void setWalletEnabledState(boolean flag) {
        if (flag) {
            if (walletDetailsExpandable.isExpanded()) {
                walletDetailsExpandable.toggle();
            }
            walletCheckBox.setChecked(false);
            walletCheckBox.setText(getString(R.string.label_citrus_wallet_rs500, "0"));
            walletCheckBox.setEnabled(false);
            walletCheckBox.setClickable(false);
            walletDetailsToggle.setClickable(false);
        } else {
            walletCheckBox.setChecked(true);
            walletCheckBox.setEnabled(true);
            walletCheckBox.setClickable(true);
            walletDetailsToggle.setClickable(true);
        }
    }

    /**
     * After an error, all three sections are dimmed and made unclickable. The card and bank
     * content is collapsed, and the message stays on screen.
     */
    private void handleError(CitrusError error) {
        disableSavedCardsSection();
        disableWalletSection();
        disableNetBankingSection();
        UiMessages.showPersistentMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * Shows or hides each section according to PPConfig. When all three are disabled, it shows a
     * dialog after 300 ms that closes the screen. Otherwise it starts the login and validation
     * flow, whose callbacks later load the options.
     */
    private void initSections() {
        PPConfig ppConfig = PPConfig.getInstance();

        if (ppConfig.isDisableNetBanking()) {
            savedBanksContainer.setVisibility(View.GONE);
            disableNetBankingSection();
        } else {
            savedBanksContainer.setVisibility(View.VISIBLE);
            enableNetBankingSection();

        }

        if (ppConfig.isDisableWallet()) {
            walletBalanceLayout.setVisibility(View.GONE);
            disableWalletSection();
        } else {
            walletBalanceLayout.setVisibility(View.VISIBLE);
            enableWalletSection();

        }

        if (ppConfig.isDisableSavedCards()) {
            savedCardsContainer.setVisibility(View.GONE);
            disableSavedCardsSection();
        } else {
            savedCardsContainer.setVisibility(View.VISIBLE);
            enableSavedCardsSection();
        }

        //if all section is disabled
        if (ppConfig.isDisableWallet() && ppConfig.isDisableSavedCards() && ppConfig.isDisableNetBanking()) {
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSingleButtonDialog(getString(R.string.quickpay_msg_all_section_disabled));
                }
            }, 300);
        } else {
            // The progress message is shown before validateAndLogin, so the user sees a status
            // until hideProgress runs after the options load.
            showMessage(R.string.progress_msg_verifying_user_details);
            paymentPresenter.validateAndLogin(email, mobile, payAmount);
        }
    }

    /**
     * Initial card state before options load. The add-card view is made INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    private void hideCardsSection() {
        savedCardsPagerLayout.setVisibility(View.GONE);
        addNewCardView.setVisibility(View.INVISIBLE);
        pagerIndicator.setVisibility(View.GONE);
    }

    /**
     * Shown when there are no saved cards. The pager and indicator become INVISIBLE, keeping their
     * space, and the add-card view appears.
     */
    private void showNoCards() {
        savedCardsPagerLayout.setVisibility(View.INVISIBLE);
        pagerIndicator.setVisibility(View.INVISIBLE);
        addNewCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Timestamps for debouncing taps on pay (1000 ms) and on the more/bank action (1500 ms). They
     * are measured with SystemClock.elapsedRealtime, which does not change when the wall clock is
     * adjusted.
     */
    private long lastPayClickTime = 0;
    private long lastLoginClickTime = 0;

    /**
     * Wires the header and pay-button clicks to onClick. The checkbox has two listeners: the
     * checked-change one keeps walletChecked in step with every change, and the click one, which
     * fires only on a user tap, runs setWalletUsage.
     */
    private void setListeners() {
        addNewCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
                    return;
                }
                onAddNewCardClicked();
            }
        });
        walletDetailsToggle.setOnClickListener(this);
        cardHeaderLayout.setOnClickListener(this);
        netBankHeaderLayout.setOnClickListener(this);
        payQuickPayButton.setOnClickListener(this);

        walletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                walletChecked = b;
            }
        });

        walletCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((AppCompatCheckBox) view).isChecked();
                setWalletUsage(checked);
            }
        });

        walletBalanceHeader.setOnClickListener(this);

        savedCardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The page change is handled 200 ms later. lastPageIndex is updated only after
            // onSelectionChanged has used it to clear the old highlight.
            @Override
            public void onPageSelected(final int position) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSelectionChanged(position, lastPageIndex);
                        lastPageIndex = position;
                    }
                }, 200);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Attached only after the first load's 150 ms delay. The wallet details listener gets just the
     * toggle label, so its sectionName stays null. The card and bank listeners get their tick icon
     * and the section names that SectionListener compares against.
     */
    private void setExpandListeners() {
        walletDetailsExpandable.setListener(new SectionListener(walletDetailsToggle));
        savedCardsExpandable.setListener(new SectionListener(savedCardEnableIcon, "saved_Cards"));
        savedBanksExpandable.setListener(new SectionListener(savedBankEnableIcon, "saved_banks"));
    }

    /**
     * Binds views and sets the static text, the tick tint, the fade animations, the checkbox tint
     * and the bank grid. The expandables are each toggled once here, before any SectionListener is
     * attached.
     */
    private void bindViews() {
        walletBalanceLayout = (LinearLayout) rootView.findViewById(R.id.layout_wallet_view_user_balance);
        savedCardsContainer = (LinearLayout) rootView.findViewById(R.id.layout_wallet_view_saved_card);
        savedBanksContainer = (LinearLayout) rootView.findViewById(R.id.layout_wallet_view_saved_banks);
        savedCardHeaderLabel = (TextView) rootView.findViewById(R.id.label_saved_card_header);
        savedBankHeaderLabel = (TextView) rootView.findViewById(R.id.label_saved_bank_header);

        TextView quickAmount = (TextView) rootView.findViewById(R.id.quick_pay_balance);
        payQuickPayButton = (CustomDrawableTextView) rootView.findViewById(R.id.btn_pay_quick_pay);

        quickAmount.setText(getString(R.string.quick_pay_amount, payAmount));
        payQuickPayButton.setText(getString(R.string.quick_pay_amount_now));

        savedBankEnableIcon = (ImageView) rootView.findViewById(R.id.saved_bank_option_enable);
        savedBankEnableIcon.setVisibility(View.INVISIBLE);
        savedBankEnableIcon.setOnClickListener(this);

        savedCardEnableIcon = (ImageView) rootView.findViewById(R.id.saved_card_option_enable);
        savedCardEnableIcon.setVisibility(View.INVISIBLE);
        savedCardEnableIcon.setOnClickListener(this);

        creditDebitHeader = (TextView) rootView.findViewById(R.id.header_credit_debit_section);
        creditDebitHeader.setOnClickListener(this);
        netBankingHeader = (TextView) rootView.findViewById(R.id.header_net_banking_section);
        netBankingHeader.setOnClickListener(this);

        // One tick drawable, tinted by a LightingColorFilter using the primary color, is shared by
        // both section icons.
        Drawable tick = ContextCompat.getDrawable(getActivity(), R.drawable.ic_done_black_24dp);
        tick.setColorFilter(new LightingColorFilter(CitrusUiUtils.getPrimaryColor(getActivity()), CitrusUiUtils.getPrimaryColor(getActivity())));

        savedCardEnableIcon.setImageDrawable(tick);
        savedBankEnableIcon.setImageDrawable(tick);

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);

        savedCardsHeaderExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout2_header);
        savedBanksHeaderExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout3_header);
        savedCardsHeaderExpandable.toggle();
        savedBanksHeaderExpandable.toggle();
        savedBanksExpandable =(ExpandableLinearLayout) rootView.findViewById(R.id.expandableLayout3);
        savedBanksExpandable.toggle();
        walletDetailsToggle = (TextView) rootView.findViewById(R.id.tv_show_wallet_details);
        walletDetailsExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout1);
        walletDetailsExpandable.toggle();
        walletCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.checkbox_citrus_wallet);
        walletBalanceHeader = (RelativeLayout) rootView.findViewById(R.id.layout_wallet_view_user_balance_header);
        cardHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_cardView_header);
        netBankHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_netBankView_header);
        savedCardsExpandable = (ExpandableLinearLayout) rootView.findViewById(R.id.expandableLayout2);
        savedCardsExpandable.toggle();
        savedCardsPagerLayout = (LinearLayout) rootView.findViewById(R.id.saved_card_layout);


        PagerContainer pagerContainerCards = (PagerContainer) rootView.findViewById(R.id.container_pager_saved_card);
        pagerContainerCards.setBackgroundColor(Color.WHITE);

        savedCardPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.viewpager_saved_card);
        savedCardPager.setBackgroundColor(Color.WHITE);
        pagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_pager_saved_card);
        addNewCardView = (CardView) rootView.findViewById(R.id.add_new_card_itemView);
        addNewCardButton = (TextView) rootView.findViewById(R.id.add_new_card);

        merchantWalletLayout = (RelativeLayout) rootView.findViewById(R.id.user_merchant_wallet_layout);
        merchantBalanceLabel = (TextView) rootView.findViewById(R.id.merchant_balance_label);
        merchantBalanceText = (TextView) rootView.findViewById(R.id.merchant_balance);
        citrusWalletLayout = (RelativeLayout) rootView.findViewById(R.id.user_citrus_wallet_layout);
        citrusBalanceLabel = (TextView) rootView.findViewById(R.id.citrus_balance_label);
        citrusBalanceText = (TextView) rootView.findViewById(R.id.citrus_balance);

        // The checkbox tint is light grey when disabled and the activity's primary color when
        // enabled. The cast means the host activity must be a CitrusUIActivity.
        int[][] mStates = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled} // enabled
        };

        int[] mColors = new int[]{
                Color.LTGRAY,
                ((CitrusUIActivity) getActivity()).getPrimaryColor() // enabled
        };
        ColorStateList colorStateList = new ColorStateList(mStates, mColors);
        walletCheckBox.setSupportButtonTintList(colorStateList);

        // The bank grid shows a fixed list of seven BankCID constants. Taps come back through
        // onBankSelected(BankCID), which only stores the choice.
        AutoFitRecyclerView bankListRecyclerView = (AutoFitRecyclerView) rootView.findViewById(R.id.recycler_view);

        bankListRecyclerView.setHasFixedSize(true);
        ArrayList<BankCID> bankModels = new ArrayList<>();
        bankModels.add(BankCID.AXIS);
        bankModels.add(BankCID.ICICI_BANK);
        bankModels.add(BankCID.HDFC_BANK);
        bankModels.add(BankCID.UNION_BANK_OF_INDIA);
        bankModels.add(BankCID.KOTAK_MAHINDRA_BANK);
        bankModels.add(BankCID.FEDERAL_BANK);
        bankModels.add(BankCID.SBI_BANK);
        bankListAdapter = new BankListAdapter(getActivity(), bankModels, this);
        bankListRecyclerView.setAdapter(bankListAdapter);
    }

    /**
     * Keeps up to three pages on each side alive, so findViewWithTag in onSelectionChanged can
     * reach neighbouring pages. It also lets scaled pages draw outside the pager and overlap
     * slightly. Any exception is logged, and the pager keeps its default settings.
     */
    private void setupPager() {
        try {
            savedCardPager.setOffscreenPageLimit(3);
            savedCardPager.setClipChildren(false);

            savedCardPager.setPageMargin(-5);

            savedCardPager.setPageTransformer(true, new ScalePageTransformer());
        } catch (Exception e) {
            AppLogger.getInstance().logException("Exception",e);
        }
    }

    /**
     * Proceed waits 400 ms after the dialog closes, then unticks the wallet, applies that with
     * setWalletUsage(false) and opens the bank list. Cancel only dismisses the dialog.
     */
    private void showDualButtonDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogLayout = View.inflate(getActivity(), R.layout.dialog_dual_button_layout, null);
        TextView positiveButton = (TextView) dialogLayout.findViewById(R.id.dual_btn_dialog_btn_positive);
        TextView negativeButton = (TextView) dialogLayout.findViewById(R.id.dual_btn_dialog_btn_negative);
        TextView dialogMessage = (TextView) dialogLayout.findViewById(R.id.dual_btn_dialog_message);

        positiveButton.setText(getString(R.string.btn_proceed));
        negativeButton.setText(getString(R.string.btn_cancel));
        dialogMessage.setText(getString(R.string.msg_click_more_validation));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        walletCheckBox.setChecked(false);
                        setWalletUsage(false);
                        showBankList();
                    }
                }, 400);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), dialogLayout, getActivity());
        dialog.setContentView(dialogLayout);
        dialog.show();
    }

    /**
     * The bank content and its header are always toggled together, so they open and close as a
     * pair.
     */
    private void toggleBankList() {
        savedBanksExpandable.toggle();
        savedBanksHeaderExpandable.toggle();
    }

    /**
     * Builds the option from the stored BankCID name and CID. It returns null, and shows a
     * message, when no bank has been picked in the grid.
     */
    private NetbankingOption buildNetbankingOption() {
        NetbankingOption option = null;
        if (selectedBank != null) {
            option = new NetbankingOption(selectedBank.getName(), selectedBank.getCID());
        } else {
            UiMessages.showPersistentMessage(getActivity(), "Please Select bank first", false);
        }
        return option;
    }

    /**
     * Opens at most one section. Saved cards come first unless PPConfig disables them; then net
     * banking is used. Nothing opens when both are disabled.
     */
    private void expandActiveSection(){
        if(!PPConfig.getInstance().isDisableSavedCards()){
            savedCardsHeaderExpandable.expand();
            savedCardsExpandable.expand();
        }else if(!PPConfig.getInstance().isDisableNetBanking()){
            savedBanksExpandable.expand();
            savedBanksHeaderExpandable.expand();
        }
    }

    /**
     * Same card-first choice as expandActiveSection, but it toggles, so calling it on an open
     * section closes it.
     */
    private void toggleActiveSection() {
        if(!PPConfig.getInstance().isDisableSavedCards()){
            savedCardsHeaderExpandable.toggle();
            savedCardsExpandable.toggle();
        }else if(!PPConfig.getInstance().isDisableNetBanking()){
            savedBanksExpandable.toggle();
            savedBanksHeaderExpandable.toggle();
        }
    }


    /**
     * Shows the wallet header with the total walletBalance in the checkbox text.
     */
    private void showWalletBalance() {
        walletBalanceHeader.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.citrus_white));
        walletCheckBox.setVisibility(View.VISIBLE);
        walletCheckBox.setText(getString(R.string.label_citrus_wallet_rs500, CitrusUiUtils.formatAmount(walletBalance)));
        walletDetailsToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Dims the net banking header to half alpha, collapses its content if open, and stops its
     * header, title and tick from taking clicks.
     */
    private void disableNetBankingSection() {
        setViewAlpha(netBankHeaderLayout, 0.5f);
        if(savedBanksExpandable.isExpanded()){
            savedBanksExpandable.toggle();
        }
        netBankHeaderLayout.setClickable(false);
        netBankingHeader.setClickable(false);
        savedBankEnableIcon.setClickable(false);
    }

    /**
     * Dims the wallet header and makes it, the details toggle and the checkbox unclickable. The
     * checked state is left as it is.
     */
    private void disableWalletSection() {
        setViewAlpha(walletBalanceHeader, 0.5f);
        walletBalanceHeader.setClickable(false);
        walletDetailsToggle.setClickable(false);
        walletCheckBox.setClickable(false);
    }

    /**
     * Locks only the details toggle; the checkbox keeps its current state and clickability.
     */
    private void disableWalletClick() {
        walletDetailsToggle.setClickable(false);
    }

    /**
     * Debounced to one call per 1500 ms. With the wallet ticked and the net banking header on its
     * amount-free label, a confirmation dialog runs first; proceeding unticks the wallet before
     * the bank list opens. In every other case the bank list opens directly.
     */
    @Override
    public void onMoreClicked() {
        if ((SystemClock.elapsedRealtime() - lastLoginClickTime) < 1500) {
            return;
        }
        lastLoginClickTime = SystemClock.elapsedRealtime();
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            if (walletChecked
                    && netBankingHeader.getText().equals(getActivity().getString(R.string.label_netBanking_header))) {
                showDualButtonDialog();
            } else {
                showBankList();
            }
        } else {
            showNoInternet();
        }
    }

    /**
     * Builds a login request with FULL access and no login dialog from the stored mobile and
     * email, then passes it to the presenter. The requestCode argument does not reach the builder.
     */
    public void launchLogin(int requestCode) {
        AccessType accessType = AccessType.FULL;

        CitrusLoginApi loginApi = new CitrusLoginApi.Builder(getActivity())
                .mobile(mobile)
                .email(email)
                .accessType(accessType)
                .showLoginDialog(false)
                .build();
        paymentPresenter.loginUser(loginApi);

    }

    /**
     * Opens AddCardFragment with the amount, whether the wallet can be used and the checkbox
     * state. It is reached from the add-card button and from the card pay paths when there are no
     * saved cards.
     */
    @Override
    public void onAddNewCardClicked() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AddCardFragment addCardFragment = AddCardFragment
                .newInstance("trans_quick_pay",
                        payAmount,
                        false,
                        false,
                        canUseWallet(),
                        walletChecked);

        activityCallbacks.onFragmentReplaced(addCardFragment, 1);
    }

    /**
     * Shows a status message through the host activity, which must still be attached.
     */
    @Override
    public void showMessage(int resId) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        activityCallbacks.showStatus(false, getString(resId));
    }


    /**
     * Moves the highlight from the page tagged previousSelection to the page tagged
     * currentSelection and updates selectedOption. Pages must be tagged with their position as an
     * Integer and have a RelativeLayout root. Example: moving from page 2 to page 1 clears page
     * 2's highlight and selects paymentOptions[0].
     */
    @Override
    public void onSelectionChanged(int currentSelection, int previousSelection) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        int index = currentSelection - 1;

        if (savedCardPager == null) {
            return;
        }
        if (previousSelection != -1) {
            RelativeLayout previousView = (RelativeLayout) savedCardPager.findViewWithTag(previousSelection);
            if (previousView != null) {
                View view = previousView.findViewById(R.id.highlight_view_saved_card);
                view.setVisibility(View.INVISIBLE);
            }
        }

        RelativeLayout currentViewWithTag = (RelativeLayout) savedCardPager.findViewWithTag(currentSelection);

        // Page 0 means no card. Any other page n selects paymentOptions[n-1], which stays in range
        // only if the adapter has exactly one page more than the list.
        if (currentSelection != 0) {
            selectedOption = paymentOptions.get(index);
            noPaymentOptions = false;
        } else {
            selectedOption = null;
            noPaymentOptions = true;
        }

        if (currentViewWithTag != null) {
            View currentView = currentViewWithTag.findViewById(R.id.highlight_view_saved_card);
            currentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only stores the bank. The choice is read through buildNetbankingOption when pay is tapped.
     */
    @Override
    public void onBankSelected(BankCID bankCid) {
        selectedBank = bankCid;
    }

    /**
     * The payment distribution's availability flags replace the local ones in payWithWallet until
     * onFinishError clears them.
     */
    @Override
    public void onDistributionLoaded(PaymentDistribution paymentDistribution) {
        this.paymentDistribution = paymentDistribution;
    }

    /**
     * The result is kept, not delivered, so that onResume can hand it to the activity when the
     * fragment is in the foreground.
     */
    @Override
    public void onTransactionResponse(TransactionResponse transactionResponse) {
        AppLogger.getInstance().logDebug("QuickPayFragment$ Success wallet payment" + transactionResponse.getMessage());
        pendingWalletResult = new ResultModel(null,transactionResponse);
        walletResultPending = true;

    }

    @Override
    public void onNetbankingSelected(NetbankingOption netbankingOption) {
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            activityCallbacks.onPaymentOptionSelected(netbankingOption);
        }
    }

    /**
     * Called with the option chosen in the bank list dialog. After 200 ms, save routes to wallet
     * plus net banking, using the same wallet-amount rule as the pay button; otherwise plain net
     * banking runs. Without a network only the no-internet message is shown.
     */
    @Override
    public void onBankSelected(final NetbankingOption option,final  boolean save) {
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {

            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Example: MVC 200 plus CitrusCash 250 against 500 gives usedWalletAmount 450
                    // with citrusCashUsed, so 450 is passed. Otherwise the total walletBalance is
                    // passed.
                    final double amountToPay = (usedWalletAmount != 0) && citrusCashUsed ? usedWalletAmount : walletBalance;

                    if (save) {
                        Amount payableAmount = new Amount(payAmount);
                        payWithNetBanking(payableAmount, option, amountToPay);
                    } else {
                        payWithBank(option);
                    }
                }
            }, 200);
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onError(CitrusError error) {
        handleError(error);
    }

    /**
     * Once the user is linked, the wallet details are loaded and the activity's isProcessing flag
     * is cleared. This runs only while the fragment is added.
     */
    @Override
    public void onStatusChanged(Boolean status) {
        if(isAdded()){
            AppLogger.getInstance().logDebug("QuickPayFragment$ Link User success " + status);
            paymentPresenter.loadWalletDetails();
            ((BaseActivity2) getActivity()).isProcessing = false;
        }
    }

    @Override
    public void onMessage(String message) {
        UiMessages.showPersistentMessage(getActivity(), message, true);
    }

    /**
     * An empty or null option list leaves nothing to pay with. The progress dialog closes and a
     * dialog ends the screen.
     */
    @Override
    public void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        if (paymentOptions != null && paymentOptions.size() > 0) {
            showPaymentOptions(paymentOptions);
        } else {
            hideProgress();
            showSingleButtonDialog(getString(R.string.label_something_went_wrong));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement ActivityListener, or attaching fails with this
            // message.
            activityCallbacks = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onSignInStatus(boolean status) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        // The sign-in status decides whether the wallet can be used. While it is false, tapping
        // the wallet header starts a login instead.
        walletEnabled = status;
    }

    /**
     * Sends every click to its section. Tapping the wallet header while signed out starts a login
     * with request code 12120. Tapping a card header first closes the bank list, and tapping a
     * bank header first closes the cards, so at most one of the two stays open.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_show_wallet_details) {
            walletDetailsExpandable.toggle();
        } else if (id == R.id.layout_wallet_view_user_balance_header) {

            if (!walletEnabled) {
                launchLogin(12120);
            } else {
                walletDetailsExpandable.toggle();
            }
        } else if (id == R.id.layout_cardView_header
                || id == R.id.saved_card_option_enable
                || id == R.id.header_credit_debit_section) {
            if(savedBanksExpandable.isExpanded()){
                toggleBankList();
            }
            toggleActiveSection();
        } else if (id == R.id.layout_netBankView_header
                || id == R.id.saved_bank_option_enable
                || id == R.id.header_net_banking_section) {
            if (savedCardsExpandable.isExpanded()) {
                toggleActiveSection();
            }
            toggleBankList();
        } else if (id == R.id.btn_pay_quick_pay) {
            // Debounced to one payment attempt per 1000 ms.
            if ((SystemClock.elapsedRealtime() - lastPayClickTime) < 1000) {
                return;
            }
            lastPayClickTime = SystemClock.elapsedRealtime();
            if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
                Amount amountToPay = new Amount(payAmount);

                // Uses the combined floored amount when both wallet sources are needed and
                // something was used; otherwise it uses the full wallet total.
                double payableAmountByWallet = (usedWalletAmount != 0) && citrusCashUsed ? usedWalletAmount : walletBalance;

                if (walletEnabled) {
                    // Reread from the checkbox so the decision matches what is on screen.
                    walletChecked = walletCheckBox.isChecked();
                    if (walletAvailable && walletChecked) {

                        // A wallet amount above the whole payment pays alone. Otherwise the open
                        // section decides. The last else reaches payWithWallet only after the same
                        // balance test has failed, so it always ends in a message.
                        if (payableAmountByWallet != 0 && payableAmountByWallet > Double.valueOf(payAmount)) {
                            payWithWallet(amountToPay, payableAmountByWallet);
                        } else if (savedCardsExpandable.isExpanded()) {
                            payWithCardOrWallet(amountToPay, payableAmountByWallet);
                        } else if (savedBanksExpandable.isExpanded()) {
                            payWithNetBanking(amountToPay, buildNetbankingOption(), payableAmountByWallet);
                        } else {
                            payWithWallet(amountToPay, payableAmountByWallet);
                        }
                    } else {
                        // Wallet unticked or unavailable: pay with the card or bank in the open
                        // section, or ask the user to choose one.
                        if (savedCardsExpandable.isExpanded()) {
                            payWithSavedCard(amountToPay);
                        } else if (savedBanksExpandable.isExpanded()) {
                            payWithBank(buildNetbankingOption());
                        } else {
                            UiMessages.showPersistentMessage(getActivity(), "Please Select the option to Pay", false);
                        }
                    }
                } else {
                    if (savedCardsExpandable.isExpanded()) {
                        payWithSavedCard(amountToPay);
                    } else if (savedBanksExpandable.isExpanded()) {
                        payWithBank(buildNetbankingOption());
                    } else {
                        UiMessages.showPersistentMessage(getActivity(), "Please Select the option to Pay", false);
                    }
                }
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * status is a string resource id, turned into the activity's progress text.
     */
    @Override
    public void onIndexChanged(int status) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        activityCallbacks.updateProgressMessage(getString(status));
    }

    /**
     * Linking failed: the activity's processing flag is cleared, the sections are dimmed and the
     * error is shown.
     */
    @Override
    public void onCompletionError(CitrusError error) {
        if(isAdded()){
            ((BaseActivity2) getActivity()).isProcessing = false;
            AppLogger.getInstance().logDebug("QuickPayFragment$ Link User failure " + error.getMessage());
            handleError(error);
        }
    }

    /**
     * Shows a toast listing the three required values and closes the activity.
     */
    @Override
    public void onRetry() {
        Toast.makeText(getActivity().getApplicationContext(),
                "Please Supply these feilds email, mobile, payAmount", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onCancelError(CitrusError error) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * Starts the load flow again. resetSections must run first so the next showPaymentOptions
     * starts from a zero walletBalance and closed sections.
     */
    @Override
    public void onPaymentStarted() {
        resetSections();
        showMessage(R.string.progress_msg_verifying_user_details);
        paymentPresenter.validateAndLogin(email, mobile, payAmount);
    }

    @Override
    public void onPaymentError(CitrusError error) {
        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * The dialog is dismissed and the canceled message shown 200 ms later, if the fragment is
     * still attached when this is called.
     */
    @Override
    public void onFinish() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                UiMessages.showMessage(getActivity(), getString(R.string.error_msg_operation_canceled), true);
            }
        }, 200);

    }

    /**
     * Dropping the distribution makes payWithWallet fall back to the availability flags computed
     * in showPaymentOptions.
     */
    @Override
    public void onFinishError(CitrusError error) {
        paymentDistribution = null;
    }

    /**
     * Kept for onResume to deliver, only if the fragment is still attached when it arrives.
     */
    @Override
    public void onTransactionStored(TransactionResponse transactionResponse) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        pendingResult = new ResultModel(null,transactionResponse);
        hasPendingResult = true;
    }

    @Override
    public void showOptionNotSupported() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showMessage(getActivity(), getString(R.string.msg_payment_optn_not_supported), true);
    }

    @Override
    public void onFailure(CitrusError error) {
        AppLogger.getInstance().logDebug("QuickPayFragment$ Could not process " + error.getMessage());
        UiMessages.showMessage(getActivity(), error.getMessage(), true);
    }

    /**
     * Opens the bank list dialog with the amount and the current checkbox state. This fragment is
     * set as its target fragment with request code 4889.
     */
    public void showBankList() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        BankListDialogFragment dialogFragment = BankListDialogFragment
                .newInstance("trans_quick_pay",
                        payAmount,
                        walletCheckBox.isChecked());
        dialogFragment.setTargetFragment(this, 4889);
        dialogFragment.show(getFragmentManager(), "DialogBankListFragment $ ");
    }

    /**
     * True only when a wallet source has a positive balance and the box is ticked.
     */
    public boolean canUseWallet() {
        return walletAvailable && walletChecked;
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        activityCallbacks.dismissProgressDialog();
    }

    /**
     * Dismisses any progress dialog before showing the no-internet message.
     */
    @Override
    public void showNoInternet() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }

    /**
     * Reads the three values stored by newInstance. Without arguments they stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            email = getArguments().getString("email");
            mobile = getArguments().getString("mobile");
            payAmount = getArguments().getString("payAmount");
        }
    }

    /**
     * The order matters. payAmount is formatted first because bindViews and later code use it. The
     * presenter must exist before initSections starts the login. bindViews fills the fields that
     * hideCardsSection, setupPager and setListeners use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_quick_pay, container, false);

        payAmount = CitrusUiUtils.formatAmount(Double.valueOf(payAmount));

        paymentPresenter = new QuickPayPresenterImpl(getActivity(), QuickPayFragment.this, CitrusClient.getInstance(getActivity()));

        walletAvailable = false;
        walletResultPending = false;

        bindViews();
        hideCardsSection();
        setupPager();
        setListeners();
        paymentPresenter.loadAmount(new Amount(payAmount));
        initSections();

        return rootView;
    }

    /**
     * Clears the activity reference so later callbacks, which check isAdded first, do not use a
     * detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activityCallbacks = null;
    }

    /**
     * Delivers at most one stored result per resume, preferring the one from onTransactionStored
     * over the wallet transaction response.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (hasPendingResult && pendingResult != null) {
            hasPendingResult = false;
            activityCallbacks.onResultReady(pendingResult, false, false);
        } else if (walletResultPending && pendingWalletResult != null) {
            walletResultPending = false;
            activityCallbacks.onResultReady(pendingWalletResult, false, false);
        }
    }

    /**
     * Reacts to a section opening or closing: it swaps the toggle label or fades the tick icon,
     * then updates the headers 200 ms later. The wallet details instance has no sectionName, so it
     * skips the header updates, which is why the helper methods below can call sectionName.equals.
     */
    class SectionListener extends ExpandableLayoutListenerAdapter {
        private ImageView arrowIcon;
        private String sectionName;
        private TextView toggleLabel;

        SectionListener(ImageView arrowIcon, String sectionName) {
            this.arrowIcon = arrowIcon;
            this.sectionName = sectionName;
        }

        SectionListener(TextView textView) {
            this.toggleLabel = textView;
        }


        /**
         * Both section names give the same result: the credit/debit header goes back to its plain
         * label.
         */
        private void showCreditDebitLabel() {
            if (sectionName.equals("saved_Cards")) {
                creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
            } else if (sectionName.equals("saved_banks")) {
                creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
            }

        }

        /**
         * The opened section's header shows remainingAmount and the other header shows its plain
         * label.
         */
        private void showNetBankingLabelWithBalance() {
            if (sectionName.equals("saved_Cards")) {
                netBankingHeader.setText(getString(R.string.label_netBanking_header));
                creditDebitHeader.setText(getString(R.string.label_credit_debit_rs, CitrusUiUtils.formatAmount(remainingAmount)));
            } else if (sectionName.equals("saved_banks")) {
                creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
                netBankingHeader.setText(getString(R.string.label_netBanking_rs, CitrusUiUtils.formatAmount(remainingAmount)));
            }
        }

        /**
         * Same as showNetBankingLabelWithBalance but shows the whole payAmount, for cases where
         * the wallet contributes nothing.
         */
        private void showNetBankingLabelFull() {
            if (sectionName.equals("saved_Cards")) {
                netBankingHeader.setText(getString(R.string.label_netBanking_header));
                creditDebitHeader.setText(getString(R.string.label_credit_debit_rs, CitrusUiUtils.formatAmount(Double.valueOf(payAmount))));
            } else if (sectionName.equals("saved_banks")) {
                creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
                netBankingHeader.setText(getString(R.string.label_netBanking_rs, CitrusUiUtils.formatAmount(Double.valueOf(payAmount))));
            }
        }

        /**
         * After 200 ms the closed section's own header goes back to its amount-free label.
         */
        @Override
        public void onClosed() {
            if (toggleLabel != null) {
                toggleLabel.setText(getString(R.string.label_view_details));
            }
            if (arrowIcon != null) {
                arrowIcon.startAnimation(fadeOutAnimation);
            }

            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sectionName != null) {
                        if (sectionName.equals("saved_Cards")) {
                            creditDebitHeader.setText(getString(R.string.label_credit_debit_header));
                        } else if (sectionName.equals("saved_banks")) {
                            netBankingHeader.setText(getString(R.string.label_netBanking_header));
                        }
                    }
                }
            }, 200);
        }

        /**
         * After 200 ms the headers are updated only while something remains to pay. Example:
         * amount 500, box ticked, both sources used with 450 taken gives remainingAmount 50, and
         * the opened header shows 50. With the box unticked, setWalletUsage has set
         * remainingAmount to the full amount, so that amount is shown.
         */
        @Override
        public void onOpened() {
            if (toggleLabel != null) {
                toggleLabel.setText(getString(R.string.label_hide_details));
            }
            if (arrowIcon != null) {
                arrowIcon.startAnimation(fadeInAnimation);
            }
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sectionName != null) {
                        if (!PPConfig.getInstance().isDisableWallet()) {
                            //checking an amount is still left to pay
                            if (Double.compare(remainingAmount,0) > 0) {
                                //checking wallet checkbox ticked
                                if (walletCheckBox.isChecked()) {
                                    //used citrus cash
                                    if (citrusCashUsed) {
                                        //checking using only mvc or not
                                        if (usedWalletAmount != 0) {
                                            //using more than one source of payment (mvc and citrus cash)
                                            showNetBankingLabelWithBalance();
                                        } else {
                                            // citrusCashUsed with nothing used means the wallet
                                            // takes no part, so the full amount goes on the opened
                                            // header.
                                            showNetBankingLabelFull();
                                        }
                                    } else {
                                        //using only mvc as source of payment
                                        if (Double.compare(walletBalance, Double.valueOf(payAmount)) > 0) {
                                            //only execute if walletBalance > payable amount
                                            showCreditDebitLabel();
                                        }
                                    }
                                } else {
                                    //checkbox unticked
                                    showNetBankingLabelWithBalance();
                                }
                            }
                        } else {
                            //showing label when wallet is diabled from PPConfig
                            savedBankHeaderLabel.setText(getString(R.string.label_pay_using));
                            // With the wallet disabled by PPConfig, the labels always show "pay
                            // using" and the full amount, whatever remainingAmount holds.
                            savedCardHeaderLabel.setText(getString(R.string.label_pay_using));
                            showNetBankingLabelFull();
                        }
                    }
                }
            }, 200);
        }
    }

}
