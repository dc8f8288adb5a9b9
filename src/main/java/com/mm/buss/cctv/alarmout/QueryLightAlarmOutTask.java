/*
 * Finds coaxial alarm horns attached to a device's channels and reads each one's mode. doTask runs
 * a chain of SDK queries. First it reads the product definition for the coaxial alarm count, then
 * the wireless-gateway capability of each channel, then the coaxial sensor info of each channel
 * that has a gateway. For the first sensor of the checked type on a channel, it reads the remote
 * alarm bell config. Each horn found becomes one AlarmHornInfo in a list that onPostExecute hands
 * to the callback; a failed step adds nothing to the list.
 */
package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.CFG_CAP_LOWRATEWPAN;
import com.company.NetSDK.CFG_PRODUCT_DEFINITION_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_REMOTE_ALARM_BELL_INFO;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.company.NetSDK.NET_IN_GET_COAXIAL_SENSOR_INFO;
import com.company.NetSDK.NET_IN_GET_REMOTELOWRATEWPAN_CAPS;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_SENSOR_INFO;
import com.company.NetSDK.NET_OUT_GET_REMOTELOWRATEWPAN_CAPS;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;

public class QueryLightAlarmOutTask extends BaseTask {
	private QueryLightAlarmOutCallback mCallback;
	private String mHornName;
    /**
     * Filled during doTask and delivered as is. It starts empty, so the callback never receives
     * null.
     */
    private ArrayList<AlarmHornInfo> alarmHornInfoList = new ArrayList<AlarmHornInfo>();
	
