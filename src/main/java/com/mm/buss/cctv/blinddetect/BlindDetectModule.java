package com.mm.buss.cctv.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.mm.android.mobilecommon.entity.db.Device;

/**
 * Entry point for blind (video tampering) detection config; each call starts a new background
 * task and reports through the given listener.
 */
public class BlindDetectModule
{
	private static BlindDetectModule mModule = null;

	public static BlindDetectModule instance()
	{
		if(null == mModule)
		{
			mModule = new BlindDetectModule();
		}
		return mModule;
	}

	public void getBlindDetectAsync(Device device, int channelNum, GetBlindDetectTask.OnGetBlindDetectResultListener listener)
	{
		new GetBlindDetectTask(device, channelNum, listener).execute(new String[0]);
	}

	public void setBlindDetectAsync(Device device, int channelNum, CFG_SHELTER_INFO info, SetBlindDetectTask.OnSetBlindDetectResultListener listener)
	{
		new SetBlindDetectTask(device, channelNum, info, listener).execute(new String[0]);
	}
}
