/*
 * Callbacks for a pending Citrus balance: an error, recharge amounts, or auto-debit.
 */
package com.talriren.citrus;

public interface PendingBalanceInterface {
    void onPendingCitrusBalanceError();

    void goToPendingBalanceRecharge(double pendAdCitBulRchAmt, double needAdCitBulRchAmt);

    void gotoAutoDebit(double reRechargeAmt, double smsSubcribeMoney);

}
