package com.talriren.rsaPackages.BuyRSA.Single_Package_Services;

/**
 * One service of an RSA package.
 */
public class RSAPackageServices {

    private String service_name;
    private String service_desc;
    /**
     * File name of the icon.
     */
    private String service_icon;

    public String getService_name() {
        return service_name;
    }

    public String getService_desc() {
        return service_desc;
    }

    public String getService_icon() {
        return service_icon;
    }
}
