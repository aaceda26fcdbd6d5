/*
 * Installs a grid layout manager and, on each measure, sets its span count to the number of
 * fixed-width columns that fit the measured width.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid that fits as many 80dp columns as its width holds.
 */
public class AutoFitRecyclerView extends RecyclerView {

    private final GridLayoutManager layoutManager;
    private final int columnWidth;

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp in pixels; at density 2.0 this is 160px.
        columnWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        layoutManager = new GridLayoutManager(context, 1);
        setLayoutManager(layoutManager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Integer division rounds down, with a floor of one column: 1080px / 160px gives 6
        // columns, and 100px gives 1.
        layoutManager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
