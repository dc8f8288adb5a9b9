/*
 * Receives error tips and lock-button clicks reported by DoorCallManager.
 */
package com.mm.android.direct.door;

public interface DoorCallPreviewCallback {
    void onShowErrorTips(int errorCode);
    void onClickLock(int winIndex);
}
