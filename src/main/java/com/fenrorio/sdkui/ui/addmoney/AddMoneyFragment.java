/*
 * Lets the user type or build up an amount to add to a wallet and then submit it. onCreateView
 * inflates the layout and creates an AmountPresenter with this fragment as its ProfileCallback. It
 * asks the presenter to load the balance and wires three preset buttons that add 500, 1000 or 5000
 * to the typed value and restyle the row so the tapped button looks selected. Submitting, by
 * button or by the keyboard's Enter/Done, checks the network through the host and hands the text,
 * the transaction type and the presenter-reported amount to presenter.onAmountEntered. The
 * presenter answers through the callback methods at the end, and onAmountValidated moves on to
 * AddMoneyOptionsFragment through the host's ActivityListener.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.contract.AmountPresenter;
import com.fenrorio.sdkui.presenter.impl.AmountPresenterImpl;
import com.fenrorio.sdkui.callbacks.view.ProfileCallback;
import com.fenrorio.sdkui.ui.activities.BaseActivity2;
import com.fenrorio.sdkui.ui.listeners.ActivityListener;
import com.fenrorio.sdkui.ui.utils.AppConstants;
import com.fenrorio.sdkui.ui.utils.AppLogger;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.ui.utils.UiMessages;

public class AddMoneyFragment extends Fragment implements ProfileCallback {

    /**
     * Bundle keys that newInstance writes its arguments under.
     */
    private static final String TRANSACTION_TYPE = "transaction_type";

    private static final String WALLET_BALANCE = "wallet_balance";

    /**
     * Read from the arguments in onCreate, so it stays null if the fragment was built without
     * them. It is passed to presenter.onAmountEntered on each submit.
     */
    private String transactionType;

    private AmountPresenter presenter;

    private ActivityListener callbacks;
    /**
     * Last value the presenter reported through onAmountChanged, parsed to a double. It is 0.0
     * until then, and also after a report that cannot be parsed.
     */
    private double addMoneyAmount = 0.0d;
    private EditText amountEditText;
    private View rootView;
    private TextView button500;
    private TextView button1000;
    private TextView button5000;

    /**
     * Elapsed-realtime milliseconds of the last accepted tap on the add-money button. Starting at
     * 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * The framework re-creates fragments through this no-argument constructor, so inputs travel in
     * the arguments Bundle instead.
     */
    public AddMoneyFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values with setArguments so they survive the framework re-creating the fragment.
     */
    public static AddMoneyFragment newInstance( String transactionType, String walletBal) {
        AddMoneyFragment fragment = new AddMoneyFragment();
        Bundle args = new Bundle();
        args.putString(TRANSACTION_TYPE, transactionType);
        args.putString(WALLET_BALANCE, walletBal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ActivityListener. Otherwise attaching fails with a
            // message naming the context.
            callbacks = (ActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FragmentCallbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionType = getArguments().getString(TRANSACTION_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // rootView is kept because addAmount and onAmountIndexChanged anchor their Snackbars to
        // it.
        rootView = inflater.inflate(R.layout.fragment_add_money_new, container, false);
        amountEditText = (EditText) rootView.findViewById(R.id.amount_et);
        // A new presenter is built each time the view is created. Its replies arrive through the
        // ProfileCallback methods of this fragment.
        presenter = new AmountPresenterImpl(this, CitrusClient.getInstance(getActivity()));
        presenter.onLoadBalance();
        // Fills the three button fields that the click handlers below restyle.
        findAddButtons();

        //adding amount according to tapped add button
        rootView.findViewById(R.id.button_add_500).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds to whatever is already typed; for example, "200" becomes 700 before
                // formatting.
                addAmount(500);
                //set add 500 button text color white
                button500.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_white));
                button500.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

                //set others to black text color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    button1000.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal));
                    button5000.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_right));
                } else {
                    button1000.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal));
                    button5000.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_right));
                }
                button1000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
                button5000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
            }
        });
        rootView.findViewById(R.id.button_add_1000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmount(1000);
                //set add 1000 button text color white
                button1000.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
                button1000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_white));

                //set others to black text color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    button500.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_left));
                    button5000.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_right));
                } else {
                    button500.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_left));
                    button5000.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_right));
                }
                button500.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
                button5000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
            }
        });
        rootView.findViewById(R.id.button_add_5000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmount(5000);
                //set add 5000 button text color white
                button5000.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
                button5000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_white));

                //set others to black text color
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    button1000.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal));
                    button500.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_left));
                } else {
                    button1000.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal));
                    button500.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.add_money_button_normal_left));
                }
                button1000.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
                button500.setTextColor(ContextCompat.getColor(getActivity(), R.color.citrus_black));
            }
        });
        rootView.findViewById(R.id.button_add_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                // The time is recorded only for accepted taps. If one is accepted at 5000 ms, a
                // tap at 5600 is dropped and one at 6100 goes through.
                lastClickTime = SystemClock.elapsedRealtime();
                submitAmount();
            }
        });

        amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The event is null for IME actions, so Done is matched by actionId and a hardware
                // Enter by key code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    submitAmount();
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs after submitting.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Uses the field's current text as the base: blank counts as 0, and unparseable text shows a
     * Snackbar and also counts as 0. The preset amount is then added and the sum is capped at
     * AppConstants.MAX_AMOUNT.
     */
    private void addAmount(double amount) {
        double walletBal = 0;
        String amountString = amountEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(amountString)) {
            try {
                walletBal = Double.parseDouble(amountString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Snackbar.make(rootView, getString(R.string.valid_amount_msg),
                        Snackbar.LENGTH_SHORT).show();
                amountEditText.requestFocus();
                walletBal = 0;
            }
        }
        // Checked after parsing, so bad text is reported even when nothing gets added. The
        // handlers above only pass 500, 1000 or 5000.
        if (amount <= 0) {
            return;
        }
        double newWalletBal = walletBal + amount;
        // An exact match with the limit leaves the text unchanged and shows the limit message. A
        // typed base already above the limit goes to the else branch and is pulled down to
        // MAX_AMOUNT.
        if (Double.compare(walletBal, AppConstants.MAX_AMOUNT) == 0) {
            UiMessages.showMessage(getActivity(), getString(R.string.msg_reached_wallet_limit), true);
        } else {
            if (newWalletBal > AppConstants.MAX_AMOUNT) {
                newWalletBal = AppConstants.MAX_AMOUNT;
            }
            // For example, a base of 250 plus 1000 writes the formatted form of 1250.
            amountEditText.setText(CitrusUiUtils.formatAmount(newWalletBal));
            // setText puts the cursor back at the start, so it is moved to the end for further
            // typing.
            amountEditText.setSelection(amountEditText.getText().length());
        }
    }

    private void findAddButtons() {
        button500 = (TextView) rootView.findViewById(R.id.button_add_500);
        button1000 = (TextView) rootView.findViewById(R.id.button_add_1000);
        button5000 = (TextView) rootView.findViewById(R.id.button_add_5000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the host is not held after detaching. The guarded callbacks check isAdded
        // before using it.
        callbacks = null;
    }

    @Override
    public void showNoInternet() {
        // Skipped when the fragment is detached or the activity is finishing, because getString
        // and the message both need a live activity.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            UiMessages.showMessage(getActivity(), getString(R.string.no_internet_connection), true);
        }
    }

    @Override
    public void onAmountChanged(Amount amount) {
        setAddMoneyAmount(amount);
    }

    private void setAddMoneyAmount(Amount amount) {
        try {
            // amount.getValue() is a string, so a non-numeric value falls back to 0.0 and is
            // logged instead of thrown.
            addMoneyAmount = Double.parseDouble(amount.getValue());
        } catch (NumberFormatException e) {
            addMoneyAmount = 0.0d;
            AppLogger.getInstance().logException("AddMoneyFragment$ NumberFormatException ", e);
        }
    }

    private void submitAmount() {
        // The host must be a BaseActivity2, or this cast throws.
        if (((BaseActivity2) getActivity()).isNetworkAvailable(getActivity())) {
            // The raw trimmed text is passed on as typed. Checking it is left to the presenter,
            // whose outcome comes back through the callbacks below.
            String amountToAdd = amountEditText.getText().toString().trim();
            presenter.onAmountEntered(amountToAdd, transactionType, addMoneyAmount);
        } else {
            // No request is made offline; the user just sees the no-connection message.
            showNoInternet();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // The same guard as in showNoInternet protects callbacks, which is null after
            // onDetach.
            callbacks.dismissProgressDialog();
        }
    }

    @Override
    public void showMessage(int messageResId) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            callbacks.showStatus(false, getString(messageResId));
        }
    }

    @Override
    public void onAmountValidated(String amount, String transactionType) {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // Moves to the options screen with the amount and type the presenter returns, not the
            // values read from this fragment's own fields.
            callbacks.onFragmentReplaced(AddMoneyOptionsFragment.newInstance(transactionType, amount), 6);
        }
    }

    @Override
    public void onAmountIndexChanged(int messageResId) {
        // Unlike the guarded callbacks, this one touches rootView and the EditText directly, so it
        // relies on the view still existing.
        Snackbar.make(rootView, getString(messageResId),
                Snackbar.LENGTH_SHORT).show();
        amountEditText.requestFocus();
    }

    @Override
    public void onAmountRequested() {
        // Hides the soft keyboard when the presenter asks for the amount.
        CitrusUiUtils.hideKeyboard(getActivity());
    }

}
