/*
 * Holds one alarm peripheral (AP) attached to a device: its name, type, id, model, version, online
 * and enable state, the owning device's UUID, type and serial code, upgrade details and an ability
 * string. copyFrom overwrites this object's state in place from another instance, and clone makes
 * a shallow copy. getUuid builds the key from the serial code and AP id, so both need to be set
 * before the object is looked up by UUID.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RestApiUtil;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

import java.util.Hashtable;

public class UniAlarmPeripheralInfo extends DataInfo implements Cloneable {

    private String apName;                                        //AP名称
    private String apType;                                            //AP类型
    private String apId;                                               //AP标示
    private String apModel;                         //AP型号
    private String apVersion;                   //AP版本
    /**
     * Both enum fields stay null until set; no default state is assigned.
     */
    private AlarmPeripheralStatus apStatus;                                //状态
    private AlarmPeripheralEnable apEnable;                                //开启状态

    private  String mDeviceUUID;
    private UniDeviceInfo.DeviceType mDeviceType;//对应设备类型
    private String mDeviceSnCode;
    private boolean mCanBeUpgrade;
    private String mNewVersion;
    private String mDescription;//升级描述
    private String mPackageUrl;
    private boolean mIoType;//IPC外部IO输入输出

    /**
     * Written only through setAbility and read only through hasAbility. There is no getter, and
     * copyFrom does not carry this field over.
     */
    private String mAbility;//非主要能力集

    public String getDeviceUUID() {
        return mDeviceUUID;
    }

    public void setDeviceUUID(String deviceId) {
        this.mDeviceUUID = deviceId;
    }

    public UniDeviceInfo.DeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(UniDeviceInfo.DeviceType deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }
    
    public String getApName() {
        return apName;
    }
    
    public void setApName(String apName) {
        this.apName = apName;
    }
    
    public String getApType() {
        return apType;
    }
    
    public void setApType(String apType) {
        this.apType = apType;
    }
    
    public String getApModel() {
        return apModel;
    }
    
    public void setApModel(String apModel) {
        this.apModel = apModel;
    }
    
    public String getApVersion() {
        return apVersion;
    }
    
    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }
    
    public AlarmPeripheralStatus getApStatus() {
        return apStatus;
    }
    
    public void setApStatus(AlarmPeripheralStatus apStatus) {
        this.apStatus = apStatus;
    }
    
    public AlarmPeripheralEnable getApEnable() {
        return apEnable;
    }
    
    public void setApEnable(AlarmPeripheralEnable apEnable) {
        this.apEnable = apEnable;
    }

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }

    public void setDeviceSnCode(String mDeviceSnCode) {
        this.mDeviceSnCode = mDeviceSnCode;
    }

    public boolean isCanBeUpgrade() {
        return mCanBeUpgrade;
    }

    public void setCanBeUpgrade(boolean mCanBeUpgrade) {
        this.mCanBeUpgrade = mCanBeUpgrade;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public void setNewVersion(String mNewVersion) {
        this.mNewVersion = mNewVersion;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    public void setPackageUrl(String mPackageUrl) {
        this.mPackageUrl = mPackageUrl;
    }

    public boolean isIoType() {
        return mIoType;
    }

    public void setmIoType(boolean mIoType) {
        this.mIoType = mIoType;
    }

    public void setAbility(String ability) {
        this.mAbility = ability;
    }

    /**
     * Matches by substring: the result is true when the ability's enum name occurs anywhere in
     * mAbility. A null or empty string yields false for every ability, and a name contained inside
     * a longer listed name also matches.
     */
    public boolean hasAbility(UniDeviceInfo.Abilitys ability) {
        if (TextUtils.isEmpty(mAbility)){
            return false;
        }else{
            return mAbility.contains(ability.name())?true:false;
        }
    }

    /**
     * Copies every field except mAbility from info, which must not be null. Strings and enums are
     * shared by reference, and both are immutable. copyFrom never takes over info's attribute
     * table reference; it fills this object's own table instead.
     */
    public void copyFrom(UniAlarmPeripheralInfo info) {
        this.apName = info.apName;
        this.apType = info.apType;
        this.mDeviceUUID = info.mDeviceUUID;
        this.apModel = info.apModel;
        this.apVersion = info.apVersion;
        this.apStatus = info.apStatus;
        this.apEnable = info.apEnable;
        this.mDeviceType =info.mDeviceType;
        this.mCanBeUpgrade = info.mCanBeUpgrade;
        this.mDescription =info.mDescription;
        this.mDeviceSnCode = info.mDeviceSnCode;
        this.mNewVersion = info.mNewVersion;
        this.mPackageUrl = info.mPackageUrl;
        this.apId = info.apId;
        this.mIoType = info.mIoType;
        // A non-null source table is mirrored. A table is created here when none exists, and its
        // contents are cleared and refilled only when they differ from the source, so equal tables
        // are left untouched. A null source makes this table null too.
        if (info.extandAttributeTable != null) {
            if (this.extandAttributeTable == null) {
                this.extandAttributeTable = new Hashtable<String, String>();
            }
            if (!info.extandAttributeTable.equals(this.extandAttributeTable)) {
                this.extandAttributeTable.clear();
                this.extandAttributeTable.putAll(info.extandAttributeTable);
            }
        } else {
            this.extandAttributeTable = null;
        }
    }

    @Override
    public Object clone() {
        UniAlarmPeripheralInfo info = null;
        try {
            // Relies on super.clone(). If it throws, the trace is printed and null is returned, so
            // callers need to check the result.
            info = (UniAlarmPeripheralInfo) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return info;
    }

    @Override
    public String getUuid() {
        // The key depends only on the serial code and AP id plus the constant 4 passed to
        // RestApiUtil. Two peripherals with the same pair therefore yield the same UUID.
        return RestApiUtil.createAlarmPeripheralUuid(mDeviceSnCode,apId,4);
    }

    /**
     * Lowercase constants. valueOf lookups are case-sensitive, so a string such as "Online" would
     * not resolve.
     */
    public enum AlarmPeripheralStatus {
        online, offline
    }

    public enum AlarmPeripheralEnable {
        on, off
    }
}
