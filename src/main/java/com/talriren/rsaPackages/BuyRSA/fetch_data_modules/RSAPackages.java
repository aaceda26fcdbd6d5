/*
 * Holds one package as read-only text: with no setters and no constructor that takes values, its
 * fields stay null unless a reflective mapper, such as a JSON parser, fills them.
 */
package com.talriren.rsaPackages.BuyRSA.fetch_data_modules;

/**
 * One RSA package. Costs and tax rates are numeric text.
 */
public class RSAPackages {

    private String id;
    private String name;
    /**
     * Text rather than a number, so a caller must parse each cost and tax rate before doing
     * arithmetic with it.
     */
    private String cost;
    private String cost_2_year;
    private String cost_3_year;
    private String cgst;
    private String sgst;
    private String igst;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getCost_2_year() {
        return cost_2_year;
    }

    public String getCost_3_year() {
        return cost_3_year;
    }

    public String getCgst() {
        return cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public String getIgst() {
        return igst;
    }
}
