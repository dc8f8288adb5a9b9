/*
 * Push receiver whose event callback does nothing; its helper forwards only siren and light
 * control messages to the siren-light message center, comparing the message type
 * case-insensitively against six alarm type names.
 */
package com.huawei.android.hms.agent.receiver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hms.support.api.push.PushReceiver;
import com.mm.android.direct.commonmodule.c2dm.SirenLightMessageCenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import org.json.JSONObject;

public class MsgReceiver extends PushReceiver
{
    public static final String ACCESS_UPGRADE_COMPLETE = "access_upgrade_complete";
    
    public static final String UPGRADE_COMPLETE = "upgrade_complete";
    
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the receiver.
     */
    public Handler mHandler = new Handler();
    
    @Override
    public void onEvent(Context context, Event event, Bundle extras)
    {
    }
    
    private void doSirenLightMsg(JSONObject json, String message, Context context)
    {
        // Stays empty when the JSON lacks msgType, and an empty type matches none of the six
        // names, so such a message is dropped.
        String msgType = "";
        if(json.has("msgType")){
            msgType = json.optString("msgType");
        }
        if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgType)
            || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgType)
            || UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(msgType)
            || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgType)
            || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgType)
            || UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgType)){
            SirenLightMessageCenter.instance().handleMessage(context.getApplicationContext(), message, 1);
        }
    }
}
