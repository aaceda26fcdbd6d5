/*
 * Carries one row of offer detail data (an image location, a long description and a terms text) as
 * plain fields, read and written through getters and setters that do no checks.
 */
package com.talriren.offers;

public class AvailOffersDetails {

    /**
     * OfferDetailFragment reads this only from the first row, to use as the header image.
     */
    private String offer_image;
    private String offer_long_desc;
    private String term_condition;

    public String getOffer_image() {
        return offer_image;
    }

    public void setOffer_image(String offer_image) {
        this.offer_image = offer_image;
    }

    public String getOffer_long_desc() {
        return offer_long_desc;
    }

    public void setOffer_long_desc(String offer_long_desc) {
        this.offer_long_desc = offer_long_desc;
    }

    public String getTerm_condition() {
        return term_condition;
    }

    public void setTerm_condition(String term_condition) {
        this.term_condition = term_condition;
    }




}
