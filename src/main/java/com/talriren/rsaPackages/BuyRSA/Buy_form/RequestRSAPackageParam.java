/*
 * Thirty-five private String fields hold one purchase from the buy form to the gateway result.
 * Each field has a getter, and all but ride_id and isSuccess have a setter. Nothing is typed or
 * checked here: amount, year and isSuccess are text, and any field never set is null. Gson keys
 * the saved JSON on field names, not accessor names, so renaming a field makes a value saved under
 * the old name come back null. BuyModel.buy_rsa takes first_name and firstName, and last_name and
 * lastName, as separate positional arguments, while this class keeps one firstName field and one
 * lastName field.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

/**
 * An RSA purchase: the buy form's choices and the person's details (BuyRSAFragment), then the
 * payment gateway's answer (MainActivity). Kept as JSON in PENDING_BUY_RSA_RESULT between the
 * two, so it stays plain Gson. The callers spell the name accessors several ways: setName and
 * getFirst_name are the first name, and getlastName/setlastName and getLast_name/setLast_name
 * the last name, the same as getFirstName and getLastName.
 */
public class RequestRSAPackageParam {
    /**
     * Java starts every field at null, and Gson leaves null fields out of its JSON by default, so
     * a record saved before payment carries only the values already set.
     */
    private String userId;
    private String carId;
    private String package_id;
    private String year;
    private String couponId;
    /**
     * Stored as the caller formats it, so "499.00" stays that exact string; any arithmetic needs
     * parsing first.
     */
    private String amount;
    private String email;
    private String firstName;
    private String lastName;
    private String city;
    private String state;
    private String pincode;
    /**
     * With no setter, only Gson can fill this, from saved JSON that has a ride_id key; otherwise
     * getRide_id returns null.
     */
    private String ride_id;
    /**
     * The gateway's fields begin here; between BuyRSAFragment saving the record and MainActivity
     * filling these, each one is null.
     */
    private String txnDateTime;
    private String authIdCode;
    private String addressStreet1;
    private String addressCity;
    private String addressState;
    private String addressCountry;
    private String addressZip;
    private String transactionId;
    private String txStatus;
    private String pgTxnNo;
    private String signature;
    private String pgRespCode;
    private String currency;
    /**
     * This is text, not a boolean, and it has no setter, so only an isSuccess key in JSON read by
     * Gson sets it; a record built through setters alone returns null from getIsSuccess.
     */
    private String isSuccess;
    private String paymentMode;
    private String cardHolderName;
    private String cardType;
    /**
     * Kept apart from email above: setCitrus_email and setEmail write different fields, so the
     * form's address and this one can differ.
     */
    private String citrus_mobile;
    private String citrus_email;
    private String txRefNo;
    private String txId;
    private String isSuerRefNo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirst_name() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Writes only firstName, the same field setFirstName writes; lastName is untouched and needs
     * one of the last-name setters.
     */
    public void setName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getlastName() {
        return lastName;
    }

    public String getLast_name() {
        return lastName;
    }

    /**
     * All three last-name setters write this same field, so whichever runs last wins.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setlastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLast_name(String lastName) {
        this.lastName = lastName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getTxnDateTime() {
        return txnDateTime;
    }

    public void setTxnDateTime(String txnDateTime) {
        this.txnDateTime = txnDateTime;
    }

    public String getAuthIdCode() {
        return authIdCode;
    }

    public void setAuthIdCode(String authIdCode) {
        this.authIdCode = authIdCode;
    }

    public String getAddressStreet1() {
        return addressStreet1;
    }

    public void setAddressStreet1(String addressStreet1) {
        this.addressStreet1 = addressStreet1;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTxStatus() {
        return txStatus;
    }

    public void setTxStatus(String txStatus) {
        this.txStatus = txStatus;
    }

    public String getPgTxnNo() {
        return pgTxnNo;
    }

    public void setPgTxnNo(String pgTxnNo) {
        this.pgTxnNo = pgTxnNo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPgRespCode() {
        return pgRespCode;
    }

    public void setPgRespCode(String pgRespCode) {
        this.pgRespCode = pgRespCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCitrus_mobile() {
        return citrus_mobile;
    }

    public void setCitrus_mobile(String citrus_mobile) {
        this.citrus_mobile = citrus_mobile;
    }

    public String getCitrus_email() {
        return citrus_email;
    }

    public void setCitrus_email(String citrus_email) {
        this.citrus_email = citrus_email;
    }

    public String getTxRefNo() {
        return txRefNo;
    }

    public void setTxRefNo(String txRefNo) {
        this.txRefNo = txRefNo;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    /**
     * Returns null until setIsSuerRefNo runs or Gson reads an isSuerRefNo key; the JSON key is
     * this field's name exactly as spelled.
     */
    public String getIsSuerRefNo() {
        return isSuerRefNo;
    }

    public void setIsSuerRefNo(String isSuerRefNo) {
        this.isSuerRefNo = isSuerRefNo;
    }
}
