// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.CitrusUser.
package com.citrus.sdk;

/** A payer: contact details, name and postal address. */
public class CitrusUser {

    private final String emailId;
    private final String mobileNo;
    private final String firstName;
    private final String lastName;
    private final Address address;

    public CitrusUser(String emailId, String mobileNo, String firstName, String lastName, Address address) {
        this.emailId = emailId;
        this.mobileNo = mobileNo;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Address getAddress() {
        return address;
    }

    /** Postal address of a payer. */
    public static class Address {

        private final String street1;
        private final String street2;
        private final String city;
        private final String state;
        private final String country;
        private final String zip;

        public Address(String street1, String street2, String city, String state, String country, String zip) {
            this.street1 = street1;
            this.street2 = street2;
            this.city = city;
            this.state = state;
            this.country = country;
            this.zip = zip;
        }

        public String getStreet1() {
            return street1;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getZip() {
            return zip;
        }
    }
}
