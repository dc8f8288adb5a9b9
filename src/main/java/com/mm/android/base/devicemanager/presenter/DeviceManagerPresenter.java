/*
 * Connects the device manager view to DeviceManagerModel. List and search requests are answered
 * directly from the model. getCloudDevicesFromNet starts a DeviceListTask whose outcome comes back
 * through deviceListResult, which either tells the view to reload cloud devices or shows a failure
 * toast.
 */
package com.mm.android.base.devicemanager.presenter;

import android.content.Context;

import com.cloud.buss.task.DeviceListTask;
import com.mm.android.base.devicemanager.constract.DeviceManagerConstract;
import com.mm.android.base.devicemanager.model.DeviceManagerModel;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.List;
import java.util.concurrent.Executors;

public class DeviceManagerPresenter<T extends DeviceManagerConstract.View, F extends DeviceManagerModel>
        extends BasePresenter<T> implements DeviceManagerConstract.Presenter, DeviceListTask.DeviceListCallBack {


    private F mDeviceManagerModel;


    public DeviceManagerPresenter(T view) {
        super(view);
        // The model is always a plain DeviceManagerModel, whatever type argument F is given.
        mDeviceManagerModel = (F) new DeviceManagerModel();
    }

    @Override
    public List<Device> getLocalDevices() {
        return mDeviceManagerModel.getLocalDevices();
    }

    @Override
    public List<Device> getCloudDevices() {
        return mDeviceManagerModel.getCloudDevices();
    }

    @Override
    public void getCloudDevicesFromNet(Context context) {
        LogHelper.i("blue", "deviceListResult start", null);
        // The task receives the account name and the login password as its token. It runs on a new
        // cached thread pool created for each call.
        String userAddress = ProviderManager.getAccountCustomProvider()
                .getUsername(3);
        String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();

        new DeviceListTask(context, userAddress, userLoginToken, this)
                .executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public List<Device> getLocalSearchDevices(String like) {
        return mDeviceManagerModel.getLocalSearchDevices(like);
    }

    @Override
    public List<Device> getCloudSearchDevices(String like) {
        return mDeviceManagerModel.getCloudSearchDevices(like);
    }

    @Override
    public void deviceListResult(int result) {
        LogHelper.i("blue", "deviceListResult over", null);
        // Result 20000 is the only code that makes the view refresh. Every other code except 40004
        // and 40005 produces the refresh-failure toast.
        if (result == 20000) {
            mView.get().updateCloudDevicesFromNet();
        } else if (result != 40004 && result != 40005) {
            // token errors are handled elsewhere, so no toast for them
            mView.get().showToastInfo(R.string.cloud_device_list_refresh_fail_toast, 0);
        }
    }
}
