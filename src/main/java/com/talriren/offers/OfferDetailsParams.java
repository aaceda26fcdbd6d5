/*
 * Holds the offer id for a detail request, set by the constructor or the setter and null until
 * then.
 */
package com.talriren.offers;

public class OfferDetailsParams
{
    String offer_id;

    public String getOffer_id()
    {
        return offer_id;
    }

    public void setOffer_id(String offer_id)
    {
        this.offer_id = offer_id;
    }

    public OfferDetailsParams(String offerId){
        this.offer_id = offerId;
    }
    public OfferDetailsParams()
    {
    }
}
