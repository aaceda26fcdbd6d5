/*
 * Robolectric tests of the OTP popup that CitrusBrowserActivity lays over the bank's OTP page
 * during a card payment. open() drives the payment sheet to the bank page, marks the page
 * finished, and waits until the popup shows its waiting state. Each test then moves the main
 * looper's clock forward with idle() to step through the popup's timers. One test feeds in an SMS
 * and follows the OTP into the page's JavaScript and on to the sheet's unpaid result; the other
 * lets the wait run out and checks the error and the resend.
 */
package com.fenrorio.citrusbrowser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.citrus.sdk.CitrusClient;
import com.fenrorio.sdkui.PayHost;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.talriren.Constants;
import com.talriren.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtpPopupTest {
    /**
     * Both controllers are kept so the first test can drive the sheet and the bank page through
     * pause, resume and destroy in the order the platform uses.
     */
    private ActivityController<CitrusUIActivity> sheet;
    private ActivityController<CitrusBrowserActivity> bank;
    private CitrusBrowserActivity activity;
    private WebView page;

    /**
     * Pays 150 by a new card in the payment sheet, SMS reading allowed; the payment SDK opens
     * the bank's OTP page over the sheet. Waits until the popup over it waits for the OTP.
     */
    private void open() throws Exception {
        // Granted first, because the flow is started with SMS reading allowed and the broadcast in
        // sms() reaches only receivers holding this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Activity caller = PayHost.caller();
        CitrusFlowManager.startShoppingFlow(caller, PayHost.EMAIL, PayHost.MOBILE, "150", true);
        sheet = PayHost.opened(caller);
        PayHost.payByNewCard(sheet.get(), "4111111111111111");
        // Paused as the platform would pause it when the bank page covers it. Only the first test
        // resumes it.
        sheet.pause();
        bank = TestApp.bankPage(CitrusBrowserActivity.class);
        activity = bank.get();
        String url = Constants.BASE_URL + "/bank/otp?amount=150";
        page = activity.findViewById(R.id.browserWebViewId);
        // The loaded page must carry the amount of 150 that the flow above started with.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        TestApp.waitFor(() -> view(R.id.otpPopupScrollViewId).getVisibility() == View.VISIBLE);
        // The page loaded, as the WebView reports it; the popup shows after its countdown.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Five seconds of looper time covers the countdown before the waiting status shows.
        idle(5000);
        assertEquals("Waiting for the OTP SMS from HDFC Bank…", text(R.id.otpPopupStatusTextId));
        // The card number given to payByNewCard, with its first 12 digits masked: 16 digits give
        // 12 X's and then 1111.
        assertEquals("XXXXXXXXXXXX1111", text(R.id.cardTextId));
    }

    @Test
    public void otpFromSmsIsFilledIntoTheBankPageAndSubmittedAndTheSheetShowsThePaymentUnpaid() throws Exception {
        open();
        // The text also contains the amount, so the popup has to pick the six digits 482913 out of
        // the message.
        sms("Your OTP is 482913 for Rs 150.00 at Talriren. Do not share it.");
        // idle(0) runs only the tasks already due, so the detected status is checked before the
        // fill delay runs.
        idle(0);
        assertEquals("OTP detected", text(R.id.otpPopupStatusTextId));
        // The OTP is filled in 3 s later and the form is submitted 1 s after that; each step is a
        // javascript: URL loaded into the page, in that order.
        idle(3000);
        assertEquals("javascript:document.getElementById('otp').value='482913';", shadowOf(page).getLastLoadedUrl());
        idle(1000);
        assertEquals("javascript:document.getElementById('otpForm').submit();", shadowOf(page).getLastLoadedUrl());

        // The bank's answer to this submitted body is what turns the status to Payment failed.
        TestApp.submitToBank(page, "amount=150.00&otp=482913");
        assertEquals("Payment failed", text(R.id.otpPopupStatusTextId));
        // Four seconds after the failure, the activity finishes itself.
        idle(4000);
        assertTrue(activity.isFinishing());
        // Replays the platform's order for leaving the bank page: the bank pauses, the sheet
        // resumes, then the bank is destroyed. After that the sheet has finished with NOT_PAID as
        // its error message.
        bank.pause();
        idle(0);
        sheet.resume();
        bank.stop().destroy();
        assertTrue(sheet.get().isFinishing());
        assertEquals(CitrusClient.NOT_PAID, PayHost.result(sheet.get()).getError().getMessage());
    }

    @Test
    public void withoutSmsTheTimeoutShowsItsErrorAndResendAsksTheBankAgain() throws Exception {
        open();
        // Thirty seconds with no SMS runs out the wait, shows the error and reveals the field for
        // typing the OTP.
        idle(30000);
        assertEquals(View.VISIBLE, view(R.id.otpErrorTextViewId).getVisibility());
        assertEquals(activity.getString(R.string.otp_detection_failed_text1), text(R.id.otpErrorTextViewId));
        assertEquals(View.VISIBLE, view(R.id.otpPopupOtpFieldId).getVisibility());

        // Retry clicks the page's resend element through JavaScript and returns the popup to its
        // waiting status.
        view(R.id.otpPopupRetryId).performClick();
        assertEquals("javascript:document.getElementById('resend').click();", shadowOf(page).getLastLoadedUrl());
        assertEquals("Waiting for the OTP SMS from HDFC Bank…", text(R.id.otpPopupStatusTextId));
    }

    /** Delivers an SMS as the platform does: SMS_RECEIVED with the message's 3GPP PDU. */
    private static void sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // No service centre; SMS-DELIVER from 5556; plain 7-bit text; sent 2025-01-01 12:34:00.
        pdu.write(new byte[] {0x00, 0x04, 0x04, (byte) 0x81, 0x55, 0x65, 0x00, 0x00,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00});
        // The text is packed in the GSM 7-bit alphabet right after the header, so test messages
        // must use only characters that alphabet holds.
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // "pdus" is an array with one entry per message part, a single part here, and "format"
        // tells the receiver how to parse each entry.
        intent.putExtra("pdus", new byte[][] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        // Sent ordered and guarded by RECEIVE_SMS, as the platform's own SMS broadcast is.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, Manifest.permission.RECEIVE_SMS);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then, so 0
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
