/*
 * Queries a device's alarm capabilities on a background thread and hands them to a listener on the
 * UI thread. doInBackground first gets a login handle for the device. It then fills the task's
 * fields with the local alarm input count, the external alarm box input and output counts, per-box
 * channel index lists and a flash-light flag. onPostExecute releases the login and passes those
 * fields, together with the result code, to the listener. If no handle is obtained, the result is
 * the handle's error code and every field keeps its default of zero, empty or false.
 */
package com.mm.android.direct.cctv.remoteconfig;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_CAP_EXALARMBOX_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_EXALARMCHANNELS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_QueryIOControl;

import java.util.ArrayList;

public class QueryAlarmCapsTask extends AsyncTask<String, Integer, Integer>{
	private Device mLoginDevice;
	private OnQueryAlarmCapsResultListener mListener;
	private int mAlarmInCount = 0;
	private int mAlarmBoxInCount = 0;
	private int mAlarmBoxOutCount = 0;
	private ArrayList<Integer> mAlarmBoxInArr = new ArrayList<>();
	private ArrayList<Integer> mAlarmBoxOutArr = new ArrayList<>();
	private boolean mHasFlash = false;
	public QueryAlarmCapsTask(Device loginDevice, OnQueryAlarmCapsResultListener listener){
		super();
		this.mLoginDevice = loginDevice;
		this.mListener = listener;
	}
	@Override
	protected Integer doInBackground(String... params) {
		int result = 0;
		LoginHandle handle = LoginModule.instance().getLoginHandle(mLoginDevice);
		// A zero handle means no login was obtained, so its errorCode becomes the result and none
		// of the queries run.
		if(handle.handle==0){
			result = handle.errorCode;
		}else{
			OUT_QueryIOControl out = new OUT_QueryIOControl();
			if(CommonConfigServer.instance().queryIOStatus(handle.handle, 1, out)){
				mAlarmInCount = out.nIOCount;
			}else{
				// A failed IO query reports zero inputs instead of leaving an earlier value.
				mAlarmInCount = 0;
			}
			int nExAlarmInMaxChannel = 64;// 外部报警输入的最大路数
			int nExAlarmOutMaxChannel = 24;// 外部报警输出的最大路数
			// 查询扩展报警输入和输出
			NET_EXALARMCHANNELS obj = new NET_EXALARMCHANNELS(nExAlarmInMaxChannel, nExAlarmOutMaxChannel);
			if(INetSDK.QueryDevState(handle.handle, 341, obj, 5000)){
				// Counts are capped at the sizes the object was built with; for example, a
				// reported 80 inputs becomes 64. If the query fails, both counts stay 0.
				mAlarmBoxInCount = obj.nRetExAlarmInCount<=nExAlarmInMaxChannel ? obj.nRetExAlarmInCount : nExAlarmInMaxChannel;
				mAlarmBoxOutCount = obj.nRetExAlarmOutCount<=nExAlarmOutMaxChannel ? obj.nRetExAlarmOutCount : nExAlarmOutMaxChannel;
			}
			for(int i = 0; i<4; i++){// 支持4级报警箱扩展
				// 查询每级报警箱的报警输入输出能力
				int channel = i;
				CFG_CAP_EXALARMBOX_INFO info = new CFG_CAP_EXALARMBOX_INFO();
				String szCommad = "alarm.getExAlarmBoxCaps";
				char[] szOutBuffer = new char[1024];
				Integer error = new Integer(0);
				if (INetSDK.QueryNewSystemInfo(handle.handle, szCommad, channel, szOutBuffer, error, 5000)){
					boolean b = INetSDK.ParseData(szCommad, szOutBuffer, info, null);
					if(b==true){
						// Box i's input indexes start at i*16 and its output indexes at i*6; for
						// example, box 2 with 3 inputs adds 32, 33 and 34. A box whose query or
						// parse fails adds nothing, so the lists can have gaps.
						for (int j = 0; j < info.nAlarmInCount; j++) {
							mAlarmBoxInArr.add(i*16+j);
						}
						for (int j = 0; j < info.nAlarmOutCount; j++) {
							mAlarmBoxOutArr.add(i*6+j);
						}
					}
				}
			}
			//查询系统能力 -- 是否支持闪光
			IN_GetNewDevConfig inParam = new IN_GetNewDevConfig();
			inParam.nChannelID = 0;
			inParam.nStrCommand = "alarm.getAlarmCaps";
			OUT_GetNewDevConfig outParam = new OUT_GetNewDevConfig();
			CFG_CAP_ALARM_INFO info = new CFG_CAP_ALARM_INFO();
			outParam.outData = info;
			if(CommonConfigServer.instance().queryNewSystemInfo(handle.handle, inParam, outParam)){
				// mHasFlash stays false when this query fails.
				mHasFlash = ((CFG_CAP_ALARM_INFO) outParam.outData).bFlashLight;
			}
			// The result is 0 even if some queries above failed; such failures show only as zero,
			// empty or false fields.
			result = 0;
		}
		return result;
	}
	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread after the background work, whatever the result, and releases the
		// login keyed by the device id as a string.
		LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));
		if(mListener!=null)mListener.OnQueryAlarmCapsResult(result, mAlarmInCount, mHasFlash,
				mAlarmBoxInCount, mAlarmBoxOutCount, mAlarmBoxInArr , mAlarmBoxOutArr);
	}
	public interface OnQueryAlarmCapsResultListener{
		public void OnQueryAlarmCapsResult(int error,
				int alarmInCount, boolean hasFlash,
				int alarmBoxInCount, int alarmBoxOutCount,
				ArrayList<Integer> alarmBoxInArr, ArrayList<Integer> alarmBoxOutArr);
	}
}
