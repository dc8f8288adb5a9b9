/*
 * Lists video messages in swipeable rows showing the channel name, the time and a decoded picture.
 * One decode key serves every row: setPassword derives it from the first item's device serial, and
 * it only changes when setPassword is called again. View tags record the URL and key used for the
 * last load, so rebinding a row with unchanged values skips the reload.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoMessageAdapter extends CommonSwipeAdapter<VideoMessageInfo> {
    /**
     * Tag keys are resource ids, so they can be stored alongside any other tag on the same view.
     */
    private final int IMAGE_URL_TAG = R.id.message_module_image_url;
    private final int IMAGE_PASSWORD_TAG = R.id.message_module_password;

    private DisplayImageOptions mOptions;
    /**
     * Shared by all rows and set only by setPassword.
     */
    private String mPassword;

    public VideoMessageAdapter(int layoutResId, List<VideoMessageInfo> data, Context mContext) {
        super(layoutResId, data, mContext);
    }

    /**
     * This constructor also assigns mList and builds the image options.
     */
    public VideoMessageAdapter(int layoutResId, List<VideoMessageInfo> data, Context mContext, OnMenuItemCllickLinstener mItemOnClickListener) {
        super(layoutResId, data, mContext, mItemOnClickListener);
        this.mList = data;
        mOptions = getOptions();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public boolean getSwipeLayoutEnable(int postion) {
        // Always true, so every row can open its swipe menu.
        return true;
    }

    /**
     * Same locked placeholders and caching as the other adapters, but with EXACTLY_STRETCHED so
     * the picture is scaled to fill the image view exactly.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        return mDisplayImageOptions;
    }

    @Override
    public void convert(ViewHolder holder, VideoMessageInfo item, int position, ViewGroup parent) {

        final VideoMessageInfo info = getItem(position);

        ImageView iconImg = (ImageView) holder.findViewById(R.id.icon_badge_view);
        TextView titleTv = (TextView) holder.findViewById(R.id.video_msg_title_tv);
        TextView timeTv = (TextView) holder.findViewById(R.id.video_msg_time_tv);

        String cname = info.mChannelName;
        titleTv.setText(cname);
        timeTv.setText(TimeUtils.long2String(item.getTime(), "yy/MM/dd HH:mm:ss"));

        iconImg.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        String url = info.getPicUrl();
        if (!TextUtils.isEmpty(url)) {
            // Loads again only when the URL or the key differs from the view's tags. For example,
            // rebinding the same row with the same URL and key leaves the shown bitmap in place.
            // An empty URL skips this block, and the view is left as it was.
            if (isImageUrlTagNotEqual(iconImg, url) ||
                    isPasswordTagNotEqual(iconImg, mPassword)) {
                //The url or password is not  match with CacheTAG,so reload pic.
                iconImg.setTag(IMAGE_URL_TAG, url);
                // Both tags are written before the load starts, so an immediate rebind with the
                // same values does not start a second load.
                iconImg.setTag(IMAGE_PASSWORD_TAG, mPassword);
                ImageLoader.getInstance().displayImage(url, iconImg, mOptions,
                        ProviderManager.getDecodeProvider().getFileImageDecoder(mPassword, info.getDeviceSnCode()));
            }
        }
    }

    /**
     * A null or empty list clears the key. Otherwise the key comes from the first item's device
     * serial and is used for every row.
     */
    public void setPassword() {
        if(mList == null || mList.size() == 0) {
            mPassword = null;
            return;
        }
        VideoMessageInfo info = mList.get(0);
        mPassword = getPasswordFromCache(info.getDeviceSnCode());
    }

    private boolean isImageUrlTagNotEqual(ImageView iconImage, String imgUrl) {
        // A missing tag counts as a change, so the first bind of a view always loads.
        return iconImage.getTag(IMAGE_URL_TAG) == null || !imgUrl.equals(iconImage.getTag(IMAGE_URL_TAG));
    }

    private boolean isPasswordTagNotEqual(ImageView iconImage, String password) {
        return iconImage.getTag(IMAGE_PASSWORD_TAG) == null || !password.equals(iconImage.getTag(IMAGE_PASSWORD_TAG));
    }

    /**
     * Returns the device's cloud encryption value, or the serial code itself when that value is
     * empty or null.
     */
    private String getPasswordFromCache(String snCode) {
        String password = ProviderManager.getDeviceProvider().getCloudEncryptionBySnCode(snCode);
        if(TextUtils.isEmpty(password))
            password = snCode;
        return password;
    }
}
