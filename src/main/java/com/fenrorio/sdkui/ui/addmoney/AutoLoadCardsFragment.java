/*
 * Shows the saved payment cards handed in through the fragment arguments and lets the user pick
 * one to turn on autoload. newInstance stores the list and a flag in a Bundle, onCreate reads them
 * back, and onCreateView inflates the layout, binds views, sets the list layout and installs a
 * SavedCardAdapter. A card tap opens a confirmation dialog; Continue waits briefly, then
 * requestAutoload asks the host, through ActivityListener, to replace this screen with
 * GetCvvFragment. The host reference is set in onAttach and cleared in onDetach, and the delayed
 * step checks it before use.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.adapters.SavedCardAdapter;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.PopoverView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the card-click listener for SavedCardAdapter and as the delegate of the eligibility
 * popover, whose delegate callbacks below do nothing.
 */
public class AutoLoadCardsFragment extends Fragment implements SavedCardAdapter.OnCardClickListener, PopoverView.PopoverViewDelegate {

    private ActivityListener callbacks;

    private RelativeLayout rootLayout;

    private RecyclerView cardList;

    TextView eligibleCardsBanner;

    /**
     * Read from the arguments in onCreate; stays null when no arguments were given.
     */
    private List<PaymentOption> paymentOptions;
    /**
     * Passed on unchanged as deleteCardFirst to GetCvvFragment on every card tap.
     */
    private boolean deactivateFirst;

    private SavedCardAdapter cardAdapter;

    private ImageView promoBanner;
    private LinearLayout promoBannerLayout;
    /**
     * Both amounts are reloaded from AppConfig on each requestAutoload call, then handed to
     * GetCvvFragment.
     */
    Amount walletBalance;
    Amount walletLimit;

