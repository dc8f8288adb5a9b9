package com.mm.buss.cctv.alarmnet;

import com.company.NetSDK.CFG_NETALARMIN_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Singleton that reads and writes a channel's "NetAlarm" config (network alarm input) in the
 * background and passes the results to the one registered callback; results that arrive with no
 * callback set are dropped.
 */
public class AlarmNetModule {

	private AlarmNetCallBack mCallBack = null;

	public static AlarmNetModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmNetModule instance = new AlarmNetModule();
	}

	private AlarmNetModule() {
	}

	public void setCallback(AlarmNetCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmNetCallBack {
		void onGetAlarmNetInfoConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_NETALARMIN_INFO alarmInfo);

		void onSetAlarmNetInfoConfig(int result);
	}

	public void getAlarmNetInfoAsync(Device device, int channelNum) {
		new ChannelConfigTask(device, channelNum, "NetAlarm", new CFG_NETALARMIN_INFO(), false) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onGetAlarmNetInfoConfig(result, mLoginHandle, mAlarmInCount, mAlarmOutCount, (CFG_NETALARMIN_INFO) mInfo);
				}
			}
		}.execute();
	}

	public void setAlarmNetInfo(Device device, int channelNum, CFG_NETALARMIN_INFO info) {
		new ChannelConfigTask(device, channelNum, "NetAlarm", info, true) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onSetAlarmNetInfoConfig(result);
				}
			}
		}.execute();
	}
}
