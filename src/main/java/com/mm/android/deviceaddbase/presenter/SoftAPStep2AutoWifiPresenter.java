/*
 * Drives the automatic SoftAP step: it joins the phone to the device's own hotspot, then starts
 * the pre-init search and routes the view by its outcome. startConnectWifi proceeds at once if the
 * current SSID already contains the serial number; otherwise it drops the current Wi-Fi, asks to
 * join an SSID built from the device type, and arms a 15-second timeout. Network broadcasts,
 * through onNetworkChange, and the timeout both lead into realConnect, which cancels the timeout
 * and starts PreInitDispatcher once. The search reply arrives on mEverInitHandler, while a timeout
 * failure arrives on mHandler.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2AutoWifiConstract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.broadcast.NetworkChangeReceiver;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.NetWorkHelper;

public class SoftAPStep2AutoWifiPresenter<T extends SoftAPStep2AutoWifiConstract.View> extends BasePresenter<T> implements SoftAPStep2AutoWifiConstract.Presenter, NetworkChangeReceiver.NetworkChangeListener {

    private static final int CONNECT_FAILED = 0;
    private Context mContext;
    private NetworkChangeReceiver mRececiver;

    private PreInitDispatcher mDispatcher;
    /**
     * Set by realConnect and cleared on each dispatcher reply, so repeated network broadcasts
     * during a running search start no second search.
     */
    private boolean mIsSearching;

    /**
     * Every reply first resets the search flag and clears the dispatcher. what 1 marks softap_init
     * true and opens init with the DEVICE_NET_INFO_EX in obj; what 3 marks it false and opens step
     * 3; what 2 shows a toast and the failure screen.
     */
    private Handler mEverInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            mDispatcher.clearSrc();
            mIsSearching = false;
            switch (msg.what) {
                case 1:
                    LogHelper.d("blue", "need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(true);
                    mView.get().goInit((DEVICE_NET_INFO_EX) msg.obj);
                    break;
                case 2:
                    mView.get().showToastInfo(R.string.device_init_search_failed, 0);
                    mView.get().goAutoFailedFragment();
                    break;
                case 3:
                    LogHelper.d("blue", "not need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(false);
                    mView.get().goSoftAPStep3();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Any message hides the progress dialog and cancels a still-pending timeout; only
     * CONNECT_FAILED, which the timeout sends, leads to the failure screen.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            mHandler.removeCallbacks(mTimeOutRunnable);

            switch (msg.what) {
                case CONNECT_FAILED:
                    mView.get().goAutoFailedFragment();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs 15 seconds after a hotspot join was requested; a join that arrived late still counts,
     * otherwise the failure screen is shown.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isConnectedDevHot()) {
                realConnect();
            } else {
                mHandler.obtainMessage(CONNECT_FAILED).sendToTarget();
            }
        }
    };

    public SoftAPStep2AutoWifiPresenter(T view, Context context) {
        super(view);
        mContext = context;

        mDispatcher = new PreInitDispatcher(mEverInitHandler);
    }

    @Override
    public void initDeviceType() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if(deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL)){
            mView.get().updateTip("DB");
        }else if(deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)){
            mView.get().updateTip("L26");
        }else if(deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W)){
            mView.get().updateTip("C26");
        } else if (AddDeviceModel.getAddDeviceInfo().getIsVto()) {
            mView.get().updateTip("VTO");
        } else if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().updateTip("ALARMBOX");
        } else {
            mView.get().updateTip("Other");
        }
    }

    @Override
    public void startConnectWifi() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        LogHelper.d("blue", "openWifi", null);
        WifiHelper.openWifi();

        // Already on the device hotspot, so no reconnect and no timeout are needed.
        if (isConnectedDevHot()) {
            realConnect();
        } else {
            LogHelper.d("blue", "未连上设备热点 断开当前wifi", null);
            WifiHelper.disconnectCurrentWifi();
            // The join is posted 200 ms after the disconnect and uses an empty password.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiHelper.connectWifi(getSSIDByDevice(), "");
                }
            }, 200);

            // If neither a broadcast nor the timeout's own check finds the hotspot within 15
            // seconds, mTimeOutRunnable reports failure.
            mHandler.postDelayed(mTimeOutRunnable, 15 * 1000);
        }

    }

    @Override
    public void initReceiver(Context context) {
        mRececiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //监听wifi是开关变化的状态
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(mRececiver, intentFilter);
        mRececiver.setNetworkChangeListener(this);
    }

    @Override
    public void unInitReceiver(Context context) {
        if(context != null) {
            context.unregisterReceiver(mRececiver);
            mRececiver.setNetworkChangeListener(null);
        }
    }

    /**
     * Matches by substring on the raw SSID, quotes included: "\"Dinger-SN0001\"" contains SN0001,
     * so it counts. Missing Wi-Fi info returns false.
     */
    private boolean isConnectedDevHot() {
        WifiInfo wifiInfo = WifiHelper.getCurrentWifiInfo();
        if(wifiInfo == null){
            return false;
        }

        String ssid = wifiInfo.getSSID();
        return ssid.contains(AddDeviceModel.getAddDeviceInfo().getSn());
    }

    /**
     * Checks in this order: DB, the L26 group, DS, then the C26 group, with "Doorbell-" as the
     * fallback. A DB type with serial SN0001 yields Dinger-SN0001, and C26 types use an
     * underscore, as in Camera_SN0001.
     */
    private String getSSIDByDevice() {
        return AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB)
                ? "Dinger-" + AddDeviceModel.getAddDeviceInfo().getSn()
                : (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.L26)||AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_L26))
                ? "Flooder-" + AddDeviceModel.getAddDeviceInfo().getSn()
                : AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DS)
                ? "Singer-" + AddDeviceModel.getAddDeviceInfo().getSn()
                : (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.C26)||AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_IPC_C26E)||AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.CODE_ADC2W))
                ? "Camera_" + AddDeviceModel.getAddDeviceInfo().getSn()
                : "Doorbell-" + AddDeviceModel.getAddDeviceInfo().getSn();
    }

    private String getIp() {
        WifiManager mWifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = "";
        if ( mWifiManager.getDhcpInfo() == null ) {
            return ip;
        }
        long gatewayL = mWifiManager.getDhcpInfo().gateway;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(String.valueOf((int)(gatewayL & 0xff)));
        stringBuffer.append('.');
        stringBuffer.append(String.valueOf((int)(gatewayL >> 8 & 0xff)));
        stringBuffer.append('.');
        stringBuffer.append(String.valueOf((int)(gatewayL >> 16 & 0xff)));
        stringBuffer.append('.');
        stringBuffer.append(String.valueOf((int)(gatewayL >> 24 & 0xff)));
        ip = stringBuffer.toString();
        return ip;
    }

    @Override
    public void onNetworkChange() {
        // Broadcasts are ignored while the fragment is hidden, which leaves the timeout to decide
        // the outcome.
        if (!mView.get().getFragmentVisible()) {
            return;
        }

        // The lines down to the hotspot check only log connection details and change no state.
        boolean isWifiConnected = NetWorkHelper.isWifiNetworkAvailable(mContext);

        WifiInfo wifiInfo = WifiHelper.getCurrentWifiInfo();
        if(wifiInfo != null && isWifiConnected){
            LogHelper.d("blue", "当前热点2：" + wifiInfo.getSSID(), null);
        } else {
            if(!isWifiConnected) {
                LogHelper.d("blue", "isWifiConnected：" + isWifiConnected + ", wifiInfo是否为空:" + (wifiInfo == null ? "空" : "不为空"), null);
            }
            if(wifiInfo != null) {
                LogHelper.d("blue", "当前热点1：" + wifiInfo.getSSID(), null);
            }
        }
        if(isConnectedDevHot()) {
            realConnect();
        }

    }

    /**
     * Cancels the timeout, binds the network through WifiHelper and then starts the search; the
     * flag makes further calls do nothing until a reply clears it.
     */
    private void realConnect() {
        if (!mIsSearching) {
            LogHelper.d("blue", "已连上设备热点", null);
            mHandler.removeCallbacks(mTimeOutRunnable);
            WifiHelper.bindNetwork(mContext);
            mIsSearching = true;
            mDispatcher.handleEverInit();
        }
    }
}
