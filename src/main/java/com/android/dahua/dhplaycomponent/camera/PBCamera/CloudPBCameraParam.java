/*
 * Holds the settings of one cloud record playback: encryption, protocol, start, timeout and speed,
 * with the record itself described by m3uExtInfo.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.M3uExtInfo;

/**
 * Cloud record playback settings.
 */
public class CloudPBCameraParam {
    /**
     * Only m3uExtInfo has a getter; the other fields are written by setters and travel to the
     * player in the serialized camera, so their names act as JSON keys.
     */
    private boolean isEncrypt;
    private String psk;
    private int iProtoType;
    private int startTime;
    private int timeout;
    private int speed;
    private M3uExtInfo m3uExtInfo;

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setIProtoType(int iProtoType) {
        this.iProtoType = iProtoType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public M3uExtInfo getM3uExtInfo() {
        return m3uExtInfo;
    }

    public void setM3uExtInfo(M3uExtInfo m3uExtInfo) {
        this.m3uExtInfo = m3uExtInfo;
    }
}
