/*
 * Reads one channel's recording-plan configuration in a background task. The constructor allocates
 * an empty CFG_RECORD_INFO, doTask has RecordPlanServer fill it and returns 0 or an error code,
 * and onPostExecute passes both to the listener.
 */
package com.mm.buss.cctv.recordplan;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetRecordPlanTask extends BaseTask {
	

	public interface OnGetRecordPlanResultListener {
		void OnGetRecordPlanResult(int errorId,
				CFG_RECORD_INFO info);
	}

	private OnGetRecordPlanResultListener mListener;

	private CFG_RECORD_INFO mRecordInfo;
	private int mChannelNum;

	public GetRecordPlanTask(Device device,
			int channelNum,
			OnGetRecordPlanResultListener listener) {
		mLoginDevice = device;
		mChannelNum = channelNum;
		mListener = listener;
		mRecordInfo = new CFG_RECORD_INFO();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (null != mListener) {
			// The info object is passed on even when the code is non-zero, so listeners must check
			// errorId before trusting its contents.
			mListener.OnGetRecordPlanResult(result,
					mRecordInfo);
		}
	}

	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg1) {
		return RecordPlanServer.instance().getRecordPlanConfig(loginHandle.handle,
				mChannelNum,
				mRecordInfo);
	}

}
