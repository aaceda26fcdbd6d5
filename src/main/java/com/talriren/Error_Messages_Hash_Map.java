/*
 * Constant dialog texts grouped by topic: names ending in _TITLE are titles and the rest are
 * message bodies, with no fixed pairing between them.
 */
package com.talriren;

/**
 * Titles and messages of the dialogs that Utility.showToast shows.
 */
public class Error_Messages_Hash_Map {
    public static final String NETWORK_ERROR_TITLE = "No Internet";
    public static final String NETWORK_ERROR_MESSAGE = "Please check your internet connection and try again.";
    /**
     * A general title; messages such as the name and mobile-number ones below have no title of
     * their own here.
     */
    public static final String VALIDATION_ERROR_TITLE = "Invalid Details";
    public static final String DEVICE_ERROR_TITLE = "Device";
    public static final String DEVICE_ERROR_MESSAGE = "Sorry! Your device does not support the camera.";
    public static final String AMOUNT_TITLE = "Amount";
    /**
     * Ends with "Rs. " and no figure, so the text reads whole only once an amount is appended,
     * e.g. 100 gives "...at least Rs. 100".
     */
    public static final String AMOUNT_MESSAGE = "Please enter an amount of at least Rs. ";
    public static final String AMOUNT_DEBITED_TITLE = "Amount Debited";
    public static final String CARD_PAYMENT_TITLE = "Card Payment";
    public static final String CAR_ADD_TITLE = "Add Car";
    public static final String UPDATE_CAR_TITLE = "Update Car";
    public static final String CAR_TYPE_TITLE = "Car Type";
    public static final String CAR_TRANSMISSION_TITLE = "Car Transmission";
    public static final String CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE = "Please select the transmission type of your car.";
    /**
     * No CAR_MAKE_TITLE exists; the make message stands without a matching title.
     */
    public static final String CAR_MAKE_MESSAGE = "Please select the make of your car.";
    public static final String CAR_MODEL_TITLE = "Car Model";
    public static final String CAR_MODEL_VALIDATION_ERROR_MESSAGE = "Please select the model of your car.";
    public static final String REGISTRATION_NUMBER_VALIDATION_ERROR_MESSAGE = "Please enter the registration number of your car.";
    public static final String MOBILE_NUMBER_VALIDATION_ERROR = "Please enter a valid 10 digit mobile number.";
    public static final String NAME_VALIDATION_ERROR_MESSAGE = "Please enter your name.";
    public static final String FORGOT_PASSWORD_TITLE = "Forgot Password";
    public static final String OTP_ERROR_TITLE = "OTP";
    /**
     * Going by the wording, this one asks for a missing OTP while OTP_VALIDATION_MESSAGE rejects
     * one that was entered.
     */
    public static final String OTP_ERROR_MESSAGE = "Please enter the OTP you received.";
    public static final String OTP_VALIDATION_MESSAGE = "Please enter a valid OTP.";
    public static final String RATING_VALIDATION_ERROR_MESSAGE = "Please rate the driver.";
    public static final String ADDRESS_TITLE = "Address";
    public static final String UPDATE_ADDRESS_TITLE = "Update Address";
    public static final String REMOVE_ADDRESS_TITLE = "Remove Address";
    public static final String BUY_RSA_TITLE = "Buy RSA";
    /**
     * A message body although its name has neither the _TITLE nor the _MESSAGE ending.
     */
    public static final String PURCHASED_RSA_FOR_ALL_CARS = "You have already bought RSA for all your cars.";
    /**
     * SOS has a title only; no SOS message body is defined here.
     */
    public static final String SOS_MESSAGE_TITLE = "SOS";
}
