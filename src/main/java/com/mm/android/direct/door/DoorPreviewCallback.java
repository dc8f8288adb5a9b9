/*
 * A callback contract through which a door preview reports per-channel actions and outcomes: lock
 * clicks, flash, snapshots, recording stops, mute changes, errors, camera removal, device lists
 * and toasts.
 */
package com.mm.android.direct.door;

public interface DoorPreviewCallback {
    void onClickLock(int channelId);

    void onStartFlashBtn(int channelId);

    void onSnapResult(boolean isSuccess, int channelId);

    void onRecordStop(int channelId, int error);

    void onAudioChange(boolean isMute);

    void onShowErrorTips(int error);

    void vtoHangUp();

    void onRemoveCamera(int index, boolean needPlay);

    void onShowToast(int type);

    void onAutoTalkFalid(long index);

    void onOpenDeviceList(int channel);
}
