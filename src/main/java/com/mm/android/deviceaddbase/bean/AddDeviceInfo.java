/*
 * Holds the state gathered while one device is added: add way and mode codes, login name,
 * password, serial number, device type text, room settings, and soft-AP data built on NetSDK and
 * WlanInfo types. Apart from plain accessors, three methods classify the device by substring tests
 * of deviceType against AddDeviceModel constants. getDeviceModule yields a category number,
 * getNetConfigWay picks a network configuration constant, and getIsVto flags door station types.
 * Only getDeviceModule checks for null, so deviceType must be set before getNetConfigWay or
 * getIsVto is called.
 */
package com.mm.android.deviceaddbase.bean;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public class AddDeviceInfo {
    /**
     * The four int codes are stored exactly as given; no setter checks their range.
     */
    private int addWay;
    private int addMode;
    private int settingNetConfigWay;
    private int addToCloud;

    private String userName;
    private String pwd;
    private String sn;
    /**
     * Compared with contains, so a type string matches whenever it includes a constant's text
     * anywhere, and several constants can match the same string.
     */
    private String deviceType;
    private boolean isCloud;
    private String p2pType;
    private String ip;
    /**
     * isInputSN, isInit and isCloud are only stored here; none of the classification methods reads
     * them.
     */
    private boolean isInputSN;
    private boolean isInit;
    private String roomNum;
    private String roomNumShow;
    private int roomMode;

    /**
     * The softap_ fields are plain storage, and toString is the only other method in this class
     * that reads them.
     */
    private String softap_ip;
    private NET_OUT_WLAN_ACCESSPOINT softap_ssids;
    private NET_WLAN_ACCESSPOINT_INFO softap_ssidinfo;
    private List<WlanInfo> softap_wlaninfos;
    private WlanInfo softap_wlaninfo;
    /**
     * Holds 0 until setSoftap_loginhandle is called.
     */
    private long softap_loginhandle;
    private boolean softap_init;
    private boolean softap_isDB;

    public int getAddWay() {
        return addWay;
    }

    public void setAddWay(int addWay) {
        this.addWay = addWay;
    }

    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public int getSettingNetConfigWay() {
        return settingNetConfigWay;
    }

    public void setSettingNetConfigWay(int settingNetConfigWay) {
        this.settingNetConfigWay = settingNetConfigWay;
    }

    public int getAddToCloud() {
        return addToCloud;
    }

    public void setAddToCloud(int addToCloud) {
        this.addToCloud = addToCloud;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    public String getP2pType() {
        return p2pType;
    }

    public void setP2pType(String p2pType) {
        this.p2pType = p2pType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isInputSN() {
        return isInputSN;
    }

    public void setInputSN(boolean inputSN) {
        isInputSN = inputSN;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomNumShow() {
        return roomNumShow;
    }

    public void setRoomNumShow(String roomNumShow) {
        this.roomNumShow = roomNumShow;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public String getSoftap_ip() {
        return softap_ip;
    }

    public void setSoftap_ip(String softap_ip) {
        this.softap_ip = softap_ip;
    }

    public NET_OUT_WLAN_ACCESSPOINT getSoftap_ssids() {
        return softap_ssids;
    }

    public void setSoftap_ssids(NET_OUT_WLAN_ACCESSPOINT softap_ssids) {
        this.softap_ssids = softap_ssids;
    }

    public List<WlanInfo> getSoftap_wlaninfos() {
        return softap_wlaninfos;
    }

    public void setSoftap_wlaninfos(List<WlanInfo> softap_wlaninfos) {
        this.softap_wlaninfos = softap_wlaninfos;
    }

    public WlanInfo getSoftap_wlaninfo() {
        return softap_wlaninfo;
    }

    public void setSoftap_wlaninfo(WlanInfo softap_wlaninfo) {
        this.softap_wlaninfo = softap_wlaninfo;
    }

    public long getSoftap_loginhandle() {
        return softap_loginhandle;
    }

    public void setSoftap_loginhandle(long softap_loginhandle) {
        this.softap_loginhandle = softap_loginhandle;
    }

    public boolean getSoftap_init() {
        return softap_init;
    }

    public void setSoftap_init(boolean softap_init) {
        this.softap_init = softap_init;
    }

    public NET_WLAN_ACCESSPOINT_INFO getSoftap_ssidinfo() {
        return softap_ssidinfo;
    }

    public void setSoftap_ssidinfo(NET_WLAN_ACCESSPOINT_INFO softap_ssidinfo) {
        this.softap_ssidinfo = softap_ssidinfo;
    }

    public boolean getSoftap_isDB() {
        return softap_isDB;
    }

    public void setSoftap_isDB(boolean softap_isDB) {
        this.softap_isDB = softap_isDB;
    }

    @Override
    public String toString() {
        // Leaves out settingNetConfigWay, addToCloud, isInit and roomMode, and prints pwd as
        // stored.
        return "AddDeviceInfo{" +
                "addWay=" + addWay +
                ", addMode=" + addMode +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sn='" + sn + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isCloud=" + isCloud +
                ", p2pType='" + p2pType + '\'' +
                ", ip='" + ip + '\'' +
                ", isInputSN=" + isInputSN +
                ", roomNum='" + roomNum + '\'' +
                ", roomNumShow='" + roomNumShow + '\'' +
                ", softap_ip='" + softap_ip + '\'' +
                ", softap_ssids=" + softap_ssids +
                ", softap_ssidinfo=" + softap_ssidinfo +
                ", softap_wlaninfos=" + softap_wlaninfos +
                ", softap_wlaninfo=" + softap_wlaninfo +
                ", softap_loginhandle=" + softap_loginhandle +
                ", softap_init=" + softap_init +
                ", softap_isDB=" + softap_isDB +
                '}';
    }

    /**
     * Maps deviceType to a category number from 0 to 4. It returns -1 when deviceType is null or
     * matches no constant. Branches run top to bottom and the first match wins. For example, a
     * string holding both DOORBELL and ALARMBOX, and none of the earlier constants, yields 1
     * rather than 2. Each value from 0 to 4 is assigned in two places: once in the earlier
     * branches and again in the later ones.
     */
    public int getDeviceModule() {
        // -1 is the result for both null and unmatched input, so callers get a value rather than
        // an exception in either case.
        int deviceModule = -1;
        if (deviceType != null) {
            if (deviceType.contains(AddDeviceModel.WIRELESSCAMERA) || deviceType.contains(AddDeviceModel.WIREDCAMERA)) {
                deviceModule = 0;
            } else if (deviceType.contains(AddDeviceModel.NVRDEVICES) || deviceType.contains(AddDeviceModel.DVRXVRDEVICES)) {
                deviceModule = 0;
            } else if (deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.IVSS)) {
                deviceModule = 0;
            } else if (deviceType.contains(AddDeviceModel.DOORDEVICES) || deviceType.contains(AddDeviceModel.DOORBELL)) {
                deviceModule = 1;
            } else if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
                deviceModule = 2;
            } else if (deviceType.contains(AddDeviceModel.ALARMHOST)) {
                deviceModule = 3;
            } else if (deviceType.contains(AddDeviceModel.DOORACCESS)) {
                deviceModule = 4;
            } else if (deviceType.contains(AddDeviceModel.IPC) || deviceType.contains(AddDeviceModel.L26)
                    || deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_ADC2W)
                    || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)) {
                // Reached only when none of the earlier constants matched. From here on, the same
                // 0 to 4 values are assigned again for a second set of constants.
                deviceModule = 0;
            } else if (deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DS)
                    || deviceType.contains(AddDeviceModel.VTO2101E) || deviceType.contains(AddDeviceModel.VTO3211D)
                    || deviceType.contains(AddDeviceModel.VTO3221E) || deviceType.contains(AddDeviceModel.VTO)) {
                deviceModule = 1;
            } else if (deviceType.contains(AddDeviceModel.ARC2000B) || deviceType.contains(AddDeviceModel.ARC2000E)
                    || deviceType.contains(AddDeviceModel.ARC3000) || deviceType.contains(AddDeviceModel.ARC5402)) {
                deviceModule = 2;
            } else if (deviceType.contains(AddDeviceModel.ZL)) {
                deviceModule = 3;
            } else if (deviceType.contains(AddDeviceModel.ASI) || deviceType.contains(AddDeviceModel.ASC)) {
                deviceModule = 4;
            }
        }
        return deviceModule;
    }

    /**
     * Returns NETCONFIGAP, NETCONFIGWIRED or NETCONFIGWELESS from AddDeviceModel. The AP list is
     * tested before the wired list. A string matching one constant from each list, such as
     * DOORBELL with IPC, therefore gets NETCONFIGAP. A type matching neither list falls through to
     * NETCONFIGWELESS.
     */
    public int getNetConfigWay() {
        // deviceType is dereferenced without a null check, so a null type throws
        // NullPointerException here.
        if (deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DS) || deviceType.contains(AddDeviceModel.ARC2000B)
                || deviceType.contains(AddDeviceModel.ARC2000E) || deviceType.contains(AddDeviceModel.ARC3000)
                || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.C26)
                || deviceType.contains(AddDeviceModel.CODE_ADC2W) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)
                || deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.ALARMBOX)
                || deviceType.contains(AddDeviceModel.DOORBELL)) {
            return AddDeviceModel.NETCONFIGAP;
        } else if (deviceType.contains(AddDeviceModel.IPC) || deviceType.contains(AddDeviceModel.ZL)
                || deviceType.contains(AddDeviceModel.ARC5402) || deviceType.contains(AddDeviceModel.VTO2101E) ||
                deviceType.contains(AddDeviceModel.VTO3211D) || deviceType.contains(AddDeviceModel.VTO3221E) ||
                deviceType.contains(AddDeviceModel.VTO) || deviceType.contains(AddDeviceModel.IVSS)
                || deviceType.contains(AddDeviceModel.WIREDCAMERA) || deviceType.contains(AddDeviceModel.NVRDEVICES)
                || deviceType.contains(AddDeviceModel.DVRXVRDEVICES) || deviceType.contains(AddDeviceModel.DOORDEVICES)
                || deviceType.contains(AddDeviceModel.ALARMHOST) || deviceType.contains(AddDeviceModel.DOORACCESS)
                || deviceType.contains(AddDeviceModel.ASI) || deviceType.contains(AddDeviceModel.ASC)) {
            return AddDeviceModel.NETCONFIGWIRED;
        } else {
            // Default for every type that matches neither list.
            return AddDeviceModel.NETCONFIGWELESS;
        }
    }

    /**
     * True when deviceType contains DOORDEVICES or any of the VTO constants. Like getNetConfigWay,
     * it needs a non-null deviceType. DOORBELL is not in this list, so a type matching only
     * DOORBELL yields false here, while getDeviceModule gives it 1.
     */
    public boolean getIsVto() {
        if (deviceType.contains(AddDeviceModel.DOORDEVICES) ||
                deviceType.contains(AddDeviceModel.VTO2101E) || deviceType.contains(AddDeviceModel.VTO3211D) || deviceType.contains(AddDeviceModel.VTO3221E) ||
                deviceType.contains(AddDeviceModel.VTO)) {
            return true;
        }
        return false;
    }


}
