/*
 * Looks for the device being added, matched by the serial number in AddDeviceModel, and reports
 * its init status. handleEverInit posts a runnable that ticks once a second and restarts the SDK
 * multicast search every third tick; invoke receives each found device, ignores other serials and
 * handles only the first match, sending SEARCH_SUCCESS or NOT_INIT. For the device types listed in
 * the runnable, a failed multicast phase falls back to unicast search before SEARCH_FAILD; other
 * types wait TIME_OUT ticks. clearSrc stops the ticks and the search.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.utils.StringHelper;

import java.io.UnsupportedEncodingException;

public class PreInitDispatcher implements CB_fSearchDevicesCB {
    private Handler mHandler;
    public static final int SEARCH_SUCCESS = 1;
    public static final int SEARCH_FAILD = 2;
    public static final int NOT_INIT = 3;
    private boolean mIsSearchOver = false;
    private long mSearchHandle = 0;
    /**
     * Counted in one-second ticks, so types outside the runnable's list give up after about 60
     * seconds.
     */
    public static final int TIME_OUT = 60;

    public PreInitDispatcher(Handler handler) {
        mHandler = handler;
    }

    public void handleEverInit() {
        LogHelper.d("blue", "handleEverInit", null);
        mHandler.post(runnable);
    }

    private DEVICE_NET_INFO_EX devicNetInfo;

    @Override
    public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX) {
        try {
            String mac = new String(devicNetInfoEX.szMac, "UTF-8").trim();
            String ip = new String(devicNetInfoEX.szIP, "UTF-8").trim();
            LogHelper.d("blue", "mac=" + mac, null);
            LogHelper.d("blue", "ip=" + ip, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The logging above happens for every callback; from here on, only the first callback
        // whose serial matches is handled.
        if (isFinish) return;
        String sn = StringHelper.byteArray2String(devicNetInfoEX.szSerialNo);
        // The found serial is uppercased but the stored one is not, so the stored serial must
        // already be uppercase to match.
        if (!AddDeviceModel.getAddDeviceInfo().getSn().equals(sn.toUpperCase())) {
            return;
        }
        // Set before the status check, so both outcomes end the search and later callbacks return
        // early.
        isFinish = true;
        byte[] initStatus =StringHelper.getByteArray(devicNetInfoEX.byInitStatus);
        // The last byte of the init status decides: 1 sends SEARCH_SUCCESS with the device info,
        // and any other value sends NOT_INIT with that byte as the message object.
        if (initStatus[initStatus.length - 1] != 1) {
            LogHelper.d("blue", "PreInitDispatcher not init", null);
            mIsSearchOver = true;
            Message message = mHandler.obtainMessage(NOT_INIT, initStatus[initStatus.length - 1]);
            mHandler.sendMessage(message);
            return;
        }
        devicNetInfo = devicNetInfoEX;
        mIsSearchOver = true;
        LogHelper.d("blue", "PreInitDispatcher need init", null);
        mHandler.obtainMessage(SEARCH_SUCCESS, devicNetInfo).sendToTarget();
    }

    public void clearSrc() {
        // tag, isFinish and mIsSearchOver keep their values, so after a finished search a second
        // handleEverInit on this instance returns at the runnable's first check.
        mHandler.removeCallbacks(runnable);
        if (mSearchHandle != 0) {
            INetSDK.StopSearchDevices(mSearchHandle);
            mSearchHandle = 0;
        }
    }

    private int tag = 0;
    private boolean isFinish = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The tick loop stops by itself only once mIsSearchOver is set, which happens on the
            // SEARCH_SUCCESS and NOT_INIT paths. Otherwise it runs until timeout or clearSrc.
            if (mIsSearchOver) return;
            // Multicast restarts at ticks 0, 3, 6 and so on, and stops any earlier search first so
            // only one handle is held.
            if (tag % 3 == 0) {
                LogHelper.d("blue", "组播，tag = " + tag, null);
                if (mSearchHandle != 0) {
                    INetSDK.StopSearchDevices(mSearchHandle);
                    mSearchHandle = 0;
                }
                mSearchHandle = INetSDK.StartSearchDevices(PreInitDispatcher.this);
            }
            if (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DOORBELL)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.L26)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.C26)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_L26)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_C26E)
                    || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_ADC2W)) {
                // The fallback begins on the tick where tag is 16, about 16 seconds after
                // handleEverInit.
                if (tag > 15) {
                    // Multicast search gave no result, fall back to unicast search on the device IP that the
                    // settings "deviceadd.doorbell.ip" / "deviceadd.camera.ip" name (the devices' factory IPs by default)
                    LogHelper.d("blue", "组播失败，切换单播搜素", null);
                    byte[] ip;
                    if (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB) ||
                            AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DOORBELL)) {
                        ip = System.getProperty("deviceadd.doorbell.ip", "192.168.3.10").getBytes();
                    } else {
                        ip = System.getProperty("deviceadd.camera.ip", "192.168.0.108").getBytes();
                    }
                    DEVICE_IP_SEARCH_INFO searchInfo = new DEVICE_IP_SEARCH_INFO();
                    searchInfo.nIpNum = 1;
                    System.arraycopy(ip, 0, searchInfo.szIP[0], 0, ip.length);
                    // Two unicast attempts with a 5000 ms wait each; if a matching callback ended
                    // the search before an attempt, run returns without SEARCH_FAILD, otherwise
                    // SEARCH_FAILD follows the loop and no further tick is posted.
                    for (int i = 0; i < 2; i++) {
                        if (mIsSearchOver) {
                            return;
                        }
                        LogHelper.d("blue", "开始单播搜索...", null);
                        boolean ret = INetSDK.SearchDevicesByIPs(searchInfo, PreInitDispatcher.this, 5000);
                        if (!ret) {
                            LogHelper.d("blue", "单播搜索失败...", null);
                            LogHelper.d("blue", "" + INetSDK.GetLastError(), null);
                        }
                    }
                    LogHelper.d("blue", "搜索设备超时", null);
                    mHandler.obtainMessage(SEARCH_FAILD).sendToTarget();
                } else {
                    tag++;
                    mHandler.postDelayed(this, 1000);
                }
            } else {
                if (tag == TIME_OUT) {
                    mHandler.obtainMessage(SEARCH_FAILD).sendToTarget();
                } else {
                    tag++;
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

}
