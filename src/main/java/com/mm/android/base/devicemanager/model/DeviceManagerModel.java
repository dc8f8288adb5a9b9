/*
 * Builds Device lists for the device manager from two stores: the local DeviceManager database,
 * queried once per category value 0 to 3, and the per-account cloud DeviceDao, whose DeviceEntity
 * rows are converted with toDevice. Cloud reads return an empty list when the account provider has
 * no login password. The unfiltered cloud read is also empty while the application flag
 * mDeviceListIsRequest is set. Each call builds a new ArrayList, so callers may modify the result.
 */
package com.mm.android.base.devicemanager.model;

import android.text.TextUtils;

import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerModel implements IDeviceManagerModel {

    @Override
    public List<Device> getLocalDevices() {
        List<Device> allDevices = new ArrayList<>();
        List<Device> deviceCCTV = DeviceManager.instance().getAllDevice(0);
        allDevices.addAll(deviceCCTV);
        List<Device> deviceDOOR = DeviceManager.instance().getAllDevice(1);
        allDevices.addAll(deviceDOOR);
        List<Device> deviceALARM = DeviceManager.instance().getAllDevice(2);
        allDevices.addAll(deviceALARM);
        List<Device> deviceWiredAlarm = DeviceManager.instance().getAllDevice(3);
        allDevices.addAll(deviceWiredAlarm);
        return allDevices;
    }

    @Override
    public List<Device> getCloudDevices() {
        List<Device> allDevices = new ArrayList<>();
        // The login password serves as the token. TextUtils.isEmpty treats null and empty alike,
        // and either one yields the empty list.
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if (!TextUtils.isEmpty(token)) {
            // While this application flag is set, the cloud table is not read and the caller gets
            // an empty list.
            if (MyApplication.getInstance().mDeviceListIsRequest)
                return allDevices;
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            List<DeviceEntity> cloudDeviceList = deviceDao.getALLDeviceList();
            for (DeviceEntity deviceEntity : cloudDeviceList) {
                allDevices.add(deviceEntity.toDevice());
            }
        }
        return allDevices;
    }

    @Override
    public List<Device> getLocalSearchDevices(String like) {
        List<Device> devData = new ArrayList<>();
        List<Device> devices = DeviceManager.instance().getDeviceByLike(like, 0);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(like, 1);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(like, 2);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(like, 3);
        devData.addAll(devices);
        return devData;
    }

    @Override
    public List<Device> getCloudSearchDevices(String like) {
        List<Device> devData = new ArrayList<>();
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if (!TextUtils.isEmpty(token)) {
            List<DeviceEntity> cloudDevices = DeviceDao
                    .getInstance(ProviderManager.getAppProvider().getAppContext(),
                            ProviderManager.getAccountCustomProvider().getUsername(3))
                    .getAllDeviceListLikeName(like);
            for (DeviceEntity deviceEntity : cloudDevices) {
                devData.add(deviceEntity.toDevice());
            }
        }
        return devData;
    }
}
