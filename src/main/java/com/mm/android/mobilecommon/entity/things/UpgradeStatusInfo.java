/*
 * Holds upgrade progress as three strings: percent, status and version.
 */
package com.mm.android.mobilecommon.entity.things;

public class UpgradeStatusInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Progress is text, so arithmetic needs parsing. Integer.parseInt("45") gives 45, while "45%"
     * or null throws NumberFormatException.
     */
    private String percent;
    private String status;
    private String version;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
