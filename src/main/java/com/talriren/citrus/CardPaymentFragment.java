/*
 * Shows a card form for a fixed amount and, on Pay, loads that amount into the wallet through the
 * payment SDK. newInstance puts the amount into the fragment arguments, onCreateView reads it
 * back, and the Pay button builds a card option from the five fields and starts simpliPay. The
 * result comes back on the SDK callback.
 */
package com.talriren.citrus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.DebitCardOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.talriren.R;

/**
 * Loads the given amount into the wallet from a card the user types in. The host (a
 * WalletFragmentListener) hears of a completed load through onPaymentComplete; a refused one
 * shows the payment service's message.
 */
public class CardPaymentFragment extends Fragment {
    private static final String ARG_PAYMENT_TYPE = "payment_type";
    private static final String ARG_AMOUNT = "amount";

    /**
     * Use this factory rather than the constructor: onCreateView reads the amount from the
     * arguments and fails without them. The payment type is stored by its enum name.
     */
    public static Fragment newInstance(Utils.PaymentType paymentType, Amount amount) {
        CardPaymentFragment fragment = new CardPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAYMENT_TYPE, paymentType.name());
        args.putParcelable(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_payment, container, false);
        // The amount is fixed for this fragment's life; both the label and the load use it.
        final Amount amount = getArguments().getParcelable(ARG_AMOUNT);
        ((TextView) view.findViewById(R.id.tv_card_amount)).setText("Add Rs. " + amount.getValue() + " to your wallet");
        final EditText holder = (EditText) view.findViewById(R.id.et_card_holder);
        final EditText number = (EditText) view.findViewById(R.id.et_card_number);
        final EditText month = (EditText) view.findViewById(R.id.et_card_month);
        final EditText year = (EditText) view.findViewById(R.id.et_card_year);
        final EditText cvv = (EditText) view.findViewById(R.id.et_card_cvv);
        Button pay = (Button) view.findViewById(R.id.btn_card_pay);
        // The fields are read when Pay is tapped, not when the view is built, so the latest input
        // is used.
        pay.setOnClickListener(v -> {
            try {
                // Month.getMonth and Year.getYear turn the typed text into SDK values; a
                // CitrusException while building the card or the load request skips the payment
                // call and shows its message.
                DebitCardOption card = new DebitCardOption(holder.getText().toString(), number.getText().toString(),
                        cvv.getText().toString(), Month.getMonth(month.getText().toString()),
                        Year.getYear(year.getText().toString()));
                // The load request pairs the amount with the card and the return URL held by
                // CitrusFlowManager.
                PaymentType.LoadMoney loadMoney = new PaymentType.LoadMoney(amount, CitrusFlowManager.returnURL, card);
                CitrusClient.getInstance(getActivity()).simpliPay(loadMoney, new Callback<TransactionResponse>() {
                    @Override
                    public void success(TransactionResponse transactionResponse) {
                        ((WalletFragmentListener) getActivity()).onPaymentComplete(transactionResponse);
                    }

                    @Override
                    public void error(CitrusError error) {
                        Utils.showToast(getActivity(), error.getMessage());
                    }
                });
            } catch (CitrusException e) {
                Utils.showToast(getActivity(), e.getMessage());
            }
        });
        return view;
    }
}
