/*
 * Reads an alarm input under the "Alarm" command into a fresh CFG_ALARMIN_INFO and passes it to
 * the listener given at construction. Unlike the read in AlarmMotionModule, it passes on neither
 * the alarm counts nor the login handle.
 */
package com.mm.buss.cctv.alarmmotion;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Reads one alarm input's "Alarm" config and reports it to the listener.
 */
public class GetAlarmInfoTask extends ChannelConfigTask {

	public interface OnGetAlarmInfoListener {
		void onGetAlarmInfoResult(int result, CFG_ALARMIN_INFO mAlarmInfo);
	}

	private OnGetAlarmInfoListener mListener;

	public GetAlarmInfoTask(Device device, int channelNum, OnGetAlarmInfoListener listener) {
		super(device, channelNum, "Alarm", new CFG_ALARMIN_INFO(), false);
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With a null listener, the result and the filled config are discarded.
		if (mListener != null) {
			mListener.onGetAlarmInfoResult(result, (CFG_ALARMIN_INFO) mInfo);
		}
	}
}
