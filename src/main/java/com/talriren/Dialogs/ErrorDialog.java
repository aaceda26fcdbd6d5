/*
 * Shows a title and an HTML-formatted message in a custom dialog with a single button that closes
 * it. The constructor only stores the two strings, and onCreate, which runs when the dialog is
 * first shown, inflates the layout and fills it.
 */
package com.talriren.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;

public class ErrorDialog extends Dialog {
    private String title,message;


    public ErrorDialog(Context context,String title , final String Message) {
        super(context);
        this.title = title;
        this.message=Message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar has to happen before setContentView, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.error_dialog);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button ok = (Button) findViewById(R.id.btnConfirmRequest);
        TextView mTitle = (TextView)findViewById(R.id.tvTitle);
        TextView mMessage = (TextView)findViewById(R.id.tvMessage);
        mTitle.setText(title);
        // The message is parsed as HTML, so callers may pass markup such as line breaks or bold
        // text.
        mMessage.setText(Html.fromHtml(message));
        ok.setOnClickListener(v -> dismiss());
        Log.e("error",title);
        // The default font is applied to the whole content tree after the views have been filled.
        FontUtils.setDefaultFont(getContext(), findViewById(android.R.id.content));
    }

}
