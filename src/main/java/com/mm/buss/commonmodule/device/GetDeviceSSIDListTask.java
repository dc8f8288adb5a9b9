/*
 * Logs into a device directly by IP on port 37777 with the given credentials, then queries the
 * access points it reports. The result and login handle go to a listener in onPostExecute.
 * doInBackground returns 0 on success or the SDK's last error. The task never logs out, so the
 * listener receives an open handle whenever login succeeded, even if the query failed.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.NET_IN_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;

import java.io.UnsupportedEncodingException;

/**
 * 获取设备可用的SSID
 *
 */
public class GetDeviceSSIDListTask extends AsyncTask<String, Integer, Integer> {

    private GetDeviceSSIDListener mListener;
    private String mIP;
    private String mUserName;
    private String mPassword;
    /**
     * Stays null unless the query succeeds and reports at least one entry, so a result of 0 can
     * still arrive with null.
     */
    private NET_OUT_WLAN_ACCESSPOINT mSSIDS;
    /**
     * Holds 0 when login failed; the listener receives it either way.
     */
    private long mLoginHandle;

    public GetDeviceSSIDListTask(GetDeviceSSIDListener listener, String IP, String userName, String password) {
        mListener = listener;
        mIP = IP;
        mUserName = userName;
        mPassword = password;
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        //域名或者IP地址
        String deviceIP = mIP;
        //端口
        int port = 37777;
        //用户名
        String username = mUserName;
        //密码
        String password = mPassword;
        int nSpecCap = 20;
        Integer pCapParam = new Integer(-1);
        mLoginHandle = INetSDK.LoginEx2(
                deviceIP, port, username, password, nSpecCap,
                null, new NET_DEVICEINFO_Ex(), pCapParam);

        // A zero handle means the login failed, and the error code is returned without querying.
        if(mLoginHandle == 0){
        	return INetSDK.GetLastError();
        }else{
        	//查询数据
	        boolean bRet = false;
	        NET_IN_WLAN_ACCESSPOINT stIn = new NET_IN_WLAN_ACCESSPOINT();
	        // The query's SSID field receives the UTF-8 bytes of "*".
	        String mStr = "*";
	        try {
				System.arraycopy(mStr.getBytes("UTF-8"), 0, stIn.szSSID, 0, mStr.getBytes("UTF-8").length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        NET_OUT_WLAN_ACCESSPOINT stOut = new NET_OUT_WLAN_ACCESSPOINT();
	        // The access point query allows up to 10000 ms, twice the login-task timeouts used
	        // elsewhere.
	        bRet = INetSDK.QueryDevInfo(mLoginHandle, 25, stIn, stOut, null, 10000);
	        if (bRet) {
	            // The loop body only assigns the whole output object, so it matters only whether
	            // nCount is above zero.
	            for (int i = 0; i < stOut.nCount; i++) {

			    	mSSIDS = stOut;
			    }
	            return 0;
	        }else{
	        	return INetSDK.GetLastError();
	        }
        }


    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (mListener != null) {
            mListener.onGetDeviceSSIDResult(integer, mSSIDS, mLoginHandle);
        }
    }

    public interface GetDeviceSSIDListener {
        void onGetDeviceSSIDResult(int result, NET_OUT_WLAN_ACCESSPOINT ssids, long loginHandle);
    }
}
