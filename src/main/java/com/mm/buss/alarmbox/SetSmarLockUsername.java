/*
 * Sends a name, serial number and user ID for a smart lock to the device in one NetSDK
 * SetSmartLockUsername call with a 3000 ms timeout, after copying each string as UTF-8 bytes into
 * the fixed byte arrays of the input struct. Unlike the other tasks here, the result is 1 on
 * success and -1 on failure, and the SDK error is only logged. The listener gets that code along
 * with the three strings the task was built with.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_SET_SMART_LOCK_USERNAME;
import com.company.NetSDK.NET_OUT_SET_SMART_LOCK_USERNAME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

import java.io.UnsupportedEncodingException;

/**
 * 功  能: 为锁设置名字和用户名
 *   
 */
public class SetSmarLockUsername extends BaseTask {
	public interface OnSetSmarLockUsernameListener{
		public void onSetSmarLockUsernameResult(int result,String szName, String szUserID,String partSN);
	}
	private OnSetSmarLockUsernameListener mListener;
	private String mPartSN;
	private String mSZName;
	private String mSZUserID;
	
	public SetSmarLockUsername(Device deivce,
			OnSetSmarLockUsernameListener listener,
			String partSN,String szName , String szUserID) {
		this.mLoginDevice = deivce;
		this.mListener = listener;
		this.mPartSN = partSN;
		this.mSZName = szName;
		this.mSZUserID = szUserID;
	}

	@Override
	protected Integer doTask(LoginHandle loignHadnle, String... params) {
		NET_IN_SET_SMART_LOCK_USERNAME inParam = new NET_IN_SET_SMART_LOCK_USERNAME();
		inParam.emType = 2;//移动型

		try {
			// Each string's UTF-8 bytes must fit the matching array of inParam, since arraycopy
			// throws IndexOutOfBoundsException when the length passes the end of the destination;
			// a null string throws NullPointerException here.
			System.arraycopy(mSZName.getBytes("UTF-8"), 0, inParam.szName, 0, mSZName.getBytes("UTF-8").length);
			System.arraycopy(mPartSN.getBytes("UTF-8"), 0, inParam.szSerialNumber, 0, mPartSN.getBytes("UTF-8").length);
			System.arraycopy(mSZUserID.getBytes("UTF-8"), 0, inParam.szUserID, 0, mSZUserID.getBytes("UTF-8").length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		NET_OUT_SET_SMART_LOCK_USERNAME outParam = new NET_OUT_SET_SMART_LOCK_USERNAME();
		boolean result = INetSDK.SetSmartLockUsername(loignHadnle.handle, inParam, outParam, 3000);
		if (result) {
			LogHelper.i("nxw_lock_result", "SetSmartLockUsername ok..", null);
			return 1;
		} else {
			// Masking clears the top bit, so an error of 0x80000007 is logged as 7.
			LogHelper.i("nxw_lock_result", "SetSmartLockUsername failed:" + (INetSDK.GetLastError() & 0x7fffffff), null);
			return -1;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onSetSmarLockUsernameResult(result, mSZName,mSZUserID,mPartSN);
		}
	}
}
