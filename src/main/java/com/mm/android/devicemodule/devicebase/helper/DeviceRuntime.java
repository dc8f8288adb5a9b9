/*
 * Keeps one process-wide flag saying whether the device list is being requested, reached through a
 * lazily created singleton.
 */
package com.mm.android.devicemodule.devicebase.helper;

public class DeviceRuntime {
    private boolean mDeviceListIsRequest;
    private static volatile DeviceRuntime mDeviceRuntime;

    public static DeviceRuntime getInstance() {
        // Double-checked locking: the second null check inside the lock stops two threads that
        // both passed the first check from each building an instance.
        if (mDeviceRuntime == null) {
            synchronized (DeviceRuntime.class) {
                if (mDeviceRuntime == null) {
                    mDeviceRuntime = new DeviceRuntime();
                }
            }
        }
        return mDeviceRuntime;
    }

    private DeviceRuntime() {
        //可以初始化操作
    }

    public boolean isDeviceListRequest() {
        return mDeviceListIsRequest;
    }

    public void updateDeviceListRequest(boolean deviceListRequest) {
        this.mDeviceListIsRequest = deviceListRequest;
    }

}
