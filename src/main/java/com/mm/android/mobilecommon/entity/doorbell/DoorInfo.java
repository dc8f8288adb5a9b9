/*
 * Holds a door's id and name, read from the JSON keys doorId and doorName through Gson; both
 * getters return an empty string in place of null, so callers never get null from them.
 */
package com.mm.android.mobilecommon.entity.doorbell;

import com.google.gson.annotations.SerializedName;
import com.mm.android.mobilecommon.entity.DataInfo;

public class DoorInfo extends DataInfo {
    @SerializedName("doorId")
    private String doorId;

    @SerializedName("doorName")
    private String doorName;
    
    public String getDoorId() {
        return doorId == null ? "" : doorId;
    }

    public void setDoorId(String bellSN) {
        this.doorId = bellSN;
    }

    public String getDoorName() {
        return doorName == null ? "" : doorName;
    }

    public void setDoorName(String bellName) {
        this.doorName = bellName;
    }
}
