package com.mm.entity;

/**
 * One entry of the gateway list; a type of -1 marks a group header row.
 */
public class GatewayInfo {
    private String sn;
    private String name;
    private int type;

    public GatewayInfo(String sn, String name, int type) {
        this.sn = sn;
        this.name = name;
        this.type = type;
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
}
