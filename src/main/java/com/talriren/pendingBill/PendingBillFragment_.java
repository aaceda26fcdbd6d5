/*
 * Subclass of PendingBillFragment that does the view binding the annotations ask for and hands
 * control to init. onCreate registers the fragment as a view-change listener. onCreateView
 * inflates fragment_pending_bill and keeps it as contentView_. onViewCreated then fires
 * onViewChanged, which assigns every view field, wires the pay button to donePayment, and finally
 * calls init. FragmentBuilder_ creates this subclass with a given argument bundle.
 */
package com.talriren.pendingBill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PendingBillFragment_ extends PendingBillFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view of the inflated layout. It is set in onCreateView and cleared in onDestroyView,
     * and findViewById searches only under it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier, so that the registration in init_ targets it. The
        // previous notifier is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, instead of searching a
        // missing layout.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent class supplies no view. It is not attached
        // to the container, which the fragment framework does itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pending_bill, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the field binding in onViewChanged only after the parent's onViewCreated has
        // finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id under contentView_. They must all be assigned before init
        // at the end, because init reads them directly.
        billdetils_lable = (TextView) hasViews.findViewById(R.id.billdetils_lable);
        linearCaneclRideBill = (LinearLayout) hasViews.findViewById(R.id.linear_canecl_ride_bill);
        rideDistance = (TextView) hasViews.findViewById(R.id.rideDistance);
        balamt_value = (TextView) hasViews.findViewById(R.id.balamt_value);
        ll_payment = (LinearLayout) hasViews.findViewById(R.id.ll_payment);
        txtRideAmount = (TextView) hasViews.findViewById(R.id.txtRideAmount);
        txtDriverCancelTime = (TextView) hasViews.findViewById(R.id.txtDriverCancelTime);
        sgst_label = (TextView) hasViews.findViewById(R.id.sgst_label);
        couponDisc = (TextView) hasViews.findViewById(R.id.couponDisc);
        rlpayment_mode = (RelativeLayout) hasViews.findViewById(R.id.rlpayment_mode);
        view_left_payment_node = hasViews.findViewById(R.id.view_left_payment_node);
        etvalue = (TextView) hasViews.findViewById(R.id.etvalue);
        subtotal_container = (RelativeLayout) hasViews.findViewById(R.id.subtotal_container);
        txtCancelAmount = (TextView) hasViews.findViewById(R.id.txtCancelAmount);
        txtCancelReason = (TextView) hasViews.findViewById(R.id.txtCancelReason);
        ptw_value = (TextView) hasViews.findViewById(R.id.ptw_value);
        rl_topay = (RelativeLayout) hasViews.findViewById(R.id.rl_topay);
        txtUserCancelTime = (TextView) hasViews.findViewById(R.id.txtUserCancelTime);
        payment_mode = (TextView) hasViews.findViewById(R.id.payment_mode);
        timeCharge = (TextView) hasViews.findViewById(R.id.rideWaitTimeCharge);
        txtgstlabel = (TextView) hasViews.findViewById(R.id.txtgstlabel);
        rl_sgst = (RelativeLayout) hasViews.findViewById(R.id.rl_sgst);
        rl_cancel_gst = (RelativeLayout) hasViews.findViewById(R.id.rl_cancel_gst);
        ll_time = (LinearLayout) hasViews.findViewById(R.id.ll_time);
        btn_topay = (TextView) hasViews.findViewById(R.id.btn_topay);
        amount = (TextView) hasViews.findViewById(R.id.rideAmount);
        discount_container = (RelativeLayout) hasViews.findViewById(R.id.discount_container);
        cgst = (TextView) hasViews.findViewById(R.id.cgst);
        accept_pay = (Button) hasViews.findViewById(R.id.accept_pay);
        tv_payment_label = (TextView) hasViews.findViewById(R.id.tv_payment_label);
        rideTime = (TextView) hasViews.findViewById(R.id.rideTime);
        stvalue = (TextView) hasViews.findViewById(R.id.stvalue);
        cgst_label = (TextView) hasViews.findViewById(R.id.cgst_label);
        view_left_payment_mode1 = hasViews.findViewById(R.id.view_left_payment_mode1);
        rideBill = (TextView) hasViews.findViewById(R.id.rideBill);
        rl_cgst = (RelativeLayout) hasViews.findViewById(R.id.rl_cgst);
        v_cancel_gst_line = hasViews.findViewById(R.id.v_cancel_gst_line);
        rl_igst = (RelativeLayout) hasViews.findViewById(R.id.rl_igst);
        igst_label = (TextView) hasViews.findViewById(R.id.igst_label);
        rl_dash_line_view = (RelativeLayout) hasViews.findViewById(R.id.rl_dash_line_view);
        cancel_gst = (TextView) hasViews.findViewById(R.id.txt_cancel_gst);
        subTotal = (TextView) hasViews.findViewById(R.id.subTotal);
        tvtopay = (TextView) hasViews.findViewById(R.id.tvtopay);
        linearBill = (LinearLayout) hasViews.findViewById(R.id.linear_bill);
        // The click handler is attached only if the button exists in the layout; a tap calls
        // donePayment.
        if (accept_pay != null) {
            accept_pay.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PendingBillFragment_.this.donePayment();
                }
            });
        }
        // init is called last, after all fields are bound and the click listener is set.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PendingBillFragment> {
        @Override
        public PendingBillFragment build() {
            // Always creates this subclass rather than the plain fragment, so the binding above
            // takes place, and passes along the builder's arguments.
            PendingBillFragment_ fragment_ = new PendingBillFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
