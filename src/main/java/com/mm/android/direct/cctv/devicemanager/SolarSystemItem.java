/*
 * Describes one solar controller as a Serializable value carried between screens in intent extras.
 * It holds the controller's status, name, id, list position and attached device, plus a list of
 * names used to test for duplicates.
 */
package com.mm.android.direct.cctv.devicemanager;

import com.mm.android.mobilecommon.entity.db.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SolarSystemItem implements Serializable {
    public static enum SOLAR_STATUS{
        SOLAR_ONLINE,
        SOLAR_OFFLINE,
        SOLAR_ALARM
    }

    private SOLAR_STATUS status;
    private String name;
    private String id;
    private List<String> mNameList = null;
    private Device mDevice;
    private int pos;

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Defaults to offline, with "nan" as both name and id, and an empty name list.
     */
    public SolarSystemItem(){
        status = SOLAR_STATUS.SOLAR_OFFLINE;
        name = "nan";
        id = "nan";
        mDevice = null;
        pos  = 0;
        mNameList = new ArrayList<String>();
    }

    /**
     * mDevice stays null and pos stays 0 here, the Java field defaults.
     */
    public SolarSystemItem(SOLAR_STATUS status_, String name_, String id_){
        status = status_;
        name = name_;
        id = id_;
        mNameList = new ArrayList<String>();
    }

    /**
     * Appends without checking for duplicates.
     */
    public void addItemName(String name) {
        if(mNameList == null) {
            mNameList = new ArrayList<String>();
        }
        mNameList.add(name);
    }

    /**
     * Returns false when name equals any stored name and true otherwise. A null list is replaced
     * with an empty one and the answer is true, since nothing can clash.
     */
    public boolean isValidName(String name){
        if(mNameList == null){
            mNameList = new ArrayList<String>();
            return true;
        }
        for(int i = 0; i < mNameList.size(); i++) {
            if(mNameList.get(i).equals(name))
                return false;
        }
        return true;
    }

    public SOLAR_STATUS getStatus() {
        return status;
    }

    public void setStatus(SOLAR_STATUS status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
