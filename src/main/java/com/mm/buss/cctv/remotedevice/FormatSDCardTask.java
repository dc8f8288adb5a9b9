/*
 * Sends a disk-control command to a device in a background task and reports the outcome. doTask
 * fills a DISKCTRL_PARAM with index 0 and control type 0, then calls INetSDK.ControlDevice with a
 * 5000 wait. It returns 0 on success or INetSDK.GetLastError() on failure, and onPostExecute
 * forwards that code to the listener.
 */
package com.mm.buss.cctv.remotedevice;

import com.company.NetSDK.DISKCTRL_PARAM;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class FormatSDCardTask extends BaseTask {
	public interface OnFormatSDCardListener {
		void onFormatSDResult(int retValue);
	}

	private OnFormatSDCardListener mListener;

	public FormatSDCardTask(Device loginDevice, OnFormatSDCardListener listener) {
		mLoginDevice = loginDevice;
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onFormatSDResult(result);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1) {
		DISKCTRL_PARAM disk = new DISKCTRL_PARAM();
		disk.nIndex = 0;
		disk.ctrlType = 0;
		boolean zRet = INetSDK.ControlDevice(loginHandle.handle, 2, disk, 5000);

		return zRet ? 0 : INetSDK.GetLastError();
	}

}
