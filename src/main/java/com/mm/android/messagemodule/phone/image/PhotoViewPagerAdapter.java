/*
 * A pager adapter that inflates one PhotoView per path and loads the image through
 * BaseImageLoader. The double-tap listener is attached to each view's PhotoViewAttacher. Each page
 * view is recorded in the JazzyViewPager under its position. destroyItem later looks the view up
 * there, rather than using the object it is given.
 */
package com.mm.android.messagemodule.phone.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.utils.BaseImageLoader;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.mobilecommon.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.mobilecommon.widget.photoview.PhotoView;
import com.mm.android.mobilecommon.widget.photoview.PhotoViewAttacher;
import com.mm.android.mobilecommon.widget.photoview.TwoTipDoubleTapListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

    ArrayList<String> mPaths;
    DisplayImageOptions mResetOptions;
    JazzyViewPager mViewPager;
    Context mContext;

    public PhotoViewPagerAdapter(Context context, ArrayList<String> paths,
            JazzyViewPager viewpager) {
        this.mContext = context;
        this.mPaths = paths;
        this.mViewPager = viewpager;

        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so decoded bitmaps take about
        // half the memory. Resetting the view before loading clears any earlier image while the
        // new one loads.
        mResetOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading().build();
    }

    @Override
    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // When the page view is an OutlineContainer, the object from instantiateItem is its first
        // child, so that child is compared instead of the container.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == obj;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView mImageView = (PhotoView) LayoutInflater.from(mContext)
                .inflate(R.layout.message_module_localfile_ui_photoview,
                        container, false);

        BaseImageLoader.display(mImageView, mPaths.get(position),
                mResetOptions);
        container.addView(mImageView);
        mImageView.setOnDoubleTapListener(new TwoTipDoubleTapListener(
                (PhotoViewAttacher) mImageView.getIPhotoViewImplementation()));
        // Registering the page by position lets destroyItem and the pager's transitions find the
        // view later.
        mViewPager.setObjectForPosition(mImageView, position);
        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // If no view is registered for the position, nothing is removed; otherwise the view is
        // detached and its registration cleared.
        View v = mViewPager.findViewFromObject(position);
        if (v != null) {
            container.removeView(v);
            mViewPager.setObjectForPosition(null, position);
        }
    }
    
}
