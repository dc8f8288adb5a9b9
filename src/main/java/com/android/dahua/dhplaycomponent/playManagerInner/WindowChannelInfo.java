/*
 * Holds the state of one window slot: its camera, a second camera set beside it, a set of boolean
 * flags, the last play progress and a string-keyed map of extra values. Every method is a plain
 * getter or setter with no checks, so the flags do not constrain each other, and a caller can, for
 * example, mark a window as both playing and paused. The extra-value map is created with the
 * object and never replaced, so values stored in it last as long as this instance.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import java.util.HashMap;
import java.util.Map;

/**
 * State of one window that holds a camera: its camera, what runs on it (play, pause, audio, talk,
 * record, PTZ, fisheye, sit position), the play progress and the app's extra attributes.
 */
public class WindowChannelInfo {
    /**
     * winIndex and cameraParam are also read directly, not only through their getters.
     */
    public int winIndex;
    /**
     * Starts as null until setCameraParam is called or the field is written directly, so readers
     * must handle a window that has no camera yet.
     */
    public Camera cameraParam;
    /**
     * Written only through setBrotherCameraParam; it is kept apart from cameraParam, so setting
     * one never changes the other.
     */
    private Camera brotherCameraParam;
    private boolean isPlaying;
    private boolean isPlayed;
    private boolean isPause;
    private boolean isOpenAudio;
    private boolean isNeedOpenAudio;
    private boolean isTalking;
    private boolean isRecording;
    private boolean isOpenPtz;
    private boolean isOpenFishEye;
    private boolean isOpenSitPosition;
    private boolean isCloseByUser;
    private boolean isResumeFlag;
    /**
     * Starts at 0 and changes only through setCurrentProgress; the unit is whatever the caller
     * passes in.
     */
    private long currentProgress;
    /**
     * Keys are compared with equals, and HashMap also accepts a null key and null values.
     */
    private Map<String, Object> extandAttributes = new HashMap<String, Object>();

    public int getWinIndex() {
        return winIndex;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public Camera getCameraParam() {
        return cameraParam;
    }

    public void setCameraParam(Camera cameraParam) {
        this.cameraParam = cameraParam;
    }

    public void setBrotherCameraParam(Camera brotherCameraParam) {
        this.brotherCameraParam = brotherCameraParam;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public void setOpenAudio(boolean isOpenAudio) {
        this.isOpenAudio = isOpenAudio;
    }

    public boolean isNeedOpenAudio() {
        return isNeedOpenAudio;
    }

    public void setNeedOpenAudio(boolean isNeedOpenAudio) {
        this.isNeedOpenAudio = isNeedOpenAudio;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean isTalking) {
        this.isTalking = isTalking;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean isOpenPtz() {
        return isOpenPtz;
    }

    public void setOpenPtz(boolean isOpenPtz) {
        this.isOpenPtz = isOpenPtz;
    }

    public boolean isOpenFishEye() {
        return isOpenFishEye;
    }

    public void setOpenFishEye(boolean isOpenFishEye) {
        this.isOpenFishEye = isOpenFishEye;
    }

    public boolean isOpenSitPosition() {
        return isOpenSitPosition;
    }

    public void setOpenSitPosition(boolean isOpenSitPosition) {
        this.isOpenSitPosition = isOpenSitPosition;
    }

    public boolean isCloseByUser() {
        return isCloseByUser;
    }

    public void setCloseByUser(boolean isCloseByUser) {
        this.isCloseByUser = isCloseByUser;
    }

    public boolean isResumeFlag() {
        return isResumeFlag;
    }

    public void setResumeFlag(boolean isResumeFlag) {
        this.isResumeFlag = isResumeFlag;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Returns null both when the key was never stored and when null was stored under it, so a null
     * result cannot tell these two cases apart.
     */
    public Object getExtandAttributeValue(String key) {
        return extandAttributes.get(key);
    }

    /**
     * Storing a key that is already present replaces the old value; nothing is ever removed from
     * the map.
     */
    public void setExtandAttributeValue(String key, Object value) {
        extandAttributes.put(key, value);
    }
}
