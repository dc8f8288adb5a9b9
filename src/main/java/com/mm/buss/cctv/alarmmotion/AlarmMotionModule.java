package com.mm.buss.cctv.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Singleton that reads and writes a channel's "Alarm" config (local alarm input) in the
 * background and passes the results to the one registered callback; results that arrive with no
 * callback set are dropped.
 */
public class AlarmMotionModule {

	private AlarmMotionCallBack mCallBack = null;

	public static AlarmMotionModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmMotionModule instance = new AlarmMotionModule();
	}

	private AlarmMotionModule() {
	}

	public void setCallback(AlarmMotionCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmMotionCallBack {
		void onGetAlarmInfoConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_ALARMIN_INFO alarmInfo);

		void onSetAlarmInfoConfig(int result);
	}

	public void getAlarmMotionInfoAsync(Device device, int channelNum) {
		new ChannelConfigTask(device, channelNum, "Alarm", new CFG_ALARMIN_INFO(), false) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onGetAlarmInfoConfig(result, mLoginHandle, mAlarmInCount, mAlarmOutCount, (CFG_ALARMIN_INFO) mInfo);
				}
			}
		}.execute();
	}

	public void setAlarmMotionInfo(Device device, int channelNum, CFG_ALARMIN_INFO info) {
		new ChannelConfigTask(device, channelNum, "Alarm", info, true) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onSetAlarmInfoConfig(result);
				}
			}
		}.execute();
	}
}
