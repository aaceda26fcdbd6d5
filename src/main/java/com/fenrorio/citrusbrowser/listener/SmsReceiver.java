/*
 * Built around a given BankConfig. onReceive joins the parts of an incoming SMS into one body,
 * finds the first match of that config's otp_regex and broadcasts its group 1 locally. The regex
 * is read anew on each receive, so it follows whatever bin data was last set.
 */
package com.fenrorio.citrusbrowser.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import com.fenrorio.citrusbrowser.core.BankConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the bank's OTP from an incoming SMS (the platform's SMS_RECEIVED broadcast) with the
 * bank's OTP pattern, and hands it on by the local broadcast
 * "com.fenrorio.flash.otp.AUTO_READ_OTP", extra "INTENT_EXTRA_AUTO_OTP".
 */
public class SmsReceiver extends BroadcastReceiver {
    private final BankConfig bankConfig;

    public SmsReceiver(BankConfig bankConfig) {
        this.bankConfig = bankConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras or without the pdus array carries nothing to read.
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        // An empty otp_regex (no bin data set, or none for the bank) ends here without any
        // broadcast.
        if (pdus == null || bankConfig.getOtpRegex().isEmpty()) {
            return;
        }
        // A long SMS arrives in several parts.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // From API 23 the PDU is decoded with the broadcast's format extra; the one-argument
            // form serves older versions.
            SmsMessage message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? SmsMessage.createFromPdu((byte[]) pdu, extras.getString("format"))
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // The pattern is compiled on each receive, and the first match wins. With the pattern
        // "(\d{6})", the body "Your OTP is 123456 for 150.00" broadcasts "123456".
        Matcher matcher = Pattern.compile(bankConfig.getOtpRegex()).matcher(body);
        if (matcher.find()) {
            Intent otp = new Intent("com.fenrorio.flash.otp.AUTO_READ_OTP");
            otp.putExtra("INTENT_EXTRA_AUTO_OTP", matcher.group(1));
            LocalBroadcastManager.getInstance(context).sendBroadcast(otp);
        }
    }
}
