/*
 * Reads the alarm box's arm schedule from the device and passes it, with a result code, to a
 * listener. doTask fills a NET_CFG_ARMSCHEDULE_INFO through GetConfig (command 2600, channel -1, 5
 * s timeout). On success it logs the enable flag and every time section, then returns 0; otherwise
 * it returns the SDK's last error. onPostExecute passes the code and the stored struct to the
 * listener.
 */
package com.mm.buss.alarmbox;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetAlarmBoxScheduleTask extends BaseTask{
	private OnGetAlarmBoxScheduleListener mListener;

    private NET_CFG_ARMSCHEDULE_INFO mAlarmScheduleInfo;
	
	public GetAlarmBoxScheduleTask(Device device,OnGetAlarmBoxScheduleListener listener) {
		mLoginDevice = device;
		mListener = listener;
	}


	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// The struct is created before the call, so the listener receives a non-null object even
		// when the read fails; its contents are then not from the device.
		mAlarmScheduleInfo = new NET_CFG_ARMSCHEDULE_INFO(); //撤防计划
        if(INetSDK.GetConfig(loginHandle.handle, 2600, -1, mAlarmScheduleInfo, 5000,null)){
            LogHelper.i("nxw","bEnable ："+mAlarmScheduleInfo.bEnable,null);
            // The loops read indices 0–7 and 0–5, so stuTimeSection must have at least 8 rows of 6
            // sections or this throws after a successful read.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 6; j++) {
                    LogHelper.i("nxw", mAlarmScheduleInfo.stuTimeSection[i][j].iBeginHour + ":"
                            + mAlarmScheduleInfo.stuTimeSection[i][j].iBeginMin + ":"
                            + mAlarmScheduleInfo.stuTimeSection[i][j].iBeginSec + "-"
                            + mAlarmScheduleInfo.stuTimeSection[i][j].iEndHour + ":"
                            + mAlarmScheduleInfo.stuTimeSection[i][j].iEndMin + ":"
                            + mAlarmScheduleInfo.stuTimeSection[i][j].iEndSec
                            + " bEnable:" + mAlarmScheduleInfo.stuTimeSection[i][j].bEnable, null);
                }
            }
            return 0;
        }else{
            // Both GetLastError calls follow the same failed GetConfig, so the logged and returned
            // codes match.
            LogHelper.i("nxw","Get Faile"+INetSDK.GetLastError(),null);
            return INetSDK.GetLastError();
        }

}
	@Override
	protected void onPostExecute(Integer integer) {
		if(mListener != null){
			mListener.onGetAlarmBoxScheduleResult(integer,mAlarmScheduleInfo);
		}
	}

	public interface OnGetAlarmBoxScheduleListener{
		 /**
		 * @param errorCode  
		 *             0->success;  other   ->  错误码
		 * */
		void onGetAlarmBoxScheduleResult(int errorCode,NET_CFG_ARMSCHEDULE_INFO result); 
	  }
}
