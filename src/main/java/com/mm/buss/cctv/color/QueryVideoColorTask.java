/*
 * Reads the "VideoColor" configuration of one channel through ConfigManager and reports the result
 * code to a QueryVideoColorListener, which ColorModule implements. The AV_CFG_ChannelVideoColor
 * held by the task is set as the output data of the request.
 */
package com.mm.buss.cctv.color;

import com.company.NetSDK.AV_CFG_ChannelVideoColor;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

/**
 * 查询亮度对比度 
 *
 */
public class QueryVideoColorTask extends BaseTask {
	
	private int mChannelNum;
	private AV_CFG_ChannelVideoColor mVideoColorInfo;
	private QueryVideoColorListener mListener;
	
	public QueryVideoColorTask(Device loginDevice, int nChannelNum,
			AV_CFG_ChannelVideoColor pstruectName, QueryVideoColorListener listener){
		mLoginDevice = loginDevice;
		mChannelNum = nChannelNum;
		mVideoColorInfo = pstruectName;
		mListener = listener;
	}
	
	@Override
	protected void onPostExecute(Integer nResult) {
		if(mListener != null){
			mListener.onQueryVideoColorListener(nResult);
		}
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// A null struct is replaced with a new one so the request always has an output object. The
		// listener receives only a result code, so a caller that passed null keeps no reference to
		// this new struct.
		if (mVideoColorInfo == null)
		{
			mVideoColorInfo = new AV_CFG_ChannelVideoColor();
		}
		IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
		inParams.nStrCommand = "VideoColor";
		inParams.nChannelID = mChannelNum;
		
		OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
		outParams.outData = mVideoColorInfo;
		
		boolean nRet = ConfigManager.instance().getNewDevConfig(loginHandle.handle, inParams, outParams);
		
		// On failure the error code comes from outParams.nErrorCode, not from
		// INetSDK.GetLastError().
		if (!nRet){
			return outParams.nErrorCode;
		}
		return 0;
	}
	
	public interface QueryVideoColorListener{
		void onQueryVideoColorListener(int result);
	}
}
