/*
 * Keeps one process-wide map from device serial number to an "adding" flag, so one part of the app
 * can mark a device while it is being added and another can check the mark. Callers set, read,
 * remove or clear entries, and an unknown serial reads as false.
 */
package com.mm.android.mobilecommon.mm.bean;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceAddInfoCache {
    private static volatile DeviceAddInfoCache deviceAddInfoCache;

    ConcurrentHashMap<String, Boolean> mAddingDeviceCache = new ConcurrentHashMap<String, Boolean>();// 正在添加设备的缓存

    public static DeviceAddInfoCache newInstance() {
        if (deviceAddInfoCache == null) {
            synchronized (DeviceAddInfoCache.class) {
                if (deviceAddInfoCache == null) {
                    deviceAddInfoCache = new DeviceAddInfoCache();
                }
            }
        }
        return deviceAddInfoCache;
    }

    private DeviceAddInfoCache() {

    }

    public boolean getDeviceAddCacheBySn(String deviceSn) {
        boolean isAdding = false;
        // A missing key makes get return null, and unboxing null into the boolean would throw, so
        // such keys fall back to false.
        if (mAddingDeviceCache.size() > 0 && mAddingDeviceCache.get(deviceSn) != null) {
            isAdding = mAddingDeviceCache.get(deviceSn);
        }
        return isAdding;
    }

    public void setDevicAddInfo(String deviceSn, boolean isAdding) {
        mAddingDeviceCache.put(deviceSn, isAdding);
    }

    public void removeDeviceAddInfo(String deviceSn) {
        mAddingDeviceCache.remove(deviceSn);
    }

    public void clearDeviceAddInfo(){
        mAddingDeviceCache.clear();
    }
}
