package com.talriren.rsaPackages.BuyRSA.Buy_form;

/**
 * One validity choice of the buy form: its label ("1 Year") and the number of years ("1").
 */
public class pkg_validities {

    private String title;
    private String value;

    public pkg_validities(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
