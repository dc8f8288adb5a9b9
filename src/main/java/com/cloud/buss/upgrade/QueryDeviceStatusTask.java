/*
 * Fetches a device's version info and then its upgrade status and percentage on a background
 * thread, and passes the code, status, progress and version object to the listener on the main
 * thread. The status step runs only when the version lookup returned 20000; otherwise that code
 * passes through with null status and progress. The first step fills mDeviceVersion and the second
 * writes the status into it.
 */
package com.cloud.buss.upgrade;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public class QueryDeviceStatusTask extends AsyncTask<String, Integer, Integer> {
	public interface QueryDeviceStatueListener {
		void onQueryDeviceStatueResult(int result, String statues, String process, DeviceVersion deviceVersion);
	}
	
	/**
	 * 45000, passed as the timeout of every status call.
	 */
	private final int DMS_TIMEOUT = 15 * 1000 * 3;
	private DeviceEntity mDevice;
	private DeviceVersion mDeviceVersion;
	private QueryDeviceStatueListener mListener;
	//升级状态
	private String mStatue;
	//进度条百分比
	private String mProgress;

	public QueryDeviceStatusTask(DeviceEntity device,
			QueryDeviceStatueListener listener) {
		mDevice = device;
		mListener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		DeviceVersion info = new DeviceVersion();
		int ret = UpGradeServer.instance().queryDeviceVersion(mDevice.getSN(), info);
		if (ret == 20000 && info != null) {
			mDeviceVersion = info;
			UpgradeStatusInfo upgradeStatusInfo = null;
			try {
				// Only devices with platform 2 or higher and device type -100 use
				// remoteUpgradePercentGet, which also takes the device's user name; all others use
				// upgradePercentGet.
				if(mDevice.getDevPlatform() >= 2){
					if(mDevice.getDeviceType() == -100){
						upgradeStatusInfo = ProviderManager.getSassProvider().remoteUpgradePercentGet(mDevice.getSN(), mDevice.getUserName(), DMS_TIMEOUT);
					}else{
						upgradeStatusInfo = ProviderManager.getSassProvider().upgradePercentGet(mDevice.getSN(), DMS_TIMEOUT);
					}
				}else{
					upgradeStatusInfo = ProviderManager.getSassProvider().upgradePercentGet(mDevice.getSN(), DMS_TIMEOUT);
				}
				if(upgradeStatusInfo != null)
				{
					mStatue = upgradeStatusInfo.getStatus();
					mProgress = upgradeStatusInfo.getPercent();
					mDeviceVersion.setStatues(upgradeStatusInfo.getStatus());

				}
			} catch (BusinessException e) {
				e.printStackTrace();
				ret = 60002;
			}
			// A missing or empty status turns the result into 60002 even when no exception was
			// thrown, so the listener gets 20000 only when a status string was read.
			if(mStatue == null || mStatue.length() <= 0 ) {
				ret = 60002;
			}
		}
		return ret;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			LogUtil.debugLog("lyw", "onPostExecute result:" + result + "--" +
					"mStatue:" + mStatue + "--mProgress:" + mProgress + "--mDeviceVersion:" + mDeviceVersion);
			mListener.onQueryDeviceStatueResult(result, mStatue, mProgress, mDeviceVersion);
		}
	}
}
