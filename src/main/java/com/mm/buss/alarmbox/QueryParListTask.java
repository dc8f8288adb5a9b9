/*
 * Lists the wireless parts paired with a device and reports them with the device id. doTask calls
 * getPartList, which queries state 5497 page by page with a 10 s timeout and collects each page's
 * returned entries. doTask returns 0 when any page was read, or the SDK's last error when none
 * was. onPostExecute passes the code, mLoginDevice's id and the list to the listener.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class QueryParListTask extends BaseTask {

	private OnQueryParListListener mListener;
	private List<NET_WIRELESS_DEVICE_INFO> mPartList;
	public QueryParListTask(Device loginDevice,
			OnQueryParListListener listener) {
		mLoginDevice = loginDevice;
		mListener = listener;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// login ok
		LogHelper.i("info", "login ok", null);

		mPartList = getPartList(loginHandle, 20);
		// A failure after at least one page still yields 0 with the entries gathered so far.
		if (mPartList == null) {
			return INetSDK.GetLastError();
		}else{
			return 0;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if ( mListener != null) {
			mListener.onQueryParListResult(result,mLoginDevice.getId(), mPartList);
		}
	}

	private List<NET_WIRELESS_DEVICE_INFO> getPartList(LoginHandle loginHandle, int pageSize) {
		// count both sizes the query struct and caps how far nStartIndex may advance.
		int count = 40;
		NET_GET_WIRELESS_DEVICE_STATE stuMsg = new NET_GET_WIRELESS_DEVICE_STATE(count);
		stuMsg.nStartIndex = 0;
		List<NET_WIRELESS_DEVICE_INFO> infos = null;
		// Each successful page appends its entries to infos, so the entries of all pages are
		// returned. The result is null if the first query fails.
		while(INetSDK.QueryDevState(loginHandle.handle,
				5497, stuMsg,
				10000)) {
		    if (infos == null) {
		    	infos = new ArrayList<NET_WIRELESS_DEVICE_INFO>();
		    }
		    for (int i = 0; i < stuMsg.nRetQueryNum; i++) {
		    	// Only the first nRetQueryNum entries of pstuDeviceInfo hold results for this
		    	// page.
		    	NET_WIRELESS_DEVICE_INFO info = stuMsg.pstuDeviceInfo[i];
		    	infos.add(info);
		    }
		    // The start index advances by the page size, and the loop ends at 40 or on a failed
		    // query; for example, with nQueryNum 20 it queries at 0 and 20, then stops at 40.
		    stuMsg.nStartIndex += stuMsg.nQueryNum;
		    if (stuMsg.nStartIndex >= count) break;
		}
		return infos;
	}
	
	public interface OnQueryParListListener {
		void onQueryParListResult(int result, int deviceId, List<NET_WIRELESS_DEVICE_INFO> partList);
	}
}
