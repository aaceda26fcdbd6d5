/*
 * Carries the result of a driver search: the user's balance and the matching drivers. The driver
 * list starts empty, so callers can iterate it before any setter runs, but the balance stays null
 * until set.
 */
package com.talriren.driverObjects;

import com.talriren.UserBalance;

import java.util.ArrayList;
import java.util.List;

public class DriverSearchResult {
    private UserBalance balance_details;
    private List<SearchedDriver> driver_details;

    public DriverSearchResult() {
        driver_details = new ArrayList<SearchedDriver>();
    }

    public UserBalance getBalance_details() {
        return balance_details;
    }

    public void setBalance_details(UserBalance balance_details) {
        this.balance_details = balance_details;
    }

    public List<SearchedDriver> getDriver_details() {
        return driver_details;
    }

    public void setDriver_details(List<SearchedDriver> driver_details) {
        this.driver_details = driver_details;
    }
}
