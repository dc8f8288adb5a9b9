/*
 * Holds one sound-camera status snapshot: the device id, a countdown value, on/off flags for the
 * white light and the search light, and a client-side local time. Each field is a plain
 * getter/setter pair with no checks, so a field read before it is set gives the Java default
 * (null, 0 or false).
 */
package com.mm.android.mobilecommon.entity;

public class SoundCameraStatusInfo extends DataInfo {

    private String deviceId;
    private int countDownTime;
    private boolean isWhiteLightOn;
    private boolean isSearchLightOn;
    private long clientLocalTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public boolean isWhiteLightOn() {
        return isWhiteLightOn;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        isWhiteLightOn = whiteLightOn;
    }

    public boolean isSearchLightOn() {
        return isSearchLightOn;
    }

    public void setSearchLightOn(boolean searchLightOn) {
        isSearchLightOn = searchLightOn;
    }

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }

    @Override
    public String toString() {
        return "SoundCameraStatusInfo{" +
                "countDownTime=" + countDownTime +
                ", isWhiteLightOn=" + isWhiteLightOn +
                ", isSearchLightOn=" + isSearchLightOn +
                ", clientLocalTime=" + clientLocalTime +
                '}';
    }
}
