/*
 * Queries the device for its extended alarm-input channels and counts how many inputs belong to
 * each alarm box. doTask fills mAlarmChannels from the SDK reply and returns 0 on success or the
 * SDK's last error code on failure. onPostExecute then passes that code and the same map to the
 * listener.
 */
package com.mm.buss.cctv.exalarm;

import android.util.SparseArray;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_EXALARMCHANNELS;
import com.company.NetSDK.NET_EXALARMCHANNELS_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class QueryExAlarmChannelsTask extends BaseTask {

    /**
     * Maps each alarm box number to the number of alarm inputs seen on that box; it stays empty if
     * the query fails.
     */
    private SparseArray<Integer> mAlarmChannels;

	private QueryExAlarmChannelsListener mListener;
    
	public QueryExAlarmChannelsTask(Device loginDevice, QueryExAlarmChannelsListener listener) {
		mLoginDevice = loginDevice;
		mListener = listener;
		mAlarmChannels = new SparseArray<Integer>();
	}

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
    	// Sizes the request structure for up to 100 inputs and 100 outputs; the SDK reports how
    	// many inputs it actually filled in nRetExAlarmInCount.
    	int alarmInCount = 100;
        int AlarmOutCount = 100;
        NET_EXALARMCHANNELS exalarmchannels = new NET_EXALARMCHANNELS(alarmInCount, AlarmOutCount);
        boolean bRet = INetSDK.QueryDevState(loginHandle.handle, 341, exalarmchannels, 5000);
        Integer integer;
        if (bRet) {
        	// the counter continues from the count already stored for the box, or 0 for a new box
        	int alarmCount = 0;
        	for (int i = 0; i < exalarmchannels.nRetExAlarmInCount; i++) {
        		NET_EXALARMCHANNELS_INFO info = exalarmchannels.pstuExAlarmInInfo[i];
        		Integer boxCount = mAlarmChannels.get(info.nExAlarmBoxNum);
        		alarmCount = boxCount == null ? 0 : boxCount;
        		// Example: inputs on boxes 2, 2 and 5 leave the map as {2: 2, 5: 1}.
        		mAlarmChannels.put(info.nExAlarmBoxNum, ++alarmCount);
        	}
        	integer = 0;
        } else {
        	integer = INetSDK.GetLastError();
        }
        
        
        return integer;
    }
    
    @Override
    protected void onPostExecute(Integer integer) {
    	super.onPostExecute(integer);
    	// The map is delivered even on failure, when it is empty.
    	if (mListener != null) {
    		mListener.onQueryExAlarmChannelsResult(integer, mAlarmChannels);
    	}
    }
    
    public interface QueryExAlarmChannelsListener {
    	public void onQueryExAlarmChannelsResult(int result, SparseArray<Integer> alarmChannels);
    }
}
