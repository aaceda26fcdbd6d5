package com.fenrorio.citrusbrowser.core;

/**
 * Banks whose pages the OTP popup treats in their own way; every other bank is OTHER.
 */
public enum BankName {
    CITI_BANK,
    KOTAK_MAHINDRA_BANK,
    OTHER
}
