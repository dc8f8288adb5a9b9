/*
 * Holds two separate lists, one of device entities and one of channel entities, each starting
 * empty. The getters return the stored list itself, not a copy. The setters replace the list with
 * whatever reference they are given.
 */
package com.mm.android.mobilecommon.entity.cloud;

import java.util.LinkedList;

public class DeviceAndChannelEntityList {
    private LinkedList<DeviceEntity> deviceEntities = new LinkedList<>();
    private LinkedList<ChannelEntity> channelEntities = new LinkedList<>();

    public LinkedList<DeviceEntity> getDeviceEntities() {
        return deviceEntities;
    }

    public void setDeviceEntities(LinkedList<DeviceEntity> deviceEntities) {
        this.deviceEntities = deviceEntities;
    }

    public LinkedList<ChannelEntity> getChannelEntities() {
        return channelEntities;
    }

    public void setChannelEntities(LinkedList<ChannelEntity> channelEntities) {
        this.channelEntities = channelEntities;
    }
}
