/*
 * Serializable holder for one device's firmware state: its serial, a status string, the current
 * software version and build time, the upgrade target's version, build time, description and
 * download link, and an upgradeable flag. Build times arrive as text and are parsed into Date by
 * their setters using BUILD_FORMAT, while the matching getters return the parsed Date.
 */
package com.mm.android.mobilecommon.cloud.bean;

import com.mm.android.mobilecommon.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class DeviceVersion implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * Both build-time setters pass this pattern to TimeUtils.string2Date, so incoming text must
     * follow its year-month-day hour:minute:second shape.
     */
    public final static String BUILD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    //{“SN":,"Status":(业务数据,例如:"OutOfDate":设备已过保;"GuaranteePeriodNoticeing":即将过保),
    // "SwVersion":{"SwVersion":当前版本,"SwBuild":当前版本发布时间},
    // "UpgradeVersion":{"UpgradeVersion":升级目标软件版本号,"UpgradeBuild":升级目标软件发布时间,
    // "UpgradeDescription":软件版本升级或更新内容,"UpgradeUrl":升级包下载链接}}
    private String mDeviceSN;
    private String mStatues;
    private String mSWVersion;
    private Date mSoftBuild;
    private String mUpgradeVersion;
    private Date mUpgradeBuild;
    private String mUpgradeDescription;
    private String mUpgradeUrl;
    /**
     * Stored exactly as given; nothing here derives it by comparing the current and upgrade
     * versions.
     */
    private boolean canBeUpgrade;

    public String getUpgradeUrl() {
        return mUpgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        mUpgradeUrl = upgradeUrl;
    }

    public String getDeviceSN() {
        return mDeviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        mDeviceSN = deviceSN;
    }

    public String getStatues() {
        return mStatues;
    }

    public void setStatues(String statues) {
        mStatues = statues;
    }

    public String getSWVersion() {
        return mSWVersion;
    }

    public void setSWVersion(String SWVersion) {
        mSWVersion = SWVersion;
    }

    public Date getSoftBuild() {
        return mSoftBuild;
    }

    public void setSoftBuild(String softBuild) {
        // Stores whatever TimeUtils.string2Date returns for the text, so getSoftBuild reflects the
        // parse result rather than the original string.
        mSoftBuild = TimeUtils.string2Date(softBuild,BUILD_FORMAT);
    }

    public String getUpgradeVersion() {
        return mUpgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        mUpgradeVersion = upgradeVersion;
    }

    public Date getUpgradeBuild() {
        return mUpgradeBuild;
    }

    public void setUpgradeBuild(String upgradeBuild) {
        // Same parsing as setSoftBuild, applied to the upgrade target's build time.
        mUpgradeBuild = TimeUtils.string2Date(upgradeBuild,BUILD_FORMAT);
    }

    public String getUpgradeDescription() {
        return mUpgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        mUpgradeDescription = upgradeDescription;
    }

    /**
     * Writes the same field as setSWVersion, so either setter replaces the current version.
     */
    public void setSEVersion(String SWVersion) {
        this.mSWVersion = SWVersion;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    @Override
    public String toString() {
        // Prints every field, with the two build times shown through Date.toString rather than in
        // BUILD_FORMAT.
        return "DeviceVersion{" +
                "mDeviceSN='" + mDeviceSN + '\'' +
                ", mStatues='" + mStatues + '\'' +
                ", mSWVersion='" + mSWVersion + '\'' +
                ", mSoftBuild=" + mSoftBuild +
                ", mUpgradeVersion='" + mUpgradeVersion + '\'' +
                ", mUpgradeBuild=" + mUpgradeBuild +
                ", mUpgradeDescription='" + mUpgradeDescription + '\'' +
                ", mUpgradeUrl='" + mUpgradeUrl + '\'' +
                ", canBeUpgrade='" + canBeUpgrade + '}';
    }
}
