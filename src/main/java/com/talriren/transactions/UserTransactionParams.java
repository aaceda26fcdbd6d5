package com.talriren.transactions;

/**
 * A user's transaction query: the dates are yyyy-MM-dd text, sent as they are.
 */
public class UserTransactionParams {
    private String userId;
    private String fromDate;
    private String toDate;

    public UserTransactionParams(String userId, String fromDate, String toDate) {
        this.userId = userId;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }
}
