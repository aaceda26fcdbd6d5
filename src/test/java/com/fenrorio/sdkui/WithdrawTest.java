/*
 * Withdraws wallet money to a new bank account through the screens: the wallet page, the
 * bank-account form on page 8, a confirmation dialog, an OTP dialog and a success message.
 * pay("1000") sets a balance of 1000 and makes the cash-out succeed. The transaction id in the
 * message therefore comes from PayHost's answer, which is T- followed by the kind.
 */
package com.fenrorio.sdkui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fenrorio.sdkui.PayHost.EMAIL;
import static com.fenrorio.sdkui.PayHost.MOBILE;
import static com.fenrorio.sdkui.PayHost.page;
import static com.fenrorio.sdkui.PayHost.tap;
import static com.fenrorio.sdkui.PayHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @After
    public void unpaid() {
        CitrusClient.payments = CitrusClient.UNPAID;
    }

    @Test
    public void withdrawalToANewBankAccountTakesTheOtpAndCashesOut() throws Exception {
        PayHost.pay("1000");
        Activity caller = PayHost.caller();
        CitrusFlowManager.startWalletFlow(caller, EMAIL, MOBILE);
        CitrusUIActivity activity = PayHost.opened(caller).get();
        // The add-bank layout and the balance must both be visible before the add-bank link is
        // tapped.
        waitFor(() -> page(activity, 5) != null && page(activity, 5).getView() != null
                && page(activity, 5).getView().findViewById(R.id.add_new_withdrawBank_layout).getVisibility() == View.VISIBLE
                && page(activity, 5).getView().findViewById(R.id.userBalance).getVisibility() == View.VISIBLE);
        tap(page(activity, 5).getView().findViewById(R.id.add_new_withdrawBank));
        waitFor(() -> page(activity, 8) != null && page(activity, 8).getView() != null);

        View form = page(activity, 8).getView();
        ((TextView) form.findViewById(R.id.edt_withdraw_acct_holder_name)).setText("Asha Rao");
        ((TextView) form.findViewById(R.id.edt_withdraw_acct_number)).setText("123456789012");
        ((TextView) form.findViewById(R.id.edt_withdraw_ifsc_code)).setText("SBIN0001234");
        ((TextView) form.findViewById(R.id.edt_withdraw_amount)).setText("200");
        tap(form.findViewById(R.id.btn_proceed_withdraw_money));
        // Proceeding opens a dialog. The test waits until that dialog holds the confirm-withdraw
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_withdraw) != null);
        // The confirmation repeats the IFSC code that was entered.
        assertEquals("SBIN0001234", PayHost.dialogText(R.id.tv_withdraw_ifsc_code));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_withdraw));

        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_otp) != null);
        // Holding the OTP dialog's decor view means the four boxes and the confirm button are all
        // looked up in that one dialog, even once a later dialog becomes the latest.
        View otp = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) otp.findViewById(R.id.otpEdit_box1)).setText("4");
        ((TextView) otp.findViewById(R.id.otpEdit_box2)).setText("3");
        ((TextView) otp.findViewById(R.id.otpEdit_box3)).setText("2");
        ((TextView) otp.findViewById(R.id.otpEdit_box4)).setText("1");
        tap(otp.findViewById(R.id.btn_confirm_otp));
        waitFor(() -> !PayHost.dialogText(R.id.msg_withdraw_success).isEmpty());
        assertEquals("Rs. 200 is on its way to your bank account. Transaction ID: T-Cashout",
                PayHost.dialogText(R.id.msg_withdraw_success));
    }
}
