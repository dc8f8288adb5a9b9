/*
 * Maps recording-plan access onto CommonConfigServer's generic configuration calls, using the
 * "Record" command for a given channel. Each method returns 0 on success and otherwise the
 * nErrorCode left in the output parameter.
 */
package com.mm.buss.cctv.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

public class RecordPlanServer
{
	private static RecordPlanServer mInstance = null;

	public static RecordPlanServer instance()
	{
		if (null == mInstance)
		{
			mInstance = new RecordPlanServer();
		}
		return mInstance;
	}

	public int getRecordPlanConfig(long loginHandle, int channelNum, CFG_RECORD_INFO info)
	{
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		in.nChannelID = channelNum;
		in.nStrCommand = "Record";
		// Pointing outData at the caller's object makes the read land directly in it, so no copy
		// is needed afterwards.
		out.outData = info;

		boolean isOK = CommonConfigServer.instance().getNewDevConfig(loginHandle, in, out);
		return isOK ? 0 : out.nErrorCode;
	}

	public int setRecordPlanConfig(long loginHandle, int channelNum, CFG_RECORD_INFO info)
	{
		IN_SetNewDevConfig in = new IN_SetNewDevConfig();
		OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
		in.nChannelID = channelNum;
		in.nCommand = "Record";
		// info is the payload itself, and only the success flag and error code come back from the
		// set.
		in.nCommandObject = info;
		boolean isOK = CommonConfigServer.instance().setNewDevConfig(loginHandle, in, out);
		return isOK ? 0 : out.nErrorCode;
	}
}
