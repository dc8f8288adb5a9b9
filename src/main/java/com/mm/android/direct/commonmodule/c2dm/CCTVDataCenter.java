/*
 * Takes incoming alarm push messages for the CCTV side of the app, parses them into a
 * PushMsgHolder, decides whether they belong to a known device and channel, stores each one as a
 * "::"-joined record in the "pushMessage" preferences, and raises a notification or an in-app
 * event. parsePushMsg sets the shared pushItem and isVTOCallEvent fields. The packaging and
 * notification methods read those fields along with the inherited msgHolder, so they depend on a
 * parse having run first. Stored records use integer keys running from the saved "first" counter
 * up to just below "last". checkMsgNum removes the oldest record when the store fills up.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.cloud.utils.NumberUtilty;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.message.MessageHWOpenEvent;
import com.mm.android.mobilecommon.dmss.message.MessageReceiveEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushItem;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.PushMsgHolder;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton data center. Each override fills in one step of the push handling defined by
 * BaseDataCenter: trimming the store, packaging a record, notifying, and parsing.
 */
public class CCTVDataCenter extends BaseDataCenter {

	// 消息提醒个数
	private static final int MESSAGECOUNT = 52;
	// 存储推送消息的文件名
	private static final String PREFERENCE = "pushMessage";
	// 是否是VTO呼叫相关事件
	private boolean isVTOCallEvent = false;

	/**
	 * Created lazily by instance() and kept for the life of the process.
	 */
	private static CCTVDataCenter cctvDataCenter;

	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	synchronized public static CCTVDataCenter instance() {
		if (cctvDataCenter == null) {
			cctvDataCenter = new CCTVDataCenter();
		}
		return cctvDataCenter;
	}

	private CCTVDataCenter() {
		LogHelper.d("info", "CCTVDataCenter()", null);
	}

	/**
	 * Push setting matched for the channel in the latest parse. It supplies the id and push-type
	 * fields of records. It is cleared only on the channel-lookup path of parsePushMsg, so
	 * AlarmBoxAlarm messages, rejected devices and JSON errors leave the value from an earlier
	 * message in place.
	 */
	private PushItem pushItem = null;

	/**
	 * Removes at most one record per call, the one under the lowest live key, along with image
	 * files tied to it.
	 */
	@Override
	protected void checkMsgNum(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// Both counters default to 0 when the store has never been written.
		int first = prefs.getInt("first", 0);
		int last = prefs.getInt("last", 0);
		SharedPreferences.Editor editor = prefs.edit();
		// 检查本地存储的信息是否超过指定条数
		Map<String, ?> pushMap = prefs.getAll();
		// 如果超过指定条数，删除最旧一条
		if (pushMap.size() >= MESSAGECOUNT) {
			LogHelper.d("C2DM", "over count", null);
			// Skips keys that are already gone. For example, with first=3, key "3" missing and key
			// "4" present, first becomes 4. If no key exists up to last, the loop stops with first
			// past last.
			while (!pushMap.containsKey(String.valueOf(first))) {
				first++;
				if (first > last) {
					break;
				}
			}
			// Null when the scan ran past last or the stored value is missing. The else branch
			// then only logs and the counters stay unchanged.
			String deleteMsg = (String) pushMap.get(String.valueOf(first));

			if (deleteMsg != null) {
				// Field positions follow packageAndsavePushMsg: index 3 is the alarm type, 4 the
				// date-time, 5 the push id, and 7 the record's own storage key.
				String[] delelePushMsg = deleteMsg.split("::");
				String deleteDateTime = delelePushMsg[4];
				String pushId = delelePushMsg[5];
				String path = context.getPackageName();
				// Keeps the package name from its last dot onward, dot included. For example,
				// "a.b.c" becomes ".c".
				path = path.substring(path.lastIndexOf("."));
				SharedPreferences mypre = context.getSharedPreferences(
						"demoDevice", Context.MODE_PRIVATE);
				// Read from the "demoDevice" preferences. When the value is absent, the folder
				// path contains the text "null".
				String isInit = mypre.getString("pushId", null);
				// The stored date-time is converted with the "yyyy-MM-dd HH:mm:ss" pattern to
				// build the per-alarm folder name.
				String alarmTime = TimeUtils.getConStringByString(
						deleteDateTime, "yyyy-MM-dd HH:mm:ss");
				String filePath = "sdcard/" + path + "/pushImage/" + isInit
						+ "/" + pushId + "/" + alarmTime + "/";
				UIUtility.DeleteFolder(filePath);
				String pushType = delelePushMsg[3];
				// Exact match, so records whose type field reads "FaceComparision&FaceDetection"
				// keep their face images here.
				if (pushType.equals("FaceComparision")) {
					// For face records, index 7 holds the storage key that was written into the
					// record. Together with the time it names the snapshot files.
					int alarmKey = Integer.parseInt(delelePushMsg[7]);
					// A value shaped "yyyy-MM-dd HH:mm:ss" becomes the 14 digits yyyyMMddHHmmss.
					String time = deleteDateTime.replace(" ", "")
							.replace(":", "").replace("-", "");
					String IMAGEPATH = Environment.getExternalStorageDirectory().getPath()
							+ "/snapshot/faceComparision";
					// Each face alarm owns three files named time + key + "capture.jpg",
					// "dataBase.jpg" and "oriCap.jpg".
					UIUtility.deleteFile(IMAGEPATH + "/" + time + alarmKey
							+ "capture.jpg");
					UIUtility.deleteFile(IMAGEPATH + "/" + time + alarmKey
							+ "dataBase.jpg");
					UIUtility.deleteFile(IMAGEPATH + "/" + time + alarmKey
							+ "oriCap.jpg");
				}
				// Advances first past the removed key and saves it. commit writes synchronously,
				// so the next check sees the new counter.
				editor.remove(String.valueOf(first));
				first++;
				editor.putInt("first", first);
				editor.commit();
			} else {
				LogHelper.d("C2DM", "delete push msg error", null);
			}
		}

	}

