package com.mm.buss.cctv.alarmipcoutside;

import com.company.NetSDK.CFG_EXALARMINPUT_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Singleton that reads and writes a channel's "ExAlarm" config (external alarm input of a camera) in the
 * background and passes the results to the one registered callback; results that arrive with no
 * callback set are dropped.
 */
public class AlarmIpcOutsideModule {

	private AlarmIpcOutsideCallBack mCallBack = null;

	public static AlarmIpcOutsideModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmIpcOutsideModule instance = new AlarmIpcOutsideModule();
	}

	private AlarmIpcOutsideModule() {
	}

	public void setCallback(AlarmIpcOutsideCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmIpcOutsideCallBack {
		void onGetAlarmIpcOutsideConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_EXALARMINPUT_INFO alarmInfo);

		void onSetAlarmIpcOutsideConfig(int result);
	}

	public void getAlarmIpcOutsideAsync(Device device, int channelNum) {
		new ChannelConfigTask(device, channelNum, "ExAlarm", new CFG_EXALARMINPUT_INFO(), false) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onGetAlarmIpcOutsideConfig(result, mLoginHandle, mAlarmInCount, mAlarmOutCount, (CFG_EXALARMINPUT_INFO) mInfo);
				}
			}
		}.execute();
	}

	public void setAlarmIpcOutsideInfo(Device device, int channelNum, CFG_EXALARMINPUT_INFO info) {
		new ChannelConfigTask(device, channelNum, "ExAlarm", info, true) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onSetAlarmIpcOutsideConfig(result);
				}
			}
		}.execute();
	}
}
