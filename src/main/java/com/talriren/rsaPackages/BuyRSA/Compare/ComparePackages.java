package com.talriren.rsaPackages.BuyRSA.Compare;

/**
 * One service row of the package comparison.
 */
public class ComparePackages {

    private String service_name;
    /**
     * Comma-separated package ids.
     */
    private String package_id;
    /**
     * Comma-separated, aligned with package_id.
     */
    private String restrictions;

    public String getService_name() {
        return service_name;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getRestrictions() {
        return restrictions;
    }
}
