package com.mm.buss.cctv;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

/**
 * Reads or writes one channel's configuration, named by its config command, in place in mInfo.
 * A read also takes the device's alarm input and output counts. The result is 0 on success,
 * otherwise the config layer's error code; subclasses report it in onPostExecute.
 */
@SuppressLint("UseValueOf")
public abstract class ChannelConfigTask extends BaseTask {
	protected final Object mInfo;
	protected LoginHandle mLoginHandle;
	// New boxes: the SDK writes the counts into them.
	protected Integer mAlarmInCount = new Integer(0);
	protected Integer mAlarmOutCount = new Integer(0);
	private final int mChannelNum;
	private final String mCommand;
	private final boolean mSet;

	protected ChannelConfigTask(Device device, int channelNum, String command, Object info, boolean set) {
		mLoginDevice = device;
		mChannelNum = channelNum;
		mCommand = command;
		mInfo = info;
		mSet = set;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		mLoginHandle = loginHandle;
		if (mSet) {
			IN_SetNewDevConfig in = new IN_SetNewDevConfig();
			in.nChannelID = mChannelNum;
			in.nCommand = mCommand;
			in.nCommandObject = mInfo;
			OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
			return CommonConfigServer.instance().setNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
		}
		// A failed count query leaves that count at 0 and does not fail the read.
		INetSDK.QueryIOControlState(loginHandle.handle, 1, null, mAlarmInCount, 5000);
		INetSDK.QueryIOControlState(loginHandle.handle, 2, null, mAlarmOutCount, 5000);
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nChannelID = mChannelNum;
		in.nStrCommand = mCommand;
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = mInfo;
		return CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out) ? 0 : out.nErrorCode;
	}
}
