/*
 * Shows a borderless dialog with an HTML-formatted message and a single button. The two-argument
 * constructor leaves Action null, so the button only closes the dialog. The five-argument form
 * with Action "BUY" (any letter case) relabels the button "BUY RSA". On click it calls
 * ClickAction("BUY", position) on the supplied fragment before dismissing. In that case the
 * fragment must be an RSAMyAccountFragment, because the click handler casts it.
 */
package com.talriren.rsaMyAccount.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.rsaMyAccount.RSAMyAccountFragment;

public class pending_activitation_dialog extends Dialog {

    private Context context;
    private TextView mMessage;
    private String title;
    private LinearLayout mMessageConatainer;
    private Button ok;
    private int height;
    private String Action;
    private int position;
    private Fragment fragment;



    public pending_activitation_dialog(Context context, String title){
        super(context);
        this.context=context;
        this.title=title;


    }
    public pending_activitation_dialog(Context context, String title,String Action, int position,Fragment fragment){
        super(context);
        this.context=context;
        this.title=title;
        this.Action=Action;
        this.position=position;
        this.fragment=fragment;

    }

    /**
     * Scales by the screen's physical horizontal dpi over the 160-dpi baseline rather than the
     * logical density, e.g. dp 10 at xdpi 320 gives round(10 * 2.0) = 20 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; it drops the
        // default title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pending_activition_dialog);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ok= (Button) findViewById(R.id.btnConfirmRequest);
        mMessageConatainer=(LinearLayout) findViewById(R.id.llMessageContainer);
        mMessage=(TextView) findViewById(R.id.tvMessage);



        // title is parsed as HTML, so markup in it is rendered and plain text passes through.
        mMessage.setText(Html.fromHtml(title));
        // Any other non-null Action keeps the layout's default button label.
        if(Action!=null)
            if(Action.equalsIgnoreCase("BUY"))
            {
                ok.setText("BUY RSA");
            }

        ok.setOnClickListener((view)->
        {
            // The fragment callback runs before dismiss(), so it is invoked while the dialog is
            // still showing.
            if(Action!=null)
                if(Action.equalsIgnoreCase("BUY")) {
                    ((RSAMyAccountFragment) fragment).ClickAction("BUY", position);
                }
            dismiss();
        });

        // Runs after setContentView so the content root and its children exist when fonts are
        // applied.
        FontUtils.setDefaultFont(getContext(), findViewById(android.R.id.content));

    }


}
