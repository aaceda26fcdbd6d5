package com.talriren.selectPlace;

/**
 * Posted on the bus by a home or work row's edit button: which address (1 home, 2 work) and its
 * text.
 */
public class EditAddress {

    private int addressType;
    private String address;

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
