/*
 * Holds no state or behavior; it only declares the AvailOffers type.
 */
package com.talriren;

public class AvailOffers {
}
