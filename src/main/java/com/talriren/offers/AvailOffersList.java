/*
 * Holds one offer's id, title, short description and image URL; no constructor or setter assigns
 * them, so each stays null unless a JSON library fills it.
 */
package com.talriren.offers;

/**
 * One offer of the offer list.
 */
public class AvailOffersList {

    private String offer_id;
    private String offer_title;
    private String offer_short_desc;
    /**
     * Offer image URL.
     */
    private String image;

    public String getOffer_id() {
        return offer_id;
    }

    public String getOffer_title() {
        return offer_title;
    }

    public String getOffer_short_desc() {
        return offer_short_desc;
    }

    public String getImage() {
        return image;
    }
}