	public QueryLightAlarmOutTask(Device device, String hornName, QueryLightAlarmOutCallback callback) {
		this.mLoginDevice = device;
		this.mCallback = callback;
		this.mHornName = hornName;
	}
	
	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		// Runs the coaxial-horn scan. Nothing it does changes the returned code, so the result is
		// 0 whether or not any horn was found.
		getCameraHorn(loginHandle);
		return 0;
	}

	@Override
	protected void onPostExecute(Integer integer) {
		if(null != mCallback){
			mCallback.onQueryLightAlarmOutListener(integer, alarmHornInfoList);
		}
	}
	
    /**
     * 获取USB报警器
     */
    private void getUsbHorn(LoginHandle loginHandle) {
        CFG_CAP_LOWRATEWPAN msg = new CFG_CAP_LOWRATEWPAN();
        char[] szOutBuffer = new char[1024];
        Integer stError = new Integer(0);

        boolean bQN = INetSDK.QueryNewSystemInfo(loginHandle.handle, "LowRateWPAN.getCaps", 0, szOutBuffer, stError, 5000);

        if (bQN) {
            boolean bQu = INetSDK.ParseData("LowRateWPAN.getCaps", szOutBuffer, msg, null);
            if (bQu) {
                if (msg.n433GatewayCount != 0) {
                    NET_GET_CODEID_LIST stuList = new NET_GET_CODEID_LIST(20);
                    stuList.nStartIndex = 0;
                    do {
                        if (INetSDK.QueryDevState(loginHandle.handle, 5485, stuList, 10000)) {
                            for (int i = 0; i < stuList.nRetCodeIDNum; i++) {
                                if (stuList.pstuCodeIDInfo[i].emSenseMethod != 0) {
                                    continue;
                                }
                                AlarmHornInfo info = new AlarmHornInfo(0, mHornName + "USB", 0);
                                
                                NET_CFG_REMOTE_ALARM_BELL_INFO m = new NET_CFG_REMOTE_ALARM_BELL_INFO();
                                int emCfgOpType = 1502;
                                int nChannelID = 0;

                                boolean result = INetSDK.GetConfig(loginHandle.handle, emCfgOpType, nChannelID, m, 5000, null);
                                
                                if (result) {
                                    info.setState(m.emMode);
                                }
                                alarmHornInfoList.add(info);
                                break;
                            }
                            stuList.nStartIndex += stuList.nQueryNum;
                        }
                    } while (stuList.nStartIndex < 20);
                }
            }
        }
    }
    
    /**
     * 获取通道同轴报警器
     */
    private void getCameraHorn(LoginHandle loginHandle) {
        CFG_PRODUCT_DEFINITION_INFO msg = new CFG_PRODUCT_DEFINITION_INFO();
        char[] szOutBuffer = new char[1024 * 8];
        Integer stError = new Integer(0);
        // The reply is text in szOutBuffer; it means nothing until ParseData fills msg with it.
        boolean bQN = INetSDK.QueryNewSystemInfo(loginHandle.handle, "magicBox.getProductDefinition", 0, szOutBuffer, stError, 5000);
        // 下发支持的外接报警通道命令
        if (bQN) {
            boolean bQu = INetSDK.ParseData("magicBox.getProductDefinition", szOutBuffer, msg, null);
            if (bQu) {
                // 外界报警同轴IPC输出通道数量
                if (msg.nCoaxialAlarmCount > 0) {
                    // Stays null if the capability query fails, which skips the whole channel scan
                    // below.
                    boolean[] cs = null;
                    // 获取远程低速无线模块能力集
                    NET_IN_GET_REMOTELOWRATEWPAN_CAPS stIn2 = new NET_IN_GET_REMOTELOWRATEWPAN_CAPS();
                    // Asks about every channel of the device, e.g. 4 channels send indexes 0, 1, 2
                    // and 3.
                    stIn2.nChannelCount = mLoginDevice.getChannelCount();
                    for (int i = 0; i < mLoginDevice.getChannelCount(); i++) {
                        stIn2.stChannels[i] = i;
                    }
                    NET_OUT_GET_REMOTELOWRATEWPAN_CAPS stOut2 = new NET_OUT_GET_REMOTELOWRATEWPAN_CAPS();
                    if (INetSDK.GetRemoteLowRateWPANCaps(loginHandle.handle, stIn2, stOut2, 5000)) {
                        // One flag per channel the device reported, in the same order as stCaps.
                        // Channels without wireless-gateway support keep Java's default of false.
                        cs = new boolean[stOut2.nRetChannelCount];

                        for (int i = 0; i < stOut2.nRetChannelCount; i++) {
                            if (stOut2.stCaps[i].bSupportWirelessGateway) {
                                cs[i] = true;
                            }
                        }
                    }

                    if (cs != null) {
                        // 遍历通道，如果有无线网关，查询同轴传感器信息
                        for (int j = 0; j < cs.length; j++) {
                            if (cs[j] == true) {
                                NET_IN_GET_COAXIAL_SENSOR_INFO stIn = new NET_IN_GET_COAXIAL_SENSOR_INFO();
                                // The caps index j is used directly as the channel number here,
                                // and again for the horn's ID, name and config channel.
                                stIn.nChannel = j;

                                NET_OUT_GET_COAXIAL_SENSOR_INFO stOut = new NET_OUT_GET_COAXIAL_SENSOR_INFO();

                                if (INetSDK.GetCoaxialSensorInfo(loginHandle.handle, stIn, stOut, 5000)) {

                                    // 遍历传感器，过滤出同轴报警器
                                    for (int sensor = 0; sensor < stOut.nRetCount; sensor++) {
                                        // 类型为同轴报警器
                                        if (stOut.stSensorInfo[sensor].stSensorID.emSensorType == 0) {
                                            // The name is hornName plus the 1-based channel as two
                                            // digits, e.g. "Horn" on index 0 gives "Horn01". The
                                            // state starts at 0 and is replaced only if the config
                                            // read succeeds.
                                            AlarmHornInfo info = new AlarmHornInfo(j, String.format(mHornName + "%02d", j + 1), 0);
                                            
                                            NET_CFG_REMOTE_ALARM_BELL_INFO m = new NET_CFG_REMOTE_ALARM_BELL_INFO();
                                            int emCfgOpType = 1502;
                                            int nChannelID = j;

                                            // Reads the remote alarm bell config for channel j
                                            // with a 5000 ms timeout. If it fails, the horn is
                                            // still listed with its initial state.
                                            boolean result = INetSDK.GetConfig(loginHandle.handle, emCfgOpType, nChannelID, m, 5000, null);
                                            
                                            if (result) {
                                                info.setState(m.emMode);
                                            }
                                            alarmHornInfoList.add(info);
                                            // Adds at most one horn per channel: the first
                                            // matching sensor ends the sensor loop.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
	/**
	 * Receives the result code and the list of horns found; the list may be empty but is not null.
	 */
	public interface QueryLightAlarmOutCallback {
		/**
		 * 报警灯同轴输出状态返回
		 * @param result
		 */
		public void onQueryLightAlarmOutListener(int result, ArrayList<AlarmHornInfo> alarmHornInfoList);
	}

}
