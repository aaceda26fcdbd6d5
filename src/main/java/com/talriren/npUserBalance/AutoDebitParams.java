/*
 * Holds the three string values an auto-debit request sends: user id, prepaidTaken and ride id.
 */
package com.talriren.npUserBalance;

public class AutoDebitParams{
    private String user_id;
    private String prepaidTaken;
    private String ride_id;

    /**
     * Leaves every field null until the setters fill it.
     */
    public AutoDebitParams(){

    }

    /**
     * The userId argument is stored in user_id; the argument order matches the order
     * ServiceAutoDebitModel passes the values on.
     */
    public AutoDebitParams(String userId, String prepaidTaken, String ride_id){
        this.user_id = userId;
        this.prepaidTaken = prepaidTaken;
        this.ride_id = ride_id;
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPrepaidTaken() {
        return prepaidTaken;
    }

    public void setPrepaidTaken(String prepaidTaken) {
        this.prepaidTaken = prepaidTaken;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

}
