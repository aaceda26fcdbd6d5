package com.fenrorio.sdkui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.addmoney.GetCvvFragment;
import com.fenrorio.sdkui.ui.addmoney.QuickPayFragment;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.ResultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fenrorio.sdkui.PayHost.EMAIL;
import static com.fenrorio.sdkui.PayHost.MOBILE;
import static com.fenrorio.sdkui.PayHost.page;
import static com.fenrorio.sdkui.PayHost.tap;
import static com.fenrorio.sdkui.PayHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShoppingFlowTest {

    @After
    public void unpaid() {
        CitrusClient.payments = CitrusClient.UNPAID;
    }

    @Test
    public void savedCardPaymentReturnsTheResultToTheCaller() throws Exception {
        Activity caller = PayHost.caller();
        PayHost.saveCard(caller, "4111111111111111");
        CitrusFlowManager.startShoppingFlow(caller, EMAIL, MOBILE, "250", true);
        CitrusUIActivity activity = PayHost.opened(caller).get();

        QuickPayFragment quickPay = page(activity, 0);
        ViewPager cards = quickPay.getView().findViewById(R.id.viewpager_saved_card);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        tap(quickPay.getView().findViewById(R.id.btn_pay_quick_pay));
        waitFor(() -> page(activity, 11) != null);

        GetCvvFragment cvv = page(activity, 11);
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box1)).setText("1");
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box2)).setText("2");
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box3)).setText("3");
        tap(cvv.getView().findViewById(R.id.payButton));
        waitFor(activity::isFinishing);

        ResultModel result = PayHost.result(activity);
        assertEquals(CitrusClient.NOT_PAID, result.getError().getMessage());
        assertNull(result.getTransactionResponse());
    }
}
