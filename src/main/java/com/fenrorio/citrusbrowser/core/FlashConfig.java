package com.fenrorio.citrusbrowser.core;

import org.json.JSONObject;

/**
 * The popup's settings from the flash config file: what the bank's password option is called,
 * by bank name or else by card type ("password_labels"), "Password" when neither names it.
 */
public class FlashConfig {

    /** The password option of the bank's page, as the popup offers it. */
    public static class PasswordOption {
        private final String label;

        PasswordOption(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private static final String DEFAULT_LABEL = "Password";
    private static FlashConfig instance;

    private JSONObject config = new JSONObject();
    private PasswordOption passwordOption = new PasswordOption(DEFAULT_LABEL);

    private FlashConfig() {
    }

    public static synchronized FlashConfig getInstance() {
        if (instance == null) {
            instance = new FlashConfig();
        }
        return instance;
    }

    public void reset() {
        config = new JSONObject();
        passwordOption = new PasswordOption(DEFAULT_LABEL);
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    /** Picks the password option for the card; bankName is lower case. */
    public void updateForCard(String bankName, String cardType, String cardScheme) {
        JSONObject labels = config.optJSONObject("password_labels");
        if (labels != null) {
            passwordOption = new PasswordOption(labels.optString(bankName, labels.optString(cardType, DEFAULT_LABEL)));
        }
    }

    public PasswordOption getPasswordOption() {
        return passwordOption;
    }
}
