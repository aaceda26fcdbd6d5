/*
 * Keeps settings in one private SharedPreferences file, "citrus_ui_config", behind a process-wide
 * singleton. init builds the singleton and getInstance returns it. Each getter or setter reads or
 * writes one string or boolean key. Unset string keys read as empty, except the wallet balance.
 * The wallet limit and currency are computed rather than stored.
 */
package com.fenrorio.sdkui.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallet's auto-load subscription and saved bank account, kept in the app's preferences.
 * CitrusUIActivity calls init before any screen reads it. The highest load and threshold amounts
 * are those of the current subscription; the wallet limit is AppConstants.MAX_AMOUNT.
 */
public class AppConfig {

    /**
     * Null until init runs, so getInstance called earlier returns null.
     */
    private static AppConfig instance;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        // The application context keeps the singleton from holding on to the activity that called
        // init.
        preferences = context.getApplicationContext().getSharedPreferences("citrus_ui_config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, but every instance opens the same preferences file, so
        // stored values survive.
        instance = new AppConfig(context);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    private String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void put(String key, String value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a read
        // right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getSubscriptionJson() {
        return get("subscription_json", "");
    }

    public void setSubscriptionJson(String json) {
        put("subscription_json", json);
    }

    public String getLoadAmount() {
        return get("load_amount", "");
    }

    public void setLoadAmount(String amount) {
        put("load_amount", amount);
    }

    public String getThresholdAmount() {
        return get("threshold_amount", "");
    }

    public void setThresholdAmount(String amount) {
        put("threshold_amount", amount);
    }

    public void setSubscriptionActive(boolean active) {
        preferences.edit().putBoolean("subscription_active", active).apply();
    }

    public String getThreshold() {
        return get("threshold", "");
    }

    public void setThreshold(String threshold) {
        put("threshold", threshold);
    }

    public String getAutoLoad() {
        return get("auto_load", "");
    }

    public void setAutoLoad(String autoLoad) {
        put("auto_load", autoLoad);
    }

    public void setSubscriptionId(String id) {
        put("subscription_id", id);
    }

    public void setAutoLoadEnabled(boolean enabled) {
        preferences.edit().putBoolean("auto_load_enabled", enabled).apply();
    }

    public String getMaxLoadAmount() {
        return getLoadAmount();
    }

    public String getMaxThresholdAmount() {
        return getThresholdAmount();
    }

    public String getWalletBalance() {
        // Defaults to "0" rather than empty, so an unset balance still reads as a number.
        return get("wallet_balance", "0");
    }

    public String getWalletLimit() {
        // Formats AppConstants.MAX_AMOUNT on each call instead of storing it.
        return CitrusUiUtils.formatAmount(AppConstants.MAX_AMOUNT);
    }

    public String getCurrency() {
        return "INR";
    }

    public void saveBankAccount(String holderName, String accountNo, String ifsc) {
        // The three bank fields go through one editor, so they are applied together.
        preferences.edit().putString("bank_holder_name", holderName).putString("bank_account_no", accountNo)
                .putString("bank_ifsc", ifsc).apply();
    }
}
