/*
 * Pairs a door-device preview view and presenter, each extending the shared preview contract with
 * lock, mute, stream and window-mode calls. The presenter drives unlocking and lock queries and
 * reports back through showLockTip, updateLockNum and updateMuteBtnState.
 */
package com.mm.android.playmodule.mvp.constract;

public class DoorPreviewConstract {
    public interface View extends BasePreviewConstract.View{
        void updateTitle(String title);

        void updateStreamBtn(boolean isSub);

        void changeMode(boolean isSingleWin);

        void showLockTip(int result);

        void updateLockNum(int lockNum);

        void showLockSelectView();

        void updateMuteBtnState(boolean state);
    }

    public interface Presenter extends BasePreviewConstract.Presenter {

        void unLockAction();

        void doorMuteAction();

        void queryLockState();

        void unLockControl(int zbitNum);

        boolean isHasTwoLock();

        boolean playByDeviceId(int deviceId);

        boolean playByChannelId(int channelId);

        void talkFromCall(boolean b);


    }
}
