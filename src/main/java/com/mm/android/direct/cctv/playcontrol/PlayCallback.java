/*
 * Callbacks raised by a multi-window player view, most of them keyed by a window index: mute
 * changes, window selection and dragging, paging, stream start and playback, refresh, player
 * results, disconnects, recording and snapshot results, and selection changes. onMoveWindowEnd is
 * the only method here that returns a value, so for that one call the implementer answers the
 * caller instead of just being notified.
 */
package com.mm.android.direct.cctv.playcontrol;

/**
 * 预览、回放共用的基础回调接口，用于处理window的回调
 */
public interface PlayCallback {

    public void onAudioChange(boolean isMute);

    public void onWindowSelected(int index);

    public void onMovingWindow(int fromIndex, float x, float y);

    public void onMoveWindowBegin(int index);

    public boolean onMoveWindowEnd(int fromIndex, float x, float y);

    public void onPageChange(int currentPage, int total, int windowIndex);

    public void onOpenDeviceList(int index);

    public void onStreamStartRequest(int windowIndex);

    public void onStreamPlayed(int windowIndex);

    public void onReflash(int index);

    public void onPlayerResult(int index, int flag, int status);

    public void onDisConnect(String sn, int windowIndex, int errorCode);

    public void onRecordResult(int windowIndex, boolean isSuccess, int errorCode);

    public void onRecordStop(int windowIndex, int random);

    public void onSnapResult(boolean isSuccess, int windowIndex);

    public void onSelectWinIndexChange(int olstIndex, int newIndex);
}
