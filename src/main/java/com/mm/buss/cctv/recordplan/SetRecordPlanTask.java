/*
 * Writes a recording-plan configuration to one channel of a device in a background task. doTask
 * sends the stored configuration through RecordPlanServer, and onPostExecute reports the returned
 * code, 0 on success, through the listener's OnSetMotionDetectResult callback.
 */
package com.mm.buss.cctv.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetRecordPlanTask extends BaseTask
{
	public interface OnSetRecordPlanResultListener
	{
		void OnSetMotionDetectResult(int errorId);
	}

	private OnSetRecordPlanResultListener mListener;
	private int mChannelNum;
	private CFG_RECORD_INFO mRecordInfo;

	/**
	 * 
	 * @param device 设备
	 * @param channelNum 通道号
	 */
	public SetRecordPlanTask(Device device, int channelNum, CFG_RECORD_INFO info, OnSetRecordPlanResultListener listener)
	{
		mLoginDevice = device;
		mChannelNum = channelNum;
		// The object is stored by reference, so its state when doTask runs is what reaches the
		// device.
		mRecordInfo = info;
		mListener = listener;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (null != mListener)
		{
			mListener.OnSetMotionDetectResult(result);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1)
	{
		return RecordPlanServer.instance().setRecordPlanConfig(loginHandle.handle, mChannelNum, mRecordInfo);
	}

}
