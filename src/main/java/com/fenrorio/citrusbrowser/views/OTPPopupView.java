package com.fenrorio.citrusbrowser.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorio.citrusbrowser.R;
import com.fenrorio.citrusbrowser.core.BankConfig;
import com.fenrorio.citrusbrowser.core.FlashConfig;
import com.fenrorio.citrusbrowser.core.PaymentStatus;
import com.fenrorio.citrusbrowser.listener.OtpListener;

/**
 * The body of the OTP popup: a message line, the OTP field with its submit button, "Resend OTP",
 * and the switch between the bank's password page and its OTP page. Waiting for the SMS shows
 * only the message while the OTP is read automatically; otherwise the field is offered.
 */
public class OTPPopupView extends LinearLayout {

    public enum AutoReadState {
        AutoReadEnabled,
        AutoReadDisabled
    }

    private final TextView statusText;
    private final EditText otpField;
    private final Button submitButton;
    private final Button retryButton;
    private final Button passwordButton;
    private OtpListener listener;
    private BankConfig bankConfig;
    private FlashConfig flashConfig;
    private AutoReadState autoReadState = AutoReadState.AutoReadDisabled;
    private boolean smsPermissionGranted;
    private boolean otpRequestPending;
    /** The field holds an OTP read from SMS, not one the user typed. */
    private boolean otpAutoFilled;
    /** The bank's password page is open instead of its OTP page. */
    private boolean alternateShown;
    private String passwordText;

    public OTPPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.otp_popup_view, this, true);
        statusText = (TextView) findViewById(R.id.otpPopupStatusTextId);
        otpField = (EditText) findViewById(R.id.otpPopupOtpFieldId);
        submitButton = (Button) findViewById(R.id.otpPopupSubmitId);
        retryButton = (Button) findViewById(R.id.otpPopupRetryId);
        passwordButton = (Button) findViewById(R.id.otpPopupPasswordId);

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = otpField.getText().toString().trim();
                if (otp.isEmpty()) {
                    return;
                }
                submitButton.setEnabled(false);
                if (otpAutoFilled) {
                    listener.onOtpAutoFilled(otp);
                } else {
                    listener.onBankOtpFilled(otp);
                }
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                otpRequestPending = true;
                retryButton.setVisibility(GONE);
                listener.onOtpRequested();
            }
        });
        passwordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alternateShown = !alternateShown;
                if (alternateShown) {
                    passwordButton.setText(R.string.otp_popup_use_otp);
                    listener.loadAlternateUrl();
                } else {
                    passwordButton.setText(passwordText);
                    listener.loadPrimaryUrl();
                }
            }
        });
    }

    public void setListener(OtpListener listener) {
        this.listener = listener;
    }

    public void setBankJsConfig(BankConfig bankConfig) {
        this.bankConfig = bankConfig;
    }

    public void setFlashConfig(FlashConfig flashConfig) {
        this.flashConfig = flashConfig;
    }

    public void setSmsPermissionGranted(boolean smsPermissionGranted) {
        this.smsPermissionGranted = smsPermissionGranted;
    }

    public void setOtpAutoReadState(AutoReadState autoReadState) {
        this.autoReadState = autoReadState;
    }

    /** True from a tap on "Resend OTP" until the popup waits for the new OTP. */
    public boolean isOtpRequestPending() {
        return otpRequestPending;
    }

    public void setPasswordOptionEnabled(boolean enabled) {
        passwordButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setPasswordText(String passwordText) {
        this.passwordText = passwordText;
        if (!alternateShown) {
            passwordButton.setText(passwordText);
        }
    }

    /** Waits for the OTP: read from SMS when that is on and allowed, else typed by the user. */
    public void showOtpWaitingState() {
        otpRequestPending = false;
        if (autoReadState == AutoReadState.AutoReadEnabled && smsPermissionGranted) {
            statusText.setText(getContext().getString(R.string.otp_popup_waiting, bankConfig.getBankName()));
            otpField.setVisibility(GONE);
            submitButton.setVisibility(GONE);
        } else {
            showOtpEntry();
        }
    }

    public void showOtpEntry() {
        otpAutoFilled = false;
        statusText.setText(R.string.otp_popup_enter);
        otpField.setVisibility(VISIBLE);
        submitButton.setVisibility(VISIBLE);
        submitButton.setEnabled(true);
    }

    public void onOtpDetected() {
        statusText.setText(R.string.otp_popup_detected);
    }

    public void fillOtp(String otp) {
        otpField.setText(otp);
        otpField.setVisibility(VISIBLE);
        submitButton.setVisibility(VISIBLE);
        otpAutoFilled = true;
    }

    /** The SMS did not come in time: the user types the OTP or asks for a new one. */
    public void stopOtpAutoRead() {
        showOtpEntry();
        retryButton.setVisibility(VISIBLE);
    }

    public void showCardUnregistered() {
        statusText.setText(getContext().getString(R.string.otp_popup_unregistered, flashConfig.getPasswordOption().getLabel()));
        otpField.setVisibility(GONE);
        submitButton.setVisibility(GONE);
    }

    public void showUnsupportedCard() {
        statusText.setText(R.string.otp_popup_unsupported);
        otpField.setVisibility(GONE);
        submitButton.setVisibility(GONE);
        passwordButton.setVisibility(GONE);
    }

    public void showPaymentStatus(PaymentStatus paymentStatus) {
        statusText.setText(paymentStatus == PaymentStatus.SUCCESS ? R.string.otp_popup_paid
                : paymentStatus == PaymentStatus.CANCELLED ? R.string.otp_popup_cancelled : R.string.otp_popup_failed);
        otpField.setVisibility(GONE);
        submitButton.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        passwordButton.setVisibility(GONE);
    }
}
