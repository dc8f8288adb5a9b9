/*
 * Starts motion-detection reads and writes. Each call builds a new get or set task for the device
 * and channel, starts it with no string arguments and returns at once, and results arrive only
 * through the listener.
 */
package com.mm.buss.cctv.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.entity.db.Device;

public class MotionDetectModule
{
	private static MotionDetectModule mModule = null;
	/**
	 * Creates the shared instance on the first call, but the public constructor still allows
	 * separate instances.
	 */
	public static MotionDetectModule instance()
	{
		if(null == mModule)
		{
			mModule = new MotionDetectModule();
		}
		return mModule;
	}
	public MotionDetectModule()
	{
		
	}
	
	public void getMotionDetectAsync(Device device, int channelNum, GetMotionDetectTask.OnGetMotionDetectResultListener listener)
	{
		GetMotionDetectTask task = new GetMotionDetectTask(device, channelNum, listener);
		task.execute(new String[0]);
	}
	public void setMotionDetectAsync(Device device, int channelNum, CFG_MOTION_INFO info, SetMotionDetectTask.OnSetMotionDetectResultListener listener)
	{
		SetMotionDetectTask task = new SetMotionDetectTask(device, channelNum, info, listener);
		task.execute(new String[0]);
	}
}
