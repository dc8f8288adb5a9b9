/*
 * Data-access contract for cloud storage devices and channels; CloudStoragePresenter bounds its
 * model type by the CloudStorageModel class rather than by this interface.
 */
package com.mm.android.direct.cloud.storage.model;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.List;

public interface ICloudStorageModel {
    List<DeviceEntity> getDeviceList(String fromType);

    List<ChannelEntity> getChannelList(String deviceSN);

    List<DeviceEntity> getAllDeviceList();

}
