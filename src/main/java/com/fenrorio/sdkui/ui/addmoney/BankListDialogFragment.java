/*
 * Shows a full-screen dialog that lists netbanking options, lets the user filter them with a
 * search box and hands the chosen bank back to the target fragment. onCreateView binds the views,
 * shows a progress bar, wires the listeners and asks a BankListPresenter for the bank list for the
 * stored transaction type. When onMerchantOptionSelected delivers the options, they are sorted by
 * bank name and shown, and a sticky letter index is built from their first letters. Search text
 * goes to the adapter's filter, whose onFiltered result rebuilds that index. A tap calls
 * OnBankSelectedListener.onBankSelected on the target fragment with the split-pay flag from the
 * arguments, then closes the dialog.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.callbacks.view.MerchantOptionsCallback;
import com.fenrorio.sdkui.presenter.contract.BankListPresenter;
import com.fenrorio.sdkui.presenter.impl.BankListPresenterImpl;
import com.fenrorio.sdkui.ui.adapters.NetbankingListAdapter;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.RecyclerItemClickListener;
import com.fenrorio.sdkui.ui.utils.UiMessages;
import com.fenrorio.sdkui.ui.widgets.StickyHeaderIndex;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the presenter's view through MerchantOptionsCallback and as the adapter's filter
 * callback through NetbankingListAdapter.FilterResultListener.
 */
