/*
 * Drives the screen shown after a manual soft-AP connection attempt failed: it picks a
 * device-specific hint and, on retry, checks whether the phone has joined the device hotspot
 * before probing the device. next() waits three seconds. If the current Wi-Fi SSID contains the
 * stored serial number, it saves the gateway address as the soft-AP IP, binds to that network and
 * asks the dispatcher to probe. The dispatcher answers through mHandler, whose message code opens
 * initialisation, shows a search-failure toast or moves to step 3, and the shared AddDeviceModel
 * info records whether init is needed.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2ManualWifiErrorConstract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep2ManualErrorPresenter<T extends SoftAPStep2ManualWifiErrorConstract.View> extends BasePresenter<T> implements SoftAPStep2ManualWifiErrorConstract.Presenter {
    private Context mContext;
    private PreInitDispatcher mDispatcher;

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * creates the presenter. Every message first dismisses the progress dialog opened by next()
     * and clears the dispatcher, whatever its code.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            mView.get().hideProgressDialog();
            mDispatcher.clearSrc();
            switch (msg.what)
            {
                case 1:
                    LogHelper.d("blue", "need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(true);
                    // Only code 1 carries a payload; msg.obj is cast here and passed to the init
                    // screen.
                    DEVICE_NET_INFO_EX deviceNetInfoOut = (DEVICE_NET_INFO_EX)msg.obj;
                    mView.get().goInit(deviceNetInfoOut);
                    break;
                case 2:
                    mView.get().showToastInfo(R.string.device_init_search_failed, Toast.LENGTH_SHORT);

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

    public SoftAPStep2ManualErrorPresenter(T view, Context context) {
        super(view);
        mContext = context;
        mDispatcher = new PreInitDispatcher(mHandler);
    }

    @Override
    public void initDeviceType() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        // Branches are tested in order and the first match wins, so a type string containing
        // markers from two groups gets the earlier tag; a type matching none leaves the tip
        // unchanged.
        if(deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL)){
            mView.get().updateTip("DB");
        }
        else if (deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)) {
            mView.get().updateTip("L26");
        }
        else if (deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W) ) {
            mView.get().updateTip("C26");
        }
        else if (deviceType.contains(AddDeviceModel.DS))
        {
            mView.get().updateTip("DS");
        }
    }

    @Override
    public void next() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The check runs three seconds after the tap. On a match the dialog stays up until
        // mHandler receives the dispatcher's result; on a mismatch it is hidden here with no
        // further feedback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isConnectedDevHot()){
                    AddDeviceModel.getAddDeviceInfo().setSoftap_ip(getIp());
                    WifiHelper.bindNetwork(mContext);
                    mDispatcher.handleEverInit();
                }else{
                    mView.get().hideProgressDialog();
                }
            }
        }, 3 * 1000);
    }

    private boolean isConnectedDevHot(){
        WifiInfo info = WifiHelper.getCurrentWifiInfo();
        if(info == null){
            return false;
        }else{
            // This is a substring test against the stored serial, so the double quotes Android may
            // put around the SSID do not affect it.
            return info.getSSID().contains(AddDeviceModel.getAddDeviceInfo().getSn());
        }
    }

    public String getIp() {
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String ipStr;
        if (mWifiManager.getDhcpInfo()==null) {
            ipStr = "";
        }
        else {
            long ip = mWifiManager.getDhcpInfo().gateway;
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.valueOf((int) ((ip & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 8 & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 16 & 0xff))));
            buffer.append('.');
            buffer.append(String.valueOf((int) ((ip >> 24 & 0xff))));
            ipStr = buffer.toString();
        }

        return ipStr;
    }
}
