/*
 * Reads a device's upgrade version, status and percentage on a background thread and passes them
 * with a result code to the listener on the main thread.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public class QueryUpgradeProgressTask extends AsyncTask<String, Integer, Integer> {
	public interface QueryProgressListener {
		void QueryProgressResult(int result, String version, String status, String percent);
	}

	/**
	 * 45000, the timeout handed to upgradePercentGet.
	 */
	private final int DMS_TIMEOUT = 15 * 1000 * 3;
	private QueryProgressListener mListener;
	private String mDeviceSN;
	private String mVersion;
	private String mStatus;
	private String mPercent;
	
	public QueryUpgradeProgressTask(QueryProgressListener listener, String sn) {
		mListener = listener;
		mDeviceSN = sn;
	}
	
	@Override
	protected Integer doInBackground(String... arg0) {
		// Stays -1 when the call throws or returns null; version, status and percent then reach
		// the listener as null.
		int res = -1;
		try {
			UpgradeStatusInfo upgradeStatusInfo = ProviderManager.getSassProvider().upgradePercentGet(mDeviceSN, DMS_TIMEOUT);
			LogUtil.debugLog("lyw", "QueryUpgradeProgressTask upgradeStatusInfo:" + upgradeStatusInfo);
			if (upgradeStatusInfo != null) {
				// Any non-null status object yields 20000, whatever its fields hold.
				res = 20000;
				mVersion = upgradeStatusInfo.getVersion();
				mStatus = upgradeStatusInfo.getStatus();
				mPercent = upgradeStatusInfo.getPercent();
			}
		} catch (BusinessException e) {
			 e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		if (mListener != null) {
			mListener.QueryProgressResult(integer, mVersion, mStatus, mPercent);
		}
	}

}
