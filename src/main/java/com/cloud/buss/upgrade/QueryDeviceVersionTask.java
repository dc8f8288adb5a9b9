/*
 * Looks up version info for a list of serial numbers on a background thread and passes the result
 * code plus the version list to the listener on the main thread. The list starts empty and is
 * filled by UpGradeServer inside doInBackground, before onPostExecute hands it on.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;

import java.util.ArrayList;
import java.util.List;

public class QueryDeviceVersionTask extends AsyncTask<String, Integer, Integer> {
	public interface QueryDeviceVersionListener {
		public void onQueryDeviceVersionResult(int result, List<DeviceVersion> DeviceInfoList);
	}
	private List<String> mDeviceSNs;
	private List<DeviceVersion> mDeviceVersions;
	private QueryDeviceVersionListener mListener;
	
	public QueryDeviceVersionTask(List<String> deviceSNs, QueryDeviceVersionListener listener) {
		mDeviceSNs = deviceSNs;
		mDeviceVersions = new ArrayList<DeviceVersion>();
		mListener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return UpGradeServer.instance().queryDeviceVersion(mDeviceSNs, mDeviceVersions);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onQueryDeviceVersionResult(result, mDeviceVersions);
		}
	}
}
