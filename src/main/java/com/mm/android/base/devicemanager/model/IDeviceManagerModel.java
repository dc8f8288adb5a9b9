/*
 * Contract for reading device lists, all of them or filtered by a like string, from the local and
 * cloud stores.
 */
package com.mm.android.base.devicemanager.model;

import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

public interface IDeviceManagerModel {

    List<Device> getLocalDevices();

    List<Device> getCloudDevices();

    List<Device> getLocalSearchDevices(String like);

    List<Device> getCloudSearchDevices(String like);
}
