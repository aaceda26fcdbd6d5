package com.fenrorio.citrusbrowser.core;

import org.json.JSONObject;

/**
 * What the card's bank page needs, from the BIN service's answer: the bank and card, the scripts
 * that drive the page (fill and submit the OTP, ask for it again, switch between the OTP page and
 * the password page) and what the popup may offer for it. Missing values read as "" or false.
 */
public class BankConfig {
    private static BankConfig instance;

    private JSONObject binData = new JSONObject();

    private BankConfig() {
    }

    public static synchronized BankConfig getInstance() {
        if (instance == null) {
            instance = new BankConfig();
        }
        return instance;
    }

    public void reset() {
        binData = new JSONObject();
    }

    public void setBinData(JSONObject binData) {
        this.binData = binData;
    }

    public String getBankName() {
        return binData.optString("bank_name");
    }

    public String getCardType() {
        return binData.optString("card_type");
    }

    public String getCardScheme() {
        return binData.optString("card_scheme");
    }

    /** The bank by its name ("Citi Bank" is CITI_BANK); OTHER for the rest. */
    public BankName getBank() {
        String name = getBankName().trim().toUpperCase().replace(' ', '_');
        for (BankName bank : BankName.values()) {
            if (bank.name().equals(name)) {
                return bank;
            }
        }
        return BankName.OTHER;
    }

    /** Submits the OTP the popup filled in; a format string without arguments. */
    public String getOtpJs() {
        return binData.optString("otp_js");
    }

    public String getRequestOtpJs() {
        return binData.optString("request_otp_js");
    }

    public String getPrimaryJs() {
        return binData.optString("primary_js");
    }

    public String getAlternateJs() {
        return binData.optString("alternate_js");
    }

    public String getSubmitBankOtpJs() {
        return binData.optString("submit_bank_otp_js");
    }

    /** Puts an OTP read from SMS into the page: fill_otp_js with %s standing for the OTP. */
    public String getFillOtpJs(String otp) {
        return String.format(binData.optString("fill_otp_js"), otp);
    }

    /** Puts an OTP the user typed into the page: fill_bank_otp_js with %s standing for the OTP. */
    public String getFillBankOtpJs(String otp) {
        return String.format(binData.optString("fill_bank_otp_js"), otp);
    }

    /** The pattern of the bank's OTP SMS; group 1 is the OTP. */
    public String getOtpRegex() {
        return binData.optString("otp_regex");
    }

    public boolean isPasswordOptionDisabled() {
        return binData.optBoolean("password_option_disabled");
    }

    public boolean isAutoReadSupported() {
        return binData.optBoolean("auto_read_supported");
    }

    public boolean isOtpEntrySupported() {
        return binData.optBoolean("otp_entry_supported");
    }

    public String getBankImageName() {
        return binData.optString("bank_code");
    }

    public String getCardSchemeImageName(String cardScheme) {
        return cardScheme.toLowerCase();
    }
}
