package com.fenrorio.citrusbrowser.core;

/**
 * The payment CitrusBrowserActivity is opened for: the bank page to load, the card and the
 * transaction, how much of the screen the OTP popup takes (null: the popup's default) and
 * whether an OTP read from SMS is submitted without a tap. Set before the activity starts.
 */
public class CitrusBrowserConfig {
    private static CitrusBrowserConfig instance;

    private String url;
    private CardDetails cardDetails;
    private TxnDetails txnDetails;
    private NativeScreenType nativeScreenType;
    private boolean autoSubmitOTP = true;

    private CitrusBrowserConfig() {
    }

    public static synchronized CitrusBrowserConfig getInstance() {
        if (instance == null) {
            instance = new CitrusBrowserConfig();
        }
        return instance;
    }

    public void set(String url, CardDetails cardDetails, TxnDetails txnDetails,
                    NativeScreenType nativeScreenType, boolean autoSubmitOTP) {
        this.url = url;
        this.cardDetails = cardDetails;
        this.txnDetails = txnDetails;
        this.nativeScreenType = nativeScreenType;
        this.autoSubmitOTP = autoSubmitOTP;
    }

    public void clear() {
        set(null, null, null, null, true);
    }

    public String getUrl() {
        return url;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public TxnDetails getTxnDetails() {
        return txnDetails;
    }

    public NativeScreenType getNativeScreenType() {
        return nativeScreenType;
    }

    public boolean isAutoSubmitOTP() {
        return autoSubmitOTP;
    }
}
