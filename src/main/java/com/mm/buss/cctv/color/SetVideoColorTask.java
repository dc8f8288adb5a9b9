/*
 * Writes a caller-supplied AV_CFG_ChannelVideoColor as the "VideoColor" configuration of one
 * channel through ConfigManager. It passes the result code, 0 on success, to a
 * SetVideoColorListener such as ColorModule.
 */
package com.mm.buss.cctv.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

public class SetVideoColorTask extends BaseTask {
	
	private int mChannelNum;
	private AV_CFG_ChannelVideoColor mVideoColorInfo;
	private SetVideoColorListener mListener;
	
	public SetVideoColorTask(Device loginDevice, int nChannelNum,
			AV_CFG_ChannelVideoColor pstruectName, SetVideoColorListener listener){
		mLoginDevice = loginDevice;
		mChannelNum = nChannelNum;
		mVideoColorInfo = pstruectName;
		mListener = listener;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// The result code is dropped when no listener was given.
		if (mListener != null){
			mListener.onSetVideoColorListener(result);
		}
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		IN_SetNewDevConfig inParams = new IN_SetNewDevConfig();
		inParams.nCommand = "VideoColor";
		inParams.nChannelID = mChannelNum;
		// The struct is sent exactly as given. Unlike in the query task, a null struct is not
		// replaced here.
		inParams.nCommandObject = mVideoColorInfo;
		
		OUT_SetNewDevConfig outParams = new OUT_SetNewDevConfig();
		
		boolean nRet = ConfigManager.instance().setNewDevConfig(loginHandle.handle, inParams, outParams);
		// On failure the code comes from INetSDK.GetLastError(). outParams is not read after the
		// call.
		if (!nRet){
			return INetSDK.GetLastError();
		}
		return 0;
	}
	
	
	public interface SetVideoColorListener{
		void onSetVideoColorListener(int result);
	}
}
