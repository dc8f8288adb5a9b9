/*
 * Binds a list of system messages to rows that each show only the message's image, loaded by
 * Universal Image Loader. The constructor builds the display options once and keeps them in
 * mOptions. Those options show a sample banner while loading, for an empty URL and on failure,
 * cache in memory, stretch to the view's exact size and round corners with radius 5. Swiping is
 * turned off for every row.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ActivityMessageAdapter extends CommonSwipeAdapter<UniSystemMessageInfo> {

    private DisplayImageOptions mOptions ;

    public ActivityMessageAdapter(int layoutId, List<UniSystemMessageInfo> data, Context mContext) {
        super(layoutId, data, mContext);
        mOptions = getOptions();
    }

    /**
     * Always builds a new options object, because the local starts as null; the constructor is the
     * only caller and keeps the result.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mActivityMessageImageOptions = null;
        if (null == mActivityMessageImageOptions) {
            mActivityMessageImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.message_module_sample_banner)
                    .showImageOnFail(R.drawable.message_module_sample_banner)
                    .showImageOnLoading(R.drawable.message_module_sample_banner)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .build();
        }
        return mActivityMessageImageOptions;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public boolean getSwipeLayoutEnable(int position) {
        // Returns false for every position, so no row can be swiped even though a swipe layout id
        // is supplied.
        return false;
    }
    /**
     * 初始化item
     *
     * @param viewHolder
     * @param mUniMessageInfo
     * @param position
     */
    @Override
    public void convert(ViewHolder viewHolder, UniSystemMessageInfo mUniMessageInfo, int position, ViewGroup parent) {
        // Reads the item by position and passes only its image URL to the loader; a null URL falls
        // back to the sample banner.
        final UniSystemMessageInfo message = getItem(position);
        ImageView iconImg = (ImageView)viewHolder.findViewById(R.id.icon);
        ImageLoader.getInstance().displayImage(message.getImgURL(), iconImg, mOptions);
    }
}
