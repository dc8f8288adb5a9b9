/*
 * Sends the caller's CFG_SHELTER_INFO under the "BlindDetect" command through ChannelConfigTask.
 * The listener gets 0 on success or the config layer's error code.
 */
package com.mm.buss.cctv.blinddetect;

import com.company.NetSDK.CFG_SHELTER_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.ChannelConfigTask;

/**
 * Writes a channel's blind detection config and reports only the result code.
 */
public class SetBlindDetectTask extends ChannelConfigTask
{
	public interface OnSetBlindDetectResultListener
	{
		void OnSetBlindDetectResult(int errorId);
	}

	private OnSetBlindDetectResultListener mListener;

	public SetBlindDetectTask(Device device, int channelNum, CFG_SHELTER_INFO info, OnSetBlindDetectResultListener listener)
	{
		// info is written as given, and the object is not copied here.
		super(device, channelNum, "BlindDetect", info, true);
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (null != mListener)
		{
			// A null listener means the result is dropped.
			mListener.OnSetBlindDetectResult(result);
		}
	}
}
