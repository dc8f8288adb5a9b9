/*
 * Holds the fields of an add result as they were set, with no checks; the class exposes only
 * setters.
 */
package com.mm.android.mobilecommon.entity;

public class AddApResult implements java.io.Serializable {

    /**
     * A fixed id keeps serialized copies readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * apEnable, apModel, apType and apVersion are held as strings, and apStatus and ioType as
     * ints.
     */
    private String apEnable;
    private String apModel;
    private String apName;
    private int apStatus;
    private String apType;
    private String apVersion;
    private boolean exist;
    private int ioType;

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }
}
