package com.mm.android.deviceaddbase.bean;

/**
 * A device found by the LAN search: its name, serial number and IPv4 address (null when the
 * device reported none).
 */
public class DeviceSearchInfo {
    private String name;
    private String sn;
    private String ip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
