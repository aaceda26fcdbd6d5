// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.BankCID.
package com.citrus.sdk;

/** Net-banking banks known to the stand-in: a display name and a bank code (CID). */
public enum BankCID {
    AXIS("AXIS Bank", "AXIS"),
    ICICI_BANK("ICICI Bank", "ICICI"),
    HDFC_BANK("HDFC Bank", "HDFC"),
    UNION_BANK_OF_INDIA("Union Bank Of India", "UBI"),
    KOTAK_MAHINDRA_BANK("Kotak Mahindra Bank", "KOTAK"),
    FEDERAL_BANK("Federal Bank", "FEDERAL"),
    SBI_BANK("SBI Bank", "SBI");

    private final String name;
    private final String cid;

    BankCID(String name, String cid) {
        this.name = name;
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public String getCID() {
        return cid;
    }

    /** The bank whose name (or code) equals the given text, ignoring case and surrounding spaces; null if none. */
    public static BankCID getCIDByName(String bankName) {
        if (bankName == null) {
            return null;
        }
        String wanted = bankName.trim();
        for (BankCID bank : values()) {
            if (bank.name.equalsIgnoreCase(wanted) || bank.cid.equalsIgnoreCase(wanted)) {
                return bank;
            }
        }
        return null;
    }

    /** The bank with the given code, ignoring case; null if none. */
    public static BankCID getBankNameByCID(String cid) {
        if (cid == null) {
            return null;
        }
        for (BankCID bank : values()) {
            if (bank.cid.equalsIgnoreCase(cid.trim())) {
                return bank;
            }
        }
        return null;
    }
}
