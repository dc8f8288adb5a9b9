/*
 * Handles JSON push messages about devices going online or offline. parseMessage reads the device
 * ID, channel, source and type, and updates the stored device state through the device provider.
 * It then posts a DEVICE_ONLINE_OFFLINE_ACTION event on the default EventBus and, for offline
 * messages, shows a system notification. Messages without a device ID or msgId are ignored, and
 * any exception is caught and printed, which ends handling of that message. One instance is
 * created lazily with double-checked locking.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceStateMessageCenter implements IDataCenter {

    private static final String TAG = "DeviceStateMessageCenter";

    /**
     * volatile so another thread reading the field outside the lock sees a fully constructed
     * instance.
     */
    private static volatile DeviceStateMessageCenter deviceStateDataCenter;

    public static DeviceStateMessageCenter instance() {

        if (deviceStateDataCenter == null) {
            synchronized (DeviceStateMessageCenter.class) {
                if (deviceStateDataCenter == null) {
                    DeviceStateMessageCenter msgCenter = new DeviceStateMessageCenter();
                    deviceStateDataCenter = msgCenter;
                }
            }
        }
        return deviceStateDataCenter;
    }

    @Override
    public void handleMessage(final Context context, String msg, int... type) {
        // The parsed result is ignored; all effects come from side effects inside parseMessage.
        parseMessage(context, msg);
    }

    private void showNotification(Context context, Bundle bundle) {
        // Uses the same channel name and notify ID as AlarmBoxDataCenter, so this replaces any
        // alarm notification currently shown.
        String title = "offline";
        String deviceId = bundle.getString("deviceId");
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Notification.Builder mBuilder =
                new Notification.Builder(context).setTicker(title)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setVibrate(new long[]{100, 250, 100, 500}).setAutoCancel(true);

        int smallIcon = R.drawable.small_base_icon;
        mBuilder.setSmallIcon(smallIcon);

        // An explicit component with action push_alarm and extra msg=alarm, wrapped with request
        // code 0 and FLAG_UPDATE_CURRENT.
        Intent notificationIntent = new Intent("push_alarm");
        notificationIntent.setComponent(new ComponentName("com.mm.android.direct.gdmssphone", "com.mm.android.direct.gdmssphone.AlarmReceiver"));
        notificationIntent.putExtra("msg", "alarm");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification notification = mBuilder
                .setContentIntent(contentIntent).setContentTitle(title)
                .setContentText(deviceId).build();

        // Android O or later needs a channel; the notification built above is posted only on older
        // versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel(UIUtility.getAppName(context) + "Alarm", UIUtility.getAppName(context) + "Alarm",
                    NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            Notification notificationNew = mBuilder.setChannelId(UIUtility.getAppName(context) + "Alarm").build();
            mNotificationManager.notify(UIUtility.getAppNameId(context), notificationNew);
        } else {
            mNotificationManager.notify(UIUtility.getAppNameId(context), notification);
        }

    }

    protected UniMessageInfo parseMessage(Context context, String message) {
        LogUtil.debugLog(TAG, "parseMessage is enter msg:" + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString yields "" when msgType is absent. The type comparisons below then all
            // fail, and only an event with "false" is posted.
            String msgType = jsonObject.optString("msgType");
            String msgDeviceId = "";
            int msgChannelIdInt = -1;
            boolean isAP = false;//is AP notification message.

            // The source is matched case-insensitively against the AP enum constant's name.
            if(jsonObject.has("msgSource")){
                isAP = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(jsonObject.getString("msgSource"));
            }

            if (jsonObject.has("msgDeviceId")) {
                msgDeviceId = jsonObject.getString("msgDeviceId");
            }

            if (jsonObject.has("msgChannelId")) {
                // For AP sources the channel is read but not kept, so msgChannelIdInt stays -1.
                // For other sources, a non-numeric channel throws NumberFormatException, and the
                // catch below drops the message.
                if(isAP){//Channel of AP devices isn't numeric.
                    //UI does not support multichannel display for now.
                    jsonObject.getString("msgChannelId");
                }else{
                    msgChannelIdInt = Integer.parseInt(jsonObject.getString("msgChannelId"));
                }
            }

            // Without a device ID nothing is updated or posted.
            if (TextUtils.isEmpty(msgDeviceId)) {
                return null;
            }

            // Only messages carrying msgId are acted on.
            if (jsonObject.has("msgId")) {
                UniAlarmMessageInfo unisight_alarmMessageInfo = new UniAlarmMessageInfo();
                unisight_alarmMessageInfo.setDeviceId(msgDeviceId);
                if (jsonObject.has("msgType")) {
                    unisight_alarmMessageInfo.setAlarmMessageType(jsonObject.getString("msgType"));
                }
                if (jsonObject.has("msgId")) {
                    unisight_alarmMessageInfo.setId(Long.valueOf(jsonObject.getString("msgId")));
                }
                if (jsonObject.has("msgDeviceTime")) {//Timestamp for parsing AP
                    SimpleDateFormat dateFormat = TimeUtils.getDateFormatWithUS("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // msgDeviceTime is in seconds, so "1000" becomes 1,000,000 ms. That time is
                    // formatted as UTC text and then parsed back through TimeUtils with the same
                    // pattern.
                    String format = dateFormat.format(new Date(Long.valueOf(jsonObject.getString("msgDeviceTime")) * 1000));
                    Date date = TimeUtils.stringToDate(format,"yyyy-MM-dd HH:mm:ss");
                    unisight_alarmMessageInfo.setTime(date.getTime());
                }
                if (jsonObject.has("alert")) {
                    // Inside this block has("alert") is true, so the flag is set to true.
                    // getJSONObject throws if alert is not an object.
                    unisight_alarmMessageInfo.setHasAlert(jsonObject.has("alert"));
                    JSONObject alertObject = jsonObject.getJSONObject("alert");
                    if (alertObject.has("launch-image")) {
                        unisight_alarmMessageInfo.setAlertLaunchImage(alertObject.getString("launch-image"));
                    }
                    if (alertObject.has("body")) {
                        unisight_alarmMessageInfo.setAlertBody(alertObject.getString("body"));
                    }
                }
                // AP offline messages set the device state to "false" directly and skip the
                // channel logic. Other online/offline messages go through handleDeviceOnOffline,
                // and any other type leaves stored state alone.
                if(isAP && "offline".equalsIgnoreCase(msgType)){
                    boolean isOnOffline = "online".equalsIgnoreCase(msgType);
                    ProviderManager.getDeviceProvider().updateDeviceState(msgDeviceId, String.valueOf(isOnOffline));
                } else if (isOnOffline(msgType)) {
                    handleDeviceOnOffline(msgDeviceId, msgType, msgChannelIdInt, jsonObject.toString());
                }
                // isOnlineStr is "true" only for online in any letter case; every other type,
                // including unknown ones, posts "false".
                boolean isOnOffline = "online".equalsIgnoreCase(msgType);
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", msgDeviceId);
                bundle.putString("isOnlineStr", String.valueOf(isOnOffline));
                DMSSCommonEvent event = new DMSSCommonEvent(DMSSCommonEvent.DEVICE_ONLINE_OFFLINE_ACTION);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
                // This match is case-sensitive, so "OFFLINE" updates the state but shows no
                // notification.
                if("offline".equals(msgType)) {
                    showNotification(context, bundle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both values are compared ignoring case.
     */
    private boolean isOnOffline(String msgType) {
        return "offline".equalsIgnoreCase(msgType) || "online".equalsIgnoreCase(msgType);
    }


    private void handleDeviceOnOffline(String msgDeviceId, String msgType, int msgChannelIdInt, String message) {
        DeviceEntity deviceEntity = ProviderManager.getDeviceProvider().getDeviceBySn(msgDeviceId);
        int channelCount = deviceEntity.getChannelCount();
        // Devices with 0 or 1 channel apply any online/offline message at device level.
        // Multi-channel devices change only when the channel is -1, which updates the device and
        // then all its channels. For example, with 4 channels and msgChannelId 2, nothing is
        // updated.
        if (("online".equalsIgnoreCase(msgType) || "offline".equalsIgnoreCase(msgType)) && (channelCount == 1 || channelCount == 0)) {
            boolean isOnOffline = "online".equalsIgnoreCase(msgType);
            ProviderManager.getDeviceProvider().updateDeviceState(msgDeviceId, String.valueOf(isOnOffline));
        } else if (("online".equalsIgnoreCase(msgType) || "offline".equalsIgnoreCase(msgType)) && msgChannelIdInt == -1) { //多通道处理下设备登陆不通知具体通道登陆，只有知道登陆通道等于-1的时候才是登陆、登出设备
            boolean isOnOffline = "online".equalsIgnoreCase(msgType);
            ProviderManager.getDeviceProvider().updateDeviceState(msgDeviceId, String.valueOf(isOnOffline));
            setMultiChannelOffline(msgDeviceId, String.valueOf(isOnOffline));
        }
    }

    /**
     * A new thread per call keeps the channel-wide update off the push handling thread.
     */
    private void setMultiChannelOffline(final String deviceSn, final String onlineStatus) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProviderManager.getDeviceProvider().updateAllChannelStatus(deviceSn, onlineStatus);
            }
        }).start();
    }


}
