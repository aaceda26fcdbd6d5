/*
 * Backs the pager with one ImageView per entry of a fixed drawable array: instantiateItem inflates
 * and adds the page and returns it as its key, and destroyItem removes that same view.
 */
package com.talriren.Slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talriren.R;

/**
 * The intro slider's pages, one image each.
 */
public class ImageViewPagerAdaptor extends PagerAdapter {
    /**
     * getCount reads this array's length, so adding a drawable here adds a page.
     */
    private static final int[] IMAGES = {R.drawable.slider_1, R.drawable.slider_2, R.drawable.slider_3,
            R.drawable.slider_4};
    private final Context context;

    public ImageViewPagerAdaptor(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated root must be an ImageView or the cast fails; attachToRoot is false because
        // the view is added by hand below.
        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.slider_page, container, false);
        image.setImageResource(IMAGES[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
