/*
 * Wraps CommonConfigServer's generic device-configuration calls using the "MotionDetect" command
 * for one channel. Both methods return 0 when the call reports success and otherwise the
 * nErrorCode left in the output parameter, so callers treat any non-zero value as an error code.
 */
package com.mm.buss.cctv.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

public class MotionDetectServer {

	private static MotionDetectServer mInstance = null;
	private MotionDetectServer() {
	}

	public static MotionDetectServer instance() {
		if(null == mInstance){
			mInstance = new MotionDetectServer();
		}
		return mInstance;
	}

	/**
	 * The caller's info object becomes out.outData, so whatever getNewDevConfig writes there lands
	 * directly in the object the task holds, with no copy afterwards.
	 */
	public int getMotionDetectConfig(long loginHandle, int channelNum, CFG_MOTION_INFO info) {
		IN_GetNewDevConfig in = new IN_GetNewDevConfig();
		in.nChannelID = channelNum;
		in.nStrCommand = "MotionDetect";
		
		OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
		out.outData = info;
		
		boolean isSuccess = CommonConfigServer.instance().getNewDevConfig(loginHandle, in, out);
		return isSuccess ? 0 : out.nErrorCode;
	}
	
	/**
	 * info is sent as the command object, and only the success flag or error code comes back.
	 */
	public int setMotionDetectConfig(long loginHandle, int channelNum, CFG_MOTION_INFO info) {
		IN_SetNewDevConfig in = new IN_SetNewDevConfig();
		in.nChannelID = channelNum;
		in.nCommand = "MotionDetect";
		in.nCommandObject = info;
		
		OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
		
		boolean isSuccess = CommonConfigServer.instance().setNewDevConfig(loginHandle, in, out);
		return isSuccess ? 0 : out.nErrorCode;
	}
}
