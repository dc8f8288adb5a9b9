/*
 * Runs every push message through one fixed sequence of steps. First the subclass parses it into
 * msgHolder. Messages that belong and are not an ignored call are then count-checked in pad mode,
 * packed, and either shown or passed to the type 1 handler. Unless marked as cloud, the message is
 * then kept in PushMsgManager together with its original and packed text.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.PushMsgHolder;
import com.mm.db.PushMsgManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataCenter implements IDataCenter{

    protected List<C2DMReciveListenter> mListeners = new ArrayList<>();
    /**
     * Overwritten by each handleMessage call and read by every subclass step, so it describes the
     * message currently being handled.
     */
    protected PushMsgHolder msgHolder = new PushMsgHolder();
    public void setReciveListener(C2DMReciveListenter listener){
        mListeners.add(listener);
    }
    @Override
    public void handleMessage(Context context, String message, int... type) {
        msgHolder = parsePushMsg(message);
        if(msgHolder.mIsBelong){
        	if(!onSendHandUp(context)){
                if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                    checkMsgNum(context);
                }
                String packageMsg = packageAndsavePushMsg(context);
                // Only a first varargs value of 1 selects handleHWNotify; no type, or any other
                // value, shows a system notification.
                if(type != null && type.length > 0 && type[0] == 1){
                    //华为推送消息
                    handleHWNotify(context,packageMsg);

                }else{
                    showNotification(context,packageMsg);
                }
                if(!msgHolder.ismIsCloud()){
                	msgHolder.setmOriginalMsg(message);
                	msgHolder.setmParseMsg(packageMsg);
                	msgHolder.setmBelongType(DeviceManager.instance().getDeviceType(msgHolder.getmStrUID()));
                    // With more than 50 stored entries, one is deleted before the new one is
                    // added, so for example 51 entries become 51 again.
                    int eventCount = PushMsgManager.instance().getAllMessageCount();
                    com.mm.android.dahua.utility.LogHelper.d("blue", "PushMsgManager count = " + eventCount, null);
                    if(eventCount > 50){
                    	PushMsgManager.instance().deleteFirstMsg();
                    	com.mm.android.dahua.utility.LogHelper.d("blue", "PushMsgManager deleteFirstMsg", null);
                    }
                    PushMsgManager.instance().addMessage(msgHolder);
                }
        	}
        }
    }

	private boolean onSendHandUp(Context context) {
		boolean isHandled = false;
		LogHelper.i("nxw_type",msgHolder.mStrAlarmType,null);
		// CallNoAnswered only records call state in the two application maps and still lets the
		// alarm be notified. IgnoreInvite also posts the hang-up event carrying the device ID and
		// returns true, which skips notification and storage.
		if (msgHolder.mStrAlarmType.equals("CallNoAnswered")) {
			MyApplication.getInstance().getRealAnsweredVTO().put(msgHolder.mStrUID, false);
			MyApplication.getInstance().getCallOrIgnore().put(msgHolder.mStrUID, true);
		}
		if (msgHolder.mStrAlarmType.equals("IgnoreInvite")) {
			MyApplication.getInstance().getCallOrIgnore().put(msgHolder.mStrUID, false);
			Bundle bundle = new Bundle();
			bundle.putString("deviceId", msgHolder.mStrUID);
			CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.CALLING_HUNGUP_MSG_RECEIVED, bundle);
			isHandled = true;
		}
		return isHandled;
	}

    protected abstract void checkMsgNum(Context context);

    protected abstract String packageAndsavePushMsg(Context context);

    protected abstract void showNotification(Context context,String packageMsg);

    protected abstract void handleHWNotify(Context context, String packageMsg);

    protected abstract PushMsgHolder parsePushMsg(String msg);
}
