/*
 * Reads the alarm box's sound setting and reports it with a result code. doTask calls GetConfig
 * (command 1500, channel -1, 5 s timeout) into a NET_ALARM_SOUND_INFO. On success it stores
 * emSoundEffect as the sound level; on failure it returns the SDK's last error. onPostExecute
 * passes both values to the listener.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_SOUND_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetAlarmBoxSoundTask extends BaseTask {

	/**
	 * Stays 0 when the read fails, so a listener should check errorCode before using it.
	 */
	private int mSoundLevel;
	private OnGetAlarmBoxSoundTaskListener mListener;
	
	public GetAlarmBoxSoundTask(Device device,
			OnGetAlarmBoxSoundTaskListener listener) {
		mLoginDevice = device;
		mListener = listener;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		NET_ALARM_SOUND_INFO cfgData = new NET_ALARM_SOUND_INFO();
		boolean result = INetSDK.GetConfig(loginHandle.handle, 1500, -1, cfgData, 5000, null);
		if(!result){
			return INetSDK.GetLastError();
		}else{
			mSoundLevel = cfgData.emSoundEffect;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		if(mListener != null){
			mListener.onGetAlarmBoxSoundTaskResult(integer,mSoundLevel);
		}
	}
	
	public interface OnGetAlarmBoxSoundTaskListener{
		/**
		 * @param errorCode
		 *            0->success; other -> 错误码
		 * @param soundLevel
		 *            声音紧急程度
		 */
		void onGetAlarmBoxSoundTaskResult(int errorCode, int soundLevel);
	}
}
