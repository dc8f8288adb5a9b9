/*
 * Queries a device's storage information through INetSDK.QueryDevInfo into a new
 * NET_OUT_STORAGE_DEV_INFOS. It then stores that object in DiskStorageInfo and passes it, with the
 * result code, to the listener.
 */
package com.mm.buss.cctv.disk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_STORAGE_DEV_INFOS;
import com.company.NetSDK.NET_OUT_STORAGE_DEV_INFOS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryDiskInfo3GenerationTask extends BaseTask {
	
	private OnQueryDiskInfo3GenerationListener mListener;
	private NET_OUT_STORAGE_DEV_INFOS mOutStorageDevInfo;
	
	public QueryDiskInfo3GenerationTask(Device loginDevice, OnQueryDiskInfo3GenerationListener listener){
		this.mLoginDevice = loginDevice;
		this.mListener = listener;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		NET_IN_STORAGE_DEV_INFOS inStoregeDevInfos = new NET_IN_STORAGE_DEV_INFOS();
		inStoregeDevInfos.emVolumeType = 0;
		// Each run creates its own output object. The query returns INetSDK.GetLastError() if it
		// fails and 0 if it succeeds.
		mOutStorageDevInfo = new NET_OUT_STORAGE_DEV_INFOS();
		boolean nRet = INetSDK.QueryDevInfo(loginHandle.handle,
				2, inStoregeDevInfos,
				mOutStorageDevInfo, null, 5000);
		if (!nRet) {
			return INetSDK.GetLastError();
		}
		return 0;
	}
	
	@Override
	protected void onPostExecute(Integer integer) {
		if(mListener != null){
			// The object is cached only when a listener is set, and it is cached whatever the
			// result code is. After a failed query, DiskStorageInfo can therefore hold an object
			// the query did not fill.
			DiskStorageInfo.getInstance().setOutStorageDevInfo(mOutStorageDevInfo);
			mListener.onQueryDiskInfo3GenerationResult(integer, mOutStorageDevInfo);
		}
	}
	
	public interface OnQueryDiskInfo3GenerationListener{
		public void onQueryDiskInfo3GenerationResult(int result, NET_OUT_STORAGE_DEV_INFOS outStorageDevInfo);
	}
}
