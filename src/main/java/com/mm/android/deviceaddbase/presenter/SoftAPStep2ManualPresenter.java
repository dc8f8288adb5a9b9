/*
 * Handles the manual soft-AP step, where the user joins the device hotspot in system settings and
 * taps next. Three seconds after next(), the presenter compares the current SSID with the serial
 * number held in AddDeviceModel. On a match it records the gateway as the device IP, binds to that
 * network and hands off to PreInitDispatcher; otherwise it routes to the manual-error screen. The
 * dispatcher's answer arrives on mHandler, which closes the progress dialog and opens the init
 * screen, shows a failure toast or goes to step 3.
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
import com.mm.android.deviceaddbase.constract.SoftAPStep2ManualWifiConstract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep2ManualPresenter<T extends SoftAPStep2ManualWifiConstract.View> extends BasePresenter<T> implements SoftAPStep2ManualWifiConstract.Presenter {

    private Context mContext;
    private PreInitDispatcher mDispatcher;

    /**
     * Code 1 stores softap_init true and opens the init screen with the DEVICE_NET_INFO_EX from
     * msg.obj. Code 2 shows a toast and stays on this screen. Code 3 stores softap_init false and
     * goes to step 3. Any other code only dismisses the dialog and clears the dispatcher.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            mDispatcher.clearSrc();
            switch (msg.what) {
                case 1:
                    LogHelper.d("blue", "need init", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_init(true);
                    DEVICE_NET_INFO_EX deviceNetInfoOut = (DEVICE_NET_INFO_EX) msg.obj;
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

    public SoftAPStep2ManualPresenter(T view, Context context) {
        super(view);
        mContext = context;
        mDispatcher = new PreInitDispatcher(mHandler);
    }

    @Override
    public void next() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isConnectedDevHot()){
                    AddDeviceModel.getAddDeviceInfo().setSoftap_ip(getIp());
                    WifiHelper.bindNetwork(mContext);
                    mDispatcher.handleEverInit();
                }else{
                    mView.get().hideProgressDialog();
                    mView.get().goManualError();
                }
            }
        }, 3 * 1000);
    }

    private boolean isConnectedDevHot(){
        WifiInfo info = WifiHelper.getCurrentWifiInfo();
        if(info == null){
            return false;
        }else{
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
