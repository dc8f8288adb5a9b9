/*
 * Starts the SSID scan for the SoftAP step. The Wi-Fi gateway is stored as the device address in
 * the shared AddDeviceModel info. One of two list tasks is then launched, chosen by getIsVto. Each
 * task calls back into this presenter, which saves the returned login handle whatever the result.
 * On result 0 it stores the list, either an access-point structure or a WlanInfo list, and moves
 * the view to step 5; any other result goes to updateUIByResult. Later steps read the stored IP,
 * handle and lists, so getSSIDList must run before them.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep4Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.commonmodule.device.GetDeviceSSIDListBySupportTask;
import com.mm.buss.commonmodule.device.GetDeviceSSIDListTask;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public class SoftAPStep4Presenter <T extends SoftAPStep4Constract.View> extends BasePresenter<T> implements SoftAPStep4Constract.Presenter, GetDeviceSSIDListTask.GetDeviceSSIDListener, GetDeviceSSIDListBySupportTask.GetDeviceSSIDBySupportListener {
    /**
     * Used only to reach the application context for the Wi-Fi service.
     */
    private Context mContext;

    public SoftAPStep4Presenter(T view, Context context) {
        super(view);
        mContext = context;
    }

    /**
     * Returns the DHCP gateway as dotted text, or an empty string when no DHCP info is available.
     * getSSIDList stores the result as the SoftAP IP used by every task.
     */
    private String getIp() {
        WifiManager mWifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip;
        if( mWifiManager.getDhcpInfo()==null ) {
            ip="";
        }
        else {
            // gateway address is packed with the first octet in the lowest byte
            long gatewayIps = mWifiManager.getDhcpInfo().gateway;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(String.valueOf((int) (gatewayIps & 0xff)));
            stringBuffer.append('.');
            stringBuffer.append(String.valueOf((int) ((gatewayIps >> 8) & 0xff)));
            stringBuffer.append('.');
            stringBuffer.append(String.valueOf((int) ((gatewayIps >> 16) & 0xff)));
            stringBuffer.append('.');
            stringBuffer.append(String.valueOf((int) ((gatewayIps >> 24) & 0xff)));
            ip = stringBuffer.toString();
        }
        return ip;
    }
    @Override
    public void getSSIDList() {
        // The IP is refreshed on every call and stored before either task is built, because both
        // tasks read it back from the model.
        AddDeviceModel.getAddDeviceInfo().setSoftap_ip(getIp());
        LogHelper.d("blue", "current ip = " + AddDeviceModel.getAddDeviceInfo().getSoftap_ip(), null);
        if( AddDeviceModel.getAddDeviceInfo().getIsVto() ) {
            GetDeviceSSIDListTask deviceSSIDListTask=new GetDeviceSSIDListTask(
                    this,
                    AddDeviceModel.getAddDeviceInfo().getSoftap_ip(),AddDeviceModel.getAddDeviceInfo().getUserName(),AddDeviceModel.getAddDeviceInfo().getPwd());
            deviceSSIDListTask.execute();
        }
        else {
            // This branch runs only when getIsVto is false, so the last argument is always true
            // here.
            GetDeviceSSIDListBySupportTask deviceSSIDListTask=new GetDeviceSSIDListBySupportTask(
                    this,
                    AddDeviceModel.getAddDeviceInfo().getSoftap_ip(),AddDeviceModel.getAddDeviceInfo().getUserName(),AddDeviceModel.getAddDeviceInfo().getPwd(),
                    !AddDeviceModel.getAddDeviceInfo().getIsVto());
            deviceSSIDListTask.execute();
        }
    }

    @Override
    public boolean isSoftapInit() {
        return AddDeviceModel.getAddDeviceInfo().getSoftap_init();
    }

    @Override
    public void onGetDeviceSSIDResult(int result, NET_OUT_WLAN_ACCESSPOINT ssids, long loginhandle) {
        LogHelper.d("blue", "onGetDeviceSSIDResult ="+result, null);
        LogHelper.d("blue", "setSoftap_loginhandle = "+loginhandle, null);
        // The handle is stored whatever the result, replacing any earlier one. Steps 5 and 6 later
        // pass it to the support set task.
        AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(loginhandle);
        if( result == 0 ) {
            AddDeviceModel.getAddDeviceInfo().setSoftap_ssids(ssids);
            mView.get().goSoftAPStep5();
        }
        else {
            mView.get().updateUIByResult(result);
        }
    }

    @Override
    public void onGetDeviceSSIDBySupportResult(int result, List<WlanInfo> listData, long longhandle) {
        LogHelper.d("blue", "onGetDeviceSSIDBySupportResult ="+result, null);
        LogHelper.d("blue", "setSoftap_loginhandle = "+longhandle, null);
        // Saved before the result check, as in the other callback, so a failed fetch also
        // overwrites the stored handle.
        AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(longhandle);
        if( result == 0 ) {
            AddDeviceModel.getAddDeviceInfo().setSoftap_wlaninfos(listData);
            mView.get().goSoftAPStep5();
        }
        else {
            mView.get().updateUIByResult(result);
        }

    }
}
