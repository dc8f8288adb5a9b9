/*
 * Receives Firebase push messages and routes each one to a handler. When the collapse key is
 * empty, the "msg" value from the data map goes to the CCTV, door and alarm-box data centers.
 * Otherwise the collapse key is parsed as JSON and checked in order for: an embedded "::" message,
 * a siren or light command, an upgrade result, ignored alarm types, account-level types that raise
 * a system notification, and finally a device alarm rebuilt into a "::"-joined string. Both
 * branches close the shared DBHelper in a finally block once they try to handle a message.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.buss.task.DeviceListTask;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivePushMsgService extends FirebaseMessagingService {
	/**
	 * Created along with the service, so it is bound to the looper of the thread that constructed
	 * the service. The device-list refresh below is posted to that thread rather than run in the
	 * callback's thread.
	 */
	public Handler mHandler = new Handler();

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onMessageReceived(RemoteMessage message) {
		LogHelper.i("info", "onMessageReceived: ", null);
		if (message != null) {
			// A non-empty collapse key is treated as the whole JSON payload; only a null or empty
			// key falls back to the data map.
			String msg = message.getCollapseKey();
			if (msg == null || "".equals(msg)) {
				// The "msg" value is passed unchanged to all three centers. A null or empty value
				// is ignored, and then nothing runs, not even the database close.
				msg = message.getData().get("msg");
				if (null != msg && !"".equals(msg)) {
					try {
						LogHelper.i("info", "C2DMReceiver message : " + msg, null);
						CCTVDataCenter.instance().handleMessage(getApplicationContext(), msg);
						DoorDataCenter.instance().handleMessage(getApplicationContext(), msg);
						AlarmBoxDataCenter.instance().handleMessage(getApplicationContext(), msg);
					} catch (Exception e) {
						LogHelper.i("info", "deal push message error", null);
						e.printStackTrace();
					} finally {
						// Runs even when a data center throws, so the database helper is released
						// after each handled message.
						DBHelper.instance().close();
					}
				}

			} else {
				try {
					LogHelper.i("info", "C2DMReceiver message 2: " + msg, null);

					JSONObject data = null;
					try {
						data = new JSONObject(msg);
						if (data.has("msg") && data.has("from")) {
							if ("google".equalsIgnoreCase(data.getString("from"))) {
								String msgContent = data.getString("msg");
								// Only "::"-separated content counts. "a::b" splits into two parts
								// and is dispatched, while plain text or "a::" (split drops the
								// trailing empty part) gives one part and falls through to the
								// checks below.
								if (msgContent.split("::").length > 1) {
									try {

										CCTVDataCenter.instance().handleMessage(getApplicationContext(), msgContent);
										DoorDataCenter.instance().handleMessage(getApplicationContext(), msgContent);
										AlarmBoxDataCenter.instance().handleMessage(getApplicationContext(), msgContent);
									} catch (Exception e) {
										LogHelper.i("info", "deal push message error", null);
										e.printStackTrace();
									} finally {
										DBHelper.instance().close();
									}
									return;
								}
							}

						}

						// Siren and light commands are checked before alarmtype, so they never
						// reach the alarm-string build below. The raw JSON, not a "::" string, is
						// passed on.
						boolean hadHandle = doSirenLightMsg(data, msg);
						if (hadHandle) {
							return;
						}
						if (data.has("alarmtype")) {
							String alarmType = data.getString("alarmtype");
							// Upgrade results go to UpgradeMessageCenter as raw JSON, and that
							// center filters again on msgType.
							if (UPGRADE_COMPLETE.equals(alarmType) || ACCESS_UPGRADE_COMPLETE.equals(alarmType)) {
								UpgradeMessageCenter.instance().handleMessage(getApplicationContext(), msg);
								return;
							}

							// Status changes, and the Storage and whiteLightOff types below,
							// produce no notification and no dispatch.
							if ("online".equals(alarmType) || "offline".equals(alarmType)) {
								return;
							}
							if ("Storage".equals(alarmType) || "whiteLightOff".equalsIgnoreCase(alarmType)) {
								return;
							}

						}

						// These notification types are handled only while a login password is
						// stored, because the follow-up device-list request uses it as the token.
						if (data.has("type") && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword())) {
							String type = data.getString("type");
							// These three types always return after this block, even when the
							// payload has no alert and nothing is shown.
							if ("70".equals(type) || "75".equals(type) || "76".equals(type)) {
								String title = data.getString("msgType");
								if (data.has("alert")) {
									JSONObject jsonObject = data.getJSONObject("alert");
									String content = jsonObject.getString("body");

									NotificationManager mNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

									Notification.Builder mBuilder = new Notification.Builder(this).setTicker(title).setDefaults(Notification.DEFAULT_SOUND).setVibrate(
											new long[]{100, 250, 100, 500}).setAutoCancel(true);
									mBuilder.setSmallIcon(R.drawable.small_base_icon);
									Intent intent = new Intent();
									intent.putExtra("sys_push", true);
									intent.setClass(this, ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());

									// Request code 0 with FLAG_UPDATE_CURRENT reuses one
									// PendingIntent, so a later notification replaces the extras
									// of an earlier one.
									PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

									Notification notification = mBuilder.setContentIntent(contentIntent).setContentTitle(title).setContentText(content).build();

									// From API 26 a notification needs a channel. A
									// high-importance channel named after the app is created, and
									// the notification is rebuilt with that channel id.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
										NotificationChannel mChannel = new NotificationChannel(UIUtility.getAppName(this) + "Alarm", UIUtility.getAppName(this) + "Alarm",
												NotificationManager.IMPORTANCE_HIGH);
										mNotificationMgr.createNotificationChannel(mChannel);
										notification = mBuilder.setChannelId(UIUtility.getAppName(this) + "Alarm").build();
									}

									// The id comes from the app, so each new alert of these types
									// replaces the previous one instead of stacking.
									mNotificationMgr.notify(UIUtility.getAppNameId(this), notification);

									// After the alert is shown, the device list is reloaded with
									// the stored username and the password as token.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											String username = ProviderManager.getAccountCustomProvider().getUsername(3);
											String token = ProviderManager.getAccountProvider().getLoginPassword();
											new DeviceListTask(ReceivePushMsgService.this, username, token, null).execute("");
										}
									});

								}

								return;
							}
						}
						// Any other payload is flattened as a device alarm. For example, dname
						// "Cam", did "D1", cid "0" and alarmtype "motion" become
						// "Cam::D1::0::motion::" plus the formatted time. A missing field throws
						// JSONException, and the message is dropped.
						msg = data.getString("dname") + "::" + data.getString("did") + "::" + data.getString("cid") + "::" + data.getString("alarmtype") + "::"
								+ TimeUtils.long2String(data.getLong("time"));

						LogHelper.i("blue", "receive msgId =" + data.getString("msgId"), null);
						// Records the last cloud message id before dispatching.
						DssConfigPreferencesProvider.getProvider(getApplicationContext()).setCloudMsgID(data.getString("msgId"));

						CCTVDataCenter.instance().handleMessage(getApplicationContext(), msg);
						// Device alarms go to the CCTV and door centers only, not to the alarm-box
						// center.
						DoorDataCenter.instance().handleMessage(getApplicationContext(), msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					LogHelper.i("info", "deal push message error2", null);
					e.printStackTrace();
				} finally {
					DBHelper.instance().close();
				}
			}
		}
	}

	/**
	 * Returns true and hands the whole JSON string to SirenLightMessageCenter when msgType
	 * matches, ignoring case, one of the six siren, white-light or search-light on/off names. A
	 * missing msgType compares as empty and returns false.
	 */
	private boolean doSirenLightMsg(JSONObject data, String msg) {
		boolean hadHandle = false;
		String type = "";
		if (data.has("msgType")) {
			type = data.optString("msgType");
		}
		if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(type)
				|| UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(type)
				|| UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(type)
				|| UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(type)
				|| UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(type)
				|| UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(type)) {
			SirenLightMessageCenter.instance().handleMessage(getApplicationContext(), msg);
			hadHandle = true;
		}
		return hadHandle;
	}

	/**
	 * 云升级完成
	 */
	public static final String UPGRADE_COMPLETE = "upgrade_complete";
	/**
	 * access 升级完成
	 */
	public static final String ACCESS_UPGRADE_COMPLETE = "access_upgrade_complete";
}
