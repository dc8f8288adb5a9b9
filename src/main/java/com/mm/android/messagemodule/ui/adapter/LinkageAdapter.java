/*
 * Shows linkage messages as rows, each with a name and one picture. The live-preview text reports
 * the row position to a caller-supplied callback. The picture is taken from the first entry of the
 * picture array, or from the thumbnail URL when the array is empty. Non-empty URLs load through a
 * decoder keyed per device, and empty ones fall back to a placeholder.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.CommonAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinkageAdapter extends CommonAdapter<UniLinkageMessageInfo> {

    /**
     * The same list that was passed to the superclass. convert reads its rows from here by
     * position.
     */
    private List<UniLinkageMessageInfo> mData;
    private DisplayImageOptions mOptions;
    /**
     * May be null, in which case clicks on the preview text do nothing.
     */
    private Callback mCallback;

    public LinkageAdapter(int layoutResId, List<UniLinkageMessageInfo> data, Context mContext, Callback callback) {
        super(layoutResId,data,mContext);
        this.mData = data;
        mOptions = getOptions();
        this.mCallback = callback;
    }

    @Override
    public void convert(ViewHolder holder, UniLinkageMessageInfo item, final int position, ViewGroup parent) {
        // Reads the row from mData by position instead of using the item parameter.
        final UniLinkageMessageInfo linkageMessageInfo = mData.get(position);

        ImageView alarm_record_image = (ImageView) holder.findViewById(R.id.alarm_record_image);
        TextView title_tv = (TextView) holder.findViewById(R.id.title_tv);
        TextView livepreview_tv = (TextView) holder.findViewById(R.id.livepreview_tv);

        title_tv.setText(linkageMessageInfo.getName());
        String url = "";
        // A non-empty picture array takes precedence, and its first entry is used. Otherwise the
        // thumbnail URL is used.
        if(linkageMessageInfo.getPicurlArray() != null && linkageMessageInfo.getPicurlArray().size() > 0){
            url = (String) linkageMessageInfo.getPicurlArray().get(0);
        } else {
            url = linkageMessageInfo.getThumbUrl();
        }
        // With an empty URL the loader shows the empty-URI cover instead of a decoded picture.
        if(!TextUtils.isEmpty(url)) {
            // Uses the device's cloud encryption value as the decode key, falling back to the
            // device id when that value is empty.
            String password = ProviderManager.getDeviceProvider().getCloudEncryptionBySnCode(linkageMessageInfo.getDeviceId());
            if(TextUtils.isEmpty(password))
                password = linkageMessageInfo.getDeviceId();
            ImageLoader.getInstance().displayImage(url, alarm_record_image, mOptions, ProviderManager.getDecodeProvider().getFileImageDecoder(password, linkageMessageInfo.getDeviceId()));
        } else {
            // No decoder is passed here, so the options' locked cover fills the view.
            ImageLoader.getInstance().displayImage(url, alarm_record_image, mOptions);
        }

        // A new listener is set on every bind and captures that bind's position, so a recycled
        // view reports the row it currently shows.
        livepreview_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null)
                    mCallback.onItemMoreClick(position);
            }
        });
    }

    /**
     * Uses the locked cover for the loading, empty-URI and failure states, with memory and disk
     * caching.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return mDisplayImageOptions;
    }

    /**
     * Receives the position of the row whose live-preview text was tapped.
     */
    public interface Callback {
        void onItemMoreClick(int position);
    }
}
