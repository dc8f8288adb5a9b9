package com.cloud.bean;

/**
 * A doorbell connected to a chime: its serial number and name.
 */
public class ConnectBellInfo {
    private String bellSN;
    private String bellName;

    public String getBellSN() {
        return bellSN;
    }

    public void setBellSN(String bellSN) {
        this.bellSN = bellSN;
    }

    public String getBellName() {
        return bellName;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }
}
