/*
 * Callbacks a talk controller drives: progress display, talk start and stop results with window
 * index and serial, and toasts.
 */
package com.mm.android.direct.door;

public interface IDoorPreviewPAASView {
    public void onShowProgress();

    public void onHideProgress();

    public void onStartTalkResult(String resultMessage, int winIndex, String sn);

    public void onStopTalkResult();

    public void onShowToast(String result);
}
