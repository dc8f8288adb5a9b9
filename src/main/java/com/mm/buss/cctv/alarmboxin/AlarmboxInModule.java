/*
 * Singleton that starts tasks to read or write a device's local external alarm input config for a
 * channel and relays their results to one registered callback. It passes itself as the listener to
 * each task, then forwards the get result (code, login handle, config object) or the set result
 * code unchanged. The callback is read when a result arrives, so a callback set later also
 * receives results of tasks already running, and with no callback set the results are dropped.
 */
package com.mm.buss.cctv.alarmboxin;

import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;

public class AlarmboxInModule implements GetAlarmboxInTask.OnGetAlarmboxInResultListener,
		SetAlarmboxInTask.OnSetAlarmboxIneResultListener {

	private AlarmboxInCallBack mCallBack = null;

	public static AlarmboxInModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmboxInModule instance = new AlarmboxInModule();
	}

	private AlarmboxInModule() {
	}

	public void setCallback(AlarmboxInCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmboxInCallBack {
		public void onGetAlarmboxInConfig(int result, LoginHandle loginHandle, CFG_LOCAL_EXT_ALARME_INFO info);

		public void onSetAlarmboxInConfig(int result);
	}

	public void getAlarmboxInAsync(Device device, int channelNum) {
		GetAlarmboxInTask getInTask = new GetAlarmboxInTask(device, channelNum, this);
		getInTask.execute();
	}

	public void setAlarmboxInInfo(Device device, int channelNum, CFG_LOCAL_EXT_ALARME_INFO info) {
		SetAlarmboxInTask setInTask = new SetAlarmboxInTask(device, channelNum, info, this);
		setInTask.execute();
	}

	@Override
	public void OnSetAlarmboxInResult(int result) {
		if (mCallBack != null) {
			mCallBack.onSetAlarmboxInConfig(result);
		}
	}

	@Override
	public void OnGetAlarmboxInResult(int result, LoginHandle loginHandle, CFG_LOCAL_EXT_ALARME_INFO info) {
		if (mCallBack != null) {
			mCallBack.onGetAlarmboxInConfig(result, loginHandle, info);
		}
	}
}
