/*
 * Binds each row of a swipeable list to one channel's or device's latest alarm message, showing
 * its time, name, alarm label, unread badge and a cover image. Whether a row can be swiped depends
 * on the share state held in the device or channel cache. The image options and the label mode are
 * fixed when the adapter is built, and every call to convert reuses them. Cover images come from
 * three sources: fixed drawables, a picture id returned by MessageResParser, or a thumbnail that
 * ImageLoader loads through a decoder keyed per device.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.utils.MessageResParser;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.BadgeView;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlarmMessageChannelAdapter extends CommonSwipeAdapter<UniChannelLatestMessageInfo> {
    private static final String TAG = "LeChange_AlarmMessageChannelAdapter";

    /**
     * Built once in each constructor and shared by every thumbnail load in convert.
     */
    private DisplayImageOptions mOptions;
    /**
     * Set when the app provider reports an app type equal to 1. It picks which path convert uses
     * to build the alarm label.
     */
    private boolean mIsEasy4ip;

    public AlarmMessageChannelAdapter(int layoutResId, List<UniChannelLatestMessageInfo> data, Context context) {
        super(layoutResId, data, context);
        mOptions = getOptions();
        mIsEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;
    }

    public AlarmMessageChannelAdapter(int layoutResId, List<UniChannelLatestMessageInfo> data, Context context, OnMenuItemCllickLinstener onMenuItemCllickLinstener) {
        super(layoutResId, data, context, onMenuItemCllickLinstener);
        mOptions = getOptions();
        mIsEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;
    }

    /**
     * Uses the same small default cover while the image loads, when the URI is empty and when
     * loading fails. Memory and disk caching let a recycled row show a picture it has loaded
     * before without fetching it again.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.message_module_common_defaultcover_small)
                .showImageForEmptyUri(R.drawable.message_module_common_defaultcover_small)
                .showImageOnFail(R.drawable.message_module_common_defaultcover_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return mDisplayImageOptions;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe container inside the row layout that CommonSwipeAdapter controls.
        return R.id.swipe;
    }

    @Override
    public boolean getSwipeLayoutEnable(int postion) {
        // Starts as true and only becomes false when a cached record is found whose share state is
        // not 4. A null item, a missing cache entry or a caught exception leaves swiping enabled.
        // For example, an Ap row whose device has share state 4 returns true, and any other state
        // returns false.
        boolean isDeviceShare = true;
        UniChannelLatestMessageInfo info = getItem(postion);
        if (info != null) {
            try {
                // The child type is stored as an ordinal. Ap rows are looked up by device serial
                // alone, and all other rows by device id plus child id.
                if (info.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
                    UniDeviceInfo device = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(info.getDeviceId());
                    if (device != null && device.getShareState() != 4) {
                        isDeviceShare = false;
                    }
                } else {
                    UniChannelInfo channel = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(info.getDeviceId(), info.getChildId());
                    if (channel != null && channel.getShareState() != 4) {
                        isDeviceShare = false;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (BusinessException e) {
                LogUtil.debugLog(TAG, "deviceId:" + info.getDeviceId() + "  getChannelId:" + info.getChildId());
                e.printStackTrace();
            }
        }
        return isDeviceShare;
    }

    @Override
    public void convert(ViewHolder holder, UniChannelLatestMessageInfo item, int position, ViewGroup parent) {
        // The row is read from the adapter's data by position, not from the item parameter.
        final UniChannelLatestMessageInfo info = getItem(position);
        String mMessageType = info.getAlarmMessageType();

        ImageView mBadgeView = (ImageView) holder.findViewById(R.id.icon_badge_view);
        TextView mNameView = (TextView) holder.findViewById(R.id.channel_name_tv);
        TextView mMessageTextView = (TextView) holder.findViewById(R.id.message_tv);
        TextView mTimeTextView = (TextView) holder.findViewById(R.id.time_tv);
        long time = info.getTime();
        // Passes the message time to TimeUtils.displayTime with an "HH:mm" pattern and a
        // "yy/MM/dd" pattern.
        mTimeTextView.setText(TimeUtils.displayTime(mContext, time, "HH:mm", null, "yy/MM/dd"));
        mNameView.setText(info.getName());
        // Starts as the raw alarm type string. In the non-Easy4ip mode, MessageResParser replaces
        // it. Otherwise the raw type is compared, ignoring case, against enum names and mapped to
        // a fixed key. For example, "VIDEOMOTION" and the mobileDetect type both become
        // "VideoMotion". A type that matches nothing keeps its raw string.
        String alarmName = info.getAlarmMessageType();
        if (!mIsEasy4ip) {
            alarmName = MessageResParser.getAlarmMessageContent(mContext, info);
        } else {
            if (UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(alarmName)) {
                alarmName = "VideoMotion";
            } else if (UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(alarmName)) {
                alarmName = "VideoMotion";
            } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(alarmName)) {
                alarmName = "HumanDetection";
            } else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(alarmName) || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(alarmName)
                    || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(alarmName)) {
                alarmName = "DoorbellCall";
            } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmName)) {
                alarmName = "LowBattery";
            } else if (UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(info.getAlarmMessageType())) {
                alarmName = "IntrusionAlarm";
            } else if (UniAlarmMessageType.videoBlind.name().equalsIgnoreCase(info.getAlarmMessageType())) {
                alarmName = "VideoBlind";
            } else if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(info.getAlarmMessageType())) {
                alarmName = "AlarmPIR";
            }
        }
        // The label shown is whatever the app provider returns for alarmName, not alarmName
        // itself.
        mMessageTextView.setText(ProviderManager.getAppProvider().getSnapFilePath(alarmName));

        BadgeView badgeView = null;

        // One BadgeView is created per recycled image view and kept in its tag, so later binds
        // reuse it and the margin is set only once.
        if (mBadgeView.getTag() == null) {
            badgeView = new BadgeView(mContext, mBadgeView);
            mBadgeView.setTag(badgeView);
            badgeView.setBadgeMargin(-20, -10);
            badgeView.show();
        } else {
            badgeView = (BadgeView) mBadgeView.getTag();
        }
        int unReadCount = info.getUnReadCount();
        // Counts above 99 are capped for display: 150 shows "99+" and 99 shows "99". A count of
        // zero or less is written but hidden by the check below.
        badgeView.setText(unReadCount > 99 ? "99+" : String.valueOf(info.getUnReadCount()));

        if (info.getUnReadCount() > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }

        // Channel rows use a fixed cover for SAM1000 and AD2 devices and otherwise load the
        // decoded thumbnail. All other child types get a drawable that MessageResParser picks from
        // the message type and the ap type.
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == info.getChildType()) {
            UniDeviceInfo deviceInfo = null;
            try {
                deviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(info.getDeviceId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.SAM1000) {
                mBadgeView.setImageResource(R.drawable.message_module_message_cover_alarmsystem);
            } else if (deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.AD2) {
                mBadgeView.setImageResource(R.drawable.message_cover_ad2);
            } else {
                // The decode key is the device's cloud encryption value. If that is empty, the
                // device id is used instead, and the decoder receives both the key and the device
                // id.
                String password = ProviderManager.getDeviceProvider().getCloudEncryptionBySnCode(info.getDeviceId());
                if (TextUtils.isEmpty(password)) {
                    password = info.getDeviceId();
                }
                ImageLoader.getInstance().displayImage(info.getThumbUrl(), mBadgeView, mOptions, ProviderManager.getDecodeProvider().getFileImageDecoder(password, info
                        .getDeviceId()));
            }
        } else {
            int id = MessageResParser.getChnAlarmPicResId(mMessageType, info.getApType());
            mBadgeView.setImageResource(id);
        }
    }
}
