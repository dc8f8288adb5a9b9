/*
 * A plain serializable bean. Each value is a nullable field that a caller fills one by one through
 * its setter, and no setter checks its input. Only the first eight fields have getters; the rest,
 * from brand to wifiTransferMode, can be set but not read back here. toString prints six of the
 * fields.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

/**
 * What the cloud knows about a device being added: whether it exists, who it is bound to, its
 * model and the ways it can join the network
 */
public class DeviceAddInfo implements java.io.Serializable {

    /**
     * Java serialization reads an older stream only when this id matches. Added or removed fields
     * are then tolerated, but changing the id makes stored objects throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * bindStatus below is kept as text, not as this enum. BindStatus.valueOf(text) must match a
     * name exactly, case included: "bindByMe" works, "BindByMe" throws IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public enum BindStatus {
        unbind, bindByMe, bindByOther
    }

    /**
     * configMode is also text. Converting it with ConfigMode.valueOf follows the same exact-name
     * rule, so "LAN" matches but "lan" throws.
     */
    public enum ConfigMode {
        SmartConfig, LAN, SoundWave
    }

    /**
     * This list is public and read directly, and it is null until assigned. channelNum is set on
     * its own and is not derived from channels.size(), so the two can disagree.
     */
    public java.util.ArrayList<Channel> channels;
    private String ability;
    private String accessType;
    private String bindAcount;
    private String bindStatus;
    private String catalog;
    /**
     * Existence is stored as text rather than a boolean, so callers compare strings.
     */
    private String deviceExist;
    private String deviceModel;
    private String deviceSn;
    private String brand;
    /**
     * An int that defaults to 0 when never set.
     */
    private int channelNum;
    private String configMode;
    private String family;
    private String modelName;
    private String port;
    private String status;
    private String type;
    private String watchSetupVideoUrl;
    private String wifiTransferMode;

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getBindAcount() {
        return bindAcount;
    }

    public void setBindAcount(String bindAcount) {
        this.bindAcount = bindAcount;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getDeviceExist() {
        return deviceExist;
    }

    public void setDeviceExist(String deviceExist) {
        this.deviceExist = deviceExist;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWatchSetupVideoUrl(String watchSetupVideoUrl) {
        this.watchSetupVideoUrl = watchSetupVideoUrl;
    }

    public void setWifiTransferMode(String wifiTransferMode) {
        this.wifiTransferMode = wifiTransferMode;
    }

    @Override
    public String toString() {
        // Unset fields print as "null". With only deviceSn set to "A1" the result is
        // "DeviceAddInfo{deviceSn=A1, deviceModel=null, deviceExist=null, bindStatus=null,
        // accessType=null, configMode=null}".
        return "DeviceAddInfo{deviceSn=" + deviceSn + ", deviceModel=" + deviceModel + ", deviceExist=" + deviceExist
                + ", bindStatus=" + bindStatus + ", accessType=" + accessType + ", configMode=" + configMode + "}";
    }
}
