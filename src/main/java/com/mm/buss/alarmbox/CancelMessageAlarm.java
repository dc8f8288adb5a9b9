/*
 * Clears alarms on the device and silences its alarm bell, then reports one result code to an
 * optional listener. doTask sends a clear-alarm control (command 236) with an event type and
 * channel -1. It then sends an alarm-bell control (command 253) on channel 0, with a 5 s timeout
 * for each. The bell control is sent whether or not the clear succeeded. The result is 0 or an SDK
 * error code, and onPostExecute forwards its Integer argument to mListener.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ALARMBELL;
import com.company.NetSDK.NET_CTRL_CLEAR_ALARM;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class CancelMessageAlarm extends BaseTask {

	private OnCancelMessageAlarmListener mListener;
	
	public CancelMessageAlarm(Device loginDevice,
			OnCancelMessageAlarmListener listener) {
		mLoginDevice = loginDevice;
		mListener = listener;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		NET_CTRL_CLEAR_ALARM info = new NET_CTRL_CLEAR_ALARM();
		info.bEventType = true;
		info.nEventType = 12679;
		info.nChannelID = -1;
		boolean controlNew= INetSDK.ControlDevice(loginHandle.handle, 236, info, 5000);
		// The error must be read here, before the second ControlDevice call, because that call can
		// replace the SDK's last error with its own.
		int clearError = controlNew ? 0 : INetSDK.GetLastError();
		NET_CTRL_ALARMBELL stBell = new NET_CTRL_ALARMBELL();
		stBell.nChannelID = 0;
		boolean controlOld = INetSDK.ControlDevice(loginHandle.handle, 253, stBell, 5000);
		// Success requires both controls to succeed. Otherwise the error of the first failed
		// control is returned.
		if(controlOld && controlNew){
			return 0;
		}else{
			// When the clear succeeded, the failure came from the bell control, so the last error
			// is still current; otherwise the error saved before the bell call is used.
			return controlNew ? INetSDK.GetLastError() : clearError;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// A null listener is allowed; the result is then dropped.
		if(mListener != null){
			mListener.onCancelMessageAlarmResult(result);
		}
	}
	
	public interface OnCancelMessageAlarmListener {
		void onCancelMessageAlarmResult(int result);
	}
	
}
