/*
 * Apart from isDeviceCardMode and getLocalDevStartPos, every presenter call returns nothing, so
 * its results reach the screen only through the View callbacks. Device lists go through
 * showDeviceData, and loading and refresh state go through their own calls. Deleting uses two
 * presenter methods, deleteDeviceAction, which also takes a Context, and realDelDevice, while the
 * view offers showDeleteTipDialog for a device.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * MVP contract of the device list: loading, searching, playing and deleting devices.
 */
public interface DeviceListConstract {
    interface View extends IBaseView {
        void showDeviceData(List<Device> deviceList, boolean isSearchMode);

        void showLoadingProgress(boolean isShow);

        void updateRefreshState(boolean refresh);

        void clearSearchEdit();

        void updateTitleMode();

        void showRefreshTip(boolean isAllDeviceRefreshSuccess);

        void goSyncDevicePage();

        void goAlarmBoxPage(Bundle bundle);

        void showDeleteTipDialog(Device device);

        void notifyListDataChange(Device device);
    }

    interface Presenter extends IBasePresenter {
        void getDeviceDataByType(DeviceConstantHelper.DeviceType type);

        void fetchCloudDeviceData();

        void updateDeviceOnlineOfflineState(String sn, String isOnlineStr);

        /**
         * The card-mode flag can be read here and set through updateDeviceCardMode.
         */
        boolean isDeviceCardMode();

        void updateDeviceCardMode(boolean isDeviceCardMode);

        void searchDevice(String searchInfo);

        void addLocalDevice();

        void syncDevices();

        /**
         * startPlay is overloaded: this form takes a Bundle and an int type, and the next one
         * takes a single Device.
         */
        void startPlay(Bundle bundle, int type);

        void startPlay(Device device);

        int getLocalDevStartPos();

        void realDelDevice(Device device);

        void deleteDeviceAction(Device device, Context context);

        /**
         * Takes an int result together with a flag that tells a manual refresh apart from any
         * other.
         */
        void deviceListResult(int result, boolean isManualRefresh);
    }
}
