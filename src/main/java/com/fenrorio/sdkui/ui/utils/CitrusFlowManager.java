/*
 * Sets up payments and launches the payment UI; initCitrusConfig runs first to configure the
 * payment client, theme color, bill and return URLs and asset downloads. Each start method then
 * checks the email and mobile, builds an intent for CitrusUIActivity with the user details and
 * flow type, and starts it for a result. Shopping flows also need a non-zero amount, and the Style
 * variants add a style id. Results come back to the calling Activity's onActivityResult under
 * REQUEST_CODE_PAYMENT, while a failed check only shows a toast or writes a log.
 */
package com.fenrorio.sdkui.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.Environment;
import com.fenrorio.graphics.AssetDownloadManager;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.api.PlugPlayApiClient;

/**
 * CitrusFlowManager Class acts as Entry Point for any merchant to launch SDK UI
 */

@Keep
public class CitrusFlowManager {

    private final static String TAG = "CitrusFlowManager";
    /**
     * Set by initCitrusConfig and empty until it runs, like billGenerator.
     */
    public static String returnURL = "";
    public static String billGenerator = "";
    /**
     * The caller matches this value in onActivityResult. It is public and not final, so changing
     * it changes the code that all four start methods launch with.
     */
    public static int REQUEST_CODE_PAYMENT = 10000;
    public final static String ARG_RESULT = "result";
    public static String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public final static String KEY_EMAIL = "key_email";
    public final static String KEY_MOBILE = "key_mobile";
    public final static String KEY_AMOUNT = "key_amount";
    public final static String KEY_FLOW = "key_flow";
    public final static String KEY_STYLE = "key_style";
    public final static String OVERRIDE_RESULT_SCREEN = "override_result_screen";


    public static void initCitrusConfig(String signUpID, String signUpSecret,
                                        String signInID, String signInSecret,
                                        int primaryColor, Context context,
                                        Environment environment, String secSigUpsecret,
                                        String billUrl, String returnUrl) {
        // The shared API client for this environment is reset first, before the payment client
        // gets its new credentials.
        PlugPlayApiClient.getInstance(context, environment).reset();
        AppConstants.THEME_COLOR = primaryColor;
        CitrusClient client = CitrusClient.getInstance(context);
        // Automatic OTP reading is switched on before init receives the four credentials, the
        // extra sign-up secret and the environment.
        client.enableAutoOtpReading(true);
        client.init(signUpID, signUpSecret, signInID, signInSecret, secSigUpsecret, environment);
        CitrusFlowManager.billGenerator = billUrl;
        CitrusFlowManager.returnURL = returnUrl;
        // Asset downloads are set up last, under the fixed "PLUG_N_PLAY" key.
        AssetDownloadManager.getInstance().init(context, "PLUG_N_PLAY");
    }

    public static void startShoppingFlow(Context context, String email, String mobile,
                                         String amount, boolean overrideResultScreen) {
        if (validateDetails(context, email, mobile)) {
            // Only an exact zero is refused: "0.00" parses to 0 and shows the empty-amount toast.
            // Text that is not a number makes parseDouble throw NumberFormatException out of this
            // method.
            if (!TextUtils.isEmpty(amount) && Double.parseDouble(amount) != 0) {
                // startActivityForResult exists only on Activity, so with any other context, such
                // as an application context, the call is only logged and no screen opens.
                if (context instanceof Activity) {
                    //initiating first screen
                    Intent i = new Intent(context, CitrusUIActivity.class);
                    //specific User Details.
                    i.putExtra(KEY_EMAIL, email);
                    i.putExtra(KEY_MOBILE, mobile);
                    i.putExtra(KEY_FLOW, AppConstants.FLOW_SHOPPING);
                    // The amount is passed on as the original string, not the parsed double.
                    i.putExtra(KEY_AMOUNT, amount);
                    i.putExtra(OVERRIDE_RESULT_SCREEN, overrideResultScreen);
                    ((Activity) context).startActivityForResult(i, REQUEST_CODE_PAYMENT);
                } else {
                    AppLogger.getInstance().logDebug(TAG, "Context passed should be activity context");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.err_amount_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void startShoppingFlowStyle(Context context, String email, String mobile,
                                              String amount, int style,
                                              boolean overrideResultScreen) {
        if (validateDetails(context, email, mobile)) {
            if (!TextUtils.isEmpty(amount) && Double.parseDouble(amount) != 0) {
                if (context instanceof Activity) {
                    //initiating first screen
                    Intent i = new Intent(context, CitrusUIActivity.class);
                    //specific User Details.
                    i.putExtra(KEY_EMAIL, email);
                    i.putExtra(KEY_MOBILE, mobile);
                    i.putExtra(KEY_FLOW, AppConstants.FLOW_SHOPPING);
                    i.putExtra(KEY_AMOUNT, amount);
                    // The launch matches startShoppingFlow, plus the style id under KEY_STYLE.
                    i.putExtra(KEY_STYLE, style);
                    i.putExtra(OVERRIDE_RESULT_SCREEN, overrideResultScreen);
                    ((Activity) context).startActivityForResult(i, REQUEST_CODE_PAYMENT);
                } else {
                    AppLogger.getInstance().logDebug(TAG, "Context passed should be activity context");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.err_amount_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The wallet flow needs no amount; it only checks the user details and launches with
     * FLOW_WALLET.
     */
    public static void startWalletFlow(Context context, String email, String mobile) {
        if (validateDetails(context, email, mobile)) {
            if (context instanceof Activity) {
                //initiating first screen
                Intent i = new Intent(context, CitrusUIActivity.class);
                //specific User Details.
                i.putExtra(KEY_EMAIL, email);
                i.putExtra(KEY_MOBILE, mobile);
                i.putExtra(KEY_FLOW, AppConstants.FLOW_WALLET);
                ((Activity) context).startActivityForResult(i, REQUEST_CODE_PAYMENT);
            } else {
                AppLogger.getInstance().logDebug(TAG, "Context passed should be activity context");
            }
        }
    }

    public static void startWalletFlowStyle(Context context, String email, String mobile,
                                            int style) {
        if (validateDetails(context, email, mobile)) {
            if (context instanceof Activity) {
                //initiating first screen
                Intent i = new Intent(context, CitrusUIActivity.class);
                //specific User Details.
                i.putExtra(KEY_EMAIL, email);
                i.putExtra(KEY_MOBILE, mobile);
                i.putExtra(KEY_STYLE, style);
                i.putExtra(KEY_FLOW, AppConstants.FLOW_WALLET);
                ((Activity) context).startActivityForResult(i, REQUEST_CODE_PAYMENT);
            } else {
                AppLogger.getInstance().logDebug(TAG, "Context passed should be activity context");
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its toast: a null
     * context, which is only logged since a toast needs a context, then an empty email, a badly
     * formed email, an empty mobile and a badly formed mobile. It returns true only when every
     * check passes.
     */
    private static boolean validateDetails(Context context, String email, String mobile) {
        boolean isValid = false;
        if (context == null) {
            AppLogger.getInstance().logDebug(TAG, "Empty Context");
        } else if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, context.getString(R.string.err_email_empty), Toast.LENGTH_SHORT).show();
        } else if (!CitrusUiUtils.isValidEmail(email)) {
            Toast.makeText(context, context.getString(R.string.email_not_valid), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(context, context.getString(R.string.err_phone_empty), Toast.LENGTH_SHORT).show();
        } else if (!CitrusUiUtils.isValidMobile(mobile)) {
            Toast.makeText(context, context.getString(R.string.err_phone_not_valid), Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }
}
