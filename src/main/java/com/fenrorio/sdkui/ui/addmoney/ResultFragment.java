/*
 * Builds the result screen from a ResultModel passed in the fragment arguments. newInstance
 * parcels the model under "result", and onCreateView reads it back. When the gateway responded, it
 * shows a paid or not-paid message with the transaction id; otherwise it shows the error's
 * message.
 */
package com.fenrorio.sdkui.ui.addmoney;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.citrus.sdk.TransactionResponse;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.utils.ResultModel;

/**
 * The result screen (page 2): what the payment ended in. The caller gets the same result with
 * the activity's result.
 */
public class ResultFragment extends Fragment {

    public static Fragment newInstance(ResultModel resultModel) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreateView reads. The model is rebuilt from the parcel, so
        // only the error message, status code and transaction response that ResultModel writes
        // reach the screen.
        args.putParcelable("result", resultModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdkui_result, container, false);
        ResultModel result = getArguments().getParcelable("result");
        TransactionResponse response = result.getTransactionResponse();
        String message;
        if (response != null) {
            message = getString(response.getTransactionStatus() == TransactionResponse.TransactionStatus.SUCCESSFUL
                    ? R.string.sdkui_result_paid : R.string.sdkui_result_not_paid, response.getTransactionId());
        } else {
            // Reached when the response is null, so the model's error must then be non-null or
            // getMessage fails.
            message = result.getError().getMessage();
        }
        ((TextView) view.findViewById(R.id.sdkui_result_message)).setText(message);
        return view;
    }
}
