/*
 * Holds motion-detection region settings: column and row counts, region text and sensitive, stall
 * and threshold ints. With no setters, values arrive through deserialization or reflection.
 */
package com.mm.android.mobilecommon.entity.things;

public class MotionRegionInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int column;
    /**
     * Kept as a raw string; no parsing against column and row happens here.
     */
    private String region;
    private int row;
    private int sensitive;
    private int stall;
    private int threshold;

    public int getColumn() {
        return column;
    }

    public String getRegion() {
        return region;
    }

    public int getRow() {
        return row;
    }

    public int getSensitive() {
        return sensitive;
    }

    public int getStall() {
        return stall;
    }

    public int getThreshold() {
        return threshold;
    }
}
