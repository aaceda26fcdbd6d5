/*
 * Callback that receives the position of a chosen car.
 */
package com.talriren.rsaMyAccount;

public interface SelectCar {
    void setCar(int position);
}
