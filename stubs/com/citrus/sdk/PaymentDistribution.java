// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.PaymentDistribution.
package com.citrus.sdk;

/** Which wallet sources can pay towards an amount. */
public class PaymentDistribution {

    private final boolean citrusCashAvailable;
    private final boolean mvcAvailable;

    PaymentDistribution(boolean citrusCashAvailable, boolean mvcAvailable) {
        this.citrusCashAvailable = citrusCashAvailable;
        this.mvcAvailable = mvcAvailable;
    }

    public boolean isCitrusCashAvailable() {
        return citrusCashAvailable;
    }

    public boolean isMVCAvailable() {
        return mvcAvailable;
    }
}