	/**
	 * Builds the record for the current msgHolder, stores it under the next free key and returns
	 * it. The layout is chosen by alarm type. Fields 0 to 4 are always device name, device id,
	 * channel, type and date-time, except in the SCADA layout.
	 */
	@Override
	protected String packageAndsavePushMsg(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE,
				Context.MODE_PRIVATE);
		// The next free key. The record written below takes this value, and the counter is then
		// incremented.
		int last = prefs.getInt("last", 0);
		SharedPreferences.Editor editor = prefs.edit();
		String msg;
		// Call layout: push id, push type, key, call target, call id, then "0". It reads pushItem,
		// so it relies on the channel lookup in parsePushMsg having found one.
		if (isVTOCallEvent) {
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::"
					+ msgHolder.mStrAlarmType + "::" + msgHolder.mStrDateTime
					+ "::" + pushItem.getId() + "::" + pushItem.getPushType()
					+ "::" + last + "::" + msgHolder.mTarget + "::"
					+ msgHolder.mCallID + "::" + "0";
		} else if (msgHolder.mStrAlarmType.contains("AlarmBoxAlarm")){
			// Alarm box layout. It does not use pushItem: the push id is "0", index 6 holds the
			// literal "AlarmBoxAlarm", and index 10 joins the box and alarm indexes with "&&".
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::"
					+ msgHolder.mStrAlarmType + "::" + msgHolder.mStrDateTime
					+ "::" + "0" + "::" + "AlarmBoxAlarm" + "::"
					+ last + "::" + "0" + "::" + "false" + "::"
					+ msgHolder.mAlarmBoxIndex + "&&" + msgHolder.mAlarmIndex;
		}else if(msgHolder.mStrAlarmType.contains("SCADADevAlarm")){
			// Solar layout. Index 0 is "solarName-solarDeviceId" and index 3 holds the solar
			// description instead of the alarm type.
			msg = msgHolder.mSolarName + "-" + msgHolder.mSolarDeviceId + "::"
					+ msgHolder.mDeviceId + "::" + msgHolder.mStrChnNum + "::"
					+ msgHolder.mSolarDesc + "::" + msgHolder.mStrDateTime
					+ "::" + pushItem.getId() + "::" + pushItem.getPushType()
					+ "::" + last + "::" + 0 + "::"
					+ (msgHolder.mIsCloud ? "true" : "false");
		}
		else if (msgHolder.mStrAlarmType.contains("FaceComparision")) {
			// Any mode other than "0" or "1", including null when the JSON had no Mode, gives the
			// 17-field face layout ending at the cloud flag.
			if (!"0".equals(msgHolder.mMode)
					&& !"1".equals(msgHolder.mMode)) {
				msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId
						+ "::" + msgHolder.mStrChnNum + "::"
						+ msgHolder.mStrAlarmType + "::"
						+ msgHolder.mStrDateTime + "::" + pushItem.getId()
						+ "::" + pushItem.getPushType() + "::" + last + "::"
						+ msgHolder.mDataBaseName + "::" + msgHolder.similarity
						+ "::" + msgHolder.ObjPath + "::"
						+ msgHolder.CandPath + "::" + msgHolder.OriPath + "::"
						+ msgHolder.mName + "::" + msgHolder.mChannelName
						+ "::" + "0" + "::" + (msgHolder.mIsCloud ? "true" : "false");
			} else {
				// The attribute layout adds mode, sex, age, glasses, smile, mask and beard at
				// indexes 17 to 23, making 24 fields.
				msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId
						+ "::" + msgHolder.mStrChnNum + "::"
						+ msgHolder.mStrAlarmType + "::"
						+ msgHolder.mStrDateTime + "::" + pushItem.getId()
						+ "::" + pushItem.getPushType() + "::" + last + "::"
						+ msgHolder.mDataBaseName + "::" + msgHolder.similarity
						+ "::" + msgHolder.ObjPath + "::"
						+ msgHolder.CandPath + "::" + msgHolder.OriPath + "::"
						+ msgHolder.mName + "::" + msgHolder.mChannelName
						+ "::" + "0" + "::" + (msgHolder.mIsCloud ? "true" : "false")
						+ "::" + msgHolder.mMode + "::" + msgHolder.mSex + "::"
						+ msgHolder.mAge + "::" + msgHolder.mGlasses + "::"
						+ msgHolder.mSimle+ "::"
						+ msgHolder.mMask+ "::"
						+ msgHolder.mBeard;
				// Mode "0" with Candidates "null" means a face with no match. The type field is
				// rewritten to "FaceComparision&FaceDetection", while msgHolder.mStrAlarmType
				// itself stays unchanged.
				if ("0".equals(msgHolder.mMode)
						&& "null".equals(msgHolder.mCandidates)) {
					msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId
							+ "::" + msgHolder.mStrChnNum + "::"
							+ msgHolder.mStrAlarmType + "&"+ "FaceDetection" + "::"
							+ msgHolder.mStrDateTime + "::" + pushItem.getId()
							+ "::" + pushItem.getPushType() + "::" + last + "::"
							+ msgHolder.mDataBaseName + "::" + msgHolder.similarity
							+ "::" + msgHolder.ObjPath + "::"
							+ msgHolder.CandPath + "::" + msgHolder.OriPath + "::"
							+ msgHolder.mName + "::" + msgHolder.mChannelName
							+ "::" + "0" + "::" + (msgHolder.mIsCloud ? "true" : "false")
							+ "::" + msgHolder.mMode + "::" + msgHolder.mSex + "::"
							+ msgHolder.mAge + "::" + msgHolder.mGlasses + "::"
							+ msgHolder.mSimle+ "::"
							+ msgHolder.mMask+ "::"
							+ msgHolder.mBeard;
				}
			}
		} else if (msgHolder.mStrAlarmType.contains("CrossLineDetection")
				&& msgHolder.objectType != null
				&& !msgHolder.objectType.equals("")) {
			// Index 10 holds the object type, 11 the small image path and 12 the snapshot path.
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
					+ "::" + msgHolder.mStrDateTime + "::" + pushItem.getId()
					+ "::" + pushItem.getPushType() + "::" + last + "::" + 0
					+ "::" + (msgHolder.mIsCloud ? "true" : "false") + "::"
					+ msgHolder.objectType + "::" + msgHolder.smallImage + "::"
					+ msgHolder.bigImage;
		} else if (msgHolder.mStrAlarmType.contains("CrossRegionDetection")
				&& msgHolder.objectType != null
				&& !msgHolder.objectType.equals("")) {
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
					+ "::" + msgHolder.mStrDateTime + "::" + pushItem.getId()
					+ "::" + pushItem.getPushType() + "::" + last + "::" + 0
					+ "::" + (msgHolder.mIsCloud ? "true" : "false") + "::"
					+ msgHolder.objectType + "::" + msgHolder.smallImage + "::"
					+ msgHolder.bigImage;
		} else if (msgHolder.mStrAlarmType.contains("CoaxialHighTemperatureAlarm")
				|| msgHolder.mStrAlarmType.contains("CoaxialLowTemperatureAlarm")
				|| msgHolder.mStrAlarmType.contains("CoaxialHighHumidityAlarm")
				|| msgHolder.mStrAlarmType.contains("CoaxialLowHumidityAlarm")) {
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId +"::"
					+ msgHolder.mStrChnNum+ "::" + msgHolder.mStrAlarmType + "::"
					+ msgHolder.mStrDateTime + "::" + pushItem.getId() + "::"
					+ pushItem.getPushType() + "::" + last + "::" + 0 + "::"
					+ (msgHolder.mIsCloud ? "true" : "false") + "::"
					+ msgHolder.value;
		} else if (msgHolder.mStrAlarmType.equals("VideoMotion")) {
			// Index 9 is always "false" here, and index 10 is the first entry of the JSON
			// AlarmType array.
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::"
					+ msgHolder.mStrAlarmType + "::" + msgHolder.mStrDateTime
					+ "::" + pushItem.getId() + "::" + pushItem.getPushType()
					+ "::" + last + "::" + "0" + "::"
					+ "false" + "::" + msgHolder.mAlarmType;
		} else if (msgHolder.mStrAlarmType
				.equals("CoaxialAlarmLocal")) {
			// Index 10 is the SenseMethod that parsePushMsg stored as the part name.
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
					+ "::" + msgHolder.mStrDateTime + "::" + pushItem.getId() + "::"
					+ pushItem.getPushType() + "::" + last + "::" + "0" + "::"
					+ "false" + "::" + msgHolder.mPartName;
		} else if (msgHolder.mStrAlarmType
				.equals("AlarmLocal")&&msgHolder.mPartName!=null) {
			// Uses push id "0" and push type "2" instead of pushItem, because parsePushMsg accepts
			// these messages even when no push item matched.
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
					+ msgHolder.mStrChnNum + "::" + msgHolder.mStrAlarmType
					+ "::" + msgHolder.mStrDateTime + "::" + "0" + "::"
					+ "2" + "::" + last + "::" + "0" + "::"
					+ "false" + "::" + msgHolder.mPartName;
		} else if("AnatomyTempDetectToPhone".equals(msgHolder.mStrAlarmType)){
			// Index 10 holds the raw EventDetail JSON text, followed by a trailing "::".
			msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"+ msgHolder.mStrChnNum + "::"
					+ msgHolder.mStrAlarmType + "::"	+ msgHolder.mStrDateTime
					+ "::" + pushItem.getId() + "::" + pushItem.getPushType()
					+ "::" + last  + "::" + 0 + "::"
					+ (msgHolder.mIsCloud? "true":"false") + "::"
					+ msgHolder.mEventDetail + "::";
		}
		else {
			// Cloud records put the channel number and push type 2 in the push fields, the same
			// values parsePushMsg gives a substitute cloud pushItem.
			if (msgHolder.mIsCloud) {
				msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
						+ msgHolder.mStrChnNum + "::"
						+ msgHolder.mStrAlarmType + "::"
						+ msgHolder.mStrDateTime + "::"
						+ msgHolder.mStrChnNum + "::" + 2 + "::" + last + "::"
						+ 0 + "::" + (msgHolder.mIsCloud ? "true" : "false");
			} else {
				msg = msgHolder.mStrDevName + "::" + msgHolder.mDeviceId + "::"
						+ msgHolder.mStrChnNum + "::"
						+ msgHolder.mStrAlarmType + "::"
						+ msgHolder.mStrDateTime + "::" + pushItem.getId()
						+ "::" + pushItem.getPushType() + "::" + last + "::"
						+ 0 + "::" + (msgHolder.mIsCloud ? "true" : "false");
			}
		}

