/*
 * Android fragment where the user picks how to load a given amount into the wallet: a saved card
 * from a swipeable pager, or a bank from a fixed net banking list. Each choice lives in an
 * expandable section, and opening one closes the other. onCreateView builds the views, creates a
 * presenter with this fragment as its callback, and starts loadWallet. The QuickPayCallback
 * methods then fill the pager, show messages or record results. Results are only stored in fields
 * and ready flags, and onResume hands them to the host; for add-money-and-pay, a successful load
 * first triggers a Citrus Cash payment.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.BankCID;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.QuickPayCallback;
import com.fenrorio.sdkui.presenter.contract.WalletPresenter;
import com.fenrorio.sdkui.presenter.impl.WalletPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.adapters.BankListAdapter;
import com.fenrorio.sdkui.ui.adapters.SavedCardPagerAdapter;
import com.fenrorio.sdkui.ui.adapters.ScalePageTransformer;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.AutoFitRecyclerView;
import com.fenrorio.sdkui.ui.widgets.CirclePageIndicator;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.WrapContentHeightViewPager;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the presenter's view, the bank adapter's listener, the card pager's
 * selection listener and the bank dialog's target, so every callback lands on the same fields
 * (selectedBank, selectedCardOption, the result flags).
 */
public class AddMoneyOptionsFragment extends Fragment implements View.OnClickListener,
        QuickPayCallback, BankListAdapter.BankActionListener,
        SavedCardPagerAdapter.CardSelectionListener, BankListDialogFragment.OnBankSelectedListener {

    //PUBLIC CONSTANTS
    public static final String KEY_ADD_MONEY_AMOUNT = "add_money_amount";
    /**
     * Argument keys and the two transaction types onResume compares against; a null or any other
     * type means onResume never delivers a result.
     */
    public static final String KEY_TRANSACTION_TYPE = "transaction_type";
    public static final String TRANS_ADD_MONEY = "trans_add_money";
    public static final String TRANS_ADD_MONEY_N_PAY = "trans_add_money_n_pay";

    /**
     * Request codes passed along when the bank dialog, add-card screen or CVV screen is opened.
     */
    private static final int REQUEST_SHOW_BANK_LIST = 37;
    private static final int REQUEST_SHOW_ADD_NEW_CARD = 1;
    private static final int REQUEST_PROCEED_PAYMENT = 11;

    //VIEW OBJECTS
    private View rootView;
    /**
     * Header layouts and the content layouts below them are toggled in pairs (cardHeaderExpandable
     * with savedCardsExpandable, netBankingHeaderExpandable with savedBanksExpandable) so header
     * and body stay in step.
     */
    private ExpandableRelativeLayout cardHeaderExpandable, netBankingHeaderExpandable;
    private ExpandableLinearLayout savedCardsExpandable, savedBanksExpandable;
    private LinearLayout savedCardLayout;
    private WrapContentHeightViewPager cardPager;
    private CirclePageIndicator pageIndicator;
    private Animation fadeInAnimation, fadeOutAnimation;
    private TextView creditDebitHeaderText, netBankingHeaderText;
    private RelativeLayout cardHeaderView, netBankingHeaderView;
    private BankListAdapter bankAdapter;
    private LinearLayout savedBanksContainer, savedCardContainer;
    ImageView savedBankIcon, savedCardIcon;

    //OPERATIONAL VARIABLES
    private WalletPresenter presenter;
    /**
     * Results wait here until onResume; each ready flag is cleared before delivery, so one result
     * is delivered at most once.
     */
    private boolean paymentResultReady, walletResultReady;
    private ResultModel paymentResult, walletResult;
    /**
     * -1 means no page has been selected yet, which makes onSelectionChanged skip the deselect
     * step.
     */
    private int currentPage = -1;
    private BankCID selectedBank;
    private String transactionType;
    /**
     * Debounce timestamps in SystemClock.elapsedRealtime milliseconds; starting at 0 lets the
     * first click through.
     */
    private long lastProceedClickTime = 0;
    private long lastBankClickTime = 0;

    //ACTIVITY CALLBACKS
    private ActivityListener callbacks;

    //EXTERNAL VARIABLES
    private String addMoneyAmount;
    /**
     * Holds only the CardOption entries; pager page n shows cardOptions[n - 1], because page 0 is
     * not a card.
     */
    private ArrayList<PaymentOption> cardOptions;
    private PaymentOption selectedCardOption;
    /**
     * True while pager page 0 is selected; proceeding in that state opens the add-card screen
     * instead of paying.
     */
    private boolean walletSelected;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; values
     * travel through the arguments bundle instead.
     */
    public AddMoneyOptionsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle, which onCreate reads back, so they also survive
     * recreation of the fragment.
     */
    public static AddMoneyOptionsFragment newInstance(String transactionType, String addMoneyAmount) {
        AddMoneyOptionsFragment fragment = new AddMoneyOptionsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TRANSACTION_TYPE, transactionType);
        args.putString((KEY_ADD_MONEY_AMOUNT), addMoneyAmount);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Starts the payment only when a bank option exists; a null option shows a prompt instead.
     */
    private void proceedNetBanking(NetbankingOption bank) {
        if(bank!=null){
            submitPaymentOption(bank);
        }
        else{
            UiMessages.showPersistentMessage(getActivity(),"Please Select Bank first",false);
        }

    }
    /**
     * All direct payment submissions (saved card, net banking) go through the presenter from here.
     */
    private void submitPaymentOption(PaymentOption paymentOption) {
        presenter.onPaymentOptionSelected(paymentOption);
    }
    /**
     * Filters the loaded options down to cards, binds them to the pager and selects page 1 (the
     * first card) when any exist, or page 0 with the indicator hidden when none do. Example: three
     * options with two cards give cardOptions of size 2 and start on cardOptions[0].
     */
    private void showCardOptions(List<PaymentOption> paymentOptions) {

        cardOptions = new ArrayList<>();
        for (PaymentOption option : paymentOptions) {
            if (option instanceof CardOption) {
                cardOptions.add(option);
            }
        }

        SavedCardPagerAdapter adapter = new SavedCardPagerAdapter(getActivity(), cardOptions, this);
        cardPager.setAdapter(adapter);
        pageIndicator.setViewPager(cardPager);

        if (cardOptions.size() == 0) {
            cardPager.setCurrentItem(0);
            pageIndicator.setVisibility(View.GONE);
        } else {
            cardPager.setCurrentItem(1);
            pageIndicator.setVisibility(View.VISIBLE);
        }
        savedCardLayout.setVisibility(View.VISIBLE);

        //initiates the layout before calculating the animation
        savedCardsExpandable.initLayout();
        savedBanksExpandable.initLayout();
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                hideProgress();
                setupExpandListeners();
                toggleCardSection();
            }
        }, 150);
    }
    /**
     * Section headers route to onClick. Page changes are reported after 100 ms with the previous
     * page index, and currentPage is overwritten only afterwards, so onSelectionChanged can still
     * find and un-highlight the old page.
     */
    private void setupClickListeners() {
        cardHeaderView.setOnClickListener(this);
        netBankingHeaderView.setOnClickListener(this);

        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        onSelectionChanged(position, currentPage);
                        currentPage = position;
                    }
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }
    /**
     * Finds and configures every view; it must run before setupPager, setupClickListeners and any
     * presenter callback, since those use the fields it assigns.
     */
    private void initViews() {
        CustomDrawableTextView addMoney = (CustomDrawableTextView) rootView.findViewById(R.id.btn_proceed_add_money);
        addMoney.setOnClickListener(this);
        // The proceed button shows the amount string exactly as it was passed in.
        addMoney.setText(getString(R.string.add_amount, (addMoneyAmount)));

        savedCardContainer = (LinearLayout) rootView.findViewById(R.id.layout_wallet_view_saved_card);
        savedBanksContainer = (LinearLayout) rootView.findViewById(R.id.layout_wallet_view_saved_banks);

        //create the tick animations
        savedBankIcon = (ImageView) rootView.findViewById(R.id.saved_bank_option_enable);
        savedBankIcon.setVisibility(View.INVISIBLE);
        savedBankIcon.setOnClickListener(this);

        //create the tick animations
        savedCardIcon = (ImageView) rootView.findViewById(R.id.saved_card_option_enable);
        savedCardIcon.setVisibility(View.INVISIBLE);
        savedCardIcon.setOnClickListener(this);

        // One tinted drawable instance is shared by both tick icons; the LightingColorFilter uses
        // the primary color as both multiply and add factor.
        Drawable doneImg = ContextCompat.getDrawable(getActivity(),R.drawable.ic_done_black_24dp);
        doneImg.setColorFilter(new LightingColorFilter(CitrusUiUtils.getPrimaryColor(getActivity()), CitrusUiUtils.getPrimaryColor(getActivity())));
        savedCardIcon.setImageDrawable(doneImg);
        savedBankIcon.setImageDrawable(doneImg);

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        // fillAfter keeps each icon at the last frame of its fade once the animation ends.
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation.setFillAfter(true);

        creditDebitHeaderText = (TextView) rootView.findViewById(R.id.header_credit_debit_section);
        creditDebitHeaderText.setOnClickListener(this);

        netBankingHeaderText = (TextView) rootView.findViewById(R.id.header_net_banking_section);
        netBankingHeaderText.setOnClickListener(this);

        cardHeaderExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout2_header);
        netBankingHeaderExpandable = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout3_header);

        TextView savedCardHeader = (TextView) rootView.findViewById(R.id.label_saved_card_header);
        savedCardHeader.setText(getString(R.string.label_add_money_using));
        TextView savedBankHeader = (TextView) rootView.findViewById(R.id.label_saved_bank_header);
        savedBankHeader.setText(getString(R.string.label_add_money_using));

        //collapse all the layouts to begin with
        cardHeaderExpandable.toggle();
        netBankingHeaderExpandable.toggle();

        savedBanksExpandable = (ExpandableLinearLayout) rootView.findViewById(R.id.expandableLayout3);
        savedBanksExpandable.toggle();

        cardHeaderView = (RelativeLayout) rootView.findViewById(R.id.layout_cardView_header);
        netBankingHeaderView = (RelativeLayout) rootView.findViewById(R.id.layout_netBankView_header);

        //create the saved cards view
        savedCardsExpandable = (ExpandableLinearLayout) rootView.findViewById(R.id.expandableLayout2);
        savedCardsExpandable.toggle();
        savedCardLayout = (LinearLayout) rootView.findViewById(R.id.saved_card_layout);
        cardPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.viewpager_saved_card);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator_pager_saved_card);

        //create the bank list
        AutoFitRecyclerView bankList = (AutoFitRecyclerView) rootView.findViewById(R.id.recycler_view);
        // Taps in this list come back through BankActionListener: onBankSelected(BankCID) records
        // the bank and onMoreClicked asks the presenter for more.
        bankList.setHasFixedSize(true);

        //fixed list of banks shown for net banking
        ArrayList<BankCID> dataSet = new ArrayList<>();
        dataSet.add(BankCID.AXIS);
        dataSet.add(BankCID.ICICI_BANK);
        dataSet.add(BankCID.HDFC_BANK);
        dataSet.add(BankCID.UNION_BANK_OF_INDIA);
        dataSet.add(BankCID.KOTAK_MAHINDRA_BANK);
        dataSet.add(BankCID.FEDERAL_BANK);
        dataSet.add(BankCID.SBI_BANK);

        bankAdapter = new BankListAdapter(getActivity(), dataSet, this);
        bankList.setAdapter(bankAdapter);
    }

    /**
     * Keeps up to three pages either side alive, and the disabled clipping plus negative margin
     * let neighbouring cards show beside the current one. Any exception is only logged, so the
     * screen still opens with default pager settings.
     */
    private void setupPager() {
        try {
            cardPager.setOffscreenPageLimit(3);
            cardPager.setClipChildren(false);
            cardPager.setPageMargin(-5);
            cardPager.setPageTransformer(true, new ScalePageTransformer());
        } catch (Exception e) {
            AppLogger.getInstance().logException("InitSavedPagerListException", e);
        }

    }

    private void setupExpandListeners() {
        // The keys must match the strings compared in CardExpandListener exactly, or the header
        // text is never updated.
        savedCardsExpandable.setListener(new CardExpandListener(savedCardIcon, "saved_Cards"));
        savedBanksExpandable.setListener(new CardExpandListener(savedBankIcon, "saved_banks"));
    }

    private void showEmptyOptionsMessage() {
        UiMessages.showMessage(getActivity(), getString(R.string.msg_payment_optn_empty), true);
    }

    /**
     * Toggling the same section twice returns it to its previous state; onClick relies on this to
     * open or close a section.
     */
    private void toggleCardSection() {
        //to show the card options view pager
        savedCardsExpandable.toggle();
        cardHeaderExpandable.toggle();
    }

    private void toggleBankSection() {
        //Toggle to show or hide the bank option list view
        savedBanksExpandable.toggle();
        netBankingHeaderExpandable.toggle();
    }
    /**
     * Returns null when no bank has been tapped yet, after showing a prompt; proceedNetBanking
     * then handles the null.
     */
    private NetbankingOption buildNetBankingOption() {
        NetbankingOption option = null;
        if (selectedBank != null) {
            option = new NetbankingOption(selectedBank.getName(), selectedBank.getCID());
        } else {
            UiMessages.showPersistentMessage(getActivity(), "Please Select bank first", false);
        }
        return option;
    }

    /**
     * Pays with wallet balance for the amount the host reports (callbacks.getAmount), not
     * addMoneyAmount. Called from onResume after a successful load; a CitrusException is only
     * logged and no payment starts.
     */
    private void payWithCitrusCash() {
        Amount amount = new Amount(callbacks.getAmount());
        try {
            PaymentType.CitrusCash citrusCash = new PaymentType.CitrusCash(amount, CitrusFlowManager.billGenerator);
            presenter.onCitrusCashSelected(citrusCash);
        } catch (CitrusException e) {
            AppLogger.getInstance().logError("AddMoneyOptionsFrag$", "CitrusException" + e.getMessage());
        }
    }


    //Returns the comparison of the given amounts in terms of value.
    // Returns: +1, if anAmountToBeCompared > baseAmount else returns -1 | 0, if equal
    public int compareAmount(Amount baseAmount, double anAmountToBeCompared) {
        if (anAmountToBeCompared > baseAmount.getValueAsDouble())
            return +1; //+1 => if anAmountToBeCompared > baseAmount
        else if (anAmountToBeCompared < baseAmount.getValueAsDouble())
            return -1; //-1 => if anAmountToBeCompared < baseAmount
        else
            return 0; // equal
    }

    /**
     * Amounts below 1 use "0.00" to keep the leading zero: 0.5 gives "0.50", where "#.##" would
     * give ".5". From 1 upwards the given pattern applies, e.g. "#.##" turns 25.5 into "25.5" and
     * 1.0 into "1".
     */
    public String formatAmount(double amount, String defaultDecimalPattern) {
        String formattedAmount;
        if (compareAmount(new Amount("1.00"), amount) < 0) { //amount < 1
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            formattedAmount = decimalFormat.format(amount);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat(defaultDecimalPattern);
            formattedAmount = decimalFormat.format(amount);
        }
        return formattedAmount;
    }

    @Override
    public void onMoreClicked() {
        // Taps within 1500 ms of the last accepted one are ignored. The cast assumes the host
        // activity is a BaseActivity2.
        long now = SystemClock.elapsedRealtime();
        if ((now - lastBankClickTime) < 1500) {
            return;
        }
        lastBankClickTime = SystemClock.elapsedRealtime();

        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            presenter.onAddMoneyAndPay(false);
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onSelectionChanged(int position, int lastPageIndex) {

        if (getActivity() == null || !isAdded() || getActivity().isFinishing())
            return;
        //Page 0 is not a card, so card indexes are shifted by one
        int cardListPosition = position - 1;
        if (cardPager != null) {
            //deselect (if any) previously selected option
            if (lastPageIndex != -1) {
                RelativeLayout deSelectedCard = (RelativeLayout) cardPager.findViewWithTag(lastPageIndex);
                if (deSelectedCard != null) {
                    deSelectedCard.findViewById(R.id.highlight_view_saved_card).setVisibility(View.INVISIBLE);
                }
            }

            //select a new card
            RelativeLayout selectedCard;
            selectedCard = (RelativeLayout) cardPager.findViewWithTag(position);
            if (position != 0) {
                selectedCardOption = this.cardOptions.get(cardListPosition);
                walletSelected = false;
            } else {
                selectedCardOption = null;
                walletSelected = true;
            }
            if (selectedCard != null) {
                selectedCard.findViewById(R.id.highlight_view_saved_card).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBankSelected(BankCID bank) {
        this.selectedBank = bank;
    }

    @Override
    public void onTransactionResponse(TransactionResponse transactionResponse) {

        //Check if activity still in the foreground
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        final String message = transactionResponse.getMessage();
        AppLogger.getInstance().logDebug("AddMoneyOptionsFrag$ Success wallet Load" + message);
        walletResult = new ResultModel(null, transactionResponse);
        walletResultReady = true;
    }

    @Override
    public void onBankSelected(NetbankingOption netbankingOption, boolean fromDialog) {
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            Handler handler = new Handler(Looper.myLooper());
            final NetbankingOption option = netbankingOption;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    proceedNetBanking(option);
                }
            }, 200);
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onPaymentOptionSelected(PaymentOption paymentOption) {
        Amount amount = new Amount(addMoneyAmount);
        try {
            PaymentType.LoadMoney loadMoneyObj = new PaymentType.LoadMoney(amount, CitrusFlowManager.returnURL, paymentOption);
            presenter.onLoadMoneySelected(loadMoneyObj);
        } catch (CitrusException e) {
            AppLogger.getInstance().logError("AddMoneyOptionsFrag$ CitrusException"+e.getMessage());
        }
    }

    @Override
    public void onError(CitrusError error) {
        if(getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        String errorMsg = error.getMessage();
        AppLogger.getInstance().logDebug("AddMoneyOptionsFrag$ Could not process wallet Load : "+errorMsg);
        walletResult = new ResultModel(error, null);
        walletResultReady = true;
    }

    @Override
    public void onMessage(String message) {
        BankListDialogFragment bottomSheetDialogFragment = BankListDialogFragment.newInstance(message, addMoneyAmount, false);
        bottomSheetDialogFragment.setTargetFragment(this, REQUEST_SHOW_BANK_LIST);
        bottomSheetDialogFragment.show(getFragmentManager(), "DialogBankListFragment $ ");
    }

    @Override
    public void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions) {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing())
            return;

        if (paymentOptions != null && paymentOptions.size() > 0) {
            showCardOptions(paymentOptions);
        } else {
            hideProgress();
            showEmptyOptionsMessage();
        }
    }

    @Override
    public void onAddNewCardClicked() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        AddCardFragment addCardFragment = AddCardFragment.newInstance(TRANS_ADD_MONEY, addMoneyAmount, false, false, false, false);
        callbacks.onFragmentReplaced(addCardFragment, REQUEST_SHOW_ADD_NEW_CARD);
    }

    @Override
    public void showMessage(int msgRes) {

        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;
        callbacks.showStatus(false, getString(msgRes));
    }

    @Override
    public void onTransactionStored(TransactionResponse transactionResponse) {

        //Check if activity still in the foreground
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        final String message = transactionResponse.getMessage();
        AppLogger.getInstance().logDebug("AddMoneyOptionsFrag$ Success wallet payment" + message);
        paymentResult = new ResultModel(null, transactionResponse);
        paymentResultReady = true;

    }

    @Override
    public void onFailure(CitrusError error) {
        //Check if activity still in the foreground
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;
        String errorMsg = error.getMessage();
        AppLogger.getInstance().logDebug("AddMoneyOptionsFrag$ Could not process " + errorMsg);
        paymentResult = new ResultModel(error, null);
        paymentResultReady = true;
    }

    @Override
    public void onRetry() {
        if (getActivity() == null || !isAdded() || getActivity().isFinishing()) {
            return;
        }
        UiMessages.showMessage(getActivity(), getString(R.string.msg_payment_optn_not_supported), true);
    }

    @Override
    public void hideProgress() {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        callbacks.dismissProgressDialog();
    }

    @Override
    public void showNoInternet() {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
            return;

        UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }

    @Override
    public void onAttach(Context context) {
        // callbacks is assigned here and cleared in onDetach, so it can be used only while the
        // fragment is attached.
        super.onAttach(context);
        try {
            // The host must implement ActivityListener. The cast failure is rethrown with a
            // message naming the host.
            callbacks = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_cardView_header
                || id == R.id.saved_card_option_enable
                || id == R.id.header_credit_debit_section) {
            if (savedBanksExpandable.isExpanded()) {
                toggleBankSection();
            }
            toggleCardSection();

        } else if (id == R.id.layout_netBankView_header
                || id == R.id.saved_bank_option_enable
                || id == R.id.header_net_banking_section) {
            if (savedCardsExpandable.isExpanded()) {
                toggleCardSection();
            }
            toggleBankSection();

        } else if (id == R.id.btn_proceed_add_money) {

            long now = SystemClock.elapsedRealtime();
            if ((now - lastProceedClickTime) < 1000) {
                return;
            }
            lastProceedClickTime = SystemClock.elapsedRealtime();
            if (((BaseActivity2)getActivity()).isNetworkAvailable(getActivity())) {

                Amount amount = new Amount(addMoneyAmount);

                //User has selected a saved card
                if (savedCardsExpandable.isExpanded()) {
                    if (this.selectedCardOption != null) {
                        // The cast holds because cardOptions only contains CardOption entries.
                        // One-tap cards and Maestro cards are submitted at once; other cards open
                        // the CVV screen with the amount formatted as "#.##".
                        CardOption card = (CardOption) selectedCardOption;
                        if (CitrusClient.getInstance(getActivity()).isOneTapPaymentEnabledForCard(card) || card.getCardScheme() == CardOption.CardScheme.MAESTRO) {
                            submitPaymentOption(card);

                        } else {
                            String messageToShow = String.format(getString(R.string.load_amount_string), amount.getValueAsFormattedDouble("#.##"));
                            GetCvvFragment getCvvFragment = GetCvvFragment.newInstance(this.selectedCardOption, amount, messageToShow, false, false, false, TRANS_ADD_MONEY);
                            callbacks.onFragmentReplaced(getCvvFragment, REQUEST_PROCEED_PAYMENT);
                        }
                    } else if (walletSelected) {
                        onAddNewCardClicked();
                    } else if (cardOptions!=null && cardOptions.size()==0){
                        onAddNewCardClicked();
                    }else {
                        UiMessages.showPersistentMessage(getActivity(), "Please Select card first",false);
                    }
                } else if (savedBanksExpandable.isExpanded()) { //user has selected a saved bank

                    proceedNetBanking(buildNetBankingOption());
                } else { //Ask user to select a payment method to proceed
                    UiMessages.showPersistentMessage(getActivity(), "Please Select the option to Pay", false);
                }
            } else {
                showNoInternet();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addMoneyAmount = getArguments().getString(KEY_ADD_MONEY_AMOUNT);
            transactionType = getArguments().getString(KEY_TRANSACTION_TYPE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_money_options, container, false);
        presenter = new WalletPresenterImpl(this, CitrusClient.getInstance(getActivity()));
        initViews();
        setupPager();

        setupClickListeners();
        //initiate api call to load stored cards
        presenter.loadWallet();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        //Properly configure the calling activity based on the result (success/failure)
        if(this.transactionType != null) {
            if (this.transactionType.equals(TRANS_ADD_MONEY)) {
                if (walletResultReady && walletResult != null) {
                    walletResultReady = false;
                    callbacks.onResultReady(walletResult, true, true);

                }
            } else if (this.transactionType.equals(TRANS_ADD_MONEY_N_PAY)) {
                if (paymentResultReady && paymentResult != null) {
                    paymentResultReady = false;
                    callbacks.onResultReady(paymentResult, true, true);
                } else if (walletResultReady && walletResult != null) {
                    walletResultReady = false;
                    if (walletResult.getTransactionResponse() != null) {
                        //money was loaded, continue with the payment
                        payWithCitrusCash();
                    } else {
                        callbacks.onResultReady(walletResult, true, true);
                    }
                }
            }
        }
    }

    /**
     * One instance per section fades that section's tick icon and, 200 ms later, updates the
     * header text; only the keys "saved_Cards" and "saved_banks" change any text.
     */
    class CardExpandListener extends ExpandableLayoutListenerAdapter {

        String sectionKey;
        private ImageView icon = null;

        CardExpandListener(ImageView icon, String key) {
            super();
            this.icon = icon;
            this.sectionKey = key;
        }

        @Override
        public void onClosed() {
            if (icon != null) {
                icon.startAnimation(fadeOutAnimation);
            }
            //post a delayed handler to update the text
            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                    if (sectionKey != null) {
                        if (sectionKey.equals("saved_Cards")) {
                            creditDebitHeaderText.setText(getString(R.string.label_credit_debit_header));
                        } else if (sectionKey.equals("saved_banks")) {
                            netBankingHeaderText.setText(getString(R.string.label_netBanking_header));
                        }
                    }
                }
            }, 200);
        }

        @Override
        public void onOpened() {
            if (icon != null)
                icon.startAnimation(fadeInAnimation);

            Handler handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() == null || !isAdded())
                        return;
                    if (sectionKey != null) {
                        if (sectionKey.equals("saved_Cards")) {
                            netBankingHeaderText.setText(getString(R.string.label_netBanking_header));
                            creditDebitHeaderText.setText(getString(R.string.label_credit_debit_rs,
                                    formatAmount(Double.valueOf(addMoneyAmount), "#.##")));
                        } else if (sectionKey.equals("saved_banks")) {
                            creditDebitHeaderText.setText(getString(R.string.label_credit_debit_header));
                            netBankingHeaderText.setText(getString(R.string.label_netBanking_rs, formatAmount(
                                    Double.valueOf(addMoneyAmount), "#.##")));
                        }
                    }
                }
            }, 200);
        }
    }
}
