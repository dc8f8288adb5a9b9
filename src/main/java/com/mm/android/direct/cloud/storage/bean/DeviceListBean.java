package com.mm.android.direct.cloud.storage.bean;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.List;

/**
 * A cloud device with its channels, one group of the cloud storage lists. Two beans are equal
 * when they hold the same device serial.
 */
public class DeviceListBean {
    private DeviceEntity mDeviceEntity;
    private List<ChannelEntity> mChannelEntities;

    public DeviceEntity getDeviceEntity() {
        return mDeviceEntity;
    }

    public void setDeviceEntity(DeviceEntity deviceEntity) {
        mDeviceEntity = deviceEntity;
    }

    public List<ChannelEntity> getChannelEntities() {
        return mChannelEntities;
    }

    public void setChannelEntities(List<ChannelEntity> channelEntities) {
        mChannelEntities = channelEntities;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceListBean && mDeviceEntity != null && ((DeviceListBean) o).mDeviceEntity != null
                && mDeviceEntity.getSN().equals(((DeviceListBean) o).mDeviceEntity.getSN());
    }

    @Override
    public int hashCode() {
        return mDeviceEntity == null ? 0 : mDeviceEntity.getSN().hashCode();
    }
}
