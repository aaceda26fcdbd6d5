/*
 * Callbacks after a minimum Citrus balance check: error, recharge, or booking.
 */
package com.talriren.citrus;

public interface UserMinBalanceInterface {
    void onMinBalCitrusBalanceError();

    void gotoMinBalRecharge(double minCitBulRchAmt);

    void gotoBookDriver();
}
