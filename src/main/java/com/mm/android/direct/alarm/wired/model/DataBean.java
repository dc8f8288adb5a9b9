/*
 * A serializable model for rows of an expandable list: an instance with a PARENT_ITEM type
 * describes an area (name, arming state, open and total zone counts, expand flag) and holds a list
 * of ChildBean zone entries. type selects which role an instance plays. ChildBean is a separate
 * serializable record for one zone. Both classes must stay Serializable, because serializing a
 * DataBean also serializes every ChildBean in its list.
 */
package com.mm.android.direct.alarm.wired.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBean implements Serializable {
    /**
     * setType accepts any int, so these two constants are the only type values this class defines,
     * and nothing checks against them.
     */
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;

    private int position;
    private String parentAreaName;
    private int parentArmingState;
    /**
     * Both counts start at 0, so a parent that has never been filled in reports 0 open out of 0
     * total zones.
     */
    private int parentZoneOpenNum = 0;
    private int parentTotalZoneNum = 0;

    public int getParentTotalZoneNum() {
        return parentTotalZoneNum;
    }

    public void setParentTotalZoneNum(int parentTotalZoneNum) {
        this.parentTotalZoneNum = parentTotalZoneNum;
    }

    public String getParentAreaName() {
        return parentAreaName;
    }

    public void setParentAreaName(String parentAreaName) {
        this.parentAreaName = parentAreaName;
    }

    public int getParentArmingState() {
        return parentArmingState;
    }

    public void setParentArmingState(int parentArmingState) {
        this.parentArmingState = parentArmingState;
    }

    public int getParentZoneOpenNum() {
        return parentZoneOpenNum;
    }

    public void setParentZoneOpenNum(int parentZoneOpenNum) {
        this.parentZoneOpenNum = parentZoneOpenNum;
    }

    /**
     * type defaults to 0, which equals PARENT_ITEM, and isExpand defaults to false, so a new bean
     * reads as a collapsed parent until it is set otherwise.
     */
    private int type;
    private boolean isExpand;
    /**
     * The list stays null until it is set, and the getter hands back the stored reference rather
     * than a copy, so a caller that edits the returned list changes this bean.
     */
    private ArrayList<ChildBean> childBeanArrayList;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public ArrayList<ChildBean> getChildBeanArrayList() {
        return childBeanArrayList;
    }

    public void setChildBeanArrayList(ArrayList<ChildBean> childBeanArrayList) {
        this.childBeanArrayList = childBeanArrayList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Being a static nested class, a ChildBean can be created without any DataBean; the zone
     * state, bypass state and related-camera values are kept as raw strings and never parsed here.
     */
    public static class ChildBean implements Serializable {
        private int areaNo;
        private int childZoneNum;
        private String childZoneState;
        private String childZoneBypassState;
        private String childZoneRelativeIPC;
        private String childZoneName;

        public int getAreaNo() {
            return areaNo;
        }

        public void setAreaNo(int areaNo) {
            this.areaNo = areaNo;
        }

        public int getChildZoneNum() {
            return childZoneNum;
        }

        public void setChildZoneNum(int childZoneNum) {
            this.childZoneNum = childZoneNum;
        }

        public String getChildZoneState() {
            return childZoneState;
        }

        public void setChildZoneState(String childZoneState) {
            this.childZoneState = childZoneState;
        }

        public String getChildZoneBypassState() {
            return childZoneBypassState;
        }

        public void setChildZoneBypassState(String childZoneBypassState) {
            this.childZoneBypassState = childZoneBypassState;
        }

        public String getChildZoneRelativeIPC() {
            return childZoneRelativeIPC;
        }

        public void setChildZoneRelativeIPC(String childZoneRelativeIPC) {
            this.childZoneRelativeIPC = childZoneRelativeIPC;
        }

        public String getChildZoneName() {
            return childZoneName;
        }

        public void setChildZoneName(String childZoneName) {
            this.childZoneName = childZoneName;
        }
    }

}
