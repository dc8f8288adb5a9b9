package com.mm.android.direct.cloud.storage.bean;

import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.util.List;

/**
 * A cloud device with its channels, one group of the cloud storage lists. Two beans are equal
 * when they hold the same device serial.
 */
public class DeviceListBean {
    public DeviceEntity deviceEntity;
    private List<ChannelEntity> mChannelEntities;

    public DeviceEntity getDeviceEntity() {
        return deviceEntity;
    }

    public void setDeviceEntity(DeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    public List<ChannelEntity> getChannelEntities() {
        return mChannelEntities;
    }

    public void setChannelEntities(List<ChannelEntity> channelEntities) {
        mChannelEntities = channelEntities;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceListBean && deviceEntity != null && ((DeviceListBean) o).deviceEntity != null
                && deviceEntity.getSN().equals(((DeviceListBean) o).deviceEntity.getSN());
    }

    @Override
    public int hashCode() {
        return deviceEntity == null ? 0 : deviceEntity.getSN().hashCode();
    }
}
