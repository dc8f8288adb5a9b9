/*
 * Turns a siren or light push payload into an app-wide event. handleMessage parses the JSON and
 * copies msgType and did into a Bundle, using an empty string for either missing key. It then
 * raises SIREN_LIGHT_MSG_RECEIVED through CommonHelper. Malformed JSON only prints a stack trace
 * and raises nothing. The single instance is created lazily under the class lock.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.utils.CommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SirenLightMessageCenter implements IDataCenter {

    private static volatile SirenLightMessageCenter sirenLightMessageCenter;

    public static synchronized SirenLightMessageCenter instance(){
        if(sirenLightMessageCenter ==null){
            sirenLightMessageCenter =new SirenLightMessageCenter();
        }
        return sirenLightMessageCenter;
    }

    @Override
    public void handleMessage(Context context, String msg, int... params) {
        try {
            JSONObject data = new JSONObject(msg);
            String type="";
            String did="";
            if(data.has("msgType")){
                type=data.getString("msgType");
            }

            if(data.has("did")){
                did=data.getString("did");
            }
            Bundle bundle = new Bundle();
            bundle.putString("msgType",type);
            bundle.putString("did",did);
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.SIREN_LIGHT_MSG_RECEIVED,bundle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
