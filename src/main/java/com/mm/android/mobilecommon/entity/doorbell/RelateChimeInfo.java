package com.mm.android.mobilecommon.entity.doorbell;

public class RelateChimeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String bellSN;
    private String doorbellId;

    public String getBellSN() {
        return bellSN;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }
}
