/*
 * Data-access contract for the create-list presenter: devices for a module string, channels for a
 * device serial number, and the full device list.
 */
package com.mm.android.direct.cloud.storage.model;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.List;

public interface ICloudStorageCreateListModel {
    List<DeviceEntity> getDeviceList(String fromType);

    List<ChannelEntity> getChannelList(String deviceSN);

    List<DeviceEntity> getAllDeviceList();


}
