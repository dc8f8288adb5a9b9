/*
 * Serializable snapshot of the Wi-Fi link in use: its SSID, whether the link is enabled, an int
 * intensity and a signal strength kept as a string.
 */
package com.mm.android.mobilecommon.entity.wifi;

public class CurWifiInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int intensity;
    private String sSID;
    private boolean linkEnable;
    /**
     * Separate from intensity: setting one never changes the other, so callers keep both in step
     * themselves.
     */
    private String sigStrength;

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public String getSSID() {
        return sSID;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public boolean isLinkEnable() {
        return linkEnable;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }

    public void setSigStrength(String sigStrength) {
        this.sigStrength = sigStrength;
    }
}
