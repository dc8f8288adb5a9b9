package com.mm.buss.commonmodule.device;

/**
 * A Wi-Fi access point that a device sees, with its SSID decoded to a string.
 */
public class WlanInfo {
    private String wlanSSID;
    private int wlanAuthMode;
    private int wlanEncrAlgr;

    public WlanInfo(String wlanSSID, int wlanAuthMode, int wlanEncrAlgr) {
        this.wlanSSID = wlanSSID;
        this.wlanAuthMode = wlanAuthMode;
        this.wlanEncrAlgr = wlanEncrAlgr;
    }

    public String getWlanSSID() {
        return wlanSSID;
    }

    public int getWlanAuthMode() {
        return wlanAuthMode;
    }

    public int getWlanEncrAlgr() {
        return wlanEncrAlgr;
    }

    /**
     * The device's encryption type for this access point's authentication and algorithm.
     */
    public int getWlanEncry() {
        return SetDeviceSSIDTask.getEncry(wlanAuthMode, wlanEncrAlgr);
    }
}
