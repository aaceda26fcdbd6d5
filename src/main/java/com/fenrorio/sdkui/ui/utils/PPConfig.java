/*
 * Holds process-wide payment UI options in one lazily created instance. These are switches that
 * turn off net banking, saved cards and the wallet, plus the payer's first and last name and
 * address. The log level is passed on both to AppLogger and to CitrusClient. The getters return
 * what was last stored, and all three switches start false.
 */
package com.fenrorio.sdkui.ui.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.logger.CitrusLogger;

@Keep
public class PPConfig {
    /**
     * Declared volatile for the same double-checked locking used in AppLogger.getInstance.
     */
    private static volatile PPConfig ppConfigInstance = null;
    private CitrusUser.Address address;
    private String firstName;
    private String lastName;
    private boolean disableNetBanking = false;
    private boolean disableSavedCards = false;
    private boolean disableWallet = false;

    private PPConfig() {
    }

    public static PPConfig getInstance() {
        if (ppConfigInstance == null) {
            synchronized (PPConfig.class) {
                if (ppConfigInstance == null) {
                    ppConfigInstance = new PPConfig();
                }
            }
        }
        return ppConfigInstance;
    }

    private void resetUserDetails() {
        firstName = null;
        lastName = null;
        address = null;
    }

    public void disableNetBanking(boolean disableNetBanking) {
        this.disableNetBanking = disableNetBanking;
    }

    public void disableSavedCards(boolean disableSavedCards) {
        this.disableSavedCards = disableSavedCards;
    }

    public void disableWallet(boolean disableWallet) {
        this.disableWallet = disableWallet;
    }

    public CitrusUser.Address getAddress() {
        return address;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isDisableNetBanking() {
        return disableNetBanking;
    }

    public boolean isDisableSavedCards() {
        return disableSavedCards;
    }

    public boolean isDisableWallet() {
        return disableWallet;
    }

    public void setLogLevel(Context context, CitrusLogger.LogLevel logLevel) {
        // A null context changes nothing, neither AppLogger nor the client's level.
        if (context != null) {
            AppLogger logger = AppLogger.getInstance();
            // Only OFF silences AppLogger; every other level turns it back on.
            if (logLevel == CitrusLogger.LogLevel.OFF) {
                logger.setEnabled(false);
            } else {
                logger.setEnabled(true);
            }
            CitrusClient.getInstance(context).setLogLevel(logLevel);
        }
    }

    /**
     * All three values are replaced together, so a later call with a null address drops the
     * earlier address.
     */
    public void setUserDetails(String firstName, String lastName, CitrusUser.Address address) {
        resetUserDetails();
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }
}
