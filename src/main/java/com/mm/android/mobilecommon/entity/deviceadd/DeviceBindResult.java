/*
 * Holds the outcome of binding a device as six strings, bindStatus among them. Only bindStatus has
 * a getter; the other fields are set and stored as given.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

public class DeviceBindResult implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String bindStatus;
    private String deviceName;
    /**
     * The day count is text, so numeric use needs parsing. Integer.parseInt("7") gives 7, while
     * null or "7d" throws NumberFormatException.
     */
    private String recordSaveDays;
    private String serviceTime;
    private String streamType;
    private String userAccount;

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRecordSaveDays(String recordSaveDays) {
        this.recordSaveDays = recordSaveDays;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
