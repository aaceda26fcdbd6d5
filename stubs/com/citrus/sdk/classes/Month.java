// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.Month.
package com.citrus.sdk.classes;

/** A card expiry month, 1 to 12. */
public class Month {

    private final int month;

    private Month(int month) {
        this.month = month;
    }

    /** Parses "1".."12" (leading zero allowed); null for anything else. */
    public static Month getMonth(String text) {
        if (text == null || !text.trim().matches("\\d{1,2}")) {
            return null;
        }
        int month = Integer.parseInt(text.trim());
        return month >= 1 && month <= 12 ? new Month(month) : null;
    }

    /** Two digits, e.g. "04". */
    @Override
    public String toString() {
        return month < 10 ? "0" + month : String.valueOf(month);
    }
}
