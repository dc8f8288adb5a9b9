/*
 * Sets a device's alarm sound level with the NetSDK SetConfig call and reports a result code to an
 * optional listener: 0 on success, otherwise the SDK's last error.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_SOUND_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetAlarmBoxSoundTask extends BaseTask {

	private OnSetAlarmBoxSoundTaskListener mListener;
	public interface OnSetAlarmBoxSoundTaskListener {
		public void onSetAlarmBoxSoundTaskResult(int result);
	}
	
	private int mSoundLevel;

	public SetAlarmBoxSoundTask(Device loginDevice,
			OnSetAlarmBoxSoundTaskListener listener ,int soundLevel) {
		this.mLoginDevice = loginDevice;
		this.mListener = listener;
		this.mSoundLevel = soundLevel;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		int emCfgOpType = 1500;
		int nChannelID = -1;
		NET_ALARM_SOUND_INFO cfgData = new NET_ALARM_SOUND_INFO();
		// The SDK field is one above the level given to the constructor, so level 0 is sent as 1
		// and level 2 as 3.
		cfgData.emSoundEffect = mSoundLevel+1;
		if (!INetSDK.SetConfig(loginHandle.handle, emCfgOpType, nChannelID,
				cfgData, 5 * 1000, null, null)) {
			// The error is read right after the failed call, before any other SDK call can replace
			// it.
			return INetSDK.GetLastError();
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null){
			mListener.onSetAlarmBoxSoundTaskResult(result);
		}
	}

}
