/*
 * Simulates incoming push messages for one stored device. onCreate records itself as instance and,
 * when the deviceId saved in the simlutePush preferences is positive, posts message 4097 after 2
 * seconds. startPush posts the same message after 10 seconds. The handler builds a "::"-separated
 * CallNoAnswered message from the device's uid and name and passes it to CCTVDataCenter or
 * DoorDataCenter according to pushResource. Each posted message yields at most one push, because
 * the handler never reschedules.
 */
package com.mm.android.direct.cctv.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.c2dm.CCTVDataCenter;
import com.mm.android.direct.commonmodule.c2dm.DoorDataCenter;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.DoorDevice;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class PushTestService extends Service {

	private final static String TAG = "PushTestService";

	public static PushTestService instance = null;
	// Checked when message 4097 arrives, so calling stopPush within the delay cancels the pending
	// push.
	public static boolean startPush = false;
	private Context context;

	// Chooses both how the device is read and which data center receives the message.
	private PUSH_RESOURCE pushResource = PUSH_RESOURCE.CCTV;
	private int devID = -1;

	private int channelId = 0;

	private String type = "2";

	// Counter appended to the device name so each simulated push text differs. stopPush resets it,
	// and it advances only after a message is handed off.
	private int mPushId = 0;

	// Returns the running service once onCreate has set instance. Before that it creates a plain
	// object the system has not started, whose context stays null until initPushService is called.
	public static PushTestService getInstance() {
		if (instance == null) {
			instance = new PushTestService();
		}
		return instance;
	}

	// Only stores fields. Nothing is scheduled until startPush is called.
	public void initPushService(Context context,PUSH_RESOURCE puResource,int deviceId){
		this.context = context;
		pushResource = puResource;
		devID = deviceId;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	// Formats the current time as yyyy-MM-dd HH:mm:ss, the same pattern PushEventsTabActivity
	// parses.
	protected String getCurrentTime() {
		long current = System.currentTimeMillis();
		Date date = new Date(current);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String time = format.format(date);
		return time;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		devID = getSharedPreferences("simlutePush",Context.MODE_PRIVATE).getInt("deviceId", -1);
		if (devID>0) {
			startPush = true;
			mHandler.sendEmptyMessageDelayed(4097, 2 * 1000);
		}
		LogHelper.i(TAG, "PushTestService->onCreate,devID="+devID, null);

	}

	public void startPush() {
		startPush = true;
		mHandler.sendEmptyMessageDelayed(4097, 10 * 1000);
	}

	public void stopPush() {
		LogHelper.i(TAG, "PushTestService->stopPush", null);
		startPush = false;
		devID = -1;
		mPushId=0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHelper.i(TAG, "PushTestService->onDestroy", null);
		if (instance != null) {
			instance = null;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 4097:

				if (startPush == true) {
					String uid =null;
					String deviceName=null;

					switch (pushResource){
						case CCTV:
							Device device = DeviceManager.instance().getDeviceByID(devID);
							if(device!=null){
								uid = device.getUid();
								deviceName = device.getDeviceName();
							}else{
								// Unknown device id: nothing is sent and the counter is not
								// advanced.
								return;
							}
							break;
						case DOOR:
							DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(devID);
							if(doorDevice!=null){
								uid = doorDevice.getUid();
								deviceName = doorDevice.getDeviceName();
							}else{
								return;
							}
							break;
					}

					// The fields after the display name are, in order: uid, channelId,
					// CallNoAnswered, the current time, 0, type, 0 and 0. eventDetail is appended
					// after them as one more field.
					String mMsg = "<" + deviceName
							+ ">模拟推送"+mPushId+"::" + uid+ "::" + channelId
							+ "::CallNoAnswered::" + getCurrentTime() + "::0::"+type+"::0::0";

					String eventDetail = "::||{EventDetail:{CallId:" + 2 + "}}";

					if(pushResource == PUSH_RESOURCE.CCTV){

						CCTVDataCenter.instance().handleMessage(context,mMsg+eventDetail);
					}else{
						DoorDataCenter.instance().handleMessage(context,mMsg+eventDetail);
					}
					

					mPushId++;
				}
				break;
			}
		}
	};

	public enum PUSH_RESOURCE {
		CCTV, DOOR;
	}
}
