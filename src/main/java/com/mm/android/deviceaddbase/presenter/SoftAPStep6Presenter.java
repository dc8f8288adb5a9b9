/*
 * Sends the chosen network and the password typed on the step 6 screen to the device. Step 5
 * leaves the network in the shared AddDeviceModel info: a NET_WLAN_ACCESSPOINT_INFO when getIsVto
 * is true, otherwise a WlanInfo. Both set tasks report back to this presenter. It hides the wait
 * dialog, then goes to step 7 on success or back to step 5 on failure.
 */
package com.mm.android.deviceaddbase.presenter;

import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.deviceaddbase.constract.SoftAPStep6Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.commonmodule.device.SetDeviceSSIDBySupportTask;
import com.mm.buss.commonmodule.device.SetDeviceSSIDTask;
import com.mm.buss.commonmodule.device.WlanInfo;

public class SoftAPStep6Presenter <T extends SoftAPStep6Constract.View> extends BasePresenter<T> implements SoftAPStep6Constract.Presenter, SetDeviceSSIDTask.SetDeviceSSIDListener, SetDeviceSSIDBySupportTask.SetDeviceSSIDBySupportListener {


    public SoftAPStep6Presenter(T view) {
        super(view);
    }

    @Override
    public NET_WLAN_ACCESSPOINT_INFO getSSIDInfo() {
        return AddDeviceModel.getAddDeviceInfo().getSoftap_ssidinfo();
    }

    @Override
    public WlanInfo getWlanInfo() {
        return AddDeviceModel.getAddDeviceInfo().getSoftap_wlaninfo();
    }

    @Override
    public void setSSID() {
        // An empty password is rejected with a toast and no task runs. Any other text is passed to
        // the task as the view returns it.
        if("".equals(mView.get().getPwd())) {
            mView.get().showToastInfo(R.string.common_msg_pwd_modify_pwd_not_null, 0);
        }
        else {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            // These are the device login credentials from the model; the network password comes
            // from the view.
            String ip= AddDeviceModel.getAddDeviceInfo().getSoftap_ip();
            String userName= AddDeviceModel.getAddDeviceInfo().getUserName();
            String password= AddDeviceModel.getAddDeviceInfo().getPwd();
            if( AddDeviceModel.getAddDeviceInfo().getIsVto() ) {
                SetDeviceSSIDTask setDeviceSSIDTask = new SetDeviceSSIDTask(this,ip,userName,password,getSSIDInfo(),mView.get().getPwd());
                setDeviceSSIDTask.execute();
            }
            else {
                // Uses the login handle stored by the last list fetch. The final argument is
                // always true here, because this branch runs only when getIsVto is false.
                SetDeviceSSIDBySupportTask setDeviceSSIDTask = new SetDeviceSSIDBySupportTask(AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle(),this,ip,userName,password,getWlanInfo(),mView.get().getPwd(),!AddDeviceModel.getAddDeviceInfo().getIsVto());
                setDeviceSSIDTask.execute();
            }
        }
    }

    @Override
    public void onSetDeviceSSIDResult(int result) {
        mView.get().hideProgressDialog();
        // SetDeviceSSIDTask reports success as 1, while the support task below uses 0. Only this
        // path shows a success toast.
        if(result==1) {
            mView.get().showToastInfo(R.string.emap_save_success, 20000);
            mView.get().goStep7();
        }
        else {
            mView.get().showToastInfo(R.string.emap_save_failed, 0);
            mView.get().goStep5();
        }
    }

    /**
     * Success is 0 and goes to step 7 without a toast. On failure the user is sent back to step 5.
     */
    @Override
    public void onSetDeviceSSIDBySupportResult(int result) {
        mView.get().hideProgressDialog();
        if (result == 0) {
            mView.get().goStep7();
        } else {
            mView.get().showToastInfo(R.string.emap_save_failed, 0);
            mView.get().goStep5();
        }
    }
}