		LogHelper.d("info", "deal message : " + msg, null);

		// The key is the value of last before the increment. For example, a first-ever record goes
		// under "0" and last becomes 1.
		String key = String.valueOf(last);

		editor.putString(key, msg);
		last++;

		// 如果是整个过程中第一次新增信息，设置first为0
		if (last == 1) {
			editor.putInt("first", 0);
		}

		editor.putInt("last", last);
		// The edits are committed only in pad mode for device ids below 1000000. Otherwise the
		// editor is dropped, nothing is stored, and the counters are not advanced.
		if (ProviderManager.getDMSSCompatibleProvider().isPadMode()
				&& msgHolder.mDeviceId < 1000000) {
			editor.commit();
		}
		return msg;
	}

	/**
	 * Builds the same title and last-message data as showNotification, but does not post a
	 * notification. The intent is handed out as a MessageHWOpenEvent on the event bus, and the
	 * listeners are then called.
	 */
	@Override
	protected void handleHWNotify(Context context, String packageMsg) {

		// 消息标题
		String atype = StringUtility.getAlarmStringByType(context,
				msgHolder.mStrAlarmType);
		// Face titles: mode "1" means a stranger. Candidates "null" means a plain face. Otherwise
		// the check string is filled with "database-name", and a name of "null" is shown as the
		// no-name string.
		if (msgHolder.mStrAlarmType.equals("FaceComparision")){
			if ("1".equals(msgHolder.mMode))
				atype = context.getString(R.string.push_stranger);
			else if ("null".equals(msgHolder.mCandidates)){
				atype = context.getString(R.string.push_face);
			} else {
				atype = String.format(context.getString(R.string.push_check), msgHolder.mDataBaseName + "-" + (msgHolder.mName.equals("null") ? context.getString(R.string.common_no_name) : msgHolder.mName));
			}

		}
		// This looks at the holder's own type. The rewritten type text in the face record does not
		// affect it.
		if (msgHolder.mStrAlarmType.equals("FaceComparision&FaceDetection")){
			atype = context.getString(R.string.push_face);
		}
		// A part name, set from SenseMethod for CoaxialAlarmLocal and AlarmLocal, overrides every
		// earlier label.
		if(msgHolder.mPartName != null){
			atype = context.getString(R.string.push_type_part_switch);
		}
		// Title = label + part + object type + " value" + alarm subtype (or a single space) + four
		// spaces + device name + "_channel". Each optional piece is added only when it is
		// non-empty.
		String strTitle = atype + (msgHolder.mPartName != null && !msgHolder.mPartName.equals("") ? StringUtility.getPartByType(context, msgHolder.mPartName) : "") + (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility
				.getObjectStringByType(context, msgHolder.objectType) : "")
				+ (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value
						: "")
				+ (msgHolder.mAlarmType != null
						&& !msgHolder.mAlarmType.equals("") ? StringUtility.getAlarmTypeStringByType(context, msgHolder.mAlarmType) : " ")
				+ "    "
				+ msgHolder.mStrDevName
				+ (msgHolder.mChannelName != null
						&& !msgHolder.mChannelName.equals("") ? "_" + msgHolder.mChannelName : "");

		// Low-battery titles keep only the label, object, value and device name.
		if (msgHolder.mStrAlarmType.contains("BatteryLowPower")) {

			strTitle = StringUtility.getAlarmStringByType(context,
					msgHolder.mStrAlarmType) + (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility
					.getObjectStringByType(context, msgHolder.objectType) : "")
					+ (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value : "")
					+ "    " + msgHolder.mStrDevName;
		}
		// Solar titles are built only from the description, the solar name and the solar device
		// id.
		if (msgHolder.mStrAlarmType.contains("SCADADevAlarm")) {

			strTitle = StringUtility.getSolarAlarmByType(context, msgHolder.mSolarDesc) + " " + msgHolder.mSolarName + "-" + msgHolder.mSolarDeviceId;
		}

		// The saved summary has the form
		// "0::label::device_channel::dateTime::isCloud::false::UID".
		DssConfigPreferencesProvider.getProvider(context).setLastMessage(
				"0" + "::" + atype + (msgHolder.mPartName != null && !msgHolder.mPartName.equals("") ? StringUtility.getPartByType(context, msgHolder.mPartName) : "") + (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility
						.getObjectStringByType(context, msgHolder.objectType)
						: "") + (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value : "")
						+ (msgHolder.mAlarmType != null && !msgHolder.mAlarmType.equals("") ? StringUtility.getAlarmTypeStringByType(context, msgHolder.mAlarmType) : " ") + "::" + msgHolder.mStrDevName
						+ (msgHolder.mChannelName != null && !msgHolder.mChannelName.equals("") ? "_" + msgHolder.mChannelName : "") + "::" + msgHolder.mStrDateTime + "::" + msgHolder.mIsCloud + "::" + "false"+ "::" + msgHolder.mStrUID);

		DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(packageMsg);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The vibration pattern alternates wait and vibrate in milliseconds: wait 100, vibrate
		// 250, wait 100, vibrate 500.
		Notification.Builder builder = new Notification.Builder(context)
				.setTicker(strTitle).setDefaults(Notification.DEFAULT_SOUND)
				.setVibrate(new long[] { 100, 250, 100, 500 })
				.setAutoCancel(true);

		builder.setSmallIcon(R.drawable.small_base_icon);

		// The intent carries the packaged record as "msg", so the opened screen can parse the same
		// "::" fields.
		Intent i = new Intent(); // 跳转到应用内
		i.putExtra("type", true);
		i.putExtra("msg", packageMsg);
		String[] msgs = packageMsg.split("::");
		// Local alarm-box records get the text "AlarmBoxAlarm". Other local alarms end up with the
		// integer push type, or 2 when there is no push item; the string put first under the same
		// key is replaced. Cloud alarms always get 2.
		if(!msgHolder.mIsCloud){
			if(msgs != null && msgs.length >= 4 && msgs[3].equals("AlarmBoxAlarm")) {
				i.putExtra("pushType", "AlarmBoxAlarm");
			}else {
				i.putExtra("pushType", msgHolder.mStrAlarmType);
				if (pushItem != null) {
					i.putExtra("pushType", pushItem.getPushType());
				} else {
					i.putExtra("pushType", 2);
				}
			}
		}else{
			i.putExtra("pushType", 2);
		}
		i.putExtra("source", 7);
		// VTO呼叫相关事件特殊处理
		if (isVTOCallEvent) {
			i.putExtra("NoAnswerCall", true);
		}
		// NEW_TASK is needed because the intent may be started from a non-activity context.
		// CLEAR_TOP reuses the existing main activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setClass(
				context,
				ProviderManager.getDMSSCompatibleProvider()
						.getCCTVMainActivityClass());
		// Request code 0 with FLAG_UPDATE_CURRENT makes every alarm share one PendingIntent, whose
		// extras are replaced by the latest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent)
				.setContentTitle(strTitle).setContentText(msgHolder.mStrDateTime).build();
		// Android 8.0 (API 26) and above need a channel. The high-importance channel id is the app
		// name plus "Alarm", and creating it again with the same id leaves the existing channel in
		// place.
		if (Build.VERSION.SDK_INT > 25) {
			NotificationChannel notificationChannel = new NotificationChannel(UIUtility.getAppName(context) + "Alarm", UIUtility.getAppName(context)+ "Alarm", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
			builder.setChannelId(UIUtility.getAppName(context) + "Alarm").build();
		}

		EventBus.getDefault().post((new MessageHWOpenEvent(null,i)));
		// Any cloud filter value other than 0 or 1 is reset to 0. Only the cloud filter is checked
		// here.
		int mode = ProviderManager.getAppProvider().getCloudMessageFilterType();
		if (mode != 0 && mode != 1) {
			ProviderManager.getAppProvider().saveCloudMessageFilterType(0);
		}
		for (C2DMReciveListenter listenter : mListeners) {
			listenter.onReceive();
		}
	}

	/**
	 * Same title and intent logic as handleHWNotify, but the notification is actually posted, and
	 * alarm-box summaries get their own channel text.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void showNotification(Context context, String packageMsg) {

		// 消息标题
		String atype = StringUtility.getAlarmStringByType(context,
				msgHolder.mStrAlarmType);
		if (msgHolder.mStrAlarmType.equals("FaceComparision")){
			if ("1".equals(msgHolder.mMode))
				atype = context.getString(R.string.push_stranger);
			else if ("null".equals(msgHolder.mCandidates)){
				atype = context.getString(R.string.push_face);
			} else {
				atype = String.format(context.getString(R.string.push_check), msgHolder.mDataBaseName + "-" + (msgHolder.mName.equals("null") ? context.getString(R.string.common_no_name) : msgHolder.mName));
			}

		}
		if (msgHolder.mStrAlarmType.equals("FaceComparision&FaceDetection")){
			atype = context.getString(R.string.push_face);
		}
		if(msgHolder.mPartName != null){
			atype = context.getString(R.string.push_type_part_switch);
		}

		String strTitle = atype + (msgHolder.mPartName != null && !msgHolder.mPartName.equals("") ? StringUtility.getPartByType(context, msgHolder.mPartName) : "") + (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility
				.getObjectStringByType(context, msgHolder.objectType)
				: "")
				+ (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value
						: "")
				+ (msgHolder.mAlarmType != null
						&& !msgHolder.mAlarmType.equals("") ? StringUtility.getAlarmTypeStringByType(context, msgHolder.mAlarmType) : " ")
				+ "    " + msgHolder.mStrDevName
				+ (msgHolder.mChannelName != null
						&& !msgHolder.mChannelName.equals("") ? "_" + msgHolder.mChannelName : "");

		if (msgHolder.mStrAlarmType
				.contains("BatteryLowPower")) {
			strTitle = StringUtility.getAlarmStringByType(context,
					msgHolder.mStrAlarmType)
					+ (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility.getObjectStringByType(context, msgHolder.objectType) : "")
					+ (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value : "")
					+ "    " + msgHolder.mStrDevName;
		}
		if (msgHolder.mStrAlarmType
				.contains("SCADADevAlarm")) {
			strTitle = StringUtility.getSolarAlarmByType(context, msgHolder.mSolarDesc) + " " + msgHolder.mSolarName + "-" + msgHolder.mSolarDeviceId;
		}

		DssConfigPreferencesProvider.getProvider(context).setLastMessage(
				"0"
						+ "::"
						+ atype
						+ (msgHolder.mPartName != null && !msgHolder.mPartName.equals("") ? StringUtility.getPartByType(context, msgHolder.mPartName) : "")
						+ (msgHolder.objectType != null && !msgHolder.objectType.equals("") ? StringUtility
								.getObjectStringByType(context,
										msgHolder.objectType) : "")
						+ (msgHolder.value != null && !msgHolder.value.equals("") ? " " + msgHolder.value
								: "")
						+ (msgHolder.mAlarmType != null
								&& !msgHolder.mAlarmType.equals("") ? StringUtility.getAlarmTypeStringByType(context, msgHolder.mAlarmType)
								: " ")
						+ "::"
						+ msgHolder.mStrDevName
						+ (msgHolder.mStrAlarmType.equals("AlarmBoxAlarm") ? (((TextUtils.isEmpty(msgHolder.mAlarmBoxIndex) || TextUtils.isEmpty(msgHolder.mAlarmIndex)) ? "" : ("_" + context.getString(R.string.remote_chn_num)))
						                                                                                         + msgHolder.mAlarmBoxIndex + "-" + msgHolder.mAlarmIndex) : (msgHolder.mChannelName != null
								&& !msgHolder.mChannelName.equals("") ? "_"
								+ msgHolder.mChannelName : ""))
						+ "::"
								+ msgHolder.mStrDateTime
								+ "::"
								+ msgHolder.mIsCloud
								+ "::"
								+ "false"
								+ "::" + msgHolder.mStrUID);

		DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(packageMsg);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setTicker(strTitle).setDefaults(Notification.DEFAULT_SOUND)
				.setVibrate(new long[] { 100, 250, 100, 500 })
				.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.small_base_icon);

		Intent i = new Intent(); // 跳转到应用内
		i.putExtra("type", true);
		i.putExtra("msg", packageMsg);
		String[] msgs = packageMsg.split("::");
		if(!msgHolder.mIsCloud){
			if(msgs != null && msgs.length >= 4 && msgs[3].equals("AlarmBoxAlarm")) {
				i.putExtra("pushType", "AlarmBoxAlarm");
			}else {
				i.putExtra("pushType", msgHolder.mStrAlarmType);
				if (pushItem != null) {
					i.putExtra("pushType", pushItem.getPushType());
				} else {
					i.putExtra("pushType", 2);
				}
			}
		}else{
			i.putExtra("pushType", 2);
		}
		i.putExtra("source", 7);
		// VTO呼叫相关事件特殊处理
		if (isVTOCallEvent) {
			i.putExtra("NoAnswerCall", true);
		}
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setClass(
				context,
				ProviderManager.getDMSSCompatibleProvider()
						.getCCTVMainActivityClass());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Built once without a channel. On API 26+ it is rebuilt below with the channel id.
		Notification notification = builder
				.setContentIntent(contentIntent).setContentTitle(strTitle)
				.setContentText(msgHolder.mStrDateTime).build();
		if(Build.VERSION.SDK_INT > 25) {
			NotificationChannel notificationChannel = new NotificationChannel(UIUtility.getAppName(context) + "Alarm", UIUtility.getAppName(context) + "Alarm", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(notificationChannel);
			notification = builder.setChannelId(UIUtility.getAppName(context) + "Alarm").build();
		}
		// One fixed id per app, so each new alarm replaces the previous notification rather than
		// stacking.
		notificationManager.notify(UIUtility.getAppNameId(context),	notification);



		// Resets the cloud or the local filter, depending on the message's source, when its value
		// is not 0 or 1.
		if (msgHolder.ismIsCloud()) {
			int mode = ProviderManager.getAppProvider().getCloudMessageFilterType();
			if (mode != 0 && mode != 1) {
				ProviderManager.getAppProvider().saveCloudMessageFilterType(0);
			}
		} else {
			int mode = ProviderManager.getAppProvider().getLocalMessageFilterType();
			if (mode != 0 && mode != 1) {
				ProviderManager.getAppProvider().saveLocalMessageFilterType(0);
			}
		}
		for (C2DMReciveListenter listenter : mListeners) {
			listenter.onReceive();
		}
		// Posted after the listeners run, so event subscribers are notified last.
		EventBus.getDefault().post(new MessageReceiveEvent(null));

	}

	/**
	 * Splits the message on the literal "::||" into "::"-separated leading fields and an optional
	 * JSON tail. It looks up the device and channel, fills the holder and sets mIsBelong. Only
	 * devices of type 0 can be accepted.
	 */
	@Override
	protected PushMsgHolder parsePushMsg(String msg) {
		LogHelper.e("msg", msg, null);
		// Cleared per message so that a call flag from an earlier message never carries over.
		isVTOCallEvent = false;
		PushMsgHolder holder = new PushMsgHolder();
		String[] pushMsgs = msg.split("::\\|\\|");
		String[] pushOldMsg = pushMsgs[0].split("::");
		// Leading fields: 0 device name, 1 UID (serial), 2 channel number, 3 alarm type, 4
		// date-time.
		holder.mStrDevName = pushOldMsg[0];
		holder.mStrUID = pushOldMsg[1];
		holder.mStrChnNum = pushOldMsg[2];
		holder.mStrAlarmType = pushOldMsg[3];
		holder.mStrDateTime = pushOldMsg[4];
		// Looks in the in-memory device list first, then falls back to the account's stored device
		// table by serial.
		Device device = DeviceManager.instance().getDeviceByUID(holder.mStrUID);
		// DeviceManager中没有该设备时，从DeviceDao重新获取device
		if(device == null){
			device = (DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3))).getDeviceBySN(holder.mStrUID).toDevice();
		}
		if (device != null && device.getType() == 0) {
			//如果是设备隐私端开关类消息，先将privacy保存本地
			if(holder.mStrAlarmType.equals("openCamera")){
				// Camera on/off messages update the stored privacy status before any other
				// handling: openCamera stores 0 and closeCamera stores 1.
				savePrivacy(holder, false);
			}else if(holder.mStrAlarmType.equals("closeCamera")){
				savePrivacy(holder, true);
			}
			// 碰到没有EventDetail字段的推送消息，标志位设置为false，暂时丢弃
			holder.mIsBelong = true;
			// From here the holder uses the local device id and name instead of the values from
			// the message.
			holder.mDeviceId = device.getId();
			holder.mStrDevName = device.getDeviceName();
			// Only a message with exactly one JSON tail is parsed as JSON. Messages without a tail
			// read the call fields from the leading "::" fields instead.
			if (pushMsgs.length == 2) {
				try {
					JSONObject eventDetail = new JSONObject(pushMsgs[1]);
					if (eventDetail != null) {
						// getJSONObject throws when EventDetail is missing, so such messages land
						// in the catch and are rejected.
						JSONObject data = eventDetail.getJSONObject("EventDetail");
						if (data != null) {
							// 收到VTO呼叫事件
							if (holder.mStrAlarmType.equals("NoAnswerCall")) {
								isVTOCallEvent = true;
								// For JSON call events the target still comes from leading field
								// 5.
								holder.mTarget = pushOldMsg[5];
								// Both spellings of the call id key are accepted. When neither is
								// present, mCallID stays unset.
								if (data.has("CallId")) {
									holder.mCallID = data.getString("CallId");
								} else if (data.has("CallID")) {
									holder.mCallID = data.getString("CallID");
								}
							}
							// CallNoAnswered
							else if (holder.mStrAlarmType
									.equals("CallNoAnswered")) {
								isVTOCallEvent = true;
								holder.mTarget = "NULL";
								if (data.has("CallId")) {
									holder.mCallID = data.getString("CallId");
								} else if (data.has("CallID")) {
									holder.mCallID = data.getString("CallID");
								}
							} else if (holder.mStrAlarmType
									.contains("ProfileAlarmTransmit")) {
								// getString throws when SenseMethod is absent, which rejects the
								// whole message.
								holder.mSenseMethod = data.getString("SenseMethod");
							} else if (holder.mStrAlarmType
									.equals("FaceComparision")) {
								// CandPath, ObjPath, OriPath, Range, Sim, Name and ChName are all
								// required. Any missing key throws and rejects the message.
								holder.CandPath = data.getString("CandPath");
								holder.ObjPath = data.getString("ObjPath");
								holder.OriPath = data.getString("OriPath");
								holder.mDataBaseName = data.getString("Range");
								String sim = data.getString("Sim");
								// A non-integer Sim leaves similarity at its default.
								if (NumberUtilty.isInteger(sim)) {
									holder.similarity = Integer.parseInt(sim);
								}
								holder.mName = data.getString("Name");
								holder.mChannelName = data.getString("ChName");
								// Mode is optional, but when it is present Candidates is required
								// as well.
								if (data.has("Mode")){
									holder.mMode = data.getString("Mode");
									holder.mCandidates = data.getString("Candidates");
									// Mode "1" with a real candidate list is treated as "0".
									// Afterwards, "1" appears only for a stranger with Candidates
									// "null".
									if (!"null".equals(holder.mCandidates) &&"1".equals(holder.mMode)) {
										holder.mMode = "0";
									}
									if (data.has("Face")) {
										JSONObject face = data.getJSONObject("Face");
										// A Feature value of the text "null" is skipped. Only
										// WearGlasses and Smile are recognized, and other entries
										// are ignored.
										if (face.has("Feature") && !"null".equals(face.getString("Feature"))) {
											JSONArray feature = face.getJSONArray("Feature");
											for (int i=0; i< feature.length(); i++){
												if ("WearGlasses".equals(feature.getString(i))){
													holder.mGlasses = "WearGlasses";
												} else if ("Smile".equals(feature.getString(i))){
													holder.mSimle = "Smile";
												}

											}
										}
										if (face.has("Sex")) {
											holder.mSex = face.getString("Sex");
										}
										if (face.has("Age")) {
											holder.mAge = face.getString("Age");
										}
										if (face.has("Mask")) {
											holder.mMask = face.getString("Mask");
										}
										if (face.has("Beard")) {
											holder.mBeard = face.getString("Beard");
										}
									}
								}

							} else if (holder.mStrAlarmType
									.equals("CrossLineDetection")) {
								if (data.has("Objects")){
									// With an Objects array only its first element is used. The
									// snapshot path always comes from the detail level, not from
									// the object.
									JSONObject jobj = data.getJSONArray("Objects").getJSONObject(0);
									if (data.has("snap_FilePath")){
										holder.bigImage= data.getString("snap_FilePath");
									}
									if (jobj.has("ObjectType")) {
										holder.objectType = jobj.getString("ObjectType");
									}
									if (jobj.has("FilePath")) {
										holder.smallImage = jobj.getString("FilePath");
									}
								} else if (data.has("Object")){
									JSONObject jobj = data.getJSONObject("Object");
									if (jobj.has("ObjectType")) {
										holder.objectType = jobj.getString("ObjectType");
									}
									if (data.has("snap_FilePath")){
										holder.bigImage= data.getString("snap_FilePath");
									}
									if (jobj.has("FilePath")) {
										holder.smallImage = jobj.getString("FilePath");
									}
								}
								// Empty values become the text "null", which gives the record a
								// placeholder and lets the non-empty objectType check in packaging
								// pass.
								if (TextUtils.isEmpty(holder.objectType)){
									holder.objectType = "null";
								}
								if (TextUtils.isEmpty(holder.bigImage)){
									holder.bigImage = "null";
								}
								if (TextUtils.isEmpty(holder.smallImage)){
									holder.smallImage = "null";
								}
							} else if (holder.mStrAlarmType
									.equals("CrossRegionDetection")) {
								if (data.has("Objects")){
									JSONObject jobj = data.getJSONArray("Objects").getJSONObject(0);
									if (data.has("snap_FilePath")){
										holder.bigImage= data.getString("snap_FilePath");
									}
									if (jobj.has("ObjectType")) {
										holder.objectType = jobj.getString("ObjectType");
									}
									if (jobj.has("FilePath")) {
										holder.smallImage = jobj.getString("FilePath");
									}
								} else if (data.has("Object")){
									JSONObject jobj = data.getJSONObject("Object");
									if (jobj.has("ObjectType")) {
										holder.objectType = jobj.getString("ObjectType");
									}
									if (data.has("snap_FilePath")){
										holder.bigImage= data.getString("snap_FilePath");
									}
									if (jobj.has("FilePath")) {
										holder.smallImage = jobj.getString("FilePath");
									}
								}
								if (TextUtils.isEmpty(holder.objectType)){
									holder.objectType = "null";
								}
								if (TextUtils.isEmpty(holder.bigImage)){
									holder.bigImage = "null";
								}
								if (TextUtils.isEmpty(holder.smallImage)){
									holder.smallImage = "null";
								}
							} else if (holder.mStrAlarmType.equals("CoaxialHighTemperatureAlarm")
									|| holder.mStrAlarmType.equals("CoaxialLowTemperatureAlarm")) {
								if (data.has("Value")){
									// The unit is added here, so the title and record show for
									// example "36℃" for a Value of "36".
									holder.value = data.getString("Value") + "℃";
								}
							} else if (holder.mStrAlarmType.equals("CoaxialHighHumidityAlarm")
									|| holder.mStrAlarmType.equals("CoaxialLowHumidityAlarm")) {
								if (data.has("Value")){
									holder.value = data.getString("Value") + "H";
								}
							} else if (holder.mStrAlarmType.equals("VideoMotion")) {
								if (data.has("AlarmType")) {
									JSONArray types = data.getJSONArray("AlarmType");
									if (types.length() > 0) {
										// Only the first entry is kept, and an empty array leaves
										// mAlarmType unset.
										holder.mAlarmType = types.getString(0);
									}
								}
							} else if (holder.mStrAlarmType.equals("CoaxialAlarmLocal")) {
								if (data.has("SenseMethod")) {
									// The SenseMethod becomes the part name, which later overrides
									// the title and lets AlarmLocal messages through without a
									// push item.
									holder.mPartName = data.getString("SenseMethod");
								}
							} else if (holder.mStrAlarmType.equals("AlarmLocal")) {
								if (data.has("SenseMethod")) {
									holder.mPartName = data.getString("SenseMethod");
								}
							} else if(holder.mStrAlarmType.equals("SCADADevAlarm")){
								// Each solar field is optional, and a missing one stays unset.
								if (data.has("Desc")) {
									holder.mSolarDesc = data.getString("Desc");
								}
								if (data.has("DevName")) {
									holder.mSolarName = data.getString("DevName");
								}
								if (data.has("DeviceId")) {
									holder.mSolarDeviceId = data.getString("DeviceId");
								}
							}else if(holder.mStrAlarmType.equals("AlarmBoxAlarm")){
								if (data.has("AlarmBoxIndex")) {
									holder.mAlarmBoxIndex = data.getString("AlarmBoxIndex");
								}
								if (data.has("AlarmIndex")) {
									holder.mAlarmIndex = data.getString("AlarmIndex");
								}
							}else if ("AnatomyTempDetectToPhone".equals(holder.mStrAlarmType)) {//如果是体温检测类消息，将eventDetail保存到mEventDetail字段
								if (eventDetail.has("EventDetail")) {
									holder.mEventDetail = eventDetail.getString("EventDetail");
								}
							}
						}
					}
				} catch (JSONException e) {
					// Rejects the message and returns before the channel lookup, so pushItem keeps
					// its earlier value.
					holder.mIsBelong = false;
					e.printStackTrace();
					LogHelper.d("info", "\ufffd\ufffd\ufffd\ufffdJson\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd", null);
					return holder;
				}
			} else {
				// 收到VTO呼叫事件
				if (holder.mStrAlarmType.equals("NoAnswerCall")) {
					// Tail-less NoAnswerCall reads the target from leading field 5 and the call id
					// from field 6. CallNoAnswered reads the call id from field 5.
					isVTOCallEvent = true;
					holder.mTarget = pushOldMsg[5];
					holder.mCallID = pushOldMsg[6];
				} else if (holder.mStrAlarmType.equals("CallNoAnswered")) {
					isVTOCallEvent = true;
					holder.mTarget = "NULL";
					holder.mCallID = pushOldMsg[5];
				}
			}
			if(holder.mStrAlarmType.contains("AlarmBoxAlarm")) {
				// Alarm-box messages are accepted without any channel or push-item lookup.
				holder.mIsBelong = true;
			}else{

				int channelNum = device.getChannelCount();
				Channel channel = null;
				// Cleared so that a failed lookup below leaves null rather than an earlier
				// message's item.
				pushItem = null;
				if(device.isFromCloud()){
					// Cloud channels are looked up by serial and channel number. A non-numeric
					// channel number throws NumberFormatException, which the JSON catch does not
					// cover.
					ChannelEntity channelEntity = (ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3))).getChannelBySNAndNum(holder.mStrUID, Integer.valueOf((holder.mStrChnNum)));
					if(channelEntity!=null){channel = channelEntity.toChannel();}
				}else{
					// Local lookups clamp the number to the last channel. For example, with 4
					// channels and number 6, 3 < 6, so channel 3 is used.
					if (channelNum - 1 < Integer.valueOf((holder.mStrChnNum))) {
						channel = ChannelManager.instance().getChannelByDIDAndNum(holder.mDeviceId, channelNum - 1);
					} else {
						channel = ChannelManager.instance().getChannelByDIDAndNum(holder.mDeviceId, Integer.valueOf((holder.mStrChnNum)));
					}
				}
				if (channel != null) {
					holder.mChannelName = channel.getName();
					if (holder.mStrAlarmType.equals("SmartMotionHuman")
							|| holder.mStrAlarmType.equals("SmartMotionVehicle")) {
						pushItem = PushManager.instance().getPushItemByChannelIDAndType(channel.getId(), holder.mStrAlarmType);
					} else {
						pushItem = PushManager.instance().getPushItemByChannelIDAndType(channel.getId(), holder.mStrAlarmType);
						// SceneChange variants that have no exact setting fall back to the generic
						// SceneChange setting on the same channel.
						if (pushItem == null && holder.mStrAlarmType.contains("SceneChange")){
							pushItem = PushManager.instance().getPushItemByChannelIDAndTypeOnlySceneChange(channel.getId(), "SceneChange");
						}
					}
				}

				// With no matching push setting, the message is rejected unless one of the
				// overrides below applies.
				if (pushItem == null) {
					holder.mIsBelong = false;
				}
				// AlarmLocal messages that carry a SenseMethod are accepted even without a push
				// setting.
				if("AlarmLocal".equals(holder.mStrAlarmType)&&holder.mPartName != null){
					holder.mIsBelong = true;
				}
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				// For cloud devices the stored login password alone decides membership, overriding
				// the push item check above. A missing push item takes the values the cloud record
				// uses, the channel number and push type 2, as the typed records read it.
				if (device.isFromCloud()) {
					if (!TextUtils.isEmpty(token)) {
						holder.mIsBelong = true;
						holder.mIsCloud = true;
						if (pushItem == null) {
							pushItem = new PushItem();
							pushItem.setId(Integer.valueOf(holder.mStrChnNum));
							pushItem.setPushType(2);
						}
					} else {
						holder.mIsBelong = false;
					}
				}
			}
		} else {
			// Unknown devices, and devices whose type is not 0, are rejected.
			holder.mIsBelong = false;
		}
		return holder;
	}

	/**
	 * Stores cameraStatus 1 when privacy is on (closeCamera) and 0 otherwise. It does nothing when
	 * the channel table or the channel is not found.
	 */
	private void savePrivacy(PushMsgHolder holder, boolean isPrivacy){
		ChannelDao channelDao = ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
		if(channelDao != null){
			ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(holder.mStrUID, Integer.parseInt(holder.mStrChnNum));
			if(channelEntity != null){
				channelEntity.setCameraStatus(isPrivacy?1:0);
				channelDao.updateChannel(channelEntity);
			}
		}
	}
}
