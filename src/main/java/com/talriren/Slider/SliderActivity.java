/*
 * Shows an onboarding image slider whose tab strip serves as page dots, advances it automatically,
 * and opens OTP sign-in when the bottom label is tapped. init binds the adapter and TabLayout to
 * the ViewPager and restyles the tabs, then two seconds later pageSwitcher starts a Timer that
 * moves one page per tick. The tab listener and the timer task both read and write page, and
 * total_images holds the last tab index, where the label switches from SKIP to PROCEED. onDestroy
 * stops both the pending handler post and the timer.
 */
package com.talriren.Slider;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.BaseActivity;
import com.talriren.DriveMeApplication;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_slider)
public class SliderActivity extends BaseActivity
{

    @ViewById(R.id.tblayout)
    TabLayout tblayout;

    @ViewById(R.id.viewPageAndroid)
    ViewPager mViewPager;   //slider screen view pager

    @ViewById(R.id.tvskip)
    TextView tvskip;

    int total_images = 0;
    int page = 0;
    ImageViewPagerAdaptor AndroidImageAdapter;


    @AfterViews
    void init()
    {
        AndroidImageAdapter = new ImageViewPagerAdaptor(SliderActivity.this);
        mViewPager.setAdapter(AndroidImageAdapter);
        tblayout.setupWithViewPager(mViewPager);
        //create custom tabs
        for (int i = 0; i < tblayout.getTabCount(); i++)
        {
            tblayout.getTabAt(i).setCustomView(R.layout.slider_tab_indicator);
        }

        //space out the indicators by setting their margins
        for (int i = 0; i < tblayout.getTabCount(); i++)
        {
            // The first child of the TabLayout is taken as the strip holding one view per tab;
            // each tab view gets 5 px margins on its left and right.
            View tab = ((ViewGroup) tblayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(5, 0, 5, 0);
            tab.requestLayout();
        }
        // This is the last page index, not a count: with 4 tabs it is 3, the position at which
        // PROCEED is shown and the timer stops.
        total_images = tblayout.getTabCount() - 1;
        Log.d("Total_Images", total_images + " ");

        // transparent dividers between the indicators
        LinearLayout linearLayout = (LinearLayout) tblayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.TRANSPARENT);
        linearLayout.setDividerDrawable(dividerDrawable);

        //skip the image and go to loginScreen
        tvskip.setOnClickListener(view ->
        {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The displayed text decides the logged result; Html.fromHtml drops the <b> tags, so
            // the label still compares equal to "S K I P" until it is switched to PROCEED.
            if (tvskip.getText().toString().equals("S K I P"))
                hashMap.put("Result", "skip");
            else
                hashMap.put("Result", "proceed");

            DriveMeApplication.update_cleverTap("Clicked on RSA Banner", hashMap);
            // Finishing the slider means that Back from sign-in does not return here.
            SignInWithOTPActivity_.intent(SliderActivity.this).extra("OPERATION", "LOGIN").start();
            finish();
        });

        tblayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                page = tblayout.getSelectedTabPosition();
                if (tblayout.getSelectedTabPosition() == total_images)
                    tvskip.setText(Html.fromHtml("<b>P R O C E E D</b>"));
                else
                    tvskip.setText(Html.fromHtml("<b>S K I P</b>"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });

        handler = new Handler();
        handler.postDelayed(() -> pageSwitcher(2), 2000); // Milliseconds
    }

    // start the slide show
    public void pageSwitcher(int seconds)
    {
        timer = new Timer();
        // The first tick runs at once and later ticks come every seconds * 1000 ms, so
        // pageSwitcher(2) gives a 2000 ms period.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    Timer timer;
    Handler handler;

    // advance the slider one page per tick until the last page is reached
    private class RemindTask extends TimerTask
    {
        @Override
        public void run()
        {
            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(() ->
            {
                // Worked case with total_images 3: once page reaches 3, the label turns to PROCEED
                // and the timer is cancelled, yet this same tick still shows page 3, because 3 <=
                // 3 holds. setCurrentItem(page++) shows the current value and leaves page one
                // higher.
                if (page == total_images)
                {
                    tvskip.setText(Html.fromHtml("<b>P R O C E E D</b>"));
                    timer.cancel();
                }

                if (page <= total_images)
                    mViewPager.setCurrentItem(page++);
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        tvskip.setTypeface(FontUtils.getRobotoBoldFont(this));
    }

    @Override
    protected void onDestroy()
    {
        // Removing the pending post keeps pageSwitcher from starting a timer after destruction,
        // and cancelling the timer stops ticks from touching this activity's views.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
