/*
 * Serializable pair of an integer value and a type string, both filled through setters; only the
 * value has a getter.
 */
package com.mm.android.mobilecommon.entity;

public class GearInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int value;
    private String type;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
