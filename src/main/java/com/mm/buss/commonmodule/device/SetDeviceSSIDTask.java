/*
 * Logs in to a device by IP and credentials, writes the chosen access point's SSID and password as
 * its WLAN configuration, logs out, and reports 1 or -1 to a listener. doInBackground maps the
 * access point's auth mode and encryption algorithm to a device encryption type with
 * getEncryption. It then fills a single SDKDEV_WLAN_INFO and sends it with SetDevConfig through
 * the handle it just opened.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.company.NetSDK.SDKDEV_WLAN_INFO;
import com.mm.android.dahua.utility.LogHelper;

import java.io.UnsupportedEncodingException;

public class SetDeviceSSIDTask extends AsyncTask<String, Integer, Integer> {

	private SetDeviceSSIDListener mListener;
	private String mIP;
	private String mUserName;
	private String mPassword;
	private NET_WLAN_ACCESSPOINT_INFO mWlanInfo;
	private String mSSIDPWd;

	public SetDeviceSSIDTask(SetDeviceSSIDListener listener,String ip,String userName,String password,NET_WLAN_ACCESSPOINT_INFO wlanInfo,String SSIDPwd){
		mListener = listener;
		mIP = ip;
		mUserName = userName;
		mPassword = password;
		mWlanInfo = wlanInfo;
		mSSIDPWd = SSIDPwd;
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		int miPort = 37777;
		int connectType = 20;
		Integer nError = new Integer(-1);

		long mDHPDevHandle = INetSDK.LoginEx2(mIP, miPort, mUserName, mPassword, connectType, null,
				new NET_DEVICEINFO_Ex(), nError);
		if (mDHPDevHandle == 0)
		{
			LogHelper.i("nxw_loginerror1",INetSDK.GetLastError()+"", null);
		}
		int ret = -1;


		//WLan设置
		SDKDEV_WLAN_INFO [] stCfg = new SDKDEV_WLAN_INFO[]{new SDKDEV_WLAN_INFO()};
		// Example: nEncrAlgr 2 with nAuthMode 8 gives 4, and nEncrAlgr 3 with nAuthMode 2 gives
		// 2+6=8.
		int noverAuthMode = getEncryption(mWlanInfo.nAuthMode,mWlanInfo.nEncrAlgr);
		stCfg[0].nEncryption = noverAuthMode;
		stCfg[0].byConnectedFlag = 1;

		stCfg[0].szSSID = new byte[36];
		stCfg[0].szKeys[0] = new byte[32];
		stCfg[0].szKeys[1] = new byte[32];
		stCfg[0].szKeys[2] = new byte[32];
		stCfg[0].szKeys[3] = new byte[32];

		stCfg[0].szWPAKeys = new byte[128];

		// The whole access-point SSID array is copied, so it must be no longer than the 36-byte
		// target.
		System.arraycopy(mWlanInfo.szSSID, 0, stCfg[0].szSSID, 0, mWlanInfo.szSSID.length);
		// The encoded password is cut to 32 bytes for szKeys[0]; szWPAKeys holds up to 128 bytes.
		try {
			/**
			 * 假如是中文字符串获取UTF-8字符集的字节会方便些
			 */
			byte[] pwdBytes = mSSIDPWd.getBytes("UTF-8");
			System.arraycopy( pwdBytes, 0, stCfg[0].szKeys[0], 0, Math.min(pwdBytes.length, stCfg[0].szKeys[0].length));
			// szWPAKeys takes the full UTF-8 password. A 40-byte password, for example, lands here
			// whole, while only its first 32 bytes reach szKeys[0].
			System.arraycopy( pwdBytes, 0, stCfg[0].szWPAKeys, 0, pwdBytes.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



		boolean bRet=INetSDK.SetDevConfig(mDHPDevHandle, 21, -1, stCfg, 5000);
		// Logout runs only for a non-zero handle. It comes before bRet is checked, so the session
		// closes whether or not the write worked.
		if (mDHPDevHandle != 0)
		{
			INetSDK.Logout(mDHPDevHandle);
		}
		
		// Only the boolean from SetDevConfig decides the result, 1 for success and -1 otherwise;
		// no SDK error code is passed on.
		if( !bRet )
		{
			ret = -1;
		}
		else
		{
			ret = 1;
		}
		return ret ;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mListener != null) {
			mListener.onSetDeviceSSIDResult(result);
		}
	}





	// 由认证方式和加密算法换算设备的加密类型
	public static int getEncry(int nAuth, int nEncry) {
		// An encryption code with no case, or an auth code no inner case handles, keeps the input
		// encryption code. For example, nEncry 5 with nAuth 3 gives 3+2=5, nEncry 6 with nAuth 7
		// gives 9, nEncry 6 with nAuth 1 stays 6, and nEncry 0 with a non-zero nAuth stays 0.
		int nRet = nEncry;
		switch (nEncry) {
			case 0:
				if (nAuth == 0) {
					nRet = 1;
				}
				break;
			case 4:
				if (nAuth == 0) {
					nRet = 2;
				}
				break;
			case 5:
				switch (nAuth) {
					case 2:
					case 3:
					case 4:
					case 5:
						nRet = nAuth + 2;
						break;
					case 7:
						nRet = 5;
						break;
					case 8:
						nRet = 4;
						break;
					case 9:
						nRet = 4;
						break;
					case 10:
						nRet = 6;
						break;
					case 11:
						nRet = 5;
						break;
					default:
						nRet = nEncry;
						break;
				}
				break;
			case 6:
				switch (nAuth) {
					case 2:
					case 3:
					case 4:
					case 5:
						nRet = nAuth + 6;
						break;
					case 7:
						nRet = 9;
						break;
					case 8:
						nRet = 8;
						break;
					case 9:
						nRet = 8;
						break;
					case 10:
						nRet = 10;
						break;
					case 11:
						nRet = 8;
						break;
					default:
						nRet = nEncry;
						break;
				}
				break;
			case 7:
				switch (nAuth) {
					case 2:
					case 3:
					case 4:
					case 5:
						nRet = nAuth + 2;
						break;
					case 7:
						nRet = 5;
						break;
					case 8:
						nRet = 4;
						break;
					case 9:
						nRet = 4;
						break;
					case 10:
						nRet = 6;
						break;
					case 11:
						nRet = 5;
						break;
					default:
						nRet = nEncry;
						break;
				}
				break;
		}
		return nRet;
	}

	// 由认证方式和加密算法换算设备的加密类型
	private int getEncryption(int nAuth, int nEncry) {
		// The inner switches have no default, so an unlisted auth code also keeps the input
		// encryption code. For example, nEncry 1 with nAuth 1 gives 3, nEncry 4 with nAuth 7 gives
		// 5, and nEncry 2 with nAuth 6 stays 2.
		int nRet = nEncry;
		switch(nEncry) {
			case 0:
				if(nAuth == 0){
					nRet = 1;
				}
				break;
			case 1:
				if(nAuth == 0){
					nRet = 2;
				}else if(nAuth == 1){
					nRet = 3;
				}
				break;
			case 2:
				switch(nAuth){
				case 2: nRet = nAuth + 2; break;
				case 8: nRet = 4; break;
				case 4: nRet = nAuth + 2; break;
				case 7:
				case 5:
				case 3: nRet = 4; break;
				}
				break;
			case 3:
				switch(nAuth){
				case 2: nRet = nAuth + 6; break;
				case 8: nRet = 8; break;
				case 4: nRet = nAuth + 6; break;
				case 7:
				case 5:
				case 3: nRet = 5; break;
				}
				break;
			case 4:
				switch(nAuth){
				case 2: nRet = nAuth + 2; break;
				case 8: nRet = 4; break;
				case 4: nRet = nAuth + 2; break;
				case 7:
				case 5:
				case 3: nRet = 5; break;
				}
				break;
		}
		return nRet;
	}



	public interface SetDeviceSSIDListener {

		void onSetDeviceSSIDResult(int result);

	}
}
