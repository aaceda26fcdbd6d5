/*
 * Holds the message, both labels, the button mode and the listener from the constructor until
 * onCreate, which builds a titleless, transparent-backed window from custom_alert_dialog, fills
 * the texts and wires the buttons.
 */
package com.talriren;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A question with a positive and a negative button ("both"), or the positive one alone
 * ("positive"). Either button dismisses the dialog, then tells the listener.
 */
public class CustomAlertDialog extends Dialog {

    public interface CustomAlertDialogListener {
        void onPositiveAction();

        void onNegativeAction();
    }

    /**
     * buttons is the mode: only "both", in any case, shows the negative button; any other value,
     * null included, hides it.
     */
    private String message, positiveText, negativeText, buttons;
    private CustomAlertDialogListener listener;

    public CustomAlertDialog(Context context, String message, String positiveText, String negativeText,
                             String buttons, CustomAlertDialogListener listener) {
        super(context);
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.buttons = buttons;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog);
        // Colour 0 is fully transparent, so the default dialog frame does not show around the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) findViewById(R.id.tvMessage)).setText(message);
        Button positive = (Button) findViewById(R.id.btnPositive);
        Button negative = (Button) findViewById(R.id.btnNegative);
        positive.setText(positiveText);
        negative.setText(negativeText);
        // GONE removes the negative button from layout, not only from sight.
        negative.setVisibility("both".equalsIgnoreCase(buttons) ? View.VISIBLE : View.GONE);
        positive.setOnClickListener(v -> {
            dismiss();
            listener.onPositiveAction();
        });
        negative.setOnClickListener(v -> {
            dismiss();
            listener.onNegativeAction();
        });
        FontUtils.setDefaultFont(getContext(), findViewById(android.R.id.content));
    }
}
