/*
 * Task that fetches a channel's local external alarm input config through AlarmboxInServer into a
 * new config object it owns. It then passes the result code, the login handle it received and that
 * object to the listener.
 */
package com.mm.buss.cctv.alarmboxin;

import android.annotation.SuppressLint;

import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

@SuppressLint("UseValueOf")
public class GetAlarmboxInTask extends BaseTask {
	public interface OnGetAlarmboxInResultListener {
		public void OnGetAlarmboxInResult(int result, LoginHandle loginHandle, CFG_LOCAL_EXT_ALARME_INFO info);
	}

	private OnGetAlarmboxInResultListener mListener;
	private CFG_LOCAL_EXT_ALARME_INFO mAlarmInfo;
	private int mChannelNum;
	private LoginHandle mLoginHandle;

	public GetAlarmboxInTask(Device device, int channelNum, OnGetAlarmboxInResultListener listener) {
		mLoginDevice = device;
		mChannelNum = channelNum;
		mListener = listener;
		mAlarmInfo = new CFG_LOCAL_EXT_ALARME_INFO();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnGetAlarmboxInResult(result, mLoginHandle, mAlarmInfo);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHadnle, String... params) {
		// The handle is kept only for the listener; the server call below gets its own handle from
		// LoginModule.
		mLoginHandle = loginHadnle;
		return AlarmboxInServer.instance().getAlarmInfo(mAlarmInfo, mLoginDevice, mChannelNum);
	}

}
