/*
 * Queries a device's storage state in a background task and reports space figures for the first
 * disk. doTask returns -1 when the query fails and 0 when the device reports no disks. It returns
 * 1 after filling mUsedSpace and mUnuseSpace from disk 0, and onPostExecute forwards the code and
 * both values.
 */
package com.mm.buss.cctv.remotedevice;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QuerySDCardStateTask extends BaseTask {
	public interface OnQuerySDCardListener {
		void onQuerySDCardResult(int retValue, int usedSpace, int unuseSpace);
	}

	private OnQuerySDCardListener mListener;
	private int mUsedSpace; // 已使用空间
	private int mUnuseSpace; // 未使用空间

	public QuerySDCardStateTask(Device loginDevice, OnQuerySDCardListener listener) {
		mLoginDevice = loginDevice;
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mListener) {
			// When the code is -1 or 0, both space values are still their initial 0.
			mListener.onQuerySDCardResult(result, mUsedSpace, mUnuseSpace);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1) {

		int nRet = 0;
		SDK_HARDDISK_STATE diskInfo = new SDK_HARDDISK_STATE();
		boolean ret = INetSDK.QueryDevState(loginHandle.handle, 4, diskInfo,
				5000);
		if (!ret) {
			nRet = -1; // 查询失败
		} else {

			if (diskInfo.dwDiskNum <= 0) {
				nRet = 0; // 没有存储卡
			} else {
				NET_DEV_DISKSTATE dis0 = diskInfo.stDisks[0];
				mUnuseSpace = dis0.dwFreeSpace;
				// Used space is the total volume minus the free space. For example, a volume of
				// 32000 with 12000 free gives 20000 used and 12000 unused.
				mUsedSpace = dis0.dwVolume - dis0.dwFreeSpace;
				nRet = 1;
			}
		}
		return nRet;
	}

}
