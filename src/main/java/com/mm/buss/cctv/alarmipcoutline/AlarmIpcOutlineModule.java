/*
 * Each get or set call builds a fresh anonymous ChannelConfigTask under the "NetMonitorAbort"
 * command and starts it. The task's onPostExecute reads mCallBack when the result arrives, not
 * when the call was made, so a callback set or replaced in between is the one that receives the
 * result.
 */
package com.mm.buss.cctv.alarmipcoutline;

import com.company.NetSDK.CFG_NET_MONITOR_ABORT_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Singleton that reads and writes a channel's "NetMonitorAbort" config (camera going offline) in the
 * background and passes the results to the one registered callback; results that arrive with no
 * callback set are dropped.
 */
public class AlarmIpcOutlineModule {

	/**
	 * Shared by every task this module starts. Each setCallback replaces the previous callback,
	 * and null stops delivery.
	 */
	private AlarmIpcOutlineCallBack mCallBack = null;

	public static AlarmIpcOutlineModule instance() {
		// The Holder class is first initialized here, so the instance is built on the first call,
		// and the JVM's class initialization makes that happen once.
		return Holder.instance;
	}

	private static class Holder {
		private static final AlarmIpcOutlineModule instance = new AlarmIpcOutlineModule();
	}

	private AlarmIpcOutlineModule() {
	}

	public void setCallback(AlarmIpcOutlineCallBack callBack) {
		mCallBack = callBack;
	}

	public interface AlarmIpcOutlineCallBack {
		/**
		 * result is 0 on success, otherwise an error code. The counts are the boxes the task's SDK
		 * queries wrote into.
		 */
		void onGetAlarmIpcOutlineConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_NET_MONITOR_ABORT_INFO alarmInfo);

		void onSetAlarmIpcOutlineConfig(int result);
	}

	public void getAlarmIpcOutlineAsync(Device device, int channelNum) {
		// Each read gets its own empty CFG_NET_MONITOR_ABORT_INFO, which the task fills in place
		// and hands to the callback.
		new ChannelConfigTask(device, channelNum, "NetMonitorAbort", new CFG_NET_MONITOR_ABORT_INFO(), false) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onGetAlarmIpcOutlineConfig(result, mLoginHandle, mAlarmInCount, mAlarmOutCount, (CFG_NET_MONITOR_ABORT_INFO) mInfo);
				}
			}
		}.execute();
	}

	public void setAlarmIpcOutlineInfo(Device device, int channelNum, CFG_NET_MONITOR_ABORT_INFO info) {
		// The caller's info object is the one sent to the device.
		new ChannelConfigTask(device, channelNum, "NetMonitorAbort", info, true) {
			@Override
			protected void onPostExecute(Integer result) {
				if (mCallBack != null) {
					mCallBack.onSetAlarmIpcOutlineConfig(result);
				}
			}
		}.execute();
	}
}
