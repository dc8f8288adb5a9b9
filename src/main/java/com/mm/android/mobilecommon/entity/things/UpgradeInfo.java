/*
 * Holds an upgrade check result: current and offered versions, description, download URL, a
 * canBeUpgrade flag, and an int status that has a setter but no getter.
 */
package com.mm.android.mobilecommon.entity.things;

public class UpgradeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String currentVersion;
    private String upgradeDescription;
    private String upgradeUrl;
    private String upgradeVersion;
    /**
     * A stored flag, not worked out by comparing currentVersion with upgradeVersion, so it can be
     * false even when the two versions differ.
     */
    private boolean canBeUpgrade;
    /**
     * Defaults to 0 when never set.
     */
    private int status;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
