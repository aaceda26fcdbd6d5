/*
 * Declares the single balance request, which BalancePresenter implements by reporting to its view.
 */
package com.fenrorio.sdkui.presenter.api;

public interface BalanceActions {
    public void fetchBalance();
}
