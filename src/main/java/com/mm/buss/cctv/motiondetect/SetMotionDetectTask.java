/*
 * Writes a motion-detection configuration to one channel of a device in a background task. doTask
 * passes the stored channel and configuration to MotionDetectServer and returns its code, 0 on
 * success, and onPostExecute forwards that code to the listener if one was given.
 */
package com.mm.buss.cctv.motiondetect;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetMotionDetectTask extends BaseTask
{
	public interface OnSetMotionDetectResultListener
	{
		void OnSetMotionDetectResult(int errorId);
	}

	private OnSetMotionDetectResultListener mListener;
	private int mChannelNum;
	private CFG_MOTION_INFO mMotionInfo;

	/**
	 * 
	 * @param device 设备
	 * @param channelNum 通道号
	 */
	public SetMotionDetectTask(Device device, int channelNum, CFG_MOTION_INFO info, OnSetMotionDetectResultListener listener)
	{
		mLoginDevice = device;
		mChannelNum = channelNum;
		// The object is kept by reference rather than copied, so its state at the time doTask runs
		// is what gets sent.
		mMotionInfo = info;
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
		return MotionDetectServer.instance().setMotionDetectConfig(loginHandle.handle, mChannelNum, mMotionInfo);
	}

}
