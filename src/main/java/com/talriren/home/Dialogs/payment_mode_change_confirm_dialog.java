/*
 * Shows a confirmation dialog with a title and a description in a custom layout. Both strings are
 * passed in the constructor and stay in fields until onCreate, which runs when the dialog is first
 * shown. There they are written into the layout's text views. The window has no title bar and a
 * transparent background, so only the layout's own drawing is visible.
 */
package com.talriren.home.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.R;

public class payment_mode_change_confirm_dialog extends Dialog {
    private Context context;
    private String title;
    private String description;
    private LinearLayout mBtnConatainer;
    private LinearLayout mMessageConatainer;
    private TextView mMessageTitle;
    private TextView mMessageDescription;
    private int height;

    /**
     * The strings are only stored here; the views do not exist until onCreate inflates the layout.
     */
    public payment_mode_change_confirm_dialog(@NonNull Context context, String title, String descrption) {
        super(context);
        this.context = context;
        this.title = title;
        this.description = descrption;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_confirm_dialog);
        // Clearing the window background leaves only the layout's own shapes and margins visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBtnConatainer = (LinearLayout) findViewById(R.id.llBtnContainer);
        mMessageConatainer = (LinearLayout) findViewById(R.id.llMessageContainer);
        mMessageTitle = (TextView) findViewById(R.id.tvMessagetitle);
        mMessageDescription = (TextView) findViewById(R.id.tvMessageDescription);
        // Text is written after findViewById, because the views exist only once setContentView has
        // run.
        mMessageTitle.setText(title);
        mMessageDescription.setText(description);
        ViewTreeObserver vto = mMessageConatainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

    }
}
