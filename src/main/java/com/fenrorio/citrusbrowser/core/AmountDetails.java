package com.fenrorio.citrusbrowser.core;

/**
 * The amount of a transaction, as the text shown to the user (for example "150.00").
 */
public class AmountDetails {
    private final String value;

    public AmountDetails(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
