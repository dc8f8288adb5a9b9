/*
 * Task that writes a channel's local external alarm input config to the device with
 * CommonConfigServer's setNewDevConfig. It reports 0 on success, or the error code from the output
 * parameters, to the listener. It uses the same "LocalExtAlarm" command and the same channel
 * numbering as the read in AlarmboxInServer, so an object filled there can be sent back through
 * this task.
 */
package com.mm.buss.cctv.alarmboxin;

import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

public class SetAlarmboxInTask extends BaseTask {
	public interface OnSetAlarmboxIneResultListener {
		public void OnSetAlarmboxInResult(int result);
	}

	private OnSetAlarmboxIneResultListener mListener;
	private CFG_LOCAL_EXT_ALARME_INFO mAlarmInfo;
	private int mChannelNum;

	public SetAlarmboxInTask(Device device, int channelNum, CFG_LOCAL_EXT_ALARME_INFO info, OnSetAlarmboxIneResultListener listener) {
		mLoginDevice = device;
		mChannelNum = channelNum;
		mListener = listener;
		mAlarmInfo = info;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.OnSetAlarmboxInResult(result);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHadnle, String... params) {
		// The flag is set on the caller's object itself before sending, so the value sent always
		// has it true and the caller's instance keeps that change.
		mAlarmInfo.stuEventHandler.abExAlarmOutMask = true;
		IN_SetNewDevConfig inParams = new IN_SetNewDevConfig();
		inParams.nCommand = "LocalExtAlarm";
		inParams.nChannelID = mChannelNum;
		inParams.nCommandObject = mAlarmInfo;

		OUT_SetNewDevConfig outParams = new OUT_SetNewDevConfig();
		boolean ret = CommonConfigServer.instance().setNewDevConfig(loginHadnle.handle, inParams, outParams);

		if (!ret) {
			return outParams.nErrorCode;
		} else {
			return 0;
		}
	}

}
