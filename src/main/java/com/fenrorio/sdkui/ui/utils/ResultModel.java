package com.fenrorio.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.citrus.sdk.response.PaymentResponse;

/**
 * The outcome of one flow, handed to the caller under CitrusFlowManager.ARG_RESULT: the gateway's
 * response, or the error, and for a withdrawal its payment response.
 */
public class ResultModel implements Parcelable {

    private final CitrusError error;
    private final TransactionResponse transactionResponse;
    private PaymentResponse paymentResponse;

    public ResultModel(CitrusError error, TransactionResponse transactionResponse) {
        this.error = error;
        this.transactionResponse = transactionResponse;
    }

    public CitrusError getError() {
        return error;
    }

    public TransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    public PaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    /** True unless the result is a withdrawal's, which carries a payment response. */
    public boolean isNotWithdraw() {
        return paymentResponse == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The error travels as its message and status code. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(error != null ? 1 : 0);
        if (error != null) {
            dest.writeString(error.getMessage());
            dest.writeInt(error.getStatusCode());
        }
        dest.writeParcelable(transactionResponse, flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel source) {
            CitrusError error = null;
            if (source.readInt() == 1) {
                error = new CitrusError(source.readString(), CitrusResponse.Status.FAILED);
                error.setStatusCode(source.readInt());
            }
            TransactionResponse response = source.readParcelable(TransactionResponse.class.getClassLoader());
            return new ResultModel(error, response);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
