// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.BinServiceResponse.
package com.citrus.sdk.classes;

import com.citrus.sdk.payment.CardOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known about a card from its leading digits. The stand-in has no issuer database, so the
 * issuing bank is unknown. toString() is the class name followed by a JSON object, which callers parse.
 */
public class BinServiceResponse {

    private final CardOption.CardScheme cardScheme;
    private final String cardType;

    public BinServiceResponse(CardOption.CardScheme cardScheme, String cardType) {
        this.cardScheme = cardScheme;
        this.cardType = cardType;
    }

    public CardOption.CardScheme getCardScheme() {
        return cardScheme;
    }

    /** "Credit" or "Debit". */
    public String getCardType() {
        return cardType;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("cardScheme", cardScheme == null ? null : cardScheme.name());
            json.put("cardType", cardType);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return "BinServiceResponse" + json;
    }
}
