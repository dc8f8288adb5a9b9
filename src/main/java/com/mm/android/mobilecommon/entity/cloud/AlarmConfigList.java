/*
 * Serializable device id and name pair whose fields are public, so they change with or without the
 * setters.
 */
package com.mm.android.mobilecommon.entity.cloud;

public class AlarmConfigList implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String deviceId;
    public String name;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
