// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.TransactionResponse.
package com.citrus.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway's answer to a completed payment, read from its JSON. The app itself reads the JSON
 * keys "TxId", "TxStatus", "amount", "paymentMode", "email", "mobileNo", "firstName", "lastName"
 * and others through {@link #getJsonResponse()}; the getters here read the same JSON.
 */
public class TransactionResponse implements Parcelable {

    /** Outcome of a transaction. A status other than success is reported as null. */
    public enum TransactionStatus {
        SUCCESSFUL
    }

    private final String jsonResponse;

    TransactionResponse(String jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public String getJsonResponse() {
        return jsonResponse;
    }

    /** SUCCESSFUL when "TxStatus" reads SUCCESS or SUCCESSFUL (any case), otherwise null. */
    public TransactionStatus getTransactionStatus() {
        String status = read("TxStatus");
        return "SUCCESS".equalsIgnoreCase(status) || "SUCCESSFUL".equalsIgnoreCase(status)
                ? TransactionStatus.SUCCESSFUL : null;
    }

    public String getMessage() {
        return read("TxMsg");
    }

    public String getTransactionId() {
        return read("TxId");
    }

    public String getAuthIdCode() {
        return read("authIdCode");
    }

    public TransactionDetails getTransactionDetails() {
        return new TransactionDetails(read("TxRefNo"));
    }

    public CitrusUser getCitrusUser() {
        CitrusUser.Address address = new CitrusUser.Address(read("addressStreet1"), read("addressStreet2"),
                read("addressCity"), read("addressState"), read("addressCountry"), read("addressZip"));
        return new CitrusUser(read("email"), read("mobileNo"), read("firstName"), read("lastName"), address);
    }

    /** The string under key, or null when the key or the JSON is missing. */
    private String read(String key) {
        if (jsonResponse == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonResponse);
            return json.isNull(key) ? null : json.optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "TransactionResponse" + jsonResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonResponse);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source.readString());
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
