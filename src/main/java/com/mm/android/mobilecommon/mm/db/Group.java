/*
 * Serializable favorite group: id, name, device type and a channel map. The LinkedHashMap keeps
 * insertion order, so getChannelIds lists channels in the order they were put.
 */
package com.mm.android.mobilecommon.mm.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A favorite group (table groups): channel id -> "device - channel" name, in the saved order
 */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private String groupName;
    private int devType;
    private Map<Integer, String> channelMap = new LinkedHashMap<Integer, String>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public Map<Integer, String> getChannelMap() {
        return channelMap;
    }

    /**
     * The map passed here replaces the default and decides the order; a HashMap would lose it, and
     * null makes getChannelIds throw NullPointerException.
     */
    public void setChannelMap(Map<Integer, String> channelMap) {
        this.channelMap = channelMap;
    }

    public List<Integer> getChannelIds() {
        // Returns a copy, so changing the list does not change the group; no id appears twice,
        // since map keys are unique.
        return new ArrayList<Integer>(channelMap.keySet());
    }
}
