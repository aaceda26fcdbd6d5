/*
 * Pulls a one-time code out of SMS text using a regex from the string resources, and checks that a
 * code is exactly three or four digits; SmsReceiver calls the two in that order.
 */
package com.fenrorio.sdkui.ui.sms;

import android.content.Context;

import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpExtractor {

    /**
     * Anchored at both ends, so the whole string must be 3 or 4 digits: "4821" passes, while
     * "48210" and "48a1" fail. It is public and not final, so any caller can replace it.
     */
    public static String pattern = "^[0-9]{3,4}$";

    public static String extractCode(Context context, final String message) {
        String smsCode = "";
        try {
            // The message carries the one-time code, so only note that one arrived
            AppLogger.getInstance().logDebug("Message received");
            final String CODE_PATTERN = context.getString(R.string.message_verify_code_regex);
            AppLogger.getInstance().logDebug("Code Pattern : " + CODE_PATTERN);
            final Pattern pattern = Pattern.compile(CODE_PATTERN);

            final Matcher matcher = pattern.matcher(message);

            // find() runs inside this log call and has to stay, because group(1) below reads the
            // match that find sets up.
            AppLogger.getInstance().logDebug("Found valaue : " + matcher.find());
            // The resource regex needs a capture group. When nothing matched, group throws
            // IllegalStateException, which is caught, so the method returns "".
            smsCode = matcher.group(1);

        } catch (IllegalStateException e) {
            AppLogger.getInstance().logException("IllegalStateException", e);

        } catch (NullPointerException e) {
            AppLogger.getInstance().logException("NullPointerException", e);
        }

        return smsCode;
    }

    public static boolean isValidCode(String message) {
        boolean isValidCode = false;
        AppLogger.getInstance().logDebug("Pattern to Code Check : " + pattern);
        isValidCode = message.matches(pattern);

        return isValidCode;
    }

}
