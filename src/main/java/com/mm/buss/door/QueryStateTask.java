/*
 * Asynchronous check of a door device's access-control capabilities. In the background it queries
 * accessControlManager.getCaps over the device's login handle and parses the reply into a
 * capability structure. It reports true only when that structure lists two access-control groups.
 * A failed query or parse yields false, and the boolean reaches the listener in onPostExecute.
 */
package com.mm.buss.door;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;

@SuppressLint("UseValueOf")
public class QueryStateTask extends AsyncTask<String, Boolean, Boolean> {

	private OnQueryStateResultListener mListener;

	private DoorDevice mDevice;

	public QueryStateTask(DoorDevice device,OnQueryStateResultListener listener) {
		mListener = listener;
		mDevice = device;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);

		CFG_CAP_ACCESSCONTROL accessCtr = new CFG_CAP_ACCESSCONTROL();
		String szConmmand = "accessControlManager.getCaps";
		// A fixed 10240-char buffer receives the raw reply, and ParseData then reads it using the
		// same command name.
		char[] szOutBuffer = new char[1024*10];
		Integer stError = new Integer(0);
		boolean bRet = INetSDK.QueryNewSystemInfo(loginHandle.handle, szConmmand, 0, szOutBuffer, stError, 5000);
		if (!bRet) {
			return false;
		}

		bRet = INetSDK.ParseData(szConmmand, szOutBuffer, accessCtr, null);
		if (!bRet) {
			return false;
		}

		// 仅当 nAccessControlGroups 为 2 时返回 true
		if (accessCtr.nAccessControlGroups == 2) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	protected void onPostExecute(Boolean result) {
		if (mListener != null) {
			mListener.onQueryStateResult(result);
		}

	}

	public interface OnQueryStateResultListener {
		public void onQueryStateResult(boolean resultInfo);
	}
}
