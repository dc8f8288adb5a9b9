/*
 * Contract for a door-access preview screen, extending the preview contracts with lock handling.
 * The presenter unlocks by lock index, queries lock state, toggles mute and starts play by channel
 * or device id. The view shows lock count, per-lock state or error, the open result, talk or
 * normal mode, and the stream and mute buttons.
 */
package com.mm.android.playmodule.mvp.constract;

import com.mm.android.mobilecommon.entity.db.Device;

public class AccessPreviewConstract {
    public interface View extends BasePreviewConstract.View {
        void updateAccessState(boolean isOpened);

        void updateLockNum(int lockNum);

        void changeMode(boolean isTalkMode);

        void openAccessDeviceResult(boolean success);

        void showAccessDeviceState(Device device, int lockIndex, int lockState);

        void showAccessDeviceStateError(int lockIndex);

        void updateStreamBtn(boolean isMainStream);

        void updateMuteBtnState(boolean isMuteOn);

        void showLockTip(final int index);

        void showLockSelectView();

        void updateTitle(String title);
    }

    public interface Presenter extends BasePreviewConstract.Presenter {
        void unLockControl(int lockIndex);

        boolean isHasTwoLock();

        void talkFromCall(boolean talkFromCall);

        void getAccessDeviceStatu(Device device, boolean unlockSelected);

        void unLockAction();

        void doorMuteAction();

        void queryLockState();

        boolean playByChannelId(int channelId);

        boolean playByDeviceId(int deviceId);
    }
}
