/*
 * Turns alarm push messages from alarm-capable devices into stored records, system notifications
 * and in-app events, as one concrete step set for BaseDataCenter's pipeline. parsePushMsg runs
 * first and fills a PushMsgHolder, which the base class keeps in msgHolder. checkMsgNum,
 * packageAndsavePushMsg and showNotification then read that shared field, so they are only
 * meaningful after parsing has set it. One lazily created instance serves all callers.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.message.MessageReceiveEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.db.PushMsgHolder;
import com.mm.logic.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmBoxDataCenter extends BaseDataCenter{
	private static AlarmBoxDataCenter alarmBoxDataCenter;
	/**
	 * Per-instance lock so two concurrent checkMsgNum calls do not interleave between counting and
	 * deleting.
	 */
	private Object lockObj = new Object();
	private AlarmBoxDataCenter(){
		LogHelper.d("info", "AlarmBoxDataCenter()", null);
	}

	public static synchronized AlarmBoxDataCenter instance() {
		if (null == alarmBoxDataCenter) {
			alarmBoxDataCenter = new AlarmBoxDataCenter();
		}
		return alarmBoxDataCenter;
	}

	public static final String ALARMBOX_PUSH_MSG = "alarmBox_pushMessages";


	@Override
	protected void checkMsgNum(Context context) {
		// Judge the current number of history messages is bigger than 50 or not
		synchronized(lockObj) {
			// In pad mode parsePushMsg has already inserted the new message, so 51 records after
			// that insert exceed 50, and one item is deleted to bring the count back to 50. At
			// most one item goes per call.
			int eventCount = MessagesManager.instance().getAllMessageCount();		
			System.out.println("eventCount++"+eventCount);
			if(eventCount > 50){
				MessagesManager.instance().deleteMessageItemByFirst();
				System.out.println("max50++++++++++++");
			}
		}

	}

	@Override
	protected String packageAndsavePushMsg(Context context) {
		// Nothing is stored here; the fields are joined with "::" in the order name, UID, channel,
		// alarm type, time, message ID. mMessageID is set by parsePushMsg only in pad mode.
		String packageMsg = msgHolder.mStrDevName + "::" + msgHolder.mStrUID + "::"
				+ msgHolder.mStrChnNum + "::"+ msgHolder.mStrAlarmType + "::"
				+ msgHolder.mStrDateTime + "::" + msgHolder.mMessageID;
		return packageMsg;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void showNotification(Context context, String packageMsg) {
		String msg;
		// mMeans is filled only from the JSON part sent for type 3 devices, so only that path adds
		// area and zone numbers to the text.
		if(msgHolder.mMeans != null){
			msg = StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType)
					+"    " + msgHolder.mStrDevName + "    Area" + msgHolder.mAreaNo
					+"    Zone" + msgHolder.mZoneNo;
		}
		else{
			msg = StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType)
					+"    " + msgHolder.mStrDevName ;
		}
		String deviceName = "";
		// For a type 2 device, the alarm part found by the device's IP value and the message's
		// channel number gives an extra name. Integer.valueOf throws if the channel field is not
		// numeric.
		Device device = DeviceManager.instance().getDeviceByUID(msgHolder.mStrUID);
		if(device != null){
			if(device.getType() == 2){
				AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(device.getIp(), Integer.valueOf(msgHolder.mStrChnNum));
				if(alarmPart != null){
					deviceName = alarmPart.getName();
				}
			}
		}
		
		// The part name is appended only when it is non-empty and not the text "null". The
		// last-message record saved next uses the same area/zone or name choice, joined with "::".
		if(!"".equals(deviceName) && !"null".equals(deviceName) && deviceName != null){
			msg = msg + "_" + deviceName;
		}
	
		//save the last alarm message
		DssConfigPreferencesProvider.getProvider(context).setLastMessage("2::" + StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType)
				+"::" + ((msgHolder.mMeans != null) ? 
						(msgHolder.mStrDevName + "    Area" + msgHolder.mAreaNo
								+"    Zone" + msgHolder.mZoneNo) : (("".equals(deviceName)) ? msgHolder.mStrDevName : (msgHolder.mStrDevName + "_" + deviceName))) 
						+ "::"+ msgHolder.mStrDateTime + "::" + false + "::" + false + "::" + msgHolder.mStrUID);

		//save the last packaged message
		DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(packageMsg);
		//system's notification
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		Notification.Builder mBuilder =
				new Notification.Builder(context).setTicker(msg)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setVibrate(new long[] { 100, 250, 100, 500 }).setAutoCancel(true);

		int smallIcon = R.drawable.small_base_icon;
		mBuilder.setSmallIcon(smallIcon);

		// Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent whose extras are
		// replaced by the newest alarm's packed text.
		Intent notificationIntent = new Intent();
		notificationIntent.putExtra("type", true);
		notificationIntent.putExtra("msg", packageMsg);
		notificationIntent.putExtra("source", 10);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.setClass(context,ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final Notification notification = mBuilder.setContentIntent(contentIntent).setContentTitle(msg)
				.setContentText(msgHolder.mStrDateTime).build();
		// SDK above N_MR1 means Android O or later, which needs a channel. The notification built
		// before this check is posted only on older versions.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
			final NotificationChannel channel = new NotificationChannel(UIUtility.getAppName(context) + "Alarm",
					UIUtility.getAppName(context) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
			mNotificationManager.createNotificationChannel(channel);

			Notification notificationNew = mBuilder.setChannelId(UIUtility.getAppName(context) + "Alarm")
					.build();

			// The ID comes from the app name, so each new alarm replaces the previous notification
			// instead of stacking.
			mNotificationManager.notify(UIUtility.getAppNameId(context), notificationNew);
		}else{
			mNotificationManager.notify(UIUtility.getAppNameId(context), notification);
		}


		// Any filter type other than 0 or 3 is reset to 0; for example 1 becomes 0, while 3 stays
		// 3.
		int typeid = ProviderManager.getAppProvider().getLocalMessageFilterType();
		if(typeid != 0 && typeid != 3){
			ProviderManager.getAppProvider().saveLocalMessageFilterType(0);
		}
		for (C2DMReciveListenter listenter : mListeners) {
			listenter.onReceive();
		}
		EventBus.getDefault().post(new MessageReceiveEvent(null));
	}

	/**
	 * The base class routes messages with type 1 here. Since nothing happens, they get no
	 * notification, but non-cloud ones are still stored by the base class.
	 */
	@Override
	protected void handleHWNotify(Context context, String packageMsg) {

	}

	@Override
	protected PushMsgHolder parsePushMsg(String msg) {
		//get message ,parse to meaningful fields
		LogHelper.e("msg", msg, null);
		PushMsgHolder holder = new PushMsgHolder();
		// The raw text is "fields::||json". The part before the literal "::||" splits on "::", so
		// "Hall::X1::0::T::t" gives name Hall, UID X1, index 0, alarm type T and time t.
		String[] pushMsgs = msg.split("::\\|\\|");
		String[] pushOldMsg = pushMsgs[0].split("::");
		Device device = DeviceManager.instance().getDeviceByUID(pushOldMsg[1]);
		//device does not exist or is not of type 2 or 3, ignore the message
		if(device == null || (device.getType() != 2 && device.getType() != 3)){ 
			LogHelper.i("info", "message is null or not belong", null);
			holder.mIsBelong = false;
		}else{
            if( !device.isAlarm()){
                holder.mIsBelong = false;
            }else{

			LogHelper.i("alarmbox", msg, null);
			Messages message = new Messages();
			message.setDeviceSN(device.getIp());
			message.setDeviceName(pushOldMsg[0]);
			if(device.getType() == 3){
				//this is wireless push message
				if(pushMsgs.length == 2){
					try {
						JSONObject mainJson = new JSONObject(pushMsgs[1]);
						if (mainJson != null) {
							JSONObject eventDetailJson = mainJson.getJSONObject("EventDetail");
							if (eventDetailJson != null) {
								holder.mMeans = eventDetailJson.getString("Means");
								holder.mZoneNo = eventDetailJson.getInt("Index");
							}
						}
					} catch (JSONException e) {
						holder.mIsBelong = false;
						e.printStackTrace();
						LogHelper.d("info", "json error", null);
						return holder;
					}
				}

				// The area is the third field plus one, so "0" becomes area 1.
				holder.mAreaNo = Integer.valueOf(pushOldMsg[2]) + 1;
				message.setAreaNo(holder.mAreaNo);
				message.setZoneNo(holder.mZoneNo);
				message.setMeans(holder.mMeans);
			}else if(device.getType() == 2){
				message.setChannelNum(Integer.valueOf(pushOldMsg[2])); 	
			}
			message.setAlarmType(pushOldMsg[3]); 	
			message.setAlarmTime(pushOldMsg[4]);
			message.setUid(pushOldMsg[1]);
			// Only pad mode writes the message to the database here. The value then read from the
			// "messages" sequence becomes mMessageID in the packed string.
			if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
				MessagesManager.instance().addMessage(message); 	
				holder.mMessageID = DBHelper.instance().getSequence("messages");
			}
			holder.mStrDevName = pushOldMsg[0];
			holder.mStrUID  = pushOldMsg[1];
			holder.mStrChnNum = pushOldMsg[2];
			holder.mStrAlarmType = pushOldMsg[3];
			holder.mStrDateTime  = pushOldMsg[4];
			holder.mIsBelong = true;
            }
		}
		return holder;
	}

}
