/*
 * Declares device-list operations, including lookup by type, online and group flags for an
 * account, fetching cloud data, and deleting cloud channels, cloud devices or local devices.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;
import java.util.List;

public interface IDeviceListModel {
    void delCloudChannelBySn(String sn);
    /**
     * Returns the list directly, while getDevicesByTypeSync below hands its result to a Handler
     * instead.
     */
    List<Device> getDevicesByType(DeviceConstantHelper.DeviceType type, boolean isOnline, boolean isGroup, String accountId);
    void getDevicesByTypeSync(DeviceConstantHelper.DeviceType type, boolean isOnline, boolean isGroup, String accountId, Handler handler);
    void fetchCloudDeviceData(Handler handler);
    void delLocalDevSync(Device device, Handler handler);
    int getLocalDevStartPos();
    void delCloudDeviceById(int id);
    //获取当前设备下的所有联动的IPC
    ArrayList<Integer> getAllLinkedIPC(Device mDevice);
}
