/*
 * Shows the bill for a ride that still needs payment, and lets the rider pay it by card or
 * continue to driver feedback. init runs once the views are bound and fills the screen from the
 * hosting activity's intent. The intent's bill type picks one of two layouts: the ride bill, or
 * the bill for a cancelled ride. init sets the fields paytype, pending_amount, pending_ride_id and
 * totalamount. donePayment reads them when the button is tapped. It either moves to feedback or
 * starts the card checkout for the outstanding amount.
 */
package com.talriren.pendingBill;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citrus.sdk.CitrusUser;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverfeedback.DriverFeedBackActivity_;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pending_bill)
public class PendingBillFragment extends BaseFragment {

    /**
     * Every view field below is assigned by the subclass's onViewChanged before init runs, so init
     * can use any of them directly.
     */
    @ViewById(R.id.tvtopay)
    TextView tvtopay;
    @ViewById(R.id.ptw_value)
    TextView ptw_value;
    @ViewById(R.id.balamt_value)
    TextView balamt_value;
    @ViewById(R.id.stvalue)
    TextView stvalue;
    @ViewById(R.id.etvalue)
    TextView etvalue;
    @ViewById(R.id.rideBill)
    TextView rideBill;
    @ViewById(R.id.rideDistance)
    TextView rideDistance;
    @ViewById(R.id.rideTime)
    TextView rideTime;
    @ViewById(R.id.rl_sgst)
    RelativeLayout rl_sgst;
    @ViewById(R.id.v_cancel_gst_line)
    View v_cancel_gst_line;
    @ViewById(R.id.rl_cancel_gst)
    RelativeLayout rl_cancel_gst;
    @ViewById(R.id.rl_cgst)
    RelativeLayout rl_cgst;
    @ViewById(R.id.rl_igst)
    RelativeLayout rl_igst;

    @ViewById(R.id.txt_cancel_gst)
    TextView cancel_gst;
    @ViewById(R.id.cgst)
    TextView cgst;

    @ViewById(R.id.cgst_label)
    TextView cgst_label;

    @ViewById(R.id.igst_label)
    TextView igst_label;

    @ViewById(R.id.txtgstlabel)
    TextView txtgstlabel;
    @ViewById(R.id.sgst_label)
    TextView sgst_label;
    @ViewById(R.id.rideAmount)
    TextView amount;
    @ViewById(R.id.rideWaitTimeCharge)
    TextView timeCharge;
    @ViewById(R.id.billdetils_lable)
    TextView billdetils_lable;

    @ViewById(R.id.subTotal)
    TextView subTotal;
    @ViewById(R.id.couponDisc)
    TextView couponDisc;
    @ViewById(R.id.btn_topay)
    TextView btn_topay;
    @ViewById(R.id.accept_pay)
    Button accept_pay;

    @ViewById(R.id.payment_mode)
    TextView payment_mode;

    @ViewById(R.id.discount_container)
    RelativeLayout discount_container;
    @ViewById(R.id.subtotal_container)
    RelativeLayout subtotal_container;
    @ViewById(R.id.linear_canecl_ride_bill)
    LinearLayout linearCaneclRideBill;
    @ViewById(R.id.linear_bill)
    LinearLayout linearBill;
    @ViewById(R.id.txtRideAmount)
    TextView txtRideAmount;
    @ViewById(R.id.txtCancelAmount)
    TextView txtCancelAmount;
    @ViewById(R.id.txtDriverCancelTime)
    TextView txtDriverCancelTime;
    @ViewById(R.id.txtUserCancelTime)
    TextView txtUserCancelTime;
    @ViewById(R.id.txtCancelReason)
    TextView txtCancelReason;
    @ViewById(R.id.rl_topay)
    RelativeLayout rl_topay;

    @ViewById(R.id.ll_payment)
    LinearLayout ll_payment;

    @ViewById(R.id.view_left_payment_mode1)
    View view_left_payment_mode1;
    @ViewById(R.id.view_left_payment_node)
    View view_left_payment_node;
    @ViewById(R.id.rlpayment_mode)
    RelativeLayout rlpayment_mode;


    @ViewById(R.id.tv_payment_label)
    TextView tv_payment_label;

