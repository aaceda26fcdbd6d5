package com.talriren;

/**
 * App-wide constants: server settings, header values, intent extra keys and values, and a few
 * values the screens change at run time (tokens, ride timing, the minimum ride amount).
 */
public class Constants {
    /**
     * The app's server, with no trailing slash. A setting: the system property
     * "talriren.base_url" points it at the server in use, by default one on this machine.
     */
    public static String BASE_URL = System.getProperty("talriren.base_url", "http://localhost:8080");
    /**
     * Base of the Google web APIs (places, geocode, directions), also a setting.
     */
    public static String GOOGLE_API_URL = System.getProperty("talriren.google_api_url", BASE_URL + "/maps/api");

    // Request headers: ApiToken, Token and Type.
    public static final String MD5_HASH = "";
    public static String API_TOKEN = "";
    public static String USER_TOKEN = "";
    public static final String APP_TYPE = "rider";

    public static final String PLACES_API_KEY = "";
    public static final String AF_DEV_KEY = "";
    public static final String GCM_SENDER_ID = "";
    public static final String DRIVER_APP_PACKAGE = "com.talriren.driver";

    // Payment screens' theme colours.
    public static final String colorPrimary = "#1E2A3A";
    public static final String colorPrimaryDark = "#121A24";
    public static final String textColor = "#FFFFFF";

    public static int MIN_RIDE_AMOUNT = 0;
    public static long TIME1 = 0;
    public static long TIME2 = 0;

    /** Posted on the bus after the ride's feedback or bill is done; MainActivity rebuilds Home. */
    public static final String CONSTANT_SUCCESS = "success_feedback";
    /** AppSettings key: "updated" once the ride's revenue was reported. */
    public static final String RIDE_REVENUE = "RIDE_REVENUE";

    // Intent extra keys.
    public static final String INTENT_ADD_OR_UPDATE = "ADD_OR_UPDATE";
    public static final String INTENT_ADD_UPDATE_ADDRESS = "ADD_UPDATE_ADDRESS";
    public static final String INTENT_FOR_ADDRESS = "FOR_ADDRESS";
    public static final String INTENT_TAG_ADDRESS = "TAG_ADDRESS";
    public static final String INTENT_USER_CAR = "USER_CAR";
    public static final String INTENT_FILE = "FILE";
    public static final String INTENT_GCM_MESSAGE = "message";
    public static final String INTENT_RIDE_STATE_NOTIFICATION = "NOTI_DATA";
    public static final String INTENT_NAME = "NAME";
    public static final String INTENT_PHONE_NO = "PHONE_NO";
    public static final String INTENT_RELATION = "RELATION";
    public static final String INTENT_SOS_ID = "SOS_ID";
    public static final String INTENT_USER_ID = "USER_ID";
    public static final String INTENT_PENDING_BILL_TYPE = "BILL_TYPE";
    public static final String INTENT_BILL_RIDE_TIME = "RIDE_TIME";
    public static final String INTENT_BILL_RIDE_DISTANCE = "RIDE_DISTANCE";
    public static final String INTENT_BILL_TIME_CHARGE = "TIME_CHARGE";
    public static final String INTENT_BILL_AMOUNT = "TOTAL_AMOUNT";
    public static final String INTENT_BILL_RIDE = "RIDE_AMOUNT";
    public static final String INTENT_BILL_DISCOUNT = "DISCOUNT_AMOUNT";
    public static final String INTENT_BILL_SUB_TOTAL = "SUB_AMOUNT";
    public static final String INTENT_BILL_PAY_TYPE = "PAY_TYPE";
    public static final String INTENT_BILL_DRIVER_TIME = "DRIVER_TIME";
    public static final String INTENT_BILL_USER_TIME = "USER_TIME";
    public static final String INTENT_BILL_REASON = "REASON";
    public static final String INTENT_CANCEL_BILL_AMOUNT = "CANCEL_BILL_AMOUNT";
    public static final String INTENT_CANCEL_TOTAL_AMOUNT = "CANCEL_TOTAL_AMOUNT";
    public static final String CGST_AMOUNT = "CGST_AMOUNT";
    public static final String SGST_AMOUNT = "SGST_AMOUNT";
    public static final String CGST_TAX = "CGST_TAX";
    public static final String SGST_TAX = "SGST_TAX";
    public static final String SETTLE_PAYMENT_MODE = "SETTLE_PAYMENT_MODE";

    // Intent extra values.
    public static final int INTENT_VALUE_ADD = 1;
    public static final int INTENT_VALUE_UPDATE = 2;
    public static final int INTENT_VALUE_HOME_ADDRESS = 3;
    public static final int INTENT_VALUE_WORK_ADDRESS = 4;
    public static final String INTENT_VALUE_PAY_BILL = "PAY_BILL";
}
