package com.fenrorio.sdkui.presenter.api;

/**
 * Each fetch is independent, and its result arrives asynchronously through the user view.
 */
public interface HomeActions {

    /**
     * Fetches profile
     */
    public void fetchProfile();
    /**
     * Fetches Subscriptions
     */
    public void fetchSubscriptions();
    /**
     * Fetches Wallet Options
     */
    public void fetchWalletOptions();
    /**
     * Fetches Cashout Info
     */
    public void fetchCashoutInfo();
}
