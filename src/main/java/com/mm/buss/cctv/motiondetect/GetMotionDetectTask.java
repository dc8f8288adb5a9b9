/*
 * Reads one channel's motion-detection configuration from a device in a background task, along
 * with an alarm-output count. doTask queries the IO control state into mAlarmOutCount, resetting
 * it to 0 on failure, then has MotionDetectServer fill mMotionInfo and returns that call's code.
 * onPostExecute passes the code, the login handle, the count and the configuration to the
 * listener.
 */
package com.mm.buss.cctv.motiondetect;

import android.annotation.SuppressLint;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

/**
 * Silences the lint warning that new Integer(0) in the constructor would otherwise raise.
 */
@SuppressLint("UseValueOf")
public class GetMotionDetectTask extends BaseTask
{
	
	public interface OnGetMotionDetectResultListener
	{
		void OnGetMotionDetectResult(int errorId, LoginHandle handle, int alarmOutCount, CFG_MOTION_INFO info);
	}

	private OnGetMotionDetectResultListener mListener;
	
	private LoginHandle mLoginHandle;
	private CFG_MOTION_INFO mMotionInfo;
	private Integer mAlarmOutCount;
	private int mChannelNum;
	
	public GetMotionDetectTask(Device device, int channelNum, OnGetMotionDetectResultListener listener)
	{
		
		mLoginDevice = device;
		mChannelNum = channelNum;
		mListener = listener;
		mMotionInfo = new CFG_MOTION_INFO();
		mAlarmOutCount = new Integer(0);
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (null != mListener)
		{
			// errorId covers only the configuration read, so a failed alarm-output query shows up
			// only as a count of 0.
			mListener.OnGetMotionDetectResult(result, mLoginHandle, mAlarmOutCount, mMotionInfo);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1)
	{
		mLoginHandle = loginHandle;
		boolean bRet = INetSDK.QueryIOControlState(loginHandle.handle, 2, null, mAlarmOutCount, 5000);
		if(!bRet)
		{
			mAlarmOutCount = 0;
		}
		return MotionDetectServer.instance().getMotionDetectConfig(loginHandle.handle, mChannelNum, mMotionInfo);
	}

}
