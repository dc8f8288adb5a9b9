/*
 * Checks Wi-Fi connectivity and turns the result of a network-setting screen into add-device
 * state. handleSettingNetConfigData copies the returned device's serial number and a mapped type
 * into the shared AddDeviceModel info, saves the current net config way as the setting way, and
 * sends the view to that config flow. handleSettingRestart later reads that saved setting way back
 * to pop the matching screen, so it expects handleSettingNetConfigData to have run first.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mm.android.deviceaddbase.constract.AddDeviceActivityConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class AddDeviceActivityPresenter<T extends AddDeviceActivityConstract.View> extends BasePresenter<T> implements AddDeviceActivityConstract.Presenter {

    public AddDeviceActivityPresenter(T view) {
        super(view);
    }

    @Override
    public boolean checkWIFI(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's state counts, so a phone that is online only through mobile
        // data gets false.
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleSettingNetConfigData(Intent data) {
        // A null intent leaves the shared state untouched and navigates nowhere.
        if (data != null) {
            AddDeviceModel.getAddDeviceInfo().setAddWay(104);
            // The intent must carry a DeviceEntity under the key deviceEntity, because the cast
            // and getSN below use it directly.
            DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity");
            AddDeviceModel.getAddDeviceInfo().setSn(deviceEntity.getSN());
            // Numeric entity types 5, 6, 9 and 8 map to DB, DS, L26 and C26 in that order; any
            // other value, such as 3, falls back to IPC.
            if (deviceEntity.getDeviceType() == 5) {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.DB);
            } else if (deviceEntity.getDeviceType() == 6) {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.DS);
            } else if (deviceEntity.getDeviceType() == 9) {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.L26);
            } else if (deviceEntity.getDeviceType() == 8) {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.C26);
            } else {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.IPC);
            }
            // Saves the config way in force now so that handleSettingRestart can return to the
            // same screen, even if the net config way changes in between.
            AddDeviceModel.getAddDeviceInfo().setSettingNetConfigWay(AddDeviceModel.getAddDeviceInfo().getNetConfigWay());
            mView.get().goNetConfigByType(AddDeviceModel.getAddDeviceInfo().getNetConfigWay());
        }
    }

    @Override
    public void handleSettingRestart() {
        mView.get().popNetConfigByType(AddDeviceModel.getAddDeviceInfo().getSettingNetConfigWay());
    }
}
