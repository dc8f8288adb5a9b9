/*
 * Discovers devices on the local network through INetSDK for about ten seconds and reports them
 * once to a listener. The constructor posts this Runnable to a Handler, and run then ticks each
 * second, restarting the SDK search every fifth tick. The SDK passes each found device to invoke,
 * which fills the result map. At TIME_OUT the Handler receives FINISH, stops the search and turns
 * the map into DeviceInfo objects.
 */
package com.mm.android.base.devicemanager.onlinesearch;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.DeviceInfo;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class OnlineSearchManager implements Runnable, CB_fSearchDevicesCB {
    public interface onlineSearchListener {
        public void onlinSearchResult(int errorCode, ArrayList<DeviceInfo> deviceList);
    }

    /**
     * 搜索超时时间
     */
    private static final int TIME_OUT = 10;
    /**
     * 搜索时间方法 停止
     */
    private static final int FINISH = 2;
    /**
     * 搜索结果
     */
    private HashMap<String, DEVICE_NET_INFO_EX> result = new HashMap<String, DEVICE_NET_INFO_EX>();
    /**
     * 回调结果
     */
    private onlineSearchListener mListener;
    /**
     * 搜索句柄
     */
    private long mSearchHandle = 0;
    /**
     * 搜索到的设备
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

    /** 超时标识 **/
    private int tag = 0;

    /**
     * 搜索结果处理句柄
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // clearSrc comes first so that no tick or SDK search outlives the report. An empty map
            // is reported as error code -1.
            case FINISH:
                clearSrc();
                if (result.size() == 0) {
                    if (mListener != null) {
                        mListener.onlinSearchResult(-1, deviceList);
                    }
                    return;
                }
                Set<Map.Entry<String, DEVICE_NET_INFO_EX>> entrys = result.entrySet();
                for (Map.Entry<String, DEVICE_NET_INFO_EX> entry : entrys) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    DEVICE_NET_INFO_EX value = entry.getValue();
                    String sn = StringUtility.byteArray2String(value.szSerialNo);
                    String ip = StringUtility.byteArray2String(value.szIP);
                    deviceInfo.setName(entry.getKey());
                    deviceInfo.setSn(sn);
                    // The IP is set only when it has four dot-separated parts, like a.b.c.d. The
                    // name is the map key, which is the serial number or the IP.
                    if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4)
                    deviceInfo.setIp(ip);
                    deviceList.add(deviceInfo);
                }
                // 回调给上层
                if (mListener != null) {
                    mListener.onlinSearchResult(0, deviceList);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * The first run is posted, not called, so a listener set right after construction is in place
     * before any result arrives. The Handler uses the Looper of the thread that constructs this
     * object.
     */
    public OnlineSearchManager() {
        mHandler.post(this);
    }

    /**
     * 设置回调
     */
    public void setListener(onlineSearchListener listener) {
        this.mListener = listener;
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {
        String sn = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
        String ip = StringUtility.byteArray2String(devicNetInfoEX.szIP);
        LogHelper.i("info", sn + "," + ip, null);
        // Entries are keyed by serial number, and a repeat report replaces the stored entry only
        // if it carries a four-part IP. Devices without a serial are keyed by IP, and are dropped
        // if the IP is not four-part.
        if (StringUtils.isNotEmpty(sn)) {
            if (result.containsKey(sn)) {
                if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4) {
                    result.put(sn, devicNetInfoEX);
                }
            } else {
                result.put(sn, devicNetInfoEX);
            }
        } else {
            if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4)
            result.put(ip, devicNetInfoEX);
        }
    }

    @Override
    public void run() {
        // Trace: tag runs from 0 to 10, one second apart, so searches start at ticks 0, 5 and 10,
        // each one stopping the previous handle first. At tick 10, FINISH is sent instead of
        // another delayed post.
        if (tag % 5 == 0) {
            if (mSearchHandle != 0) {
                INetSDK.StopSearchDevices(mSearchHandle);
                mSearchHandle = 0;
            }
            mSearchHandle = INetSDK.StartSearchDevices(this);
        }

        if (tag == TIME_OUT) {
            mHandler.obtainMessage(FINISH).sendToTarget();
        } else {
            tag++;
            mHandler.postDelayed(this, 1000);
        }

    }

    private void clearSrc() {
        tag = 0;
        mHandler.removeCallbacks(this);
        if (mSearchHandle != 0) {
            INetSDK.StopSearchDevices(mSearchHandle);
            mSearchHandle = 0;
        }
    }
}
