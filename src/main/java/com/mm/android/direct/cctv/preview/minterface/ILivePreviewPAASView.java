/*
 * Callbacks a live-preview view implements so a caller can show toasts, toggle a waiting dialog
 * and receive talk start and stop results.
 */
package com.mm.android.direct.cctv.preview.minterface;

public interface ILivePreviewPAASView {
    /**
     * 显示toast
     */
    void onShowToast(String context,int type);

    /**
     * 显示等待框
     */
    void onShowProgress();

    /**
     * 隐藏等待框
     */
    void onHideProgress();

    void onStopTalkResult();

    void onStartTalkResult(String deviceName,int channel,String token);

}
