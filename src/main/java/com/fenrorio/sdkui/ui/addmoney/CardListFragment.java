/*
 * Shows the user's saved cards in a vertical list and lets each one be removed through a
 * SavedCardsPresenter. onCreateView builds a SavedCardsPresenterImpl with this fragment as its
 * callback and asks it to load saved options. The presenter reports back through the
 * SavedOptionsCallback methods: onPaymentOptionsLoaded keeps only CardOption entries in cardList
 * and hands them to a ManageCardAdapter, while onError shows a snackbar. Tapping a row opens a
 * delete dialog; for an auto-load card a second confirmation dialog follows, and either path ends
 * in presenter.onDeleteCard. Most callbacks check that the fragment is still added before touching
 * the activity or listener.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.graphics.AssetsHelper;
import com.fenrorio.graphics.BitmapCallBack;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.SavedOptionsCallback;
import com.fenrorio.sdkui.presenter.contract.SavedCardsPresenter;
import com.fenrorio.sdkui.presenter.impl.SavedCardsPresenterImpl;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.adapters.ManageCardAdapter;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.CustomDrawableTextView;
import com.fenrorio.sdkui.ui.widgets.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the user's saved cards and lets each one be deleted. The host activity must implement
 * ActivityListener (checked in onAttach) and be a BaseActivity2, since the click handlers cast it
 * to check the network.
 */
public class CardListFragment extends Fragment implements SavedOptionsCallback,ManageCardAdapter.OnItemClickListener {

    private CustomDrawableTextView addCardButton;
    private RecyclerView recyclerView;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private ActivityListener listener;
    private View rootView;
    /**
     * Rebuilt on every load and holds only CardOption entries; adapter positions index straight
     * into it, and onPaymentItemToggled removes from it.
     */
    private List<PaymentOption> cardList;
    /**
     * Created only when at least one card was loaded, so it stays null when the list is empty.
     */
    private ManageCardAdapter adapter;
    /**
     * Created in onCreateView with this fragment as its callback; the delete dialogs call it once
     * the user confirms.
     */
    private SavedCardsPresenter presenter;



    /**
     * Takes no arguments, and the fragment reads none from a Bundle.
     */
    public static CardListFragment newInstance() {

        return new CardListFragment();
    }


