/*
 * Builds the wallet screen: it asks the payment SDK for the balance when the view is created and
 * wires two buttons that read their fields on tap and pass the request to the hosting activity.
 * The fragment moves no money itself; the host decides what to do with a load or a cashout.
 */
package com.talriren.citrus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.response.CitrusError;
import com.talriren.R;

/**
 * The wallet: its balance, adding money and withdrawing to a bank account. Both choices go to the
 * host (a WalletFragmentListener): onPaymentTypeSelected(LOAD_MONEY, amount) and
 * onCashoutSelected(bank account and amount).
 */
public class WalletPaymentFragment extends Fragment {

    public static Fragment newInstance() {
        return new WalletPaymentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_payment, container, false);
        final TextView balance = (TextView) view.findViewById(R.id.tv_wallet_balance);
        // The balance arrives asynchronously; until then the label keeps its layout text, and on
        // failure it shows the SDK's error message instead of a figure.
        CitrusClient.getInstance(getActivity()).getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                balance.setText("Balance: Rs. " + amount.getValue());
            }

            @Override
            public void error(CitrusError error) {
                balance.setText(error.getMessage());
            }
        });
        final EditText loadAmount = (EditText) view.findViewById(R.id.et_wallet_load_amount);
        // The typed text goes into Amount as it is, with no check here; the host must implement
        // WalletFragmentListener or the cast throws.
        view.findViewById(R.id.btn_wallet_load).setOnClickListener(v ->
                ((WalletFragmentListener) getActivity()).onPaymentTypeSelected(Utils.PaymentType.LOAD_MONEY,
                        new Amount(loadAmount.getText().toString())));
        final EditText holder = (EditText) view.findViewById(R.id.et_wallet_account_holder);
        final EditText account = (EditText) view.findViewById(R.id.et_wallet_account_no);
        final EditText ifsc = (EditText) view.findViewById(R.id.et_wallet_ifsc);
        final EditText withdrawAmount = (EditText) view.findViewById(R.id.et_wallet_withdraw_amount);
        // The call passes amount, account number, holder name and IFSC in that order, which
        // differs from the order the fields are read above.
        view.findViewById(R.id.btn_wallet_withdraw).setOnClickListener(v ->
                ((WalletFragmentListener) getActivity()).onCashoutSelected(new CashoutInfo(
                        new Amount(withdrawAmount.getText().toString()), account.getText().toString(),
                        holder.getText().toString(), ifsc.getText().toString())));
        return view;
    }
}
