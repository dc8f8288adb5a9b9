/*
 * Drives the SSID list screen. It shows the list already fetched in step 4 from the shared
 * AddDeviceModel info, and fetches it again when the list is empty and the softap_init flag is
 * set. Two parallel paths are kept apart by getIsVto: one uses the NET_OUT_WLAN_ACCESSPOINT array
 * with nCount, the other the WlanInfo list. Picking a network with auth mode and encryption both 0
 * sets it at once with an empty password and goes to step 7 on success. Any other network is
 * stored for step 6, which asks for its password.
 */
package com.mm.android.deviceaddbase.presenter;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep5Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.commonmodule.device.GetDeviceSSIDListBySupportTask;
import com.mm.buss.commonmodule.device.GetDeviceSSIDListTask;
import com.mm.buss.commonmodule.device.SetDeviceSSIDBySupportTask;
import com.mm.buss.commonmodule.device.SetDeviceSSIDTask;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public class SoftAPStep5Presenter <T extends SoftAPStep5Constract.View> extends BasePresenter<T> implements SoftAPStep5Constract.Presenter, SetDeviceSSIDTask.SetDeviceSSIDListener, SetDeviceSSIDBySupportTask.SetDeviceSSIDBySupportListener, GetDeviceSSIDListTask.GetDeviceSSIDListener, GetDeviceSSIDListBySupportTask.GetDeviceSSIDBySupportListener {

    public SoftAPStep5Presenter(T view) {
        super(view);
    }

    @Override
    public void updateUI() {
        // Nothing is shown while the device type is unset. Likewise, if the chosen list is null,
        // neither inner check below runs and the screen is left as it is.
        if( AddDeviceModel.getAddDeviceInfo().getDeviceType()!=null ) {
            if( AddDeviceModel.getAddDeviceInfo().getIsVto() ) {
                if( getSSID()!=null && getSSID().nCount > 0 ) {
                    mView.get().showListView(false);
                }
                // Checked separately from the line above. An empty list is fetched again when
                // softap_init is true; otherwise the empty view is shown. A negative nCount
                // matches neither check.
                if( getSSID()!=null && getSSID().nCount == 0 ) {
                    if( AddDeviceModel.getAddDeviceInfo().getSoftap_init() ) {
                        getSSIDByTask();
                    }
                    else {
                        mView.get().showNoneListView();
                    }
                }
            }
            else {
                if( getWlanInfos()!=null && getWlanInfos().size() > 0 ) {
                    mView.get().showListView(true);
                }
                // size() is never negative, so this is the empty-list case, matching nCount == 0
                // in the other branch.
                if( getWlanInfos()!=null && getWlanInfos().size() <= 0 ) {
                    if( AddDeviceModel.getAddDeviceInfo().getSoftap_init() ) {
                        getSSIDByTask();
                    }
                    else {
                        mView.get().showNoneListView();
                    }
                }
            }
        }
    }

    @Override
    public NET_OUT_WLAN_ACCESSPOINT getSSID() {
        return AddDeviceModel.getAddDeviceInfo().getSoftap_ssids();
    }

    @Override
    public List<WlanInfo> getWlanInfos() {
        return AddDeviceModel.getAddDeviceInfo().getSoftap_wlaninfos();
    }

    /**
     * position indexes stuInfo or the WlanInfo list directly, so it must come from the list
     * currently shown for the same getIsVto value.
     */
    @Override
    public void handleItemClick(int position) {
        if( AddDeviceModel.getAddDeviceInfo().getIsVto() ) {
            // Auth mode 0 with encryption 0 is handled without asking for a password. The network
            // is saved right away with an empty password instead of going to step 6.
            if(getSSID().stuInfo[position].nAuthMode==0 && getSSID().stuInfo[position].nEncrAlgr==0) {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
                String ip = AddDeviceModel.getAddDeviceInfo().getSoftap_ip();
                String userName = AddDeviceModel.getAddDeviceInfo().getUserName();
                String password = AddDeviceModel.getAddDeviceInfo().getPwd();
                SetDeviceSSIDTask setDeviceSSIDTask = new SetDeviceSSIDTask(this, ip, userName, password, getSSID().stuInfo[position], "");
                setDeviceSSIDTask.execute();
            }
            else {
                AddDeviceModel.getAddDeviceInfo().setSoftap_ssidinfo(getSSID().stuInfo[position]);
                mView.get().goStep6();
            }
        }
        else {
            if(getWlanInfos().get(position).getWlanAuthMode()==0 && getWlanInfos().get(position).getWlanEncrAlgr()==0) {
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
                String ip = AddDeviceModel.getAddDeviceInfo().getSoftap_ip();
                String userName = AddDeviceModel.getAddDeviceInfo().getUserName();
                String password = AddDeviceModel.getAddDeviceInfo().getPwd();
                // Unlike SetDeviceSSIDTask, this task also receives the login handle saved by the
                // last list callback. The last argument is always true in this branch.
                SetDeviceSSIDBySupportTask setDeviceSSIDTask = new SetDeviceSSIDBySupportTask(AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle(),this, ip, userName, password, getWlanInfos().get(position), "", !AddDeviceModel.getAddDeviceInfo().getIsVto());
                setDeviceSSIDTask.execute();
            }
            else {
                AddDeviceModel.getAddDeviceInfo().setSoftap_wlaninfo(getWlanInfos().get(position));
                mView.get().goStep6();
            }
        }
    }

    /**
     * Shows a wait dialog that the matching list callback hides. The task chosen and its arguments
     * match SoftAPStep4Presenter.getSSIDList, but here the result refreshes this screen instead of
     * moving to another step.
     */
    @Override
    public void getSSIDByTask() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        if( AddDeviceModel.getAddDeviceInfo().getIsVto() ) {
            GetDeviceSSIDListTask deviceSSIDListTask=new GetDeviceSSIDListTask(
                    this,
                    AddDeviceModel.getAddDeviceInfo().getSoftap_ip(),AddDeviceModel.getAddDeviceInfo().getUserName(),AddDeviceModel.getAddDeviceInfo().getPwd());
            deviceSSIDListTask.execute();
        }
        else {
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
    public void onSetDeviceSSIDResult(int result) {
        mView.get().hideProgressDialog();
        // SetDeviceSSIDTask reports success as 1, unlike the support task below. On success a
        // toast is shown and the view goes to step 7; on failure only a toast is shown and the
        // user stays on this list.
        if(result==1) {
            mView.get().showToastInfo(R.string.emap_save_success, 20000);
            mView.get().goStep7();
        }
        else {
            mView.get().showToastInfo(R.string.emap_save_failed, 0);
        }
    }

    /**
     * The support task reports success as 0. On failure the list stays with a toast.
     */
    @Override
    public void onSetDeviceSSIDBySupportResult(int result) {
        mView.get().hideProgressDialog();
        if (result == 0) {
            mView.get().showToastInfo(R.string.emap_save_success, 20000);
            mView.get().goStep7();
        } else {
            mView.get().showToastInfo(R.string.emap_save_failed, 0);
        }
    }

    @Override
    public void onGetDeviceSSIDResult(int result, NET_OUT_WLAN_ACCESSPOINT ssids, long loginhandle) {
        LogHelper.d("blue", "onGetDeviceSSIDResult ="+result, null);
        LogHelper.d("blue", "setSoftap_loginhandle = "+loginhandle, null);
        mView.get().hideProgressDialog();
        // The handle is saved whatever the result. On success the list is replaced and redrawn in
        // place; on failure a data error toast is shown and the old list stays in the model.
        AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(loginhandle);
        if( result == 0 ) {
            AddDeviceModel.getAddDeviceInfo().setSoftap_ssids(ssids);
            mView.get().showListView(false);
        }
        else {
            mView.get().showToastInfo(R.string.solar_getdata_error);
        }
    }

    @Override
    public void onGetDeviceSSIDBySupportResult(int result, List<WlanInfo> listData, long longhandle) {
        LogHelper.d("blue", "onGetDeviceSSIDBySupportResult ="+result, null);
        LogHelper.d("blue", "setSoftap_loginhandle = "+longhandle, null);
        mView.get().hideProgressDialog();
        // Same flow as the callback above, but for the WlanInfo list, redrawn with
        // showListView(true).
        AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(longhandle);
        if( result == 0 ) {
            AddDeviceModel.getAddDeviceInfo().setSoftap_wlaninfos(listData);
            mView.get().showListView(true);
        }
        else {
            mView.get().showToastInfo(R.string.solar_getdata_error);
        }

    }
}
