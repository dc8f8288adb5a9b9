/*
 * Asks the provider to upgrade one device from a given URL on a background thread and reports a
 * single result code to the listener on the main thread.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public class UpgradeDeviceTask extends AsyncTask<String, Integer, Integer> {

	public interface UpgradeDeviceListener {
		void UpgradeDeviceResult(int result);
	}

	private UpgradeDeviceListener mListener;
	private String mDeviceSN;
	private String mUrl;
	
	public UpgradeDeviceTask(UpgradeDeviceListener listener, String sn, String url) {
		mListener = listener;
		mDeviceSN = sn;
		mUrl = url;
	}
	
	@Override
	protected Integer doInBackground(String... arg0) {
		// Becomes 20000 only when upgradeExecute returns true; a false result or a
		// BusinessException leaves -1.
		int res = -1;
		try {
			// The call is given a timeout of 15000.
			boolean upgradeExecute = ProviderManager.getSassProvider().upgradeExecute(mDeviceSN, mUrl, 15 * 1000);
			LogUtil.debugLog("lyw", "UpgradeDeviceTask upgradeExecute:" + upgradeExecute);
			if (upgradeExecute) {
				res = 20000;
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	@Override
	protected void onPostExecute(Integer integer) {
		if (mListener != null) {
			mListener.UpgradeDeviceResult(integer);
		}
	}

}
