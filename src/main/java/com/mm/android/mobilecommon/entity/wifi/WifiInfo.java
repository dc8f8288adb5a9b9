/*
 * Serializable entry for one Wi-Fi network, as held in WifiConfig's list: SSID, BSSID, an auth
 * string, an int intensity and a status string, each read and written through its own accessor;
 * all strings start null and intensity starts at 0.
 */
package com.mm.android.mobilecommon.entity.wifi;

public class WifiInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String auth;
    private String bSSID;
    private int intensity;
    private String sSID;
    private String status;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBSSID() {
        return bSSID;
    }

    public void setBSSID(String bSSID) {
        this.bSSID = bSSID;
    }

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

    public void setStatus(String status) {
        this.status = status;
    }
}
