/*
 * Gives one shared access point that passes record plan reads and writes to RecordPlanModule. Each
 * method forwards its device, channel and listener as given, so results come back through the
 * listener callbacks.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;
import com.mm.buss.cctv.recordplan.RecordPlanModule;
import com.mm.buss.cctv.recordplan.SetRecordPlanTask;

public class RecordPlanManager {
	private static RecordPlanManager mManager;
	/**
	 * Makes the instance on the first call and returns the same one after that.
	 */
	public static RecordPlanManager instance(){
		if(null == mManager){
			mManager = new RecordPlanManager();
		}
		return mManager;
	}
	
	/**
	 * 获取录像计划
	 * @param device
	 * @param channelNum
	 * @param listener
	 */
	public void getRecordPlanConfig(Device device, int channelNum, GetRecordPlanTask.OnGetRecordPlanResultListener listener){
		RecordPlanModule.instance().getRecordPlanAsync(device, channelNum, listener);
	}
	
	/**
	 * 设置录像计划
	 * @param device
	 * @param channelNum
	 * @param info
	 * @param listener
	 */
	public void setBlindDetectConfig(Device device, int channelNum, CFG_RECORD_INFO info, SetRecordPlanTask.OnSetRecordPlanResultListener listener){
		// Despite its name, this forwards to setRecordPlanAsync with the given plan.
		RecordPlanModule.instance().setRecordPlanAsync(device, channelNum, info, listener);
	}
}
