/*
 * Pages through image files by path in a JazzyViewPager, one zoomable PhotoView per page, loaded
 * through BaseImageLoader with the options built in the constructor. The adapter and the pager
 * share a position-to-view map. instantiateItem registers each new view in it, and destroyItem
 * looks the view up by position, removes it and clears the entry. isViewFromObject also matches a
 * page whose view is wrapped in an OutlineContainer.
 */
package com.mm.android.direct.cctv.localfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.widget.jazzyviewpager.JazzyViewPager;
import com.mm.android.direct.commonmodule.widget.jazzyviewpager.OutlineContainer;
import com.mm.android.direct.commonmodule.widget.photoview.PhotoView;
import com.mm.android.direct.commonmodule.widget.photoview.PhotoViewAttacher;
import com.mm.android.direct.commonmodule.widget.photoview.TwoTipDoubleTapListener;
import com.mm.android.direct.gdmssphone.BaseImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {

	Context mContext;
	ArrayList<String> mPaths;
	JazzyViewPager mViewPager;
	DisplayImageOptions mResetOptions;

	public PhotoViewPagerAdapter(Context context, ArrayList<String> paths, JazzyViewPager viewpager) {
		mContext = context;
		mPaths = paths;
		mViewPager = viewpager;
		
		// RGB_565 decodes at 2 bytes per pixel with no alpha, half of ARGB_8888, and
		// resetViewBeforeLoading clears the view before the new image arrives.
		mResetOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading().build();
	}

	@Override
	public int getCount() {
		// A null path list gives an empty pager rather than throwing.
		return mPaths == null ? 0 : mPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		boolean isSame = true;
		// When the page view is an OutlineContainer, the object returned by instantiateItem is its
		// first child, so that child is compared instead of the container.
		if (view instanceof OutlineContainer) {
			if (((OutlineContainer)view).getChildAt(0) != obj) {
				isSame = false;
			}
		} else if (view != obj) {
			isSame = false;
		}
		return isSame;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView srcivw = (PhotoView) LayoutInflater.from(mContext).inflate(R.layout.localfile_ui_photoview, container, false);
		BaseImageLoader.display(srcivw, mPaths.get(position), mResetOptions);
		
		container.addView(srcivw);
		// The cast assumes the PhotoView's implementation is a PhotoViewAttacher.
		srcivw.setOnDoubleTapListener(new TwoTipDoubleTapListener((PhotoViewAttacher) srcivw.getIPhotoViewImplementation()));
		
		// Registering by position is what lets destroyItem find this view later.
		mViewPager.setObjectForPosition(srcivw, position);
		return srcivw;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {		
		// The view is found by position, not through the object argument; if nothing is registered
		// there, nothing is removed.
		View view = (View) mViewPager.findViewFromObject(position);
		if (view != null) {
			container.removeView(view);
			mViewPager.setObjectForPosition(null, position);
		}
		
	}
	
}
