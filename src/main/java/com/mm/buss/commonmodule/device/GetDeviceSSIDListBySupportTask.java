/*
 * On the AsyncTask background thread it logs in to the device on port 37777, queries its access
 * points with that handle and turns each returned entry into a WlanInfo. onPostExecute then gives
 * the result code, the list and the handle to the listener on the UI thread. The result is 0 on
 * success, or else the SDK's last error from the first step that failed.
 */
package com.mm.buss.commonmodule.device;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.NetSDK.NET_IN_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs in to the device and lists the access points it sees as WlanInfo. The login handle is
 * passed on, so SetDeviceSSIDBySupportTask can write the chosen one through it. The list is read
 * the same way whichever protocol version later writes it.
 */
public class GetDeviceSSIDListBySupportTask extends AsyncTask<String, Integer, Integer> {

    private GetDeviceSSIDBySupportListener mListener;
    private String mIP;
    private String mUserName;
    private String mPassword;
    private List<WlanInfo> mWlanInfos = new ArrayList<>();
    /**
     * Zero when login failed. The task itself makes no logout call, which leaves the handle with
     * the listener.
     */
    private long mLoginHandle;

    public GetDeviceSSIDListBySupportTask(GetDeviceSSIDBySupportListener listener, String IP, String userName,
                                          String password, boolean useV3) {
        mListener = listener;
        mIP = IP;
        mUserName = userName;
        mPassword = password;
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        mLoginHandle = INetSDK.LoginEx2(mIP, 37777, mUserName, mPassword, 20, null, new NET_DEVICEINFO_Ex(),
                new Integer(-1));
        // On a failed login the listener still runs, with the error, an empty list and a zero
        // handle.
        if (mLoginHandle == 0) {
            return INetSDK.GetLastError();
        }
        NET_IN_WLAN_ACCESSPOINT stIn = new NET_IN_WLAN_ACCESSPOINT();
        stIn.szSSID[0] = '*';
        NET_OUT_WLAN_ACCESSPOINT stOut = new NET_OUT_WLAN_ACCESSPOINT();
        if (!INetSDK.QueryDevInfo(mLoginHandle, 25, stIn, stOut, null, 10000)) {
            return INetSDK.GetLastError();
        }
        for (int i = 0; i < stOut.nCount; i++) {
            NET_WLAN_ACCESSPOINT_INFO info = stOut.stuInfo[i];
            try {
                // trim drops leading and trailing chars up to U+0020, which also strips the NUL
                // padding after the SSID in the fixed buffer.
                mWlanInfos.add(new WlanInfo(new String(info.szSSID, "UTF-8").trim(), info.nAuthMode, info.nEncrAlgr));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onGetDeviceSSIDBySupportResult(result, mWlanInfos, mLoginHandle);
        }
    }

    public interface GetDeviceSSIDBySupportListener {
        void onGetDeviceSSIDBySupportResult(int result, List<WlanInfo> listData, long longhandle);
    }
}