    /**
     * Builds the first delete dialog for one card, filling it with the card label, number, expiry
     * and scheme icon. position is passed through unchanged to the presenter or the confirmation
     * dialog so the same row can be removed later.
     */
    private void showDeleteDialog(final PaymentOption option, final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = View.inflate(getActivity(), R.layout.dialog_saved_card_delete, null);
        final TextView bankName = (TextView) view.findViewById(R.id.card_bank_name);
        final TextView cardNumber = (TextView) view.findViewById(R.id.card_cardNumber);
        final TextView cardExpiry = (TextView) view.findViewById(R.id.card_cardExpiry);

        final ImageView cardTypeImageView = (ImageView)view.findViewById(R.id.card_cardType_image);
        final ImageView deleteIconImageView = (ImageView)view.findViewById(R.id.img_delete_Card);
        final ImageView bankImageViewIcon =(ImageView)view.findViewById(R.id.bank_logo) ;
        LinearLayout autoLoadSwitchCardLayout = (LinearLayout)view.findViewById(R.id.autoLoadSwitch_card_layout);
        TextView cardAutoloadText = (TextView)view.findViewById(R.id.temp_card_name);
        TextView cancelTextView = (TextView) view.findViewById(R.id.btn_cancel_saved_card);
        TextView deleteCardTextView = (TextView) view.findViewById(R.id.btn_delete_saved_card);
        // The option must be a CardOption; onPaymentOptionsLoaded only puts CardOption entries
        // into cardList, which is where option comes from.
        final CardOption cardOption = (CardOption) option;
        // The auto-load switch belongs to the shared card layout and has no use in this dialog.
        autoLoadSwitchCardLayout.setVisibility(View.GONE);
        bankName.setText(getString(R.string.default_bank_name));
        cardAutoloadText.setText(CitrusUiUtils.getCardLabel(cardOption,getActivity()));
        // The bank logo is looked up by a fixed identifier, not by anything on the card, matching
        // the default bank name set above.
        AssetDownloadManager.getInstance().getBankBitmap("CID000", new BitmapCallBack() {
            @Override
            public void onBitmapFailed(Bitmap bitmap) {
                // The bitmap can arrive after the fragment has left its activity, so the drawable
                // is built only while the fragment is still added and the activity is not
                // finishing.
                if(getActivity()!=null && isAdded() && !getActivity().isFinishing()) {
                    BitmapDrawable d = new BitmapDrawable(getActivity().getResources(), bitmap);
                    bankImageViewIcon.setImageDrawable(d);
                }
            }

            @Override
            public void onBitmapReceived(Bitmap bitmap) {
                if(getActivity()!=null && isAdded() && !getActivity().isFinishing()) {
                    BitmapDrawable d = new BitmapDrawable(getActivity().getResources(), bitmap);
                    bankImageViewIcon.setImageDrawable(d);
                }
            }
        });

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the other views do
        // not shift.
        deleteIconImageView.setVisibility(View.INVISIBLE);
        cardNumber.setText(CitrusUiUtils.groupDigits(cardOption.getCardNumber()));
        // The scheme icon name is uppercased with Locale.ROOT so the asset key does not depend on
        // the device locale, for example a Turkish locale turning "i" into a dotted capital.
        AssetDownloadManager.getInstance().getCardBitmap(
                AssetsHelper.getCard(cardOption.getCardScheme().getIconName().toUpperCase(Locale.ROOT)),
                new BitmapCallBack() {
                    @Override
                    public void onBitmapFailed(Bitmap bitmap) {
                        if(getActivity()!=null && isAdded() && !getActivity().isFinishing()) {
                            BitmapDrawable d = new BitmapDrawable(getActivity().getResources(), bitmap);
                            cardTypeImageView.setImageDrawable(d);
                        }
                    }

                    @Override
                    public void onBitmapReceived(Bitmap bitmap) {
                        if(getActivity()!=null && isAdded() && !getActivity().isFinishing()) {
                            BitmapDrawable d = new BitmapDrawable(getActivity().getResources(), bitmap);
                            cardTypeImageView.setImageDrawable(d);
                        }
                    }
                });
        cardExpiry.setText(cardOption.getCardExpiry());
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The next step waits 400 ms so the dismissed dialog's window animation can run
                // before a second dialog opens or the delete starts.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Auto-load cards go through an extra confirmation; every other card is
                        // deleted straight away.
                        if (CitrusUiUtils.isAutoLoadCard((CardOption) option)) {
                            showConfirmDeleteDialog(option, position);
                        } else {
                            // false marks a delete made without the auto-load confirmation.
                            presenter.onDeleteCard(option, position, false);
                        }
                    }
                }, 400);
            }
        });
        // A transparent window background lets the rounded background applied to the content view
        // show its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), view, getActivity());
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Opens AddCardFragment through the host listener when the network is up, otherwise shows the
     * no-internet message instead of navigating.
     */
    private void setupAddCardButton() {
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((BaseActivity2)getActivity()).isNetworkAvailable(getActivity())) {
                    listener.onFragmentAdded(AddCardFragment.newInstance("trans_add_money", "", true, true, false, false), 1);
                } else {
                    CardListFragment.this.showNoInternet();
                }
            }
        });

    }

    /**
     * Second dialog, shown only for auto-load cards, warning that removing the card also affects
     * auto-load. Cancel just dismisses; Delete calls the presenter after the same 400 ms delay.
     */
    private void showConfirmDeleteDialog(final PaymentOption option, final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_dual_button_layout, null);

        TextView deleteAutoloadCardOptionTextView = (TextView) view.findViewById(R.id.dual_btn_dialog_btn_positive);
        TextView cancleAutoloadCardOptionTextView = (TextView) view.findViewById(R.id.dual_btn_dialog_btn_negative);
        TextView deleteAutoLoadMessageTextView = (TextView) view.findViewById(R.id.dual_btn_dialog_message);

        deleteAutoloadCardOptionTextView.setText(getString(R.string.btn_delete));
        cancleAutoloadCardOptionTextView.setText(getString(R.string.btn_cancel));
        deleteAutoLoadMessageTextView.setText(getString(R.string.auto_load_delete_on_card_remove));

        deleteAutoloadCardOptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // true tells the presenter the user confirmed removal of an auto-load
                        // card.
                        presenter.onDeleteCard(option, position, true);

                    }
                }, 400);
            }
        });

        cancleAutoloadCardOptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
        CitrusUiUtils.setRoundedBackground(CitrusUiUtils.getColor(getActivity(), R.color.citrus_white), view, getActivity());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Only the layout manager is set here; the adapter is attached later in showCardList, once
     * cards have been loaded.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }
    /**
     * With an empty or null list nothing is attached and only a log line is written;
     * onPaymentOptionsLoaded already calls this only when cards exist.
     */
    private void showCardList() {

        AppLogger.getInstance().logDebug("CardListFragment$ Show card list", new Object[0]);
        if (cardList == null || cardList.isEmpty()) {
            AppLogger.getInstance().logDebug("CardListFragment$ List Empty", new Object[0]);
        } else {
            adapter = new ManageCardAdapter(getActivity(), cardList,this);
            // A fresh spacing decoration is added each time this runs.
            recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Row taps open the delete dialog, but only when the network is available.
     */
    @Override
    public void onItemClick(int position) {
        if (((BaseActivity2)getActivity()).isNetworkAvailable(getActivity())) {
            // The list and isAdded checks stop a dialog from opening before cards are loaded or
            // after the fragment is detached.
            if (cardList != null && !cardList.isEmpty() && isAdded())
                showDeleteDialog(cardList.get(position), position);
        } else {
            this.showNoInternet();
        }
    }

    /**
     * The item is read and reported before it is removed, since removal shifts later positions:
     * with [A, B, C] and position 1, the listener gets B, then the list becomes [A, C].
     */
    @Override
    public void onPaymentItemToggled(int position, boolean isAutoloadCard) {
        listener.onPaymentOptionUpdated(cardList.get(position), position);
        // Auto-load cards also make the host refresh its fragment, since the removal changes
        // auto-load settings shown elsewhere.
        if(isAutoloadCard)
            listener.refreshFragment();
        cardList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any load failure is shown to the user as the same "no saved cards" snackbar, but only while
     * the fragment is added.
     */
    @Override
    public void onError(CitrusError error) {
        AppLogger.getInstance().logDebug("CardListFragment$ getWallet failure "+error.getMessage(), new Object[0]);
        if(isAdded()) {
            Snackbar.make(rootView, getString(R.string.text_no_saved_cards), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentOptionsLoaded(List<PaymentOption> cards) {
        // The list is replaced before the isAdded check, so a result that arrives while detached
        // leaves an empty list behind.
        cardList = new ArrayList<>();
        AppLogger.getInstance().logDebug("CardListFragment$ getWallet success ", new Object[0]);
        if(isAdded()) {
            for (PaymentOption option : cards) {
                AppLogger.getInstance().logDebug("CardListFragment$ payment Option " + option.toString(), new Object[0]);
                // Non-card payment options are skipped, which is what makes the CardOption casts
                // in the dialogs hold.
                if (option instanceof CardOption) {
                    CardOption cardOption = (CardOption) option;
                    AppLogger.getInstance().logDebug("CardListFragment$ Card Number " + cardOption.getCardNumber(), new Object[0]);
                    cardList.add(cardOption);
                }
            }
            // An empty result after filtering shows the no-saved-cards snackbar instead of a list.
            if (!cardList.isEmpty()) showCardList();
            else {
                Snackbar.make(rootView, getString(R.string.text_no_saved_cards), Snackbar.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void showMessage(int messageId) {
        // showMessage, hideProgress and showNoInternet all use the same guard, so they do nothing
        // once the activity is finishing or the fragment is detached.
        if(getActivity()!=null && !getActivity().isFinishing() && isAdded())
            listener.showStatus(false, getString(messageId));
        
    }

    @Override
    public void hideProgress() {
        if(getActivity()!=null && !getActivity().isFinishing() && isAdded())
            listener.dismissProgressDialog();
    }

    @Override
    public void showNoInternet() {
        if(getActivity()!=null && !getActivity().isFinishing() && isAdded())
        UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a readable message if the host does not implement
        // ActivityListener. Otherwise the failure would surface later, at the first callback.
        try {
            listener = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The views must be found before setupRecyclerView and setupAddCardButton use them, and the
     * presenter must exist before onLoadSavedCards asks it to load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // The presenter gets this fragment as its SavedOptionsCallback, which is how load results
        // and delete outcomes come back here.
        presenter = new SavedCardsPresenterImpl(this, CitrusClient.getInstance(getActivity()));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.manage_card_recycler_view);
        addCardButton = (CustomDrawableTextView)rootView.findViewById(R.id.btn_add_new_card);
        AppLogger.getInstance().logDebug("CardListFragment$ Getting card list", new Object[0]);
        setupRecyclerView();
        setupAddCardButton();
        // Cards are requested every time the view is created, so returning to this fragment
        // reloads the list.
        presenter.onLoadSavedCards();
        return rootView;
    }

    /**
     * Clearing listener drops the reference to the host activity once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
