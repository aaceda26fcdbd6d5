/*
 * Shows a confirmation dialog with a title and description supplied by the caller. The dialog
 * fills its views when it is first created. After the first layout pass that has a measured
 * height, it moves the button row up so it overlaps the bottom edge of the message box by 25 dp.
 */
package com.talriren.rsaServices.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.R;

public class service_confirm_dialog extends Dialog {
    private int height;
    private TextView mMessageTitle ;
    private TextView  mMessageDescription;
    private String description ;
    private String title ;


    private LinearLayout mBtnConatainer ;
    private LinearLayout mMessageConatainer ;

    private Context context;


    /**
     * Only stores the two texts; the views are looked up in onCreate, so the texts reach the
     * screen only once the dialog is created.
     */
    public service_confirm_dialog(Context context  , String title,String descrption ) {
        super(context);
        this.context  = context ;
        this.title = title  ;
        this.description = descrption ;
    }

    /**
     * Scales dp by screen density and rounds to whole pixels; for example, 25 dp at density 2.0
     * gives 50 px.
     */
    private int dpToPx(final int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.service_use_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mBtnConatainer = (LinearLayout) findViewById(R.id.llBtnContainer );
        mMessageConatainer = (LinearLayout) findViewById(R.id.llMessageContainer);

        mMessageTitle = (TextView) findViewById(R.id.tvMessagetitle);
        mMessageDescription = (TextView) findViewById(R.id.tvMessageDescription);
        mMessageDescription.setText(description);
        mMessageTitle.setText(title);

        ViewTreeObserver vto = mMessageConatainer.getViewTreeObserver();

        // Place the button row so it overlaps the bottom of the message box once its height is known
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // The listener can fire before the box is measured. A height of zero keeps the
                // listener registered until a real height arrives, and it then removes itself so
                // the margin is applied once.
                if (mMessageConatainer.getMeasuredHeight() > 0) {
                    mMessageConatainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    height = mMessageConatainer.getMeasuredHeight() ;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mBtnConatainer.getLayoutParams();
                    // For example, a 300 px tall message box at density 2.0 gives a top margin of
                    // 300 - 50 = 250 px. The cast requires the button row to sit inside a
                    // RelativeLayout.
                    lp.topMargin = height - dpToPx(25) ;
                    mBtnConatainer.setLayoutParams(lp);

                }
            }
        });


    }
 }
