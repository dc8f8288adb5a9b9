/*
 * Reads a channel's "BlindDetect" config into a fresh CFG_SHELTER_INFO through ChannelConfigTask.
 * It then passes the result, the login handle and the alarm output count to the listener. The
 * alarm input count is also queried but not passed on.
 */
package com.mm.buss.cctv.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Reads a channel's blind detection config and the device's alarm output count.
 */
public class GetBlindDetectTask extends ChannelConfigTask
{
	public interface OnGetBlindDetectResultListener
	{
		void OnGetBlindDetectResult(int errorId, LoginHandle handle, int alarmOutCount, CFG_SHELTER_INFO info);
	}

	private OnGetBlindDetectResultListener mListener;

	public GetBlindDetectTask(Device device, int channelNum, OnGetBlindDetectResultListener listener)
	{
		super(device, channelNum, "BlindDetect", new CFG_SHELTER_INFO(), false);
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (null != mListener)
		{
			// mAlarmOutCount is unboxed into the int parameter. errorId is 0 on success.
			mListener.OnGetBlindDetectResult(result, mLoginHandle, mAlarmOutCount, (CFG_SHELTER_INFO) mInfo);
		}
	}
}
