/*
 * Shrinks pager pages as they move off centre: the scale is 1 - |position|, floored at 0.9. A page
 * at 0.05 draws at 0.95, and any page one or more widths away draws at 0.9.
 */
package com.fenrorio.sdkui.ui.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static float minScale = 0.9f;
    private static float midScale = 0.5f;
    public boolean enabled = true;

    @Override
    public void transformPage(View view, float position) {
        float scaleVal = Math.max(minScale, 1 - Math.abs(position));
        view.setScaleX(scaleVal);
        view.setScaleY(scaleVal);
    }
}
