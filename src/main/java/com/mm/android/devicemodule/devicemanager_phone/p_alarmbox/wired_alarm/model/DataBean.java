/*
 * Serializable data for a list of alarm areas and their zones, passed between screens as Intent
 * extras. A DataBean is one area row with its name, arming state, zone counts, expanded flag and
 * child list, and type tells a parent row from a child row using PARENT_ITEM or CHILD_ITEM. Each
 * nested ChildBean is one zone with its number, state texts, linked IPC and name.
 * ZonesAboutActivity reads position and the child list, and edits ChildBean fields in place after
 * a zone is changed.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBean implements Serializable {
    /**
     * Values for type; the class itself does not check that type holds one of them.
     */
    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;
    private String parentAreaName;
    private int parentArmingState;
    /**
     * Both counts start at 0 until a setter assigns them.
     */
    private int parentZoneOpenNum = 0;
    private int parentTotalZoneNum = 0;
    private int type;
    private boolean isExpand;
    /**
     * Null until setChildBeanArrayList is called, so readers must check it, as ZonesAboutActivity
     * does before filling its adapter.
     */
    private ArrayList<ChildBean> childBeanArrayList;
    /**
     * Zero-based area index; ZonesAboutActivity adds 1 to it when building the area-name
     * preference key.
     */
    private int position;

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
     * Also Serializable, since it is written to an Intent on its own as the "dataBean" extra when
     * a zone is opened for editing.
     */
    public static class ChildBean implements Serializable {
        /**
         * One-based zone number, used as the zone-name key suffix and, minus 1, as the index into
         * the bypass mode array.
         */
        private int childZoneNum;
        private String childZoneState;
        /**
         * Holds display text rather than a mode code; ZonesAboutActivity writes the localized
         * string from getBypassState here.
         */
        private String childZoneBypassState;
        private String childZoneRelativeIPC;
        private String childZoneName;
        private int areaNo;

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
