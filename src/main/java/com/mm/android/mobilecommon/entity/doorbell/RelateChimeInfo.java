package com.mm.android.mobilecommon.entity.doorbell;

import com.google.gson.annotations.SerializedName;

/**
 * A chime linked to a door station, as the cloud lists it (read with Gson)
 */
public class RelateChimeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("bellId")
    private String bellSN;
    private String doorbellId;

    public String getBellSN() {
        return bellSN;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }
}
