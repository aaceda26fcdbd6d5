/*
 * Shows a title and a message in a custom dialog with no title bar, rendering both strings as
 * HTML. The constructor only stores the strings. The views are looked up and filled in onCreate,
 * and the close button dismisses the dialog.
 */
package com.talriren.rsaPackages.BuyRSA.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;

/**
 *
 * Simple CustomDialog with sample message and information
 */

public class services_description_dialog extends Dialog {
    private Context context;
    private Button ok;
    private LinearLayout mMessageConatainer;
    private TextView mMessage;
    private TextView mTitle;
    private String title;
    private String message;
    private int height;

    // constructor
    public services_description_dialog(Context context, String title, String message) {
        super(context);
        this.context=context;
        this.title=title;
        this.message=message;
    }
    /**
     * Converts dp to pixels from the screen's horizontal physical dpi divided by the 160 baseline,
     * rounded. For example, an xdpi of 320 turns 10 dp into 20 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       //finding pixels corresponding to dpi
        return px;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_description_dialog);
        FontUtils.setDefaultFont(getContext(), this.findViewById(R.id.rl_message_container));
        // A transparent window background means only the layout's own drawn area shows, without
        // the default dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ok = (Button) findViewById(R.id.btn_close_dialog);
        mMessageConatainer = (LinearLayout) findViewById(R.id.llMessageContainer);
        mMessage = (TextView) findViewById(R.id.tvMessageDescription);
        mTitle = (TextView) findViewById(R.id.tvMessagetitle);
        mTitle.setText(Html.fromHtml(title));
        mMessage.setText(Html.fromHtml(message));
        // Keeps the title's current typeface family and only adds bold styling.
        mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
        // if button is clicked, close the custom dialog
        ok.setOnClickListener(v -> dismiss());
    }

}
