/*
 * Holds the fields of a device-add answer. Values are stored only through setters, with no checks
 * or conversion.
 */
package com.mm.android.mobilecommon.cloud.buss;

import java.util.List;

/**
 * What the cloud answers about a device being added (see JsonUtil)
 */
public class AddDeviceInfo {

    private String mClass;
    /**
     * devExist and devCodeMatch are held as strings, while platForm, onOffLine and pairMode are
     * ints, so each value is kept in the form it was set.
     */
    private String devExist;
    private String devCodeMatch;
    private int platForm;
    private int onOffLine;
    private String deviceSerial;
    private String deviceFamily;
    private int pairMode;
    /**
     * Kept as the list passed in, so later changes to that list show here.
     */
    private List<String> users;

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    public void setDevExist(String devExist) {
        this.devExist = devExist;
    }

    public void setDevCodeMatch(String devCodeMatch) {
        this.devCodeMatch = devCodeMatch;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setOnOffLine(int onOffLine) {
        this.onOffLine = onOffLine;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setPairMode(int pairMode) {
        this.pairMode = pairMode;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
