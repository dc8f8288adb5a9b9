/*
 * Starts one of two disk queries for a device and forwards each task's result to the registered
 * DiskCallBack. queryDiskInfo yields an SDK_HARDDISK_STATE, and queryDiskInfo3Generation yields a
 * NET_OUT_STORAGE_DEV_INFOS. The shared instance is created on first use. unInit clears both the
 * callback and the instance, so the next instance() call returns a new module with no callback
 * set.
 */
package com.mm.buss.cctv.disk;

import com.company.NetSDK.NET_OUT_STORAGE_DEV_INFOS;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.mobilecommon.entity.db.Device;

public class DiskModule implements QueryDiskInfoTask.OnQueryDiskInfoListener,
QueryDiskInfo3GenerationTask.OnQueryDiskInfo3GenerationListener {
	
	private static DiskModule mManager = null;
	private DiskCallBack mCallBack = null;
	
	public static DiskModule instance(){
		if(mManager == null){
			mManager = new DiskModule();
		}
		return mManager;
	}
	
	/**
	 * Tasks still running keep a reference to this old module. After unInit its callback is null,
	 * so their results are dropped.
	 */
	public void unInit(){
		mCallBack = null;
		mManager = null;
	}
	
	public void setCallback(DiskCallBack callBack){
		this.mCallBack = callBack;
	}
	
	public void queryDiskInfo(Device loginDevice){
		QueryDiskInfoTask task = new QueryDiskInfoTask(loginDevice, this);
		task.execute();
	}
	
	public void queryDiskInfo3Generation(Device loginDevice){
		QueryDiskInfo3GenerationTask task = new QueryDiskInfo3GenerationTask(loginDevice, this);
		task.execute();
	}
	
	@Override
	public void onQueryDiskInfoResult(int result, int deviceID, SDK_HARDDISK_STATE diskInfo) {
		if(mCallBack != null){
			mCallBack.onQueryDiskInfo(result, diskInfo);
		}
	}
	
	@Override
	public void onQueryDiskInfo3GenerationResult(int result, NET_OUT_STORAGE_DEV_INFOS outStorageDevInfo) {
		if(mCallBack != null){
			mCallBack.onQueryDiskInfo3Generation(result, outStorageDevInfo);
		}
	}
	
	public interface DiskCallBack{
		public void onQueryDiskInfo(int result, SDK_HARDDISK_STATE diskInfo);
		public void onQueryDiskInfo3Generation(int result, NET_OUT_STORAGE_DEV_INFOS outStorageDevInfo);
	}
}
