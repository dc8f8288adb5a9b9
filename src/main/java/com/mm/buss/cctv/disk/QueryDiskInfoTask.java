/*
 * Reads a device's hard disk state with INetSDK.QueryDevState into an SDK_HARDDISK_STATE. It
 * reports that state, the result code and the device id to the listener.
 */
package com.mm.buss.cctv.disk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryDiskInfoTask extends BaseTask {
	
	private SDK_HARDDISK_STATE mDiskInfo = new SDK_HARDDISK_STATE();
	private OnQueryDiskInfoListener mListener;
	public QueryDiskInfoTask(Device loginDevice, OnQueryDiskInfoListener listener){
		this.mLoginDevice = loginDevice;
		this.mDiskInfo = new SDK_HARDDISK_STATE();
		this.mListener = listener;
	}
	
	@Override
	protected void onPostExecute(Integer integer) {
		if(mListener != null){
			// The device id is read from the Device passed to the constructor, so that Device must
			// not be null when a listener is set.
			mListener.onQueryDiskInfoResult(integer, mLoginDevice.getId(), mDiskInfo);
		}
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// Returns the SDK's last error on failure and 0 on success. The state object is passed to
		// the listener in both cases.
		boolean nRet = INetSDK.QueryDevState(loginHandle.handle, 4, mDiskInfo, 5000);
		if(!nRet){
			return INetSDK.GetLastError();
		}
		return 0;
	}
	
	public interface OnQueryDiskInfoListener{
		void onQueryDiskInfoResult(int result, int deviceID, SDK_HARDDISK_STATE diskInfo);
	}
}
