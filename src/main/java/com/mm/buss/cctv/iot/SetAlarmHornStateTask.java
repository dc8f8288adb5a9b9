/*
 * Sets the remote alarm bell mode on one channel through SetConfig with operation type 1502. It
 * returns 0 on success or the SDK's last error code, then reports the result, channel and mode to
 * the callback.
 */
package com.mm.buss.cctv.iot;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_REMOTE_ALARM_BELL_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetAlarmHornStateTask extends BaseTask {
	private int mMode;
	private int mChannel;
	private SetAlarmHornStateCallback mCallback;
	
	public SetAlarmHornStateTask(Device device, int channel, int mode, SetAlarmHornStateCallback callback) {
		mLoginDevice = device;
		mChannel = channel;
		mMode = mode;
		mCallback = callback;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg0) {
		NET_CFG_REMOTE_ALARM_BELL_INFO msg = new NET_CFG_REMOTE_ALARM_BELL_INFO();
		int emCfgOpType = 1502;
		// Only emMode is filled in; every other field of msg keeps its constructor default.
		msg.emMode = mMode;
		
		boolean ret = INetSDK.SetConfig(loginHandle.handle , emCfgOpType , mChannel , msg , 5000, null, null);
		// On failure, the SDK's last error code becomes the task result.
		return ret? 0 : INetSDK.GetLastError();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (null != mCallback) {
			// The requested mode is reported as the state whether or not the set succeeded.
			mCallback.onSetAlarmHornStateResult(result, mChannel, mMode);
		}
	}
	
	public interface SetAlarmHornStateCallback {
		public void onSetAlarmHornStateResult(int result, int channel, int state);
	}
}