    /**
     * Amount already paid, as text from the PAID_AMOUNT extra. It is subtracted from the bill
     * total to get pending_amount.
     */
    String paid_amount;
    /**
     * Payment type label such as "CASH" or "CREDIT/DEBIT CARD". donePayment starts checkout only
     * when it equals the card label, ignoring case.
     */
    String paytype;
    /**
     * Bill total as text: the ride amount on the ride bill, or the cancellation total on the
     * cancelled-ride bill.
     */
    String totalamount;

    String start_time;
    String end_time;
    String pending_ride_id;
    /**
     * Amount still owed. When it is zero, the button leads to feedback instead of payment.
     */
    float pending_amount;

    @ViewById(R.id.ll_time)
    LinearLayout ll_time;

    @ViewById(R.id.rl_dash_line_view)
    RelativeLayout rl_dash_line_view;

    @AfterViews
    void init() {
        Utility.cancelNotification(getActivity(), 1001);
        discount_container.setVisibility(View.GONE);
        subtotal_container.setVisibility(View.GONE);
        setDateAndDay();
        AppSettings.setValue(getActivity(), Constants.RIDE_REVENUE, "updated");
        String billType = getActivity().getIntent().getStringExtra(Constants.INTENT_PENDING_BILL_TYPE);

        if (billType.equals(Constants.INTENT_VALUE_PAY_BILL)) {

            pending_ride_id = getActivity().getIntent().getStringExtra("RIDE_ID");

            String rideT = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_RIDE_TIME);
            String rideDis = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_RIDE_DISTANCE);
            String timeC = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_TIME_CHARGE);
            String am = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_AMOUNT);
            String rideBil = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_RIDE);
            String couponDis = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_DISCOUNT);
            String subTot = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_SUB_TOTAL);
            String settle_payment_mode = getActivity().getIntent().getStringExtra(Constants.SETTLE_PAYMENT_MODE);


            String cgst_tax_amount = getActivity().getIntent().getStringExtra(Constants.CGST_AMOUNT);
            String sgst_tax_amount = getActivity().getIntent().getStringExtra(Constants.SGST_AMOUNT);
            String cgst_tax = getActivity().getIntent().getStringExtra(Constants.CGST_TAX);

            String sgst_tax = getActivity().getIntent().getStringExtra(Constants.SGST_TAX);

            // Total tax is the two amounts added, and the shown rate is the two rates added.
            // Example: "4.50"+"4.50" gives 9.0 and "9"+"9" gives 18, shown as "GST (18%)".
            float GstAmount = Float.parseFloat(cgst_tax_amount) + Float.parseFloat(sgst_tax_amount);
            int GstTaxRate = Integer.valueOf(cgst_tax) + Integer.valueOf(sgst_tax);


            paytype = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_PAY_TYPE);
            paid_amount = getActivity().getIntent().getStringExtra("PAID_AMOUNT");
            start_time = getActivity().getIntent().getStringExtra("START_TIME");
            end_time = getActivity().getIntent().getStringExtra("END_TIME");

            // The subtraction is done in BigDecimal and only then turned into a float. Example:
            // "250.00" minus "100.50" gives 149.5, shown as "149.50".
            pending_amount = new BigDecimal(am.trim()).subtract(new BigDecimal(paid_amount.trim())).floatValue();


            tvtopay.setText(String.format("%.2f", pending_amount));
            ptw_value.setText(paid_amount);
            balamt_value.setText(String.format("%.2f", pending_amount));
            payment_mode.setText("PAYMENT MODE " + paytype);
            stvalue.setText(Util.ride_start_end_time(start_time));
            etvalue.setText(Util.ride_start_end_time(end_time));
            // For cash or card payments the payment-mode row is hidden; other types keep it
            // visible.
            if (paytype.equalsIgnoreCase("CASH") || paytype.equalsIgnoreCase("CREDIT/DEBIT CARD")) {
                rlpayment_mode.setVisibility(View.GONE);
            }

            if (paytype.equalsIgnoreCase("CREDIT/DEBIT CARD")) {
                accept_pay.setText("CARD PAYMENT");
            }
            //set bottom Text
            if (pending_amount == 00) {
                accept_pay.setClickable(true);
                accept_pay.setEnabled(true);
                accept_pay.setText("Continue");
                btn_topay.setText("PAID");
                tvtopay.setText(String.format("%.2f", Float.parseFloat(am)));
                view_left_payment_node.setVisibility(View.GONE);
                view_left_payment_mode1.setVisibility(View.GONE);
                tv_payment_label.setVisibility(View.GONE);
                paytype = "";
            } else {
                if (paytype.equalsIgnoreCase("CASH")) {
                    accept_pay.setText("Pay " + String.format("%.2f", pending_amount) + " ₹ Cash");
                } else {
                    accept_pay.setText("Make Payment (" + String.format("%.2f", pending_amount) + " ₹)");
                }

                // Only card payments get a usable yellow button here. Other types get a gray,
                // disabled button, and get_payment_status can re-enable it when the settlement
                // mode is ONLINE.
                if (paytype.equalsIgnoreCase("CREDIT/DEBIT CARD")) {
                    accept_pay.setClickable(true);
                    accept_pay.setEnabled(true);
                    accept_pay.setBackgroundResource(R.color.yellow1);
                } else {
                    accept_pay.setClickable(false);
                    accept_pay.setEnabled(false);
                    accept_pay.setBackgroundResource(R.color.gray4);
                }
            }


            // Trims the ride duration from hours:minutes:seconds to hours:minutes, e.g. "01:25:30"
            // becomes "01:25". If parsing fails, the raw string is kept.
            SimpleDateFormat readFormat = new SimpleDateFormat("HH:mm:ss"), writeFormat = new SimpleDateFormat("HH:mm");
            try {
                Date rideTiming = readFormat.parse(rideT);
                if (rideTiming != null) {
                    rideT = writeFormat.format(rideTiming).toUpperCase();
                }
            } catch (Exception ignored) {
            }

            if (rideT != null) {
                rideTime.setText(rideT);
            }
            if (rideDis != null) {
                rideDistance.setText(rideDis + " KMS");
            }
            if (timeC != null) {
                timeCharge.setText(timeC);
            }

            if (rideBil != null) {
                rideBill.setText(rideBil);
            }
            if (couponDis != null) {
                // The discount and subtotal rows are shown only for a discount above zero, e.g.
                // "20.00". A value of "0" leaves them hidden.
                if (Float.parseFloat(couponDis) > 0.00) {
                    couponDisc.setText(couponDis);
                    discount_container.setVisibility(View.VISIBLE);
                    subtotal_container.setVisibility(View.VISIBLE);
                }
            }

            if (subTot != null) {
                subTotal.setText(subTot);
            }

            // A non-zero CGST amount shows one combined GST row with the summed rate and amount to
            // two decimals. Otherwise the whole tax row is hidden.
            if(cgst_tax_amount != null && Float.parseFloat(cgst_tax_amount) != 0){
                if(cgst_tax != null){
                    cgst_label.setText("GST" + " (" + String.valueOf(GstTaxRate) + "%" + ")");
                    cgst_label.setTextSize(15);
                }
                cgst.setText(String.valueOf(String.format("%.2f", GstAmount)));
            }else {

                rl_cgst.setVisibility(View.GONE);
            }

            if (am != null) {
                amount.setText(am);
                totalamount = am;
            }
            // Online settlement overrides the disabled button set above and switches the payment
            // to card.
            if (settle_payment_mode != null) {
                if (settle_payment_mode.equalsIgnoreCase("ONLINE")) {
                    get_payment_status();
                }
            }

        } else {

            pending_ride_id = getActivity().getIntent().getStringExtra("RIDE_ID");

            // Cancelled-ride bill: reads the cancellation times, amounts, reason and tax values
            // from the same intent.
            String driverTime = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_DRIVER_TIME);
            String userTime = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_USER_TIME);
            String cancelRideAmount = getActivity().getIntent().getStringExtra(Constants.INTENT_CANCEL_BILL_AMOUNT);
            String cancelAmount = getActivity().getIntent().getStringExtra(Constants.INTENT_CANCEL_TOTAL_AMOUNT);
            String reason = getActivity().getIntent().getStringExtra(Constants.INTENT_BILL_REASON);
            String cgst_tax_amount = getActivity().getIntent().getStringExtra(Constants.CGST_AMOUNT);
            String sgst_tax_amount = getActivity().getIntent().getStringExtra(Constants.SGST_AMOUNT);
            String cgst_tax = getActivity().getIntent().getStringExtra(Constants.CGST_TAX);
            String sgst_tax = getActivity().getIntent().getStringExtra(Constants.SGST_TAX);

            float GstAmount = Float.parseFloat(cgst_tax_amount) + Float.parseFloat(sgst_tax_amount);
            int GstTaxRate = Integer.valueOf(cgst_tax) + Integer.valueOf(sgst_tax);

            linearBill.setVisibility(View.GONE);
            linearCaneclRideBill.setVisibility(View.VISIBLE);
            // The payment type is always card here, so donePayment starts checkout whenever the
            // total is non-zero.
            paytype = "CREDIT/DEBIT CARD";

            totalamount = cancelAmount;

            if (driverTime != null) {
                txtDriverCancelTime.setText(driverTime);
            }

            if (userTime != null) {
                txtUserCancelTime.setText(userTime);
            }

            if (cancelRideAmount != null) {
                txtRideAmount.setText(cancelRideAmount);
            }

            if (cancelAmount != null) {
                txtCancelAmount.setText(cancelAmount);
            }

            if (reason != null) {
                txtCancelReason.setText(reason);
            }


            if(cgst_tax_amount != null && Float.parseFloat(cgst_tax_amount) != 0){
                if(cgst_tax != null){
                    txtgstlabel.setText("GST" + " (" + String.valueOf(GstTaxRate) + "%" + ")");
                    txtgstlabel.setTextSize(15);
                }
                // The amount here is written without fixed decimals, e.g. 9.0 rather than "9.00".
                cancel_gst.setText(String.valueOf(GstAmount));
            }
            else {

                rl_cancel_gst.setVisibility(View.GONE);
                v_cancel_gst_line.setVisibility(View.GONE);

            }

            tvtopay.setText(String.format("%.2f", Float.parseFloat(totalamount)));
            // The amount owed is the whole cancellation total. The paid/balance and time sections
            // are hidden because this layout does not use them.
            pending_amount =Float.parseFloat(totalamount);
            ll_payment.setVisibility(View.GONE);
            rl_dash_line_view.setVisibility(View.GONE);
            ll_time.setVisibility(View.GONE);
            accept_pay.setText("CARD PAYMENT");
        }
        // Applies the default font to three containers looked up through the activity, covering
        // views outside this fragment's own layout too.
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.rl_bill_container));
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.ll_rsa_packages_conatainer));
    }

    /**
     * Enables the yellow pay button and sets paytype to the card label, so a later tap on it takes
     * the card checkout path in donePayment.
     */
    public void get_payment_status(){

        accept_pay.setClickable(true);
        accept_pay.setEnabled(true);
        accept_pay.setBackgroundResource(R.color.yellow1);
        paytype ="CREDIT/DEBIT CARD";


    }


    @Click(R.id.accept_pay)
    void donePayment() {
        Log.d("Called_continue", "Called");
        if (pending_amount == 00) {
            ((PendingBillActivity) getActivity()).unregisterReceiver_manual();
            DriverFeedBackActivity_.intent(getActivity()).start();
            getActivity().finish();
        } else {

            if (paytype.equalsIgnoreCase("CREDIT/DEBIT CARD")) {

                user = Util.getUser(getActivity());
                PPConfig.getInstance().disableSavedCards(false);
                PPConfig.getInstance().disableNetBanking(false);


                CitrusUser.Address customAddress = new CitrusUser.Address("", "", "", "", "", "");
                String first_name = user.getFirstname();
                String Last_name = user.getLastname();
                // A last name equal to "citrus" (any case) is replaced with an empty string before
                // it is passed to checkout.
                if (Last_name.equalsIgnoreCase("citrus")) {
                    user.setLastname("");
                    Last_name = "";
                }
                PPConfig.getInstance().setUserDetails(first_name, Last_name, customAddress);
                AppSettings.setValue(getActivity(),"pay_for","PENDING BILL");
                AppSettings.setValue(getActivity(),"PENDING_RIDE_ID",pending_ride_id);
                CitrusFlowManager.startShoppingFlow(getActivity(), user.getEmailid(), user.getPhone(), String.valueOf(pending_amount), true);
            }
        }
    }

    private void setDateAndDay() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
    }
}