public class BankListDialogFragment extends DialogFragment implements MerchantOptionsCallback, NetbankingListAdapter.FilterResultListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    private ActivityListener listener;
    private BankListPresenter presenter;
    private RecyclerView bankRecycler;
    private NetbankingListAdapter adapter;
    private SearchView searchView;
    private ImageView dismissButton;
    /**
     * Sent to the presenter when the bank list is requested; it keeps the constructor default
     * unless arguments replace it in onCreate.
     */
    private String transactionType;
    private StickyHeaderIndex stickyIndex;
    private RelativeLayout bankListLayout;
    private DilatingDotsProgressBar progressBar;
    /**
     * Holds the unfiltered list from the last onMerchantOptionSelected call and is shared with the
     * adapter and the sticky index.
     */
    private List<NetbankingOption> netbankingOptions;
    /**
     * Not used here except to pass it unchanged to onBankSelected.
     */
    private boolean splitPayEnabled;

    /**
     * Packs the values into the arguments Bundle so they survive fragment re-creation; onCreate
     * reads back only the transaction type and split-pay flag.
     */
    public static BankListDialogFragment newInstance(String transactionType, String amount, boolean isSplitPay) {
        BankListDialogFragment fragment = new BankListDialogFragment();
        Bundle args = new Bundle();
        args.putString("transaction_type", transactionType);
        args.putString("add_money_amount", amount);
        args.putBoolean("is_split_pay", isSplitPay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets a default transaction type for the case where no arguments are supplied.
     */
    public BankListDialogFragment() {
        transactionType = "trans_quick_pay";
    }

    private void setupListeners() {

        setupItemTouchListener();

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first and closes the dialog 200 ms later on the same looper,
                // so the keyboard is gone before the window goes away.
                CitrusUiUtils.hideKeyboardFromWindow(getActivity(), searchView.getWindowToken());
                final Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200L);
            }
        });

        // Submitting and typing both run the same adapter filter, so results update on each
        // keystroke and not only on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                try {
                    if (adapter != null)
                        adapter.getFilter().filter(newText);
                } catch (NullPointerException npe) {
                    AppLogger.getInstance().logException("NullPointerException", npe);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (TextUtils.isEmpty(newText)) {
                    // When the query becomes empty the search box loses focus, posted so it runs
                    // after the SearchView has finished handling the change.
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.clearFocus();
                        }
                    });
                }
                try {
                    if (adapter != null)
                        adapter.getFilter().filter(newText);
                } catch (NullPointerException npe) {
                    AppLogger.getInstance().logException("NullPointerException", npe);
                }
                return true;
            }
        });
    }

    /**
     * Builds one upper-cased first letter per option, in list order, for the sticky index; for
     * banks "axis" and "Canara" this gives ['A', 'C']. Each bank name must be non-empty or
     * charAt(0) throws.
     */
    private char[] extractInitials(List<NetbankingOption> list) {
        char[] initials = new char[list.size()];
        int index = 0;
        for (NetbankingOption option : list) {
            initials[index] = Character.toUpperCase(option.getBankName().charAt(0));
            index++;
        }
        return initials;
    }

    /**
     * Replaces the adapter with one over the new list, sorts the list by name, points the index at
     * the recycler, then swaps the progress bar for the list layout.
     */
    private void populateBankList() {
        adapter = new NetbankingListAdapter(netbankingOptions, this);
        bankRecycler.setAdapter(adapter);
        Collections.sort(netbankingOptions, new NetbankingNameComparator());
        // The letters are taken after sorting, so the index follows the same alphabetical order as
        // the list.
        stickyIndex.setDataSet(extractInitials(netbankingOptions));
        stickyIndex.setOnScrollListener(bankRecycler);
        bankListLayout.setVisibility(View.VISIBLE);
        progressBar.hideNow();
    }

    private void setupItemTouchListener() {
        // On a tap, the item is read from whichever adapter the recycler holds at that moment, so
        // a position in a filtered list maps to the filtered item.
        bankRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CitrusUiUtils.hideKeyboardFromWindow(getActivity(), searchView.getWindowToken());
                NetbankingListAdapter listAdapter = (NetbankingListAdapter) bankRecycler.getAdapter();
                NetbankingOption netbankingOption = listAdapter.getItem(position);

                // The target fragment must have been set and must implement
                // OnBankSelectedListener; otherwise this cast or call throws.
                OnBankSelectedListener bankSelectedListener = (OnBankSelectedListener) getTargetFragment();
                bankSelectedListener.onBankSelected(netbankingOption, splitPayEnabled);

                dismiss();
            }
        }));
    }

    /**
     * Forces the soft keyboard up without needing a focused view, so it can be called from the
     * delayed task in onCreateView.
     */
    public void showKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onMerchantOptionSelected(MerchantPaymentOption merchantPaymentOption) {
        // Every call replaces the shown list completely, because populateBankList builds a new
        // adapter each time.
        netbankingOptions = merchantPaymentOption.getNetbankingOptionList();
        populateBankList();
    }

    @Override
    public void onFiltered(List<NetbankingOption> filteredList) {
        // Sorts the filtered list in place and rebuilds the letters, so the index matches what the
        // filter returned, not the full list.
        Collections.sort(filteredList, new NetbankingNameComparator());
        stickyIndex.setDataSet(extractInitials(filteredList));
        // Hides the floating letter header after each filter pass, because the letter it showed
        // may no longer match the list.
        stickyIndex.getStickyHeaderIndex().getHeaderView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMessage(int msgCode) {
        // Only reports while the fragment is attached to a live activity, since getString and the
        // activity listener need that; otherwise the message is dropped.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String message = getString(msgCode);
            listener.showStatus(false, message);
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            listener.dismissProgressDialog();
    }

    @Override
    public void showNoInternet() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ActivityListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof ActivityListener)
            listener = (ActivityListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null if the key is absent, which would then replace the default
        // transaction type.
        if (getArguments() != null) {
            transactionType = getArguments().getString("transaction_type");
            splitPayEnabled = getArguments().getBoolean("is_split_pay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);
        try {
            // Removing the title has to be requested before the dialog content is set; failures,
            // such as a missing dialog when the fragment is not shown as one, are logged instead
            // of thrown.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            AppLogger.getInstance().logException("DialogLayoutException", e);
        }
        presenter = new BankListPresenterImpl(this, CitrusClient.getInstance(getActivity()));
        bankRecycler = (RecyclerView) view.findViewById(R.id.enabled_bank_recycler_view);
        bankRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchView = (SearchView) view.findViewById(R.id.bank_filter_search_view);
        dismissButton = (ImageView) view.findViewById(R.id.img_dismiss_dialog);
        stickyIndex = (StickyHeaderIndex) view.findViewById(R.id.sticky_index_container);
        bankListLayout = (RelativeLayout) view.findViewById(R.id.layout_get_bank_list);
        progressBar = (DilatingDotsProgressBar) view.findViewById(R.id.progress_get_bank_list);
        // The progress bar stays visible until populateBankList hides it once the options arrive.
        progressBar.showNow();

        setupListeners();
        // Listeners are wired before the request, so the views are ready whatever time the reply
        // arrives.
        presenter.onBankListRequested(transactionType);

        final Handler handler = new Handler(Looper.myLooper());
        // After 300 ms the search field is expanded and the keyboard is raised, but only if the
        // fragment is still added, because it may have been dismissed in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconifiedByDefault(false);
                if (getActivity() != null && isAdded())
                    showKeyboard();
            }
        }, 300L);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so a detached fragment does not keep it alive.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Stretches the dialog window to fill the screen on every resume; errors are logged
            // rather than rethrown.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            AppLogger.getInstance().logException("DialogException", e);
        }
    }

    /**
     * Orders options by bank name without regard to case, so "axis" sorts before "Bank" and a list
     * is never split by letter case.
     */
    private class NetbankingNameComparator implements Comparator {
        @Override
        public int compare(Object left, Object right) {
            return compareByName((NetbankingOption) left, (NetbankingOption) right);
        }

        public int compareByName(NetbankingOption leftDay, NetbankingOption rightDay) {
            return leftDay.getBankName().compareToIgnoreCase(rightDay.getBankName());
        }
    }

    /**
     * Implemented by the target fragment to receive the tapped bank together with the split-pay
     * flag.
     */
    public interface OnBankSelectedListener {
        void onBankSelected(NetbankingOption bankSelected, boolean isSplitPay);
    }
}
