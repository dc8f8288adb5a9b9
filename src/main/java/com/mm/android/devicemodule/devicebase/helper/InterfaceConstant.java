package com.mm.android.devicemodule.devicebase.helper;

/**
 * Names the cloud interface expects as values: the days of a schedule and the Wi-Fi link action.
 */
public class InterfaceConstant {
    public enum Period {
        Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday
    }

    public enum DeviceWifiLink {
        connect
    }
}
