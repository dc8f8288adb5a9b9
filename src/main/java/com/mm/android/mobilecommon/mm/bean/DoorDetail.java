/*
 * Mutable row holder for one door device's settings, built either empty for field-by-field filling
 * or all at once through the five-argument constructor.
 */
package com.mm.android.mobilecommon.mm.bean;

/**
 * Door settings of one door device (table doordetail)
 */
public class DoorDetail {

    private int deviceId;
    private int subscribe;
    private int soundonly;
    private String roomno;
    private String showroomno;

    /**
     * Leaves the ints at 0 and the strings null until setters run.
     */
    public DoorDetail() {
    }

    /**
     * Arguments follow field order: deviceId, subscribe, soundonly, roomno, showroomno; the two
     * room strings share a type, so swapping them still compiles.
     */
    public DoorDetail(int deviceId, int subscribe, int soundonly, String roomno, String showroomno) {
        this.deviceId = deviceId;
        this.subscribe = subscribe;
        this.soundonly = soundonly;
        this.roomno = roomno;
        this.showroomno = showroomno;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getSoundonly() {
        return soundonly;
    }

    public void setSoundonly(int soundonly) {
        this.soundonly = soundonly;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getShowroomno() {
        return showroomno;
    }

    public void setShowroomno(String showroomno) {
        this.showroomno = showroomno;
    }
}
