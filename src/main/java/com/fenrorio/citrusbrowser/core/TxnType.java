package com.fenrorio.citrusbrowser.core;

/**
 * The kind of payment. Only card payments get the OTP popup's cancel dialog and SMS reading.
 */
public enum TxnType {
    CREDIT_CARD,
    DEBIT_CARD,
    NET_BANKING
}
