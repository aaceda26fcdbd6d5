/*
 * Holds one TextView that starts hidden. setOnScrollListener attaches to a list, and on each
 * scroll it shows the character from setDataSet at the first visible position. The initials array
 * must therefore line up with the list's adapter positions.
 */
package com.fenrorio.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A letter over an alphabetical list showing the initial of its first visible row, from the
 * initials given by setDataSet.
 */
public class StickyHeaderIndex extends FrameLayout {

    private final TextView headerView;
    /**
     * Empty until setDataSet is called, so scrolling shows nothing before then.
     */
    private char[] dataSet = new char[0];

    public StickyHeaderIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setVisibility(INVISIBLE);
        addView(headerView);
    }

    public void setDataSet(char[] initials) {
        dataSet = initials;
    }

    /** Follows the list's scrolling; it must have a LinearLayoutManager. */
    public void setOnScrollListener(RecyclerView list) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast fails if the list uses any other layout manager.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Positions outside the array, including -1 when no row is visible, leave the
                // header as it was.
                if (first >= 0 && first < dataSet.length) {
                    headerView.setText(String.valueOf(dataSet[first]));
                    headerView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Returns this same view.
     */
    public StickyHeaderIndex getStickyHeaderIndex() {
        return this;
    }

    public View getHeaderView() {
        return headerView;
    }
}
