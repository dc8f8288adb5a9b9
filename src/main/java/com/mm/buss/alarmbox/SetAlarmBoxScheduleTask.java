/*
 * Writes an arm schedule configuration to a logged-in device through the NetSDK and reports the
 * outcome to an optional listener. doTask forces the schedule on and sends it with SetConfig and a
 * 5 second timeout, returning 0 on success or the SDK's last error code; onPostExecute forwards
 * that code.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetAlarmBoxScheduleTask extends BaseTask {

	public interface OnSetAlarmBoxScheduleListener {
		public void onSetAlarmBoxScheduleResult(int result);
	}

	private OnSetAlarmBoxScheduleListener mListener;
	private NET_CFG_ARMSCHEDULE_INFO mAlarmScheduleInfo;

	public SetAlarmBoxScheduleTask(Device device,
			OnSetAlarmBoxScheduleListener listener,
			NET_CFG_ARMSCHEDULE_INFO alarmScheduleInfo) {
		this.mLoginDevice = device;
		this.mListener = listener;
		this.mAlarmScheduleInfo = alarmScheduleInfo;
		
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		int nChannelID = -1;
		// The flag is set on the object the caller passed in, so the caller's own instance reads
		// true for bEnable once the task has run.
		mAlarmScheduleInfo.bEnable = true;
		if (INetSDK.SetConfig(loginHandle.handle,
				2600, nChannelID,
				mAlarmScheduleInfo, 5 * 1000, null, null)) {
			return 0;
		} else {
			return INetSDK.GetLastError();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onSetAlarmBoxScheduleResult(result);
		}
	}

}
