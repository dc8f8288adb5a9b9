package com.mm.android.mobilecommon.entity.user;

public class AbilityStatusInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private android.util.SparseArray<java.util.HashMap<String,String>> channelArray;
    private java.util.HashMap<String,String> deviceMap;

    public android.util.SparseArray<java.util.HashMap<String,String>> getChannelArray() {
        return channelArray;
    }

    public void setChannelArray(android.util.SparseArray<java.util.HashMap<String,String>> channelArray) {
        this.channelArray = channelArray;
    }

    public java.util.HashMap<String,String> getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(java.util.HashMap<String,String> deviceMap) {
        this.deviceMap = deviceMap;
    }
}
