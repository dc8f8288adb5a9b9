/*
 * Extends the base play contract for live preview. The presenter adds PTZ, PIR, colour, rain
 * brush, rotation, talk, stream switching, privacy, grouping and auto-track actions. The view gets
 * title, offline mode, sound, siren and stream feedback, plus pop-ups for favourites, stream
 * settings, recording tips and device settings. AccessPreviewConstract builds on this contract.
 */
package com.mm.android.playmodule.mvp.constract;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.dmss.event.VKEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.views.FreamSettingView;

import java.util.List;

public class BasePreviewConstract {
    public interface View extends BasePlayConstract.View {
        void updateDevTitle(String currentTitle);

        void changeOfflineMode(final boolean offlineMode);

        /**
         * 更新对讲按钮
         */
        void updateTalkBtn(boolean isTalking);

        void updateSoundBtn();

        void showSireTip(int windowIndex, boolean isAlarming);

        /**
         * This view method takes a stream type, while the presenter method of the same name takes
         * a window index.
         */
        void streamChangeAction(int streamType);

        void showFavPop();

        void showGetStreamPop(Device currentDevice, int channelId, int streamType);

        void showRecordingTipDialog(final int windowIndex, final int chooseIndex);

        void goDeviceSettingPage(final Device currentDevice);
        void showStreamConfigView(final boolean isShowDevSetting);
    }

    public interface Presenter extends BasePlayConstract.Presenter {
        PlayHelper.SpliteMode getNextSplitMode();

        PlayHelper.SpliteMode getCurSpliteMode();

        void closeAllAudio();

        void realTimePlaybackAction();

        void exitPtzMode();

        /**
         * PTZ control comes in two forms: an operation type with a parameter and a clear flag, or
         * a raw value with two byte arguments.
         */
        void ptzControl(PTZDispatcher.PtzOperationType leftRight, int param2, boolean isClear);

        void ptzControl(int value, byte leftRight, byte param2);

        void ptzAction();

        void pirAction();

        void pirControlWithTip(int value, boolean isOn);

        void pirControl(int value, boolean isOn);

        /**
         * 初始化对讲模式
         */
        void talkAction();

        boolean getPrivacyState(int channelId);

        /**
         * 获取分组
         */
        List<Group> getGroupList();

        void getColorConfigAction();

        void winSelectedAction(int windowIndex);

        void streamChangeAction(int windowIndex);

        int getCurStreamType();

        void openLeftMenu();

        void openDeviceList(String sn, boolean isShow);

        void dispatchVkAction(VKEvent event);

        void setRealPlayPolicy(int policy);

        void stopTalk();

        void play(List<Integer> selectedChannelId);

        void maxWindow(int windowIndex);

        /**
         * An overload that starts play in one window with an explicit stream type, alongside play
         * by a list of channel ids.
         */
        void play(int windowIndex, int streamType);

        void talkToDevice(int resultCode);

        int getCurTalkWinIndex();

        boolean isTalking();

        int getTalkDeviceId();

        void colorControl(int control, boolean isIncrease);

        void rainBrushAction();

        void rainBrushControl(int mode, int stopPos);

        void updateDeviceName(String sn, String deviceName);

        /**
         * Builds a FreamSettingView for a device, channel and window, and also takes the stream
         * change button view.
         */
        FreamSettingView getStreamConfig(Context context, Device device, int channelId, int winIndex, android.view.View streamChangeBtn);

        void playOrStopAction();

        void ptzChildControl(PTZDispatcher.PtzOperationType dirConRightDown, final boolean isPress, boolean isCloseVerControl);

        /**
         * The extra-stream flag arrives as a String rather than a boolean.
         */
        void updateDeviceStreamType(String isExtralStream, int streamType, int channelId);

        void videoRotateControl(int oldMode);

        void getStreamConfigAction(int streamType);

        boolean isShowDevSettingMode();

        /**
         * 获取对应设备通道
         */
        List<Integer> getChannelIdsBySn(String sn);

        /**
         * Takes a Handler along with the device sn, the device name and the showClosePriPop flag.
         */
        void setDevicePrivacyState(boolean showClosePriPop, String sn, String devName, Handler handler);

        void autoTrackAction();

        void setGroupName(String name);

        void goSettings();
    }
}
