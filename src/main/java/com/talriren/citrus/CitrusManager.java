/*
 * Wraps a CitrusClient to answer wallet questions through callbacks: whether the user is signed
 * in, and whether the wallet balance covers a pending bill or the minimum ride amount. Each public
 * method starts one asynchronous client call and reports its outcome only by invoking a method on
 * the listener passed in, so the caller gets no return value.
 */
package com.talriren.citrus;

import android.content.Context;
import android.util.Log;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.AccessToken;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.talriren.Constants;
import com.talriren.User;
import com.talriren.Util;

public class CitrusManager {

    private Context mContext;
    private Citrususer citrusUser;
    private CitrusClient citrusClient;
    private User user;

    /**
     * Keeps the context, which guards screen changes in the sign-in callbacks, and loads the
     * stored Citrus user from it through Util.
     */
    public CitrusManager(Context context, CitrusClient citrusClient) {
        this.mContext = context;
        citrusUser = Util.getCitrusUser(context);
        this.citrusClient = citrusClient;
    }

    /**
     * If the client reports the user signed in, a prepaid token is requested and the default
     * screen is shown whether that request succeeds or fails. Otherwise sign-in status is queried
     * once more: true repeats the token path, false shows the proceed screen. An error from either
     * status query shows the Citrus error screen.
     */
    public void isUserCitrusSignIn(final String emailId, final String mobileNo, final CitrusCheck citrusCheckListener) {
        Log.d("CheckCitrusLogin", "Citrus Manager");
        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {

                if (aBoolean) {
                    Log.d("CheckCitrusLogin", "Loggedin");
                    citrusClient.getPrepaidToken(new Callback<AccessToken>() {
                        @Override
                        public void success(AccessToken accessToken) {
                            // The default screen is shown only while mContext is non-null.
                            if (mContext != null) {
                                citrusCheckListener.showDefaultScreen();
                            }
                        }

                        @Override
                        public void error(CitrusError error) {
                            if (mContext != null) {
                                citrusCheckListener.showDefaultScreen();
                            }
                        }
                    });
                } else {
                    Log.d("CheckCitrusLogin", "Logged out");
                    // Second status query after a negative answer; a true result here follows the
                    // same token-then-default path as the outer branch.
                    citrusClient.isUserSignedIn(new Callback<Boolean>() {
                        @Override
                        public void success(Boolean isLoggedIn) {
                            if (isLoggedIn) {
                                Log.d("CheckCitrusLogin", "Logged In inner");
                                citrusClient.getPrepaidToken(new Callback<AccessToken>() {
                                    @Override
                                    public void success(AccessToken accessToken) {
                                        if (mContext != null) {
                                            citrusCheckListener.showDefaultScreen();
                                        }
                                    }

                                    @Override
                                    public void error(CitrusError error) {
                                        if (mContext != null) {
                                            citrusCheckListener.showDefaultScreen();
                                        }
                                    }
                                });
                            } else {
                                // Reached only when both status queries return false.
                                citrusCheckListener.showCitrusProceedScreen();
                            }
                        }

                        @Override
                        public void error(CitrusError error) {
                            citrusCheckListener.showCitrusError();
                        }
                    });
                }
            }

            @Override
            public void error(CitrusError error) {
                citrusCheckListener.showCitrusError();
            }
        });
    }

    /**
     * Fetches the wallet balance and compares it with the pending bill. A balance at least equal
     * to the bill chooses auto debit, otherwise recharge, and both branches receive the balance
     * and the bill. For example, balance 150 with bill 120 goes to gotoAutoDebit, and balance 100
     * with bill 120 goes to goToPendingBalanceRecharge.
     */
    public void checkForPendingBill(final PendingBalanceInterface pendingBalanceListener, final double pending_bill_amount) {
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                // The amount value is turned into its string form and parsed as a double so it can
                // be compared with the double bill amount.
                String citrusBalance = amount.getValue().toString();
                double citrusBal = Double.parseDouble(citrusBalance);
                if (citrusBal >= pending_bill_amount) {
                    pendingBalanceListener.gotoAutoDebit(citrusBal, pending_bill_amount);
                } else {
                    pendingBalanceListener.goToPendingBalanceRecharge(citrusBal, pending_bill_amount);
                }
            }

            @Override
            public void error(CitrusError error) {
                pendingBalanceListener.onPendingCitrusBalanceError();
            }
        });
    }

    /**
     * Uses the same balance fetch as checkForPendingBill but compares against
     * Constants.MIN_RIDE_AMOUNT. A balance equal to that amount counts as enough to book, and only
     * the shortfall branch receives the balance.
     */
    public void checkMinBalAmount(final UserMinBalanceInterface userMinBalanceListener) {
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                String citrusBalance = amount.getValue().toString();
                double citrusBal = Double.parseDouble(citrusBalance);
                if (citrusBal >= Constants.MIN_RIDE_AMOUNT) {
                    userMinBalanceListener.gotoBookDriver();
                } else {
                    userMinBalanceListener.gotoMinBalRecharge(citrusBal);
                }
            }

            @Override
            public void error(CitrusError error) {
                // A failed balance fetch reports only the error; neither booking nor recharge is
                // triggered.
                userMinBalanceListener.onMinBalCitrusBalanceError();
            }
        });
    }

}
