/*
 * Removes the sharing of several devices with one account on a background thread, making one
 * delete call per device, and hands a single result code to the listener on the main thread. The
 * constructor copies the device list, so later changes to the caller's list do not reach a running
 * task. The result is 20000 when every call returned true, and -1 as soon as a call returns false
 * or throws.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class UnShareConfigTask extends AsyncTask<Integer, Integer, Integer> {

	public interface OnShareConfigResultListener {
		void onShareConfigResult(int result);
	}

	private List<DeviceEntity> devices = new ArrayList<DeviceEntity>();
	private String username;
	private UnShareConfigTask.OnShareConfigResultListener mListener;

	public UnShareConfigTask(String username, List<DeviceEntity> devices, OnShareConfigResultListener listener) {

		this.username = username;
		mListener = listener;
		this.devices.addAll(devices);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// Starts at 20000, so an empty device list also reports 20000 without making any call.
		int res = 20000;

		for (DeviceEntity device : devices)
		{
			// A fresh one-entry share list is built for each device, naming only the given account
			// with an empty function string.
			List<ShareInfo> shareInfos = new ArrayList<>();
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setAccount(username);
			shareInfo.setFunctions("");
			shareInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email.name());
			shareInfos.add(shareInfo);
			shareInfo.setAccountType("userId");

			try {
				boolean result = ProviderManager.getSassProvider().deleteShareDevice(device.getSN(),"", shareInfos,
						15000);
				if (result) {
					res = 20000;
				} else {
					res = -1;
				}
			} catch (BusinessException e) {
				e.printStackTrace();
				res = -1;
			}
			// Stops at the first device whose call failed; devices after it are not touched.
			if (res != 20000) {
				break;
			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mListener) {
			mListener.onShareConfigResult(result);
		}
	}
}
