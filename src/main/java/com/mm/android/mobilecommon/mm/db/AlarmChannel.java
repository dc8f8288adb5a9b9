package com.mm.android.mobilecommon.mm.db;

import java.io.Serializable;

/**
 * An alarm output channel of a device (table alarmchannel); mode is the screen's edit mode and is
 * not saved
 */
public class AlarmChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int num;
    private String name;
    private int state;
    private String mode;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
