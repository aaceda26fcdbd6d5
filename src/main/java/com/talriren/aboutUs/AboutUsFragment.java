/*
 * Shows the about screen: once its views are bound, it applies the default font to the host
 * activity's content root and writes a fixed version label.
 */
package com.talriren.aboutUs;

import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.FontUtils;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.about)
public class AboutUsFragment extends BaseFragment
{
    @ViewById(R.id.appVersion)
    TextView appVersion;

    @AfterViews
    void init()
    {
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
        appVersion.setText("Talriren App Ver :3.0.26");
    }
}
