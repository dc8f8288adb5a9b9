/*
 * Turns door-station push messages into stored records and user alerts. parsePushMsg splits the
 * raw text into a PushMsgHolder and sets the isVTOCallEvent and isVTOOptimize flags, which the
 * later steps read from this one shared instance. packageAndsavePushMsg builds a "::"-delimited
 * record from msgHolder and writes it into the door_pushMessages preferences under numbered keys
 * bounded by the first and last counters. checkMsgNum drops the lowest remaining record once the
 * file grows too large. showNotification and handleHWNotify use getAPPStatus to choose between a
 * system notification, launching the main activity, or routing inside the running app. Both
 * handlers finish by resetting the message filter when needed, telling listeners and posting a
 * MessageReceiveEvent.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.message.MessageReceiveEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.PushMsgHolder;
import com.mm.logic.R;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorDataCenter extends BaseDataCenter {
    private static DoorDataCenter doorDataCenter;
    public static final String DOOR_PUSH_MSG = "door_pushMessages";
    /**
     * Upper bound on entries in the door preferences file, counters included; checkMsgNum removes
     * the lowest record once it is reached.
     */
    private static final int MESSAGECOUNT = 52;

    /**
     * Results of getAPPStatus, used to pick between launching the app, posting a notification or
     * routing inside the running app.
     */
    public static final int STATUS_NOT_LAUNCHED = 1;
    public static final int STATUS_FOREGROUND = 2;
    public static final int STATUS_BACKGROUND = 3;

    /**
     * Set true by parsePushMsg for NoAnswerCall and CallNoAnswered, and on cloud devices for
     * CallBellEvent; reset at the start of each parse.
     */
    private boolean isVTOCallEvent = false;
    /**
     * Set when the event detail carries SupportPaas, LockNum, TCPPort or IsEncryptedStream;
     * parsePushMsg never clears it, so once set it stays true and packageAndsavePushMsg keeps
     * appending the four extra fields to later local records.
     */
    private boolean isVTOOptimize = false;

    /**
     * Lazy singleton; synchronized so two first callers cannot each create an instance.
     */
    public static synchronized DoorDataCenter instance() {
        if (doorDataCenter == null) {
            doorDataCenter = new DoorDataCenter();
        }
        return doorDataCenter;
    }

    @Override
    protected void checkMsgNum(Context context) {
        // Records live under keys "0", "1", ... between the "first" (oldest) and "last" (next
        // free) counters.
        SharedPreferences pushMsgs = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        int first = pushMsgs.getInt("first", 0);
        int last = pushMsgs.getInt("last", 0);
        SharedPreferences.Editor editor = pushMsgs.edit();
        Map<String, ?> pushMap = pushMsgs.getAll();
        // getAll also returns the two counters, so with both stored the trim starts at 50 records.
        if (pushMap.size() >= MESSAGECOUNT) {
            LogHelper.d("C2DM", "door over count", null);
            // Skips indexes whose record is already gone, stopping at the first existing key or
            // once first passes last; e.g. first=2 with "2" missing and "3" present stops at 3.
            while (true) {
                if (pushMap.containsKey(String.valueOf(first))) {
                    break;
                }
                first++;
                if (first > last) {
                    break;
                }
            }

            // Only one record is removed per call, so the count drops by at most one each time.
            String deleteMsg = (String) pushMap.get(String.valueOf(first));
            if (deleteMsg == null) {
                LogHelper.d("C2DM", "door delete push msg error", null);
            } else {
                editor.remove(String.valueOf(first));
                // Pre-increment stores the index after the removed one; e.g. removing "3" saves
                // first=4.
                editor.putInt("first", ++first);
                editor.commit();
            }
        }
    }

    /**
     * 封装Push消息，并保存到本地
     * @return String  push消息
     */
    @Override
    protected String packageAndsavePushMsg(Context context) {
        SharedPreferences pushMsgs = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        int last = pushMsgs.getInt("last", 0);
        SharedPreferences.Editor editor = pushMsgs.edit();
        String msg;
        // Calls use the literal label "call"; ProfileAlarmTransmit events use the localized text
        // for their sense method instead.
        String eventType = "call";
        if (msgHolder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
            eventType = StringUtility.getAlarmStringByType(context, msgHolder.mSenseMethod);
        }
        // Layout is index::alarm type::label::device id::call id::target::time, followed by 0 and
        // the cloud flag for cloud messages or 0::0 for local ones; e.g. last=4 for a local
        // NoAnswerCall gives "4::NoAnswerCall::call::...::0::0".
        if (msgHolder.mIsCloud) {
            msg = (last + "::" + msgHolder.mStrAlarmType + "::" + eventType + "::" + msgHolder.mDeviceId + "::" + msgHolder.mCallID + "::" + msgHolder.mTarget + "::" + msgHolder.mStrDateTime + "::" +
                    0 + "::" + String.valueOf(msgHolder.mIsCloud));
        } else {
            msg = (last + "::" + msgHolder.mStrAlarmType + "::" + eventType + "::" + msgHolder.mDeviceId + "::" + msgHolder.mCallID + "::" + msgHolder.mTarget + "::" + msgHolder.mStrDateTime +
                    "::0::0");
        }

        // Local messages get four extra fields when isVTOOptimize is set; a reported TCP port
        // other than -1 is also written to the device record when the device id is below 1000000.
        if (isVTOOptimize && !msgHolder.mIsCloud) {
            msg += "::" + msgHolder.supportPass + "::" + msgHolder.mLockNum + "::" + msgHolder.mTcpPort + "::" + msgHolder.isEncryptedStream;
            if (msgHolder.mTcpPort != -1 && msgHolder.mDeviceId < 1000000)
                DeviceManager.instance().updateDevicePort(msgHolder.mDeviceId, msgHolder.mTcpPort);
        }
        LogHelper.d("info", "deal message : " + msg, null);
        // The record is keyed by the old last value and last is then advanced; when that makes
        // last 1, first is set to 0 so the range starts at key "0".
        String key = String.valueOf(last);
        editor.putString(key, msg);
        last++;
        if (last == 1) {
            editor.putInt("first", 0);
        }
        editor.putInt("last", last);
        // The edits above are committed only in pad mode for device ids below 1000000; in every
        // other case this editor is not committed and the record is only returned.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode() && msgHolder.mDeviceId < 1000000) {
            editor.commit();
        }
        return msg;
    }

    @Override
    protected void handleHWNotify(Context context, String packageMsg) {
        // The title uses the sense method instead of the alarm type for ProfileAlarmTransmit,
        // followed by the device name.
        String eventType = msgHolder.mStrAlarmType;
        if (msgHolder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
            eventType = msgHolder.mSenseMethod;
        }

        String strTitle = StringUtility.getAlarmStringByType(context, eventType) + "    " + msgHolder.mStrDevName;
        // Call events depend on app state: not running or background opens the main activity
        // through setNotificationHW; foreground either switches the main page, when the door page
        // is shown in pad mode, or routes straight to the calling screen.
        if (isVTOCallEvent) {
            switch (getAPPStatus(context)) {
                case STATUS_NOT_LAUNCHED:
                case STATUS_BACKGROUND:
                    Intent intent1 = new Intent();
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("source", 8);
                    intent1.putExtra("type", true);
                    intent1.putExtra("msg", packageMsg);
                    intent1.putExtra("NoAnswerCall", true);
                    intent1.putExtra("status_background", true);
                    intent1.putExtra("msg_notify_time", System.currentTimeMillis());
                    intent1.putExtra("vto_push_flag", true);
                    intent1.setClass(context, ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());
                    setNotificationHW(context, strTitle, intent1, true, packageMsg);
                    break;
                case STATUS_FOREGROUND:
                    if (ProviderManager.getDMSSCompatibleProvider().isDoorInCurPage() && ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Position", "5");
                        mBundle.putString("msg", packageMsg);
                        mBundle.putBoolean("vto_push_flag", true);
                        ProviderManager.getDMSSCompatibleProvider().goMainPage(null, mBundle);
                    } else {
                        ARouter.getInstance()
                                .build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                .withFlags(268435456)
                                .withInt("source", 8)
                                .withBoolean("type", true)
                                .withString("msg", packageMsg)
                                .withBoolean("NoAnswerCall", true)
                                .navigation();
                        // The calling-screen path skips setNotificationHW, so it saves the
                        // last-message summary and the packaged record here itself.
                        DssConfigPreferencesProvider.getProvider(context).
                                setLastMessage("1::" + eventType + "::" + msgHolder.mStrDevName + "::" + msgHolder.mStrDateTime
                                        + "::" + msgHolder.mIsCloud + "::false::" + msgHolder.mStrUID);
                        DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(packageMsg);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Non-call events open the main activity with open=true and NoAnswerCall=false.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("source", 8);
            intent.putExtra("type", true);
            intent.putExtra("msg", packageMsg);
            intent.putExtra("NoAnswerCall", false);
            intent.putExtra("open", true);
            intent.setClass(context, ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());
            setNotificationHW(context, strTitle, intent, false, packageMsg);
        }

        // Filter values 0 and 2 are kept; any other local filter is reset to 0. Only the local
        // filter is touched here, unlike showNotification.
        int mode = ProviderManager.getAppProvider().getLocalMessageFilterType();
        if (mode != 0 && mode != 2) {
            ProviderManager.getAppProvider().saveLocalMessageFilterType(0);
        }

        // Every registered listener is told after the UI step, then a MessageReceiveEvent with no
        // payload goes to the default EventBus.
        for (C2DMReciveListenter listenter : mListeners) {
            listenter.onReceive();
        }
        EventBus.getDefault().post(new MessageReceiveEvent(null));
    }

    @Override
    protected void showNotification(Context context, String packageMsg) {
        String eventType = msgHolder.mStrAlarmType;
        if (msgHolder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
            eventType = msgHolder.mSenseMethod;
        }
        String strTitle = StringUtility.getAlarmStringByType(context, eventType) + "    " + msgHolder.mStrDevName;
        // Same state branching as handleHWNotify, except the background and not-running cases post
        // a system notification through setNotification.
        if (isVTOCallEvent) {
            switch (getAPPStatus(context)) {
                case STATUS_NOT_LAUNCHED:
                case STATUS_BACKGROUND:
                    Intent intent1 = new Intent();
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("source", 8);
                    intent1.putExtra("type", true);
                    intent1.putExtra("msg", packageMsg);
                    intent1.putExtra("NoAnswerCall", true);
                    intent1.putExtra("status_background", true);
                    intent1.putExtra("msg_notify_time", System.currentTimeMillis());
                    intent1.putExtra("vto_push_flag", true);
                    intent1.setClass(context, ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());
                    setNotification(context, strTitle, intent1, true, packageMsg);
                    break;
                case STATUS_FOREGROUND:
                    if (ProviderManager.getDMSSCompatibleProvider().isDoorInCurPage() && ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Position", "5");
                        mBundle.putString("msg", packageMsg);
                        mBundle.putBoolean("vto_push_flag", true);
                        ProviderManager.getDMSSCompatibleProvider().goMainPage(null, mBundle);
                    } else {
                        ARouter.getInstance()
                                .build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                .withFlags(268435456)
                                .withInt("source", 8)
                                .withBoolean("type", true)
                                .withString("msg", packageMsg)
                                .withBoolean("NoAnswerCall", true)
                                .navigation();
                        DssConfigPreferencesProvider.getProvider(context).
                                setLastMessage("1::" + eventType + "::" + msgHolder.mStrDevName + "::" + msgHolder.mStrDateTime
                                        + "::" + msgHolder.mIsCloud + "::false::" + msgHolder.mStrUID);
                        DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(packageMsg);
                    }
                    break;
                default:
                    break;
            }
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("source", 8);
            intent.putExtra("type", true);
            intent.putExtra("msg", packageMsg);
            intent.putExtra("NoAnswerCall", false);
            intent.putExtra("open", true);
            intent.setClass(context, ProviderManager.getDMSSCompatibleProvider().getCCTVMainActivityClass());
            setNotification(context, strTitle, intent, false, packageMsg);
        }

        // The filter reset follows the message source: cloud messages reset the cloud filter,
        // local ones the local filter.
        if (this.msgHolder.ismIsCloud()) {
            int mode = ProviderManager.getAppProvider().getCloudMessageFilterType();
            if (!(mode == 0 || mode == 2)) {
                ProviderManager.getAppProvider().saveCloudMessageFilterType(0);
            }
        } else {
            int mode2 = ProviderManager.getAppProvider().getLocalMessageFilterType();
            if (!(mode2 == 0 || mode2 == 2)) {
                ProviderManager.getAppProvider().saveLocalMessageFilterType(0);
            }
        }
        for (C2DMReciveListenter listenter : this.mListeners) {
            listenter.onReceive();
        }
        //插入一条消息到消息列表
        EventBus.getDefault().post(new MessageReceiveEvent(null));
    }

    /**
     * 解析消息内容
     */
    @Override
    protected PushMsgHolder parsePushMsg(String message) {
        isVTOCallEvent = false;
        PushMsgHolder holder = new PushMsgHolder();
        // Splits on the literal "::||" (pipes escaped for the regex); a second part, if present,
        // is the JSON event detail.
        String pushMsgs[] = message.split("::\\|\\|");
        // The first part must hold at least five "::" fields (name, UID, channel, alarm type,
        // time) or the indexing below throws; positional calls also need index 5, and NoAnswerCall
        // needs index 6.
        String pushOldMsg[] = pushMsgs[0].split("::");
		holder.mStrDevName = pushOldMsg[0];
		holder.mStrUID = pushOldMsg[1];
		holder.mStrChnNum = pushOldMsg[2];
		holder.mStrAlarmType = pushOldMsg[3];
		holder.mStrDateTime = pushOldMsg[4];
		// Lookup falls back from the in-memory device manager to the stored table, searching by
		// serial with the same UID.
		Device device = DeviceManager.instance().getDeviceByUID(holder.mStrUID);
		if(device==null) {
			device = DeviceDao.getInstance(ProviderManager.getAppProvider().
					getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(holder.mStrUID).toDevice();
		}
		// Only a found device of type 1 is processed; otherwise mIsBelong is false and the partly
		// filled holder is returned.
		if (device != null && device.getType() == 1) {
			holder.mIsBelong = true;
			holder.mDeviceId = device.getId();
			// The pushed name is replaced by the locally stored device name.
			holder.mStrDevName = device.getDeviceName();
			if (pushMsgs.length == 2) {
				try {
					JSONObject pushEventDetail = new JSONObject(pushMsgs[1]);
					if (pushEventDetail != null) {
						// getJSONObject throws when EventDetail is missing, which lands in the
						// catch and marks the message as not belonging.
						JSONObject pushEventDetail2 = pushEventDetail.getJSONObject("EventDetail");
						if (pushEventDetail2 != null) {
							if (holder.mStrAlarmType.equals("NoAnswerCall")) {
								isVTOCallEvent = true;
								holder.mTarget = pushOldMsg[5];
								// Both CallId and CallID spellings are accepted; CallId wins when
								// both exist.
								if (pushEventDetail2.has("CallId")) {
									holder.mCallID = pushEventDetail2.getString("CallId");
								} else if (pushEventDetail2.has("CallID")) {
									holder.mCallID = pushEventDetail2.getString("CallID");
								}
							} else if (holder.mStrAlarmType.equals("CallNoAnswered")) {
								isVTOCallEvent = true;
								holder.mTarget = "NULL";
								if (pushEventDetail2.has("CallId")) {
									holder.mCallID = pushEventDetail2.getString("CallId");
								} else if (pushEventDetail2.has("CallID")) {
									holder.mCallID = pushEventDetail2.getString("CallID");
								}
							} else if (holder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
								// getString throws if SenseMethod is absent, sending this message
								// to the catch below.
								holder.mSenseMethod = pushEventDetail2.getString("SenseMethod");
							}

							// Any one of these four keys turns on isVTOOptimize.
							if (pushEventDetail2.has("SupportPaas")) {
								isVTOOptimize = true;
								holder.supportPass = pushEventDetail2.getBoolean("SupportPaas");
							}
							if (pushEventDetail2.has("LockNum")) {
								isVTOOptimize = true;
								holder.mLockNum = pushEventDetail2.getInt("LockNum");
							}
							if (pushEventDetail2.has("TCPPort")) {
								isVTOOptimize = true;
								holder.mTcpPort = pushEventDetail2.getInt("TCPPort");
							}
							if (pushEventDetail2.has("IsEncryptedStream")) {
								isVTOOptimize = true;
								holder.isEncryptedStream = pushEventDetail2.getBoolean("IsEncryptedStream");
							}
						}
					}
				} catch (JSONException e2) {
					// Fields read before the failure stay in the holder.
					holder.mIsBelong = false;
					e2.printStackTrace();
					LogHelper.d("info", "JSONException", null);
				}
			} else if (holder.mStrAlarmType.equals("NoAnswerCall")) {
				isVTOCallEvent = true;
				holder.mTarget = pushOldMsg[5];
				holder.mCallID = pushOldMsg[6];
			} else if (holder.mStrAlarmType.equals("CallNoAnswered")) {
				isVTOCallEvent = true;
				holder.mTarget = "NULL";
				holder.mCallID = pushOldMsg[5];
			}
			String cur_password = ProviderManager.getAccountProvider().getLoginPassword();
			// Cloud devices count only when a login password is stored. The if below has no
			// braces, so only isVTOCallEvent depends on CallBellEvent, while mIsBelong and
			// mIsCloud are set for every alarm type.
			if (device.isFromCloud()) {
				if (!TextUtils.isEmpty(cur_password)) {
					if(holder.mStrAlarmType.equalsIgnoreCase("CallBellEvent"))
					isVTOCallEvent = true;
					holder.mIsBelong = true;
					holder.mIsCloud = true;
				} else {
					holder.mIsBelong = false;
				}
			}
		} else {
			holder.mIsBelong = false;
		}
		return holder;
	}


	@TargetApi(16)
	private void setNotificationHW(Context context, String strTitle, Intent pushIntent, boolean isAlarmCall, String msg) {
		// Saves the summary "1::label::device::time::cloud::false::UID" and the packaged record to
		// config preferences before building the alert.
		String eventType;
		if (msgHolder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
			eventType = StringUtility.getAlarmStringByType(context, msgHolder.mSenseMethod);
		} else {
			eventType = StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType);
		}
		DssConfigPreferencesProvider.getProvider(context).
				setLastMessage("1::" + eventType + "::" + msgHolder.mStrDevName + "::" + msgHolder.mStrDateTime + "::" +
						msgHolder.mIsCloud + "::false::" + msgHolder.mStrUID);
		DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(msg);
		// Vibration pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500.
		long[] sysVibrator = new long[]{100L, 250L, 100L, 500L};
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder2 = new Notification.Builder(context);
		builder2.setTicker(strTitle).setVibrate(sysVibrator);
		builder2.setSmallIcon(R.drawable.small_base_icon);
		// Call alerts use a bundled sound resource; other alerts use the default sound.
		if (isAlarmCall) {
			builder2.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099648"));
		} else {
			builder2.setDefaults(Notification.DEFAULT_SOUND);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of an earlier
		// pending intent that matches this one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder2.setContentIntent(contentIntent).setContentTitle(strTitle).setContentText(msgHolder.mStrDateTime).build().flags = 16;
		// Channels exist from API 26, so the channel id is set and created only above API 25;
		// calls and alarms get separate channels named from the app name.
		if (Build.VERSION.SDK_INT > 25) {
			String channelCallId = UIUtility.getAppName(context) + "VTO";
			String channelAlarmId = UIUtility.getAppName(context) + "Alarm";
			if (isAlarmCall) {
				NotificationChannel channelCall = new NotificationChannel(channelCallId, channelCallId, NotificationManager.IMPORTANCE_DEFAULT);
				channelCall.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099648"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
				builder2.setChannelId(channelCallId).build();
				notificationManager.createNotificationChannel(channelCall);
			} else {
				NotificationChannel channelAlarm = new NotificationChannel(channelAlarmId, channelAlarmId, NotificationManager.IMPORTANCE_DEFAULT);
				builder2.setChannelId(channelAlarmId).build();
				notificationManager.createNotificationChannel(channelAlarm);
			}
		}
		// Launches the target activity directly; no notify call is made in this method.
		context.startActivity(pushIntent);

	}

	@TargetApi(16)
	private void setNotification(Context context, String strTitle, Intent pushIntent, boolean isAlarmCall, String msg) {
		// Same preference save and builder setup as setNotificationHW, but channels use high
		// importance and the notification is posted.
		String eventType;
		if (msgHolder.mStrAlarmType.contains("ProfileAlarmTransmit")) {
			eventType = StringUtility.getAlarmStringByType(context, msgHolder.mSenseMethod);
		} else {
			eventType = StringUtility.getAlarmStringByType(context, msgHolder.mStrAlarmType);
		}
		DssConfigPreferencesProvider.getProvider(context).
				setLastMessage("1::" + eventType + "::" + msgHolder.mStrDevName + "::" + msgHolder.mStrDateTime + "::" +
						msgHolder.mIsCloud + "::false::" + msgHolder.mStrUID);
		DssConfigPreferencesProvider.getProvider(context).setLastPackageMessage(msg);

		long[] sysVibrator = new long[]{100L, 250L, 100L, 500L};
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder2 = new Notification.Builder(context);
		builder2.setTicker(strTitle).setVibrate(sysVibrator);
		builder2.setSmallIcon(R.drawable.small_base_icon);
		if (isAlarmCall) {
			builder2.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099648"));
		} else {
			builder2.setDefaults(Notification.DEFAULT_SOUND);
		}
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = builder2.setContentIntent(contentIntent).setContentTitle(strTitle).setContentText(msgHolder.mStrDateTime).build();
		notification.flags = 16;
		// On API 26 and above the notification is rebuilt with the channel id so it goes to the
		// created channel.
		if (Build.VERSION.SDK_INT > 25) {
			String channelCallId = UIUtility.getAppName(context) + "VTO";
			String channelAlarmId = UIUtility.getAppName(context) + "Alarm";
			if (isAlarmCall) {
				NotificationChannel channelCall = new NotificationChannel(channelCallId, channelCallId, NotificationManager.IMPORTANCE_HIGH);
				channelCall.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131099648"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
				notification = builder2.setChannelId(channelCallId).build();
				notificationManager.createNotificationChannel(channelCall);
			} else {
				NotificationChannel channelAlarm = new NotificationChannel(channelAlarmId, channelAlarmId, NotificationManager.IMPORTANCE_HIGH);
				notification = builder2.setChannelId(channelAlarmId).build();
				notificationManager.createNotificationChannel(channelAlarm);
			}
		}
		// A notification posted with an id already in use replaces the earlier one; the id here
		// comes from UIUtility.getAppNameId.
		notificationManager.notify(UIUtility.getAppNameId(context), notification);
	}

	/**
	 * 获取当前的APP的状态
	 */
	private int getAPPStatus(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as not running.
		if (appProcesses == null) {
			return STATUS_NOT_LAUNCHED;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.endsWith(
					context.getPackageName())) {
				LogHelper.d("C2DM", "Door processName="+appProcess.processName+",importance="+appProcess.importance,null);
				if (appProcess.importance
						!= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND &&
						appProcess.importance !=
								ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE &&
						appProcess.importance !=
								ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE &&
						appProcess.importance !=
								ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					return STATUS_FOREGROUND;
				}
				return STATUS_BACKGROUND;
			}
		}
		return STATUS_NOT_LAUNCHED;
	}

	private int isApplicationBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return STATUS_NOT_LAUNCHED;
		}
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
		if (procInfos == null) {
			return STATUS_NOT_LAUNCHED;
		}
		for (ActivityManager.RunningAppProcessInfo proInfo : procInfos) {
			if (proInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				for (String activePro : proInfo.pkgList) {
					if (activePro.equals(context.getPackageName())) {
						return STATUS_FOREGROUND;
					}
				}
			}
			if (!proInfo.processName.equals(context.getPackageName())) {
				return STATUS_NOT_LAUNCHED;
			}
		}
		return STATUS_BACKGROUND;
	}
}
