/*
 * Converts an upgrade-result push payload into two EventBus events that carry the same Bundle.
 * handleMessage parses the JSON and accepts it only when msgType matches, ignoring case, one of
 * four upgrade success or failure names. It also requires non-empty did and cid. It then posts a
 * SettingsEvent marked "upgradeComplete" and a DEVICE_CLOUD_UPGRAD DMSSCommonEvent on the default
 * bus. Malformed JSON prints a stack trace and posts nothing.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.direct.cloud.event.SettingsEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 推送升级消息处理中心
 */
public class UpgradeMessageCenter implements IDataCenter {

    private static UpgradeMessageCenter upgradeMessageCenter;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
     * two.
     */
    public static synchronized UpgradeMessageCenter instance() {
        if (upgradeMessageCenter == null) {
            upgradeMessageCenter = new UpgradeMessageCenter();
        }
        return upgradeMessageCenter;
    }

    @Override
    public void handleMessage(Context context, String msg, int... params) {
        try {
            JSONObject data = new JSONObject(msg);
            String alarmType = data.optString("msgType", "");
            if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(alarmType)
                    || UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(alarmType)
                    || UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(alarmType)
                    || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(alarmType)) {
                String devSN = data.optString("did", "");
                String channelNum = data.optString("cid", "");

                // alarmType already equals a non-empty enum name here, so did and cid alone decide
                // whether anything is posted.
                if (TextUtils.isEmpty(devSN) || TextUtils.isEmpty(channelNum) || TextUtils.isEmpty(alarmType)) {
                    return;
                }

                Bundle bundle;
                bundle = new Bundle();
                // Keys are renamed for subscribers: msgType becomes upgradeState, did becomes
                // devSN and cid becomes channelNum.
                bundle.putString("upgradeState", alarmType);
                bundle.putString("devSN", devSN);
                bundle.putString("channelNum", channelNum);
                SettingsEvent event = new SettingsEvent(bundle);
                event.setmMessage("upgradeComplete");
                EventBus.getDefault().post(event);

                // The second event carries the same Bundle for listeners of the common event type.
                DMSSCommonEvent dmssCommonEvent= new DMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD);
                dmssCommonEvent.setBundle(bundle);
                EventBus.getDefault().post(dmssCommonEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
