// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.payment.MerchantPaymentOption.
package com.citrus.sdk.payment;

import java.util.ArrayList;
import java.util.List;

/** What the merchant accepts: every known card scheme and the listed net-banking banks. */
public class MerchantPaymentOption {

    private final List<NetbankingOption> netbankingOptionList;

    public MerchantPaymentOption(List<NetbankingOption> netbankingOptionList) {
        this.netbankingOptionList = netbankingOptionList;
    }

    /** A copy of the accepted banks. */
    public List<NetbankingOption> getNetbankingOptionList() {
        return new ArrayList<>(netbankingOptionList);
    }
}
