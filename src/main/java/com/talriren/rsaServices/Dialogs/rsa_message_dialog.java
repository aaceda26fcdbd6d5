/*
 * A bare dialog that shows a fixed layout with no title bar and a transparent window background,
 * so only the layout's own drawn shapes are visible.
 */
package com.talriren.rsaServices.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.talriren.R;

public class rsa_message_dialog extends Dialog {

    public rsa_message_dialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rsa_message_dialog_content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
