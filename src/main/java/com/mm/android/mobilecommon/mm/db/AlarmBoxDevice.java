/*
 * A Device that also holds its box's AlarmPart list; the list starts empty, and setChildDevices
 * replaces it, so a null argument makes getChildDevices return null.
 */
package com.mm.android.mobilecommon.mm.db;

import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;

/**
 * An alarm box (device type 2/3) with its parts
 */
public class AlarmBoxDevice extends Device {

    private static final long serialVersionUID = 1L;

    private ArrayList<AlarmPart> childDevices = new ArrayList<AlarmPart>();

    public ArrayList<AlarmPart> getChildDevices() {
        return childDevices;
    }

    public void setChildDevices(ArrayList<AlarmPart> childDevices) {
        this.childDevices = childDevices;
    }
}
