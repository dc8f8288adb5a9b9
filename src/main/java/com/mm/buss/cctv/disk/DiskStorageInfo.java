/*
 * Holds the most recently set storage device info in a shared instance created on first use.
 * QueryDiskInfo3GenerationTask stores into it, and other code can read it back later. The getter
 * returns null until the first set.
 */
package com.mm.buss.cctv.disk;

import com.company.NetSDK.NET_OUT_STORAGE_DEV_INFOS;

/**
 * 保存硬盘信息对象
 * 
 *
 */
public class DiskStorageInfo {
	private NET_OUT_STORAGE_DEV_INFOS mOutStorageDevInfo;
	private static DiskStorageInfo mDiskStorageInfo;
	
	public static synchronized DiskStorageInfo getInstance(){
		if (mDiskStorageInfo == null){
			mDiskStorageInfo = new DiskStorageInfo();
		}
		return mDiskStorageInfo;
	}
	
	/**
	 * 设置硬盘信息对象
	 */
	public void setOutStorageDevInfo(NET_OUT_STORAGE_DEV_INFOS outStorageDevInfo){
		this.mOutStorageDevInfo = outStorageDevInfo;
	}
	
	/**
	 * 获得硬盘信息对象
	 */
	public NET_OUT_STORAGE_DEV_INFOS getOutStroageDevInfo(){
		return mOutStorageDevInfo;
	}
}
