/*
 * Fetches the "Alarm" configuration for one channel into an object the caller supplies, then
 * returns that object with a result code. doTask builds an IN_GetNewDevConfig with the channel and
 * command string. It points OUT_GetNewDevConfig.outData at mOutObject and calls
 * CommonConfigServer.getNewDevConfig. It returns 0 on success or the error code from the out
 * params. onPostExecute hands the code and the same object reference to the listener.
 */
package com.mm.buss.alarmbox;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

public class QueryAlarmStateTask extends BaseTask {

	private OnQueryAlarmStateListener mListener;
	private int mChannelNum;
	/**
	 * The caller supplies this object and receives the same reference back in the callback; the
	 * config is written into it through outParams.outData.
	 */
	private Object mOutObject;

	public QueryAlarmStateTask(Device loginDevice, int channelNum,
			Object outObject, OnQueryAlarmStateListener listener) {
		mChannelNum = channelNum;
		mLoginDevice = loginDevice;
		mOutObject = outObject;
		mListener = listener;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {

		IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
		inParams.nChannelID = mChannelNum;
		inParams.nStrCommand = "Alarm";
		/** 设置出参 */
		OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
		outParams.outData = mOutObject;
		/** 获取配置信息 */
		if (!CommonConfigServer.instance().getNewDevConfig(loginHandle.handle,
				inParams, outParams)) {
			// The error comes from outParams.nErrorCode, not from INetSDK.GetLastError.
			return outParams.nErrorCode;
		} else {
			return 0;
		}

	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onQueryAlarmStateResult(result, mOutObject);
		}
	}

	public interface OnQueryAlarmStateListener {
		void onQueryAlarmStateResult(int result, Object outObject);
	}
}
