/*
 * Serializable pair of a Wi-Fi network list (WifiInfo entries) and an on/off flag.
 */
package com.mm.android.mobilecommon.entity.wifi;

public class WifiConfig implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<com.mm.android.mobilecommon.entity.wifi.WifiInfo> wifiInfos;
    private Boolean enable;

    public java.util.List<com.mm.android.mobilecommon.entity.wifi.WifiInfo> getWifiInfos() {
        return wifiInfos;
    }

    public void setWifiInfos(java.util.List<com.mm.android.mobilecommon.entity.wifi.WifiInfo> wifiInfos) {
        this.wifiInfos = wifiInfos;
    }

    /**
     * Boxed Boolean, so this returns null until setEnable runs; unboxing it directly then throws
     * NullPointerException.
     */
    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
