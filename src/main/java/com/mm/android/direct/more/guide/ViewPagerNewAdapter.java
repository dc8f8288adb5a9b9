/*
 * Shows guide pages built from an array of image resource ids, one page per id. instantiateItem
 * creates a fresh ImageView for the page and returns it as the page's key, and destroyItem removes
 * it again. A page that is scrolled back into range gets a new view.
 */
package com.mm.android.direct.more.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The guide pages, one image resource a page.
 */
public class ViewPagerNewAdapter extends PagerAdapter {
    private final int[] mImages;
    private final Context mContext;

    public ViewPagerNewAdapter(int[] images, Context context) {
        mImages = images;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        // CENTER_CROP fills the whole page and crops whatever part of the image does not fit.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(mImages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
