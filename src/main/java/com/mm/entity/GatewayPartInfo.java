package com.mm.entity;

/**
 * One part (sensor) behind a gateway; a type of -1 marks a group header row.
 */
public class GatewayPartInfo {
    private String sn;
    private String name;
    private int type;
    private int online;

    public GatewayPartInfo(String sn, String name, int type, int online) {
        this.sn = sn;
        this.name = name;
        this.type = type;
        this.online = online;
    }

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
