/*
 * Plain bean for one device. It holds address and login (ip, port as a string, user name,
 * password), name, channel count, uid, several int kind and mode codes, boolean flags, and the
 * cloud DeviceEntity it was built from. Apart from the static isOzDevice check, every member is a
 * getter or setter that stores values as given, so validation and the meaning of the codes live
 * with the callers.
 */
package com.mm.android.mobilecommon.entity.db;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import java.io.Serializable;
import java.util.Locale;

/**
 * One row of the devices table (see DBHelper), plus the cloud device it was made from when it came
 * from the cloud list. type: 0 camera/recorder, 1 door, 2/3 alarm box.
 */
public class Device implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String ip;
    /**
     * The port is kept as a string, so no number parsing or range check happens here.
     */
    private String port;
    private String userName;
    private String passWord;
    private String deviceName;
    private int channelCount;
    private String uid;
    private int type;
    private int deviceType;
    private int previewType;
    private int playbackType;
    private boolean supportPreview;
    private boolean alarm;
    /**
     * An int stored beside the boolean fromCloud; the two are independent fields.
     */
    private int fromCloudLocal;
    /**
     * An int rather than a boolean, so any value can be stored.
     */
    private int isKL;
    private boolean hasVTO;
    private boolean check;
    /**
     * fromCloud and cloudDevice are set separately; nothing here keeps cloudDevice non-null when
     * fromCloud is true.
     */
    private boolean fromCloud;
    /**
     * Not transient, so when non-null it is written out with this Device, and DeviceEntity must be
     * Serializable or writing fails with NotSerializableException.
     */
    private DeviceEntity cloudDevice;

    /**
     * Oz serial numbers start with "OZ".
     */
    public static boolean isOzDevice(String sn) {
        // The serial is upper-cased with Locale.US so the result does not depend on the default
        // locale. As a result "oz123" and "Oz123" both pass, and null returns false instead of
        // throwing.
        return sn != null && sn.toUpperCase(Locale.US).startsWith("OZ");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public boolean isSupportPreview() {
        return supportPreview;
    }

    public void setSupportPreview(boolean supportPreview) {
        this.supportPreview = supportPreview;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public int getFromCloudLocal() {
        return fromCloudLocal;
    }

    public void setFromCloudLocal(int fromCloudLocal) {
        this.fromCloudLocal = fromCloudLocal;
    }

    public int getIsKL() {
        return isKL;
    }

    public void setIsKL(int isKL) {
        this.isKL = isKL;
    }

    public boolean isHasVTO() {
        return hasVTO;
    }

    public void setHasVTO(boolean hasVTO) {
        this.hasVTO = hasVTO;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isFromCloud() {
        return fromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        this.fromCloud = fromCloud;
    }

    public DeviceEntity getCloudDevice() {
        return cloudDevice;
    }

    public void setCloudDevice(DeviceEntity cloudDevice) {
        this.cloudDevice = cloudDevice;
    }
}
