/*
 * Alarm message record that extends MessageInfo with device, channel, type, linkage, description
 * and a list of picture URLs. Identity is the id from MessageInfo: equals and hashCode look at
 * nothing else. As a result, two records with the same id but different fields count as equal in
 * sets and maps. clone gives each copy its own picture list, so edits to one copy's list do not
 * reach the other.
 */
package com.mm.android.mobilecommon.entity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageInfo extends MessageInfo {

    private String deviceId;
    private String channelId;
    private String name;
    private AlarmMessageType mAlarmMessageType;
    private String mAlarmMessageTypeName;

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        // Stores the given list itself, not a copy.
        this.picurlArray = picurlArray;
    }
    public AlarmMessageInfo() {
        // Starts with an empty list, so getPicurlArray returns non-null until setPicurlArray is
        // given null.
        picurlArray = new ArrayList<String>();
    }

    private List<String> picurlArray;
    private boolean mHasLinkage;
    private String mDescription;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AlarmMessageType getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public void setAlarmMessageType(AlarmMessageType mAlarmMessageType) {
        this.mAlarmMessageType = mAlarmMessageType;

    }

    public void setAlarmMessageTypeName(String mAlarmMessageTypeName) {
        this.mAlarmMessageTypeName = mAlarmMessageTypeName;
    }

    public String getAlarmMessageTypeName() {
        return mAlarmMessageTypeName;
    }


    public boolean hasLinkage() {
        return mHasLinkage;
    }

    /**
     * Built from getId() alone, as equals compares nothing else.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass is never equal to a plain
        // AlarmMessageInfo, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        AlarmMessageInfo other = (AlarmMessageInfo) obj;
        if (other.getId() != getId())
            return false;
        return true;
    }

    public void setHasLinkage(boolean mHasLinkage) {
        this.mHasLinkage = mHasLinkage;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    @Override
    public Object clone() {
        AlarmMessageInfo alarmMessageInfo = null;
        try {
            alarmMessageInfo = (AlarmMessageInfo) super.clone(); // 浅复制
            // When the list is null, the clone keeps null too.
            if (picurlArray != null) {
                // A new ArrayList copies any List type.
                List<String> temp = new ArrayList<String>(picurlArray);

                alarmMessageInfo.setPicurlArray(temp);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // If super.clone fails, a new empty record is returned instead, so the caller gets
            // none of the original's fields.
            alarmMessageInfo = new AlarmMessageInfo();
        }
        return alarmMessageInfo;
    }
}
