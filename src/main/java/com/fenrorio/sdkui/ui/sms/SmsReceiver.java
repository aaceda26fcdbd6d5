/*
 * Handles incoming SMS broadcasts by joining the body of every PDU part into one text. It keeps
 * only messages whose sender address contains "-CITRUS", then extracts and checks the code with
 * OtpExtractor and rebroadcasts it inside the app. The code and the message date go out as an
 * "OTP_SMS_RECEIVED" intent through LocalBroadcastManager, so only receivers registered with that
 * manager in the same process get it.
 */
package com.fenrorio.sdkui.ui.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone; for example,
     * 86400000 gives 1970-01-02 where the zone is UTC.
     */
    public String formatDate(final long value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        String msgBody = "";
        String dateValue = "";
        boolean isCitrusOtp = false;
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus != null) {
                msgs = new SmsMessage[pdus.length];
                AppLogger.getInstance().logDebug("On Received Call " + msgs.length);
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < msgs.length; i++) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String format = bundle.getString("format");
                            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                        } else {
                            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        }
                        // Each part overwrites the flag and dateValue, so the last part parsed
                        // decides both. A part with a null sender throws here, and the catch below
                        // skips its body.
                        isCitrusOtp = msgs[i].getOriginatingAddress().contains("-CITRUS");
                        content.append(msgs[i].getMessageBody());
                        dateValue = formatDate(msgs[i].getTimestampMillis());
                        // A newline follows each part, so a two-part message "Your code " plus
                        // "4821" becomes "Your code \n4821\n".
                        content.append("\n");
                    } catch (Exception e) {
                        AppLogger.getInstance().logException("Exception", e);
                    }
                    // This is rebuilt after each part, so the body holds every part parsed so far,
                    // even when a later part fails.
                    msgBody = content.toString();
                }
            }
        }

        // Both an accepted sender and non-empty text are needed; otherwise the receiver ends here
        // silently.
        if (isCitrusOtp && !TextUtils.isEmpty(msgBody)) {
            AppLogger.getInstance().logDebug("Sms String received");
            String smsCode = OtpExtractor.extractCode(context, msgBody);
            // extractCode returns "" when nothing matches, which fails the 3-to-4-digit check, so
            // nothing is broadcast.
            if (OtpExtractor.isValidCode(smsCode)) {
                AppLogger.getInstance().logDebug("Final Sms String extracted");
                Intent i = new Intent("OTP_SMS_RECEIVED");
                i.putExtra("OTP_VALUE", smsCode);
                i.putExtra("date_value",dateValue);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }
        }
    }
}
