/*
 * Starts recording-plan reads and writes asynchronously. Each call builds a new get or set task,
 * executes it with an empty argument array and returns at once, and results come back through the
 * listener.
 */
package com.mm.buss.cctv.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.entity.db.Device;

public class RecordPlanModule
{
	private static RecordPlanModule mModule = null;

	/**
	 * Creates the shared instance on the first call, but the public constructor does not prevent
	 * other instances.
	 */
	public static RecordPlanModule instance()
	{
		if (null == mModule)
		{
			mModule = new RecordPlanModule();
		}
		return mModule;
	}

	public RecordPlanModule()
	{

	}

	public void getRecordPlanAsync(Device device, int channelNum, GetRecordPlanTask.OnGetRecordPlanResultListener listener)
	{
		GetRecordPlanTask task = new GetRecordPlanTask(device, channelNum, listener);
		task.execute(new String[0]);
	}

	public void setRecordPlanAsync(Device device, int channelNum, CFG_RECORD_INFO info, SetRecordPlanTask.OnSetRecordPlanResultListener listener)
	{
		SetRecordPlanTask task = new SetRecordPlanTask(device, channelNum, info, listener);
		task.execute(new String[0]);
	}
}
