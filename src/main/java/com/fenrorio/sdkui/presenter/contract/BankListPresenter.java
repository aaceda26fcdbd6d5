/*
 * Single entry point that asks for a bank list for the given transaction type.
 */
package com.fenrorio.sdkui.presenter.contract;

public interface BankListPresenter {
    void onBankListRequested(String type);
}
