/*
 * Writes a Wi-Fi SSID and password to an already logged-in device through NetSDK along one of two
 * paths, then reports the SDK result code to a listener. With useV3 set, it reads the current WLan
 * config text through getNewDevConfig, edits the first WLAN entry, packs it back with PacketData
 * and sends it with SetNewDevConfig. Otherwise it fills a new SDKDEV_WLAN_INFO and sends it with
 * SetDevConfig. Either path returns 0 on success or INetSDK.GetLastError() on failure.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_WLAN_INFO;
import com.mm.android.dahua.utility.LogHelper;

public class SetDeviceSSIDBySupportTask extends AsyncTask<String, Integer, Integer> {

	private SetDeviceSSIDBySupportListener mListener;
	/**
	 * The caller owns this login handle: the task never logs in or out, so the handle must stay
	 * valid until the task finishes.
	 */
	private long mHandle;
	private String mIP;
	private String mUserName;
	private String mPassword;
	private WlanInfo wlanInfo;
	private String wifiPwd;
	private boolean useV3;

	public SetDeviceSSIDBySupportTask(long loginHandle, SetDeviceSSIDBySupportListener listener,String ip,String userName,String password,WlanInfo mwlanInfo,String mwifiPwd,boolean useV3){
		mHandle = loginHandle;
		mListener = listener;
		mIP = ip;
		mUserName = userName;
		mPassword = password;
		wlanInfo = mwlanInfo;
		wifiPwd = mwifiPwd;
		this.useV3 = useV3;
	}

	@Override
	protected Integer doInBackground(String... arg0) {

		int ret = -1;
		if(useV3){
			LogHelper.d("blue", "support v3", null);

			CFG_NETAPP_WLAN stCfg = new CFG_NETAPP_WLAN();
			// One buffer size serves both the read inside getNewDevConfig and the packed write
			// below.
			int buffLen = 1024 * 1024;
			LogHelper.d("blue", "v3 get start", null);
			if(getNewDevConfig(mHandle, -1, "WLan", buffLen, stCfg)){
				LogHelper.d("blue", "v3 get end", null);
				// Fresh zeroed arrays replace the parsed SSID and first key, so a longer old value
				// leaves no trailing bytes after the new one. The new bytes must fit in 36 and 32
				// bytes.
				stCfg.stuWlanInfo[0].szSSID = new byte[36];
				stCfg.stuWlanInfo[0].szKeys[0] = new byte[32];

				System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, stCfg.stuWlanInfo[0].szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
				System.arraycopy(wifiPwd.getBytes(), 0, stCfg.stuWlanInfo[0].szKeys[0], 0, wifiPwd.getBytes().length);


				stCfg.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry();
				stCfg.stuWlanInfo[0].bEnable = true;
				stCfg.stuWlanInfo[0].bConnectEnable = true;
				stCfg.stuWlanInfo[0].nKeyID = 0;
				stCfg.stuWlanInfo[0].bKeyFlag = true;
				stCfg.stuWlanInfo[0].bLinkEnable = false;

				for(int i=0;i<stCfg.stuWlanInfo.length;i++){
					LogHelper.d("blue", "szWlanName : " + new String(stCfg.stuWlanInfo[i].szWlanName).trim(), null);

				}
				Integer error = new Integer(0);
				Integer restart = new Integer(0);
				char szBuffer[] = new char[buffLen];
				for(int i=0;i<buffLen;i++){
					szBuffer[i] = 0;
				}
				// PacketData turns the edited struct into the buffer that SetNewDevConfig sends.
				// If it returns false, the write is skipped and the SDK's last error becomes the
				// result.
				if(!INetSDK.PacketData("WLan", stCfg, szBuffer, buffLen)){
					LogHelper.d("blue", "v3 set false1", null);

					ret = INetSDK.GetLastError();
				} else {
					LogHelper.d("blue", "v3 set start", null);

					// The error and restart values passed here are not read after the call
					// returns.
					if(!INetSDK.SetNewDevConfig(mHandle, "WLan", -1, szBuffer, buffLen, error, restart, 3000)){
						LogHelper.d("blue", "v3 set false2", null);

						ret = INetSDK.GetLastError();
					}else{
						LogHelper.d("blue", "v3 set true", null);
						ret = 0;
					}
				}
			} else {
				LogHelper.d("blue", "v3 set false3", null);

				ret = INetSDK.GetLastError();
			}
		} else {


			LogHelper.d("blue", "support v2", null);

			SDKDEV_WLAN_INFO [] stCfg = new SDKDEV_WLAN_INFO[]{new SDKDEV_WLAN_INFO()};
			stCfg[0].nEncryption = wlanInfo.getWlanEncry();
			stCfg[0].byConnectedFlag = 1;

			stCfg[0].szSSID = new byte[36];
			stCfg[0].szKeys[0] = new byte[32];
			stCfg[0].szKeys[1] = new byte[32];
			stCfg[0].szKeys[2] = new byte[32];
			stCfg[0].szKeys[3] = new byte[32];

			stCfg[0].szWPAKeys = new byte[128];

			System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, stCfg[0].szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
			System.arraycopy(wifiPwd.getBytes(), 0, stCfg[0].szKeys[0], 0, wifiPwd.getBytes().length);
			// The same password bytes go into szKeys[0] and szWPAKeys. Unlike SetDeviceSSIDTask,
			// they use the default charset and are not cut to 32 bytes.
			System.arraycopy(wifiPwd.getBytes(), 0, stCfg[0].szWPAKeys, 0, wifiPwd.getBytes().length);


			if(INetSDK.SetDevConfig(mHandle, 21, -1, stCfg, 5000)){
				ret = 0;
			}else{
				ret = INetSDK.GetLastError();
			}
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			LogHelper.d("blue", "set result = " + result, null);

			mListener.onSetDeviceSSIDBySupportResult(result);
		}
	}

	/**
	 * 获取设备新命令配置信息
	 */
	public boolean getNewDevConfig(long callId, int channelId, String strCommand, int nLen, CFG_NETAPP_WLAN stCfg) {
		boolean bResult = false;
		
		// 获取
		Integer err = new Integer(0);
		char szBuffer[] = new char[nLen];
		// ParseData runs only after a successful read, so a failed read returns false without
		// touching stCfg.
		if(INetSDK.GetNewDevConfig(callId, strCommand, channelId, szBuffer, nLen, err, 5000)) {
			// 解析
			bResult = INetSDK.ParseData(strCommand, szBuffer, stCfg, null);
		}
		
		return bResult;
	}

	public interface SetDeviceSSIDBySupportListener {
		void onSetDeviceSSIDBySupportResult(int result);
	}
}
