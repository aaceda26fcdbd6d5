package com.talriren.rsaPackages.BuyRSA;

/**
 * A package row of RSAPackageAdapter: its title and details.
 */
public class RSAPackageModel {
    public String title;
    public String detials;
}
