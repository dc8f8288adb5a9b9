/*
 * Registers alarm push on a logged-in device, first for Android and then for iOS. It passes the
 * outcome, the caller's action and a copy of the map to a listener.
 */
package com.cloud.buss.task;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.buss.commonmodule.push.PushConfigServer;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmDevicePushTask extends BaseTask {

	private AlarmDevicePushListener mListener;

	private HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();

	private int mAction;

	public AlarmDevicePushTask(Device device, AlarmDevicePushListener listener, int action, HashMap<String, ArrayList<Integer>> map) {
		mListener = listener;
		mAction = action;
		mLoginDevice = device;
		this.map.clear();
		this.map.putAll(map);
	}

	@Override
	protected Integer doTask(LoginHandle loginHandel, String... params) {
		Integer result;
		// 24 * 3600 * 1000 is 86,400,000, which fits in an int. The multiply by 1000 is then done
		// on the long, giving 86,400,000,000, a value that would overflow an int.
		long startTime = 24 * 3600 * 1000;
		startTime *= 1000;
		// Needs three params: params[0] gets a platform suffix, while params[1] and params[2] pass
		// through unchanged. iOS registration runs only if Android succeeded. A failure returns
		// the SDK's last error from the step that failed, and 20000 means both steps succeeded.
		boolean bAndroid = PushConfigServer.instance().startNewPushAlarm(loginHandel.handle, params[0] + "_Android", startTime, map, params[1], params[2]);
		if (!bAndroid) {
			result = INetSDK.GetLastError();
		} else {
			boolean bIOS = PushConfigServer.instance().startIOSNewPushAlarm(loginHandel.handle, params[0] + "_IOS", startTime, map, params[1], params[2]);
			if (!bIOS) {
				result = INetSDK.GetLastError();
			} else {
				result = 20000;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer obj) {
		super.onPostExecute(obj);
		if (mListener != null) {
			mListener.alarmDevicePushResult(obj, mAction, map);
		}
	}

	public interface AlarmDevicePushListener {
		void alarmDevicePushResult(int result, int action, HashMap<String, ArrayList<Integer>> map);
	}
}
