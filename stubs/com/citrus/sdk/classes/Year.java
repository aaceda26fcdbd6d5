// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.Year.
package com.citrus.sdk.classes;

/** A card expiry year, always kept with four digits. */
public class Year {

    private final int year;

    private Year(int year) {
        this.year = year;
    }

    /** Parses a two-digit year (taken as 20YY) or a four-digit year; null for anything else. */
    public static Year getYear(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.trim();
        if (digits.matches("\\d{2}")) {
            return new Year(2000 + Integer.parseInt(digits));
        }
        if (digits.matches("\\d{4}")) {
            return new Year(Integer.parseInt(digits));
        }
        return null;
    }

    /** Four digits, e.g. "2027". */
    @Override
    public String toString() {
        return String.valueOf(year);
    }
}
