/*
 * Adds live-preview calls to IBasePlayModel for memory-channel save and load, PTZ control, white
 * light, siren, groups, stream policy, permission checks, door locks, motion detection, auto
 * tracking and rain-brush config. Most take a WindowInfo for the target window and report back
 * through a Handler. addGroup, getGroupList, getGroup and the three PTZ control calls instead
 * return directly or return nothing.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;

import java.util.List;

public interface IPreviewModel extends IBasePlayModel{
    void saveMemoryChannelSync(int split, List<WindowInfo> mManager, Handler handler);

    void getMemoryChannelSync(Handler handler);

    /**
     * PTZ has two paths: the NetSDK calls take command and speed as bytes plus a window, while
     * ptzPaasControl takes a PTZDispatcher operation type and a fast flag.
     */
    void ptzControlNetSdkAutoStop(int handle , byte dwPTZCommand, byte bySpeed, WindowInfo window);

    void ptzControlNetSdk(int winIndex, boolean isStartCtrl, byte dwPTZCommand, byte bySpeed, WindowInfo window);

    void ptzPaasControl(PTZDispatcher.PtzOperationType operate, boolean start, WindowInfo windowInfo, boolean isFast);

    void whiteLightControlAsync(WindowInfo windowInfo, boolean isNightMode, Handler handler);

    void startSirenAsync(WindowInfo windowInfo, String channelSN, Handler handler);

    void querySirenAsync(WindowInfo windowInfo, String channelSN, Handler handler);

    void stopSirenAsync(String channelSN, Handler handler);

    void addGroup(Group group);

    List<Group> getGroupList();

    Group getGroup(int groupId);

    void setRealPolicy(int handle, DMSSPlayManager DSSPlayManager, int policy, Handler handler);

    void hasPIRPermisson(WindowInfo windowInfo, boolean on, Handler handler);

    void hasPTZPermisson(WindowInfo windowInfo, boolean start, Handler handler);

    void openOrCloseAccessDoor(WindowInfo windowInfo, int ctrlValue, Handler handler);

    void queryLockState(WindowInfo windowInfo, Handler handler);

    void unLock(WindowInfo windowInfo, int index, Handler handler);

    void getMotionDetectConfigAsync(String deviceSN, String channelUUID, Handler handler);

    void setMotionDetectConfigAsync(String deviceSN, String channelUUID, String config, Handler handler);

    void autoTrackControl(WindowInfo windowInfo, Handler handler);

    void queryPTZInfo(WindowInfo windowInfo, Handler handler);

    void hasChannelTalkPermission(WindowInfo windowInfo, boolean on, Handler handler);

    //降雨刷
    void getRainBrushConfig(WindowInfo windowInfo, Handler handler);
}
