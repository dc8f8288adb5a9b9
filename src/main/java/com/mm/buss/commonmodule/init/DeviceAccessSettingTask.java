/*
 * Runs a device access initialisation in the background from a MAC address, a user name and a
 * password. It packs them, plus two on/off flags, into the SDK input struct. The result is passed
 * on to a DeviceAccessSettingListener on the UI thread. Success is reported as 20000 and failure
 * as the SDK's last error code.
 */
package com.mm.buss.commonmodule.init;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCESS;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCESS;

import java.io.UnsupportedEncodingException;

public class DeviceAccessSettingTask extends AsyncTask<String, String, Integer> {
	
	private DeviceAccessSettingListener mListener;
	private boolean	byNetAccess;
	private boolean	byUpgradeCheck;
	
	
	public DeviceAccessSettingTask(boolean byNetAccess, boolean byUpgradeCheck, DeviceAccessSettingListener listener){
		this.byNetAccess = byNetAccess;
		this.byUpgradeCheck = byUpgradeCheck;
		mListener = listener;
	}
	
	
	@Override
	protected Integer doInBackground(String... params) {

			// The caller must pass exactly MAC, user name and password in that order; any other
			// count returns -1 without calling the SDK.
			if (params.length != 3) {
				return -1;
			}
		
			NET_IN_INIT_DEVICE_ACCESS netInInit = new NET_IN_INIT_DEVICE_ACCESS();
			
			try {
				String sczMac = params[0];
				// Copies the raw UTF-8 bytes into the fixed-size struct array; System.arraycopy
				// throws if the encoded bytes are longer than that array.
				System.arraycopy(sczMac.getBytes("UTF-8"), 0, netInInit.szMac, 0, 
						sczMac.getBytes("UTF-8").length);
				String szUserName = params[1];
				System.arraycopy(szUserName.getBytes("UTF-8"), 0, netInInit.szUserName, 0, 
						szUserName.getBytes("UTF-8").length);
				String szPwd = params[2];
				System.arraycopy(szPwd.getBytes("UTF-8"), 0, netInInit.szPwd, 0, 
						szPwd.getBytes("UTF-8").length);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			
			// 2：启用，1：不启用
			netInInit.byNetAccess = (byte)(byNetAccess ? 2 : 1);
			netInInit.byUpgradeCheck = (byte)(byUpgradeCheck ? 2 : 1);
			
			NET_OUT_INIT_DEVICE_ACCESS netOutInit = new NET_OUT_INIT_DEVICE_ACCESS();
			// Waits up to 10 seconds; on failure the SDK's last error code is what the listener
			// sees.
			boolean bRet = INetSDK.InitDevAccess(netInInit, netOutInit, 10 * 1000, null);
			if (bRet) {
				return 20000;
			} else {
				return INetSDK.GetLastError();
			}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onDevicesAccessSettingCallback(result);
		}
	}

}
