/*
 * Queries a device's system information for a command and channel given by the caller. It parses
 * the raw reply into the caller's output object, then hands the result code, the channel and that
 * object to a listener.
 */
package com.mm.buss.cctv.color;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryColorCapsTask extends BaseTask {
	private int mChannelNum;
	private String mCommond;
	private Object mOutObject;
	private QueryColorCapsListener mListener;
	
	public QueryColorCapsTask(Device device, int channelNum, String commond, Object outObject,
			QueryColorCapsListener listener){
		this.mLoginDevice = device;
		this.mChannelNum = channelNum;
		this.mCommond = commond;
		this.mOutObject = outObject;
		this.mListener = listener;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg0) {
		Integer error = new Integer(0);
		// The raw reply is read into a fixed buffer of 30 * 1024 = 30720 characters before
		// parsing.
		char[] szBuffer = new char[30 * 1024];
		// 查询系统信息
		boolean ret = INetSDK.QueryNewSystemInfo(loginHandle.handle, mCommond, mChannelNum, szBuffer,
				error, 5000);
		// A failed query and a failed parse both return INetSDK.GetLastError(). A return of 0
		// means the parse step succeeded.
		if (!ret) {
		    return INetSDK.GetLastError();
		} else {
		    // 解析查询的DB数据
			if (!INetSDK.ParseData(mCommond, szBuffer, mOutObject, null))
			{
				return INetSDK.GetLastError();
			}
		}
		return 0;
	}
	
	@Override
	protected void onPostExecute(Integer integer) {
		// The output object is passed back even when the result is an error, so listeners should
		// check the result before they read it.
		if(mListener != null){
			mListener.onQueryColorCapsResult(integer,mChannelNum,mOutObject);
		}
	}
	
	public interface QueryColorCapsListener{
		public void onQueryColorCapsResult(int result, int channelNum, Object outObject);
	}
}
