package com.mm.android.mobilecommon.entity;

public class PIRAreaInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private android.util.SparseBooleanArray boolArray;
    private int radius;
    private int result;

    public android.util.SparseBooleanArray getBoolArray() {
        return boolArray;
    }

    public void setBoolArray(android.util.SparseBooleanArray boolArray) {
        this.boolArray = boolArray;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