    /**
     * The Bundle keys used here must match the ones read in onCreate, or the list and flag come
     * back null and false.
     */
    public static AutoLoadCardsFragment newInstance(ArrayList<PaymentOption> list, boolean deactivateFirst) {
        AutoLoadCardsFragment fragment = new AutoLoadCardsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("autoload_arraylist", list);
        bundle.putBoolean("autoload_deactivate_first", deactivateFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after bindViews, which assigns eligibleCardsBanner.
     */
    private void bindBannerClick() {
        eligibleCardsBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEligibilityPopover(view);
            }
        });
    }

    /**
     * The popover content is 310 by 195 dp, converted to pixels for this device, and is anchored
     * to the frame of the tapped view inside rootLayout.
     */
    private void showEligibilityPopover(View view) {

        final PopoverView popover = new PopoverView(getActivity(), R.layout.dialog_alert_autoload_eligible_cards);
        Point src = new Point(CitrusUiUtils.dpToPx(310, getActivity()), CitrusUiUtils.dpToPx(195, getActivity()));
        popover.setContentSizeForViewInPopover(src);
        popover.setDelegate(this);
        popover.showPopoverFromRectInViewGroup(rootLayout, PopoverView.getFrameForView(view), 1, true);

        // Builds "All Master/Visa Credit Cards are eligible for Autoload" with only the card-type
        // phrase in bold; the text is filled in after the popover is shown, by looking views up in
        // the popover itself.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        strBuilder.append("All ");
        SpannableString str = new SpannableString("Master/Visa Credit Cards");
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        strBuilder.append(str);
        strBuilder.append(" are eligible for Autoload");
        CustomDrawableTextView okButton = (CustomDrawableTextView) popover.findViewById(R.id.btn_ok_auto_load_popup);
        TextView descText = (TextView) popover.findViewById(R.id.label_auto_load_eligibility_desc);
        descText.setText(strBuilder);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popover.dissmissPopover(true);
            }
        });
    }

    /**
     * Every tap uses the same fixed values: addMoney false and amount "3".
     */
    @Override
    public void onCardClick(PaymentOption paymentOption) {
        showConfirmDialog(paymentOption, false, "3", deactivateFirst);
    }

    /**
     * Does nothing but show a no-internet message when offline. Otherwise it formats the load
     * amount with the "#.##" pattern, which keeps at most two decimals, into the load-amount
     * string, and passes the card, current wallet balance and limit to GetCvvFragment with request
     * code 11.
     */
    private void requestAutoload(CreditCardOption cardOption, boolean addMoney, String addMoneyAmount, boolean deleteCardFirst) {
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            Amount loadAmount = new Amount(addMoneyAmount);
            String dailyLimitContentText = String.format(getString(R.string.load_amount_string), loadAmount.getValueAsFormattedDouble("#.##"));
            walletBalance = new Amount(AppConfig.getInstance().getWalletBalance());
            walletLimit = new Amount(AppConfig.getInstance().getWalletLimit());
            callbacks.onFragmentReplaced(GetCvvFragment.newInstance(cardOption, walletBalance, walletLimit, loadAmount, deleteCardFirst, addMoney, dailyLimitContentText), 11);
        } else {
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
        }
    }

    /**
     * The message always shows "3", not addMoneyAmount. Cancel, by back or outside touch, and the
     * negative button both refresh the adapter so the list is redrawn.
     */
    private void showConfirmDialog(final PaymentOption cardOption, final boolean addMoney, final String addMoneyAmount, final boolean deleteCardFirst) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_dual_button_layout, null);
        TextView btnPositive = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_positive);
        TextView btnNegative = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_btn_negative);
        TextView message = (TextView) dialogView.findViewById(R.id.dual_btn_dialog_message);
        btnPositive.setText(getString(R.string.btn_continue));
        btnNegative.setText(getString(R.string.btn_cancel));
        message.setText(String.format(getString(R.string.label_normal_autoload_enable_msg), "3"));

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cardAdapter.notifyDataSetChanged();
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cardAdapter.notifyDataSetChanged();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first. The autoload request then runs on the main thread
                // 400 ms later, and only if the fragment is still added and still has its activity
                // and callbacks, because onDetach may have cleared callbacks in the meantime.
                dialog.dismiss();
                Handler overlayHandlerImageLoad = new Handler(Looper.getMainLooper());
                overlayHandlerImageLoad.postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded() && getActivity() != null && callbacks != null) {
                            // The chosen option must be a CreditCardOption, or this cast throws
                            // ClassCastException.
                            requestAutoload((CreditCardOption) cardOption, addMoney, addMoneyAmount, deleteCardFirst);
                        }
                    }
                }, 400);
            }
        });
        // A transparent window background lets the rounded white background set on dialogView
        // below show as the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;

        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), dialogView, getActivity());
        dialog.setContentView(dialogView);

        dialog.show();
    }

    private void setupCardListLayout() {
        // Vertical and not reversed, so cards appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cardList.setLayoutManager(linearLayoutManager);
    }

    private void bindViews() {
        cardList = (RecyclerView) rootLayout.findViewById(R.id.autoLoad_card_list);
        eligibleCardsBanner = (TextView) rootLayout.findViewById(R.id.auto_load_eligible_cards_banner);
        promoBanner = (ImageView) rootLayout.findViewById(R.id.citrus_promo_banner);
        promoBannerLayout = (LinearLayout) rootLayout.findViewById(R.id.citrus_promo_banner_layout);

        SpannableString content = new SpannableString(getString(R.string.label_eligible_cards_banner_2));
        // Underlines the first 14 characters of the banner string; a string shorter than 14
        // characters would make setSpan throw.
        content.setSpan(new UnderlineSpan(), 0, 14, 0);
        eligibleCardsBanner.setText(content);

        // The branding bitmap arrives asynchronously, so each callback first checks that the
        // fragment is still added and its activity is not finishing before touching views. On
        // failure the banner layout is hidden; on success the image is set and the layout shown.
        AssetDownloadManager.getInstance().getBrandingBitmap("footer_wallet_branding", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    promoBannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), bitmap);
                    promoBanner.setImageDrawable(bitmapDrawable);
                    promoBannerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void populateCardList() {
        AppLogger.getInstance().logDebug("AutoLoadCardsListFragment Show card list");
        // With a null or empty list no adapter is set, so the list stays blank and cardAdapter
        // stays null.
        if (paymentOptions == null || paymentOptions.isEmpty()) {
            AppLogger.getInstance().logDebug("AutoLoadCardsListFragment List Empty");
        } else {
            cardAdapter = new SavedCardAdapter(getActivity(), paymentOptions, AutoLoadCardsFragment.this);
            cardList.setAdapter(cardAdapter);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ActivityListener. Otherwise the cast failure is
            // rethrown with a message naming the activity.
            callbacks = (ActivityListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, paymentOptions stays null and deactivateFirst keeps its default of
        // false.
        if (getArguments() != null) {
            paymentOptions = getArguments().getParcelableArrayList("autoload_arraylist");
            deactivateFirst = getArguments().getBoolean("autoload_deactivate_first");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout for this cast. The calls after it depend on
        // their order: bindViews assigns the fields that the banner click, layout setup and
        // adapter use.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_autoload_cardlist, container, false);
        bindViews();
        bindBannerClick();
        setupCardListLayout();
        populateCardList();
        return rootLayout;
    }

    @Override
    public void onDetach() {
        // Clearing the host reference makes any pending delayed autoload request skip its work.
        super.onDetach();
        callbacks = null;
    }

    /**
     * The popover is closed by its own OK button, so no show or dismiss events need handling.
     */
    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {

    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }
}
