/*
 * An ORMLite row of the MemoryPreview table, one per preview window, holding the split, sn and
 * channelNum of that window.
 */
package com.mm.android.mobilecommon.cloud.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One window of the remembered live preview: the split and the channel shown
 */
@DatabaseTable(tableName = "MemoryPreview")
public class MemoryPreviewEntity {

    /**
     * Assigned by the database on insert; the class offers no getter or setter for it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int split;
    @DatabaseField
    private String sn;
    @DatabaseField
    private int channelNum;

    public int getSplit() {
        return split;
    }

    public void setSplit(int split) {
        this.split = split;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
