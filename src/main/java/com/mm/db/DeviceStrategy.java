package com.mm.db;

/**
 * One row of the device strategy table: the connection strategy kept for a device serial number.
 */
public class DeviceStrategy {
    private String sn;
    private int strategy;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }
}
