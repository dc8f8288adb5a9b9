/*
 * Lists the sensors attached to a gateway along one of two paths chosen by type. Type 1 pages
 * through the device's code-ID list and its wireless device states, then merges each online state
 * into the matching part by serial number. Type 0 reads the coaxial sensors of a single channel.
 * Both paths translate SDK sensor codes into the type numbers that GatewayPartInfo takes. Any
 * other type leaves the list empty. onPostExecute delivers the list with result 0.
 */
package com.mm.buss.cctv.iot;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.company.NetSDK.NET_GET_WIRELESS_DEVICE_STATE;
import com.company.NetSDK.NET_IN_GET_COAXIAL_SENSOR_INFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_SENSOR_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.entity.GatewayPartInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GatewayPartListTask extends BaseTask {
	private List<GatewayPartInfo> mGatewayParts;
	private GatewayPartListCallback mCallback;
	private int mChannel;
	/**
	 * Selects the query path: 1 for the code-ID path, 0 for the coaxial path, and any other value
	 * performs no query.
	 */
	private int type = -1;
	

	public GatewayPartListTask(Device device, int type,int channel, GatewayPartListCallback callback) {
		mGatewayParts = new LinkedList<>();
		mLoginDevice = device;
		mCallback = callback;
		mChannel = channel;
		this.type=type;
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... arg0) {
		if(this.type==1){
			final int ID_NUM = 20;
			NET_GET_CODEID_LIST stuList =  new NET_GET_CODEID_LIST(ID_NUM);
			// Paging starts at index 0; each pass queries from nStartIndex and advances it by
			// nQueryNum until it reaches ID_NUM (20).
			stuList.nStartIndex = 0;
			do {
				boolean bQN;
				bQN = INetSDK.QueryDevState(loginHandle.handle, 5485, stuList, 10000);
				if (bQN){
					for (int i = 0; i < stuList.nRetCodeIDNum;++i){
						int type = 0;
						// Unmatched sense-method codes keep type 0, the same as code 5, so those
						// parts are still listed.
						switch (stuList.pstuCodeIDInfo[i].emSenseMethod) {
							case 0: type = 3; break;
							case 1: type = 1; break;
							case 3: type = 2; break;
							case 5: type = 0; break;
							case 6: type = 6; break;
							case 7: type = 5; break;
							case 9: type = 4; break;
							default: break;
						}
						// trim strips the NUL and space padding left in the fixed-length char
						// arrays; each part starts with an online flag of 1.
						mGatewayParts.add(new GatewayPartInfo(new String(stuList.pstuCodeIDInfo[i].szSerialNumber).trim(),
								new String(stuList.pstuCodeIDInfo[i].szCustomName).trim(),
								type,
								1));
					}
				}
				stuList.nStartIndex += stuList.nQueryNum;
			} while (stuList.nStartIndex<ID_NUM);

			// Maps each serial number to an online flag: 1 for any state other than 2, and 0 for
			// state 2.
			Map<String, Integer> states = new HashMap<String, Integer>();
			final int STATE_NUM = 20;
			NET_GET_WIRELESS_DEVICE_STATE stuMsg = new NET_GET_WIRELESS_DEVICE_STATE(STATE_NUM);
			stuMsg.nStartIndex = 0;
			do {
				if (INetSDK.QueryDevState(loginHandle.handle, 5497, stuMsg, 10000)) {
					for (int i = 0; i < stuMsg.nRetQueryNum;++i){
						states.put(new String(stuMsg.pstuDeviceInfo[i].szSerialNumber).trim(), stuMsg.pstuDeviceInfo[i].emOnlineState != 2 ? 1 : 0);
					}
				}
				stuMsg.nStartIndex += stuMsg.nQueryNum;
			} while (stuMsg.nStartIndex < STATE_NUM);

			// Parts whose serial number is absent from the state map keep their initial flag of 1.
			for (GatewayPartInfo info : mGatewayParts) {
				Integer state = states.get(info.getSn());
				if (state != null) {
					info.setOnline(state);
				}
			}
		}else if(this.type==0){
			NET_IN_GET_COAXIAL_SENSOR_INFO stIn = new NET_IN_GET_COAXIAL_SENSOR_INFO();
			stIn.nChannel = mChannel;
			NET_OUT_GET_COAXIAL_SENSOR_INFO stOut = new NET_OUT_GET_COAXIAL_SENSOR_INFO();
			boolean bRet = INetSDK.GetCoaxialSensorInfo(loginHandle.handle,stIn,stOut,5000);
			if(bRet){
				int sensorType;
				for(int i=0;i<stOut.nRetCount;i++){
					// Reset on every pass, so an unmapped sensor type stays -1 and the check below
					// skips that sensor.
					sensorType=-1;
					switch (stOut.stSensorInfo[i].stSensorID.emSensorType) {
						case 0 : sensorType = 3; break;
						case 3 : sensorType = 1; break;
						case 4 : sensorType = 6; break;
						case 5 : sensorType = 0; break;
						case 6 : sensorType = 2; break;
						case 7 : sensorType = 4; break;
						case 8 : sensorType = 5; break;
						default: break;
					}
					// In this path the online flag is 0 when bIsOnLine is true and 1 otherwise.
					if(sensorType!=-1){
						mGatewayParts.add(new GatewayPartInfo(new String(stOut.stSensorInfo[i].szSN).trim(),
								new String(stOut.stSensorInfo[i].szAlarmName).trim(),
								sensorType,
								stOut.stSensorInfo[i].bIsOnLine ? 0 : 1));
					}
				}
			}
		}
		// Returns 0 whatever the SDK calls returned.
		return Integer.valueOf(0);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (null != mCallback) {
			mCallback.onGatewayPartListResult(result, mGatewayParts);
		}
	}

	public interface GatewayPartListCallback {
		public void onGatewayPartListResult(int result, List<GatewayPartInfo> gatewayParts);
	}
}
