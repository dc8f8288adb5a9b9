/*
 * Drives the live-preview screen by turning view actions (play and stop, talk, PTZ, stream
 * switching, colour, rain brush, PIR, privacy, settings) into calls on the play manager, the
 * special manager, the preview model and four dispatchers built in initPlayWindow. Most actions
 * first resolve the selected window index and check hasCamera, isPlaying, zero-window status or
 * paasNotSupport before delegating. Asynchronous results come back through DHBaseHandler
 * subclasses, the rain-brush listener callback, the stream-settings callback, or messages posted
 * from an RxThread task, and usually end by hiding the progress dialog or showing a toast.
 * initPlayWindow must run before any dispatcher-backed method, and uninit releases the colour
 * dispatcher.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.VKEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.ColorDispatcher;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.dipatcher.TalkDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePreviewConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.views.FreamSettingView;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public abstract class BasePreviewPresenter<T extends BasePreviewConstract.View, M extends IPreviewModel> extends BasePlayPresenter<T, M> implements BasePreviewConstract.Presenter, SetRainBrushControlTask.OnSetRainBrushControlListener {

    /**
     * When non-null, winSelectedAction and goSettings use this device directly instead of deriving
     * one from the selected window.
     */
    protected Device mCurDevice;
    /**
     * Filled from the launch bundle in dispatchBundleData; when true, openDeviceList without
     * isNeedSetting goes to the settings page instead of the device list.
     */
    protected boolean isShowDevSettingMode = false;
    public int channelId = -1;

    /**
     * The four dispatchers are null until initPlayWindow creates them, so talk, stream, PTZ and
     * colour actions must not be called before it.
     */
    protected PTZDispatcher mPtzDispatcher;
    protected StreamDispatcher mStreamDispatcher;
    protected TalkDispatcher mTalkDispatcher;
    protected ColorDispatcher mColorDispatcher;

    /**
     * Timeout in milliseconds (15 seconds) given to both abilityEnableConfig calls in
     * setDevicePrivacyState.
     */
    public static final int NETWORK_TIMEOUT  = 15000;

    /**
     * Fixes the presenter in preview play mode and creates the RxThread that setDevicePrivacyState
     * later runs its task on.
     */
    public BasePreviewPresenter(T view) {
        super(view);
        setPlayMode(PlayHelper.PlayMode.preview);
        mRxThread = new RxThread();
    }

    @Override
    public void dispatchBundleData(Bundle data) {
        // A null bundle leaves the flag as it is; a bundle without the key sets it to false.
        if (data != null) {
            isShowDevSettingMode = data.getBoolean("play_show_settings", false);
        }
    }

    @Override
    public void initPlayWindow(int splitCount, int winCountPerPage, PlayWindow playWindow) {
        // The dispatchers are created only after the superclass set-up and receive the current
        // view, model, play manager and special manager references, plus this presenter for
        // callbacks.
        super.initPlayWindow(splitCount, winCountPerPage, playWindow);
        mTalkDispatcher = new TalkDispatcher<>(mView, mModel, mPlayManager, mSpecialManager, this);
        mStreamDispatcher = new StreamDispatcher<>(mView, mModel, mPlayManager, mSpecialManager, this);
        mPtzDispatcher = new PTZDispatcher<>(mView, (IPreviewModel) mModel, mPlayManager, mSpecialManager, this);
        mColorDispatcher = new ColorDispatcher<>(mView, mModel, mPlayManager, mSpecialManager, this);
    }

    @Override
    public void setDevicePrivacyState(final boolean isPrivacyOn,final String deviceSn, final String ChannelNum, Handler handler) {
        // doTask runs on the RxThread; the handler passed in is where the outcome message is
        // delivered.
        BaseRxOnSubscribe subscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                boolean success = false;
                int cacheChannelNum = 0;
                AbilityStatusInfo info = new AbilityStatusInfo();
                // The local device row is looked up by serial number under the current account's
                // database.
                DeviceDao sn = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity device = sn.getDeviceBySN(deviceSn);
                // A device found with exactly one channel gets the switch at device level with an
                // empty channel string; a multi-channel device, or one missing from the database,
                // gets it per channel.
                if(device != null && device.getChannelCount() == 1){
                    HashMap<String, String> deviceMap = new HashMap<>();
                    deviceMap.put(DeviceEntity.AbilitysSwitch.closeCamera.name(),isPrivacyOn ? "on" : "off");
                    info.setDeviceMap(deviceMap);
                    try {
                        // Any exception is printed and leaves success false, so the failure
                        // message is sent below.
                        success = ProviderManager.getSassProvider().abilityEnableConfig(deviceSn, "", info, NETWORK_TIMEOUT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    SparseArray<HashMap<String,String>> array = new SparseArray<>();
                    HashMap<String, String> map = new HashMap<>();
                    map.put(DeviceEntity.AbilitysSwitch.closeCamera.name(),isPrivacyOn ? "on" : "off");
                    // The channel string is parsed to an int and used as the SparseArray key, e.g.
                    // "3" puts the switch map at key 3.
                    cacheChannelNum = Integer.valueOf(ChannelNum);
                    array.put(cacheChannelNum,map);
                    info.setChannelArray(array);
                    try {
                        success = ProviderManager.getSassProvider().abilityEnableConfig(deviceSn, ChannelNum,info, NETWORK_TIMEOUT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only on success is the cached channel row updated, cameraStatus 1 for privacy on
                // and 0 for off; in the single-channel branch cacheChannelNum stays 0, so the row
                // for channel 0 is updated.
                if (success) {
                    ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    if (channelDao != null) {
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceSn, cacheChannelNum);
                        if (channelEntity != null) {
                            channelEntity.setCameraStatus(isPrivacyOn ? 1 : 0);
                            channelDao.updateChannel(channelEntity);
                        }
                    }
                }
                // On success what=1 carries the negation of isPrivacyOn; on failure what=2 carries
                // isPrivacyOn unchanged; with no handler nothing is posted.
                Handler handler = getHander();
                if (handler != null) {
                    if (success) {
                        //成功在此后操作反
                        handler.obtainMessage(1, !isPrivacyOn).sendToTarget();
                    } else {
                        //失败在此后操作
                        handler.obtainMessage(2, isPrivacyOn).sendToTarget();
                    }
                }
            }
        };
        mRxThread.createThread(subscribe);
    }

    @Override
    public void openDeviceList(String tag, boolean isNeedSetting) {
        // In settings mode a plain open jumps straight to settings; otherwise the channel ids of
        // all windows are collected so the device list can mark what is already on screen.
        if (isShowDevSettingMode && !isNeedSetting) {
            goSettings();
        } else {
            ArrayList<Integer> data = new ArrayList<>();
            List<WindowInfo> list = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
            if (list != null && list.size() > 0) {
                for (WindowInfo windowInfo : list) {
                    data.add(Integer.parseInt(windowInfo.getChannelId()));
                }
            }
            mView.get().openDeviceList(data, tag);
        }
    }

    @Override
    protected void dispatchRecord(int action) {
        // Action 2000 turns the record button on and shows the start toast; every other action
        // turns it off, and only 2001 adds the stop-success toast.
        if (action == 2000) {
            mView.get().updateRecordBtn(true);
            mView.get().showToastInfo(R.string.record_start, 20000);
        } else {
            mView.get().updateRecordBtn(false);
            if (action == 2001) {
                mView.get().showToastInfo(R.string.record_stop_success, 20000);
            }
        }
    }

    @Override
    public void play(int winIndex, int channelId) {
        // DEFAULT_INDEX stands for the currently selected window.
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        List<Integer> list = new ArrayList<>();
        list.add(channelId);
        // Parameters are built from the window position of winIndex and a one-element channel
        // list; when they come back null nothing is played.
        PlayParams playParams = PlayHelper.getRTPlayParmsByChannelId(mContext, mPlayManager.getWinPosByIndex(winIndex), mPlayManager, list);
        if (playParams != null) {
            play(winIndex, playParams);
        }
    }

    /**
     * 批量穿透播放摄像机
     *
     * @param channelIdList
     */
    @Override
    public void play(List<Integer> channelIdList) {
        // Batch play starts at window position 0; only the first channel's privacy state is
        // checked, and if it is on none of the channels are played.
        PlayParams playParams = PlayHelper.getRTPlayParmsByChannelId(mContext, 0, mPlayManager, channelIdList);
        if (playParams != null) {
            if(!getPrivacyState(channelIdList.get(0))){
                play(playParams);
            }
        }
    }

    @Override
    public void playOrStopAction() {
        // Toggles play for the selected window; a window still in STATUS_REQUESTING is left alone
        // so a second request is not started.
        if (isPlaying()) {
            stopPlay(PlayConstantHelper.DEFAULT_INDEX);
        } else {
            int playState = mPlayManager.getPlayerStatus(mPlayManager.getSelectedWinIndex());
            if (playState != PlayHelper.PlayState.STATUS_REQUESTING.ordinal()) {
                play(PlayConstantHelper.DEFAULT_INDEX);
            }
        }
    }

    @Override
    protected void audioPreAction() {
        // Ends an active talk session before audio is handled; with no talk running it does
        // nothing.
        if (mTalkDispatcher.isTalking()) {
            mTalkDispatcher.stopTalk();
        }
    }

    @Override
    public PlayHelper.SpliteMode getCurSpliteMode() {
        // Maps the split count to a mode: 1, 4, 9 and 16 map directly and any other count falls
        // back to four.
        int spliteNum = mPlayManager.getSplitMode();
        PlayHelper.SpliteMode mode = PlayHelper.SpliteMode.four;
        switch (spliteNum) {
            case 1:
                mode = PlayHelper.SpliteMode.one;
                break;
            case 4:
                mode = PlayHelper.SpliteMode.four;
                break;
            case 9:
                mode = PlayHelper.SpliteMode.nine;
                break;
            case 16:
                mode = PlayHelper.SpliteMode.sixteen;
                break;
        }
        return mode;
    }

    @Override
    public void realTimePlaybackAction() {
        // Opens the playback page for the selected window's channel, skipping empty or zero
        // windows, with playbackType -1 and a range ending now.
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            if (!PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curIndex));
                Bundle data = new Bundle();
                data.putInt("channelId", Integer.parseInt(windowInfo.getChannelId()));
                data.putInt("playbackType", -1);
                Date endTime = new Date();
                // The window is the past 24 hours: 24*60*60*1000 = 86,400,000 ms subtracted from
                // now, with the l suffix making the product a long.
                Date startTime = new Date(endTime.getTime() - 24 * 60 * 60 * 1000l);
                data.putSerializable("startTime", startTime);
                data.putSerializable("endTime", endTime);
                data.putString("data_form_param", PlayHelper.PlayDeviceType.preview_nav.name());
                ProviderManager.getDMSSMainProvider().goPlaybackPage(data);
            }
        }
    }

    @Override
    public void talkAction() {
        // All audio is closed before talk starts so listening and talking do not run at once.
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.channel, PlayHelper.TalkType.talk, false, false);
    }

    @Override
    public void talkToDevice(int deviceIntId) {
        closeAllAudio();
        mTalkDispatcher.talkToDevice(deviceIntId);
    }

    @Override
    public void stopTalk() {
        // No-op when no talk is running.
        if (mTalkDispatcher.isTalking()) {
            mTalkDispatcher.stopTalk();
        }
    }

    @Override
    public boolean isTalking() {
        return mTalkDispatcher.isTalking();
    }

    @Override
    public void closeAll() {
        // After the superclass closes the windows, talk stops, fish-eye mode on the selected
        // window is left, and the title is refreshed via winSelectedAction.
        super.closeAll();
        stopTalk();
        exitFishEyeMode(getSelectedIndex());
        winSelectedAction(getSelectedIndex());
    }

    @Override
    public void closeWindow(int winIndex) {
        super.closeWindow(winIndex);
        // Clears the waiting_preview flag of the closed window; any talk bound to a window (index
        // other than -1) is stopped, whichever window was closed.
        mPlayManager.addFlag(winIndex, "waiting_preview", false);
        if (mTalkDispatcher.getCurTalkWindex() != -1) {
            stopTalk();
        }
    }

    @Override
    public void streamChangeAction(int streamType) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            // The paasNotSupport check with false as its second argument tells the dispatcher
            // which path to use for the stream switch.
            boolean isPassparts = paasNotSupport(curIndex, false);
            mStreamDispatcher.streamChangeAction(isPassparts, streamType);
        }
    }

    @Override
    public void getStreamConfigAction(int streamType) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            boolean isPassparts = paasNotSupport(curIndex, false);
            mStreamDispatcher.getStreamConfig(curIndex, isPassparts, streamType);
        }
    }

    @Override
    public int getCurStreamType() {
        int streamType;
        int curIndex = mPlayManager.getSelectedWinIndex();
        // With no camera in the selected window, the SD stream type is reported.
        if (!hasCamera(curIndex)) {
            streamType = StreamDispatcher.SD_STREAM;
        } else {
            boolean isPassparts = paasNotSupport(curIndex, false);
            streamType = mStreamDispatcher.getCurStreamType(curIndex, isPassparts);
        }
        return streamType;
    }

    @Override
    public List<Integer> getChannelIdsBySn(String deviceSn) {
        List<Integer> channelIds = new ArrayList<>();
        // Channel ids are shifted by 1000000, e.g. entity id 5 becomes 1000005; ptzChildControl
        // subtracts the same offset, and ids of 1000000 or more are handled as cloud devices
        // elsewhere here.
        List<ChannelEntity> channels = ((IPreviewModel) mModel).getChanneEntitys(deviceSn);
        if (channels != null) {
            for (ChannelEntity channel : channels) {
                channelIds.add(channel.getId() + 1000000);
            }
        }
        return channelIds;
    }

    @Override
    public int getTalkDeviceId() {
        return mTalkDispatcher.getTalkDeviceId();
    }

    @Override
    public int getCurTalkWinIndex() {
        return mTalkDispatcher.getCurTalkWindex();
    }

    @Override
    public void ptzAction() {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            boolean isPassparts = paasNotSupport(curIndex, false);
            // When paasNotSupport holds and the camera has neither PTZ nor PT ability a
            // not-supported toast is shown; otherwise the action toggles: already in ptz mode
            // resets the UI, else the dispatcher enters PTZ.
            Camera camera = mPlayManager.getWindowChannelInfo(curIndex).cameraParam;
            //仅对于云台进行处理
            if (isPassparts && !PlayHelper.hasAbilityByCamera(mView.get().getContextInfo(), camera, DeviceEntity.Ability.PTZ.name()) && !PlayHelper.hasAbilityByCamera(mView.get().getContextInfo(), camera, DeviceEntity.Ability.PT.name())) {
                mView.get().showToastInfo(R.string.livepreview_function_paas_not_support, 0);
            } else {
                if (getWindowMode() == PlayHelper.WindowMode.ptz) {
                    //退出ptz模式
                    mView.get().resetUI();
                } else {
                    mPtzDispatcher.ptzAction(curIndex, isPassparts, camera);
                }
            }
        }
    }

    @Override
    public void ptzControl(PTZDispatcher.PtzOperationType type, int cmd, boolean autoStop) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        // Unlike the byte-vector overload below, this one sends the command without checking that
        // a stream is playing.
        boolean isPaasParts = paasNotSupport(curIndex, false);
        mPtzDispatcher.ptzControl(curIndex, type, isPaasParts, cmd, autoStop);
    }

    @Override
    public void ptzControl(int action, byte x, byte y) {
        // Direction commands with x and y bytes are sent only while playing and stop on their own
        // in the dispatcher.
        if (isPlaying()) {
            int selectedIndex = mPlayManager.getSelectedWinIndex();
            mPtzDispatcher.ptzControlAutoStop(selectedIndex, action, x, y);
        }
    }

    @Override
    public void ptzChildControl(PTZDispatcher.PtzOperationType type, boolean isStop, boolean isLong) {
        if (isPlaying()) {
            int curIndex = mPlayManager.getSelectedWinIndex();
            //聚焦可以独立于云台的能力
            if (!(type == PTZDispatcher.PtzOperationType.zoomout || type == PTZDispatcher.PtzOperationType.zoomin || type == PTZDispatcher.PtzOperationType.focus_add || type == PTZDispatcher.PtzOperationType.focus_dec)) {
                boolean mPaasNotSupport = paasNotSupport(curIndex, true);
                if (mPaasNotSupport) {
                    return;//仅仅是云台控制不回去操作云台，还保持原有状态
                }
            }
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curIndex));
            // Ability lookup uses ids with the 1000000 offset removed, e.g. device 1000012 and
            // channel 1000003 become 12 and 3; without ZoomFocus a no-permission toast is shown.
            boolean hasPermission = ((IPreviewModel) mModel).isPaasDevHasAbility(windowInfo.getDevice().getId() - 1000000, windowInfo.getChannel().getId() - 1000000, "ZoomFocus");
            if (hasPermission) {//有云台也有zoomfocus权限
                mPtzDispatcher.ptzChildControl(curIndex, type, isStop, isLong);

            } else {
                mView.get().showToastInfo(R.string.common_msg_no_permission, 0);
            }
        }
    }

    @Override
    public void exitPtzMode() {
        // Only acts in ptz mode: PTZ is disabled on the selected window, the mode returns to
        // common, and the window is restored only if it was not maximised before PTZ began.
        if (getWindowMode() == PlayHelper.WindowMode.ptz) {
            int curIndex = mPlayManager.getSelectedWinIndex();
            mPlayManager.setPtzEnable(curIndex, false);
            setWindowMode(PlayHelper.WindowMode.common);
            if (!mPreWinMaxStatus) {
                mPlayManager.resumeWindow(curIndex);
            }
        }
    }

    @Override
    public void getColorConfigAction() {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            // The config panel event is posted only when the window has a camera,
            // paasNotSupport(true) is false, a stream is playing and the window is not a zero
            // window.
            boolean isPaasParts = paasNotSupport(curIndex, true);
            if (!isPaasParts) {
                if (isPlaying() && !PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                    PlayHelper.notifyPlayEvent(PlayEvent.CONFIG_OPEN_ACTION);
                }
            }
        }
    }

    @Override
    public void colorControl(int mode, boolean isAdjustAll) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        // Colour and rotation changes are ignored when nothing is playing; rotation goes through
        // the superclass's mNetSDKDispatcher.
        if (isPlaying()) {
            mColorDispatcher.setColorState(curIndex, mode, isAdjustAll);
        }
    }

    @Override
    public void videoRotateControl(int mode) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (isPlaying()) {
            mNetSDKDispatcher.videoRotateControl(curIndex, mode);
        }
    }

    @Override
    public void setRealPlayPolicy(int policy) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        // The progress dialog shown here is hidden by the handler; msg.obj must be a Long, and 0
        // means the policy was applied.
        mView.get().showProgressDialog(R.string.preview_netadapt_setting, false);
        DHBaseHandler policyHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                mView.get().hideProgressDialog();
                long oper = (long) msg.obj;
                if (oper == 0) {
                    mView.get().showToastInfo(R.string.preview_netadapt_setting_succeed, 20000);
                } else {
                    mView.get().showToastInfo(R.string.preview_netadapt_setting_failed, 0);
                }
            }
        };

        ((IPreviewModel) mModel).setRealPolicy(curIndex, mPlayManager, policy, policyHandler);
    }


    @Override
    public void autoTrackAction() {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            if (isPlaying()) {
                if (!PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                    // The view is restored to default before the progress dialog shows and the
                    // special manager toggles auto tracking.
                    PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
                    mView.get().showProgressDialog(R.string.common_msg_wait, false);
                    mSpecialManager.autoTrackControl(curIndex);
                }
            }
        }
    }

    @Override
    public void rainBrushControl(int mode, int type) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            boolean isPaasParts = paasNotSupport(curIndex, true);
            if (!isPaasParts) {
                if (isPlaying()) {
                    if (!PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                        // The dialog shown here is hidden in onSetRainBrushControlResult, which
                        // the task calls back because this presenter is passed as its listener.
                        mView.get().showProgressDialog(R.string.common_msg_wait, false);
                        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curIndex));
                        Device device = PlayHelper.windowInfoToDevice(windowInfo);
                        SetRainBrushControlTask mTask = new SetRainBrushControlTask(device, mode, this, windowInfo.getChannelNum(), type);
                        mTask.execute();
                    }
                }
            }
        }
    }

    @Override
    public void rainBrushAction() {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            boolean isPaasParts = paasNotSupport(curIndex, true);
            if (!isPaasParts) {
                if (isPlaying()) {
                    if (!PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                        // Queries the rain-brush config: what=1 with true opens the panel and
                        // false shows the unsupported toast; what=2 with an Integer shows its
                        // error text; other messages only hide the dialog.
                        PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
                        mView.get().showProgressDialog(R.string.common_msg_wait, false);
                        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curIndex));
                        DHBaseHandler mRainBrushHandler = new DHBaseHandler(mView) {
                            @Override
                            protected void handleBussiness(Message msg) {
                                mView.get().hideProgressDialog();
                                if (msg.what == 1) {//验证权限成功
                                    boolean isExist = (boolean) msg.obj;
                                    if (isExist) {//刷开启
                                        PlayHelper.notifyPlayEvent(PlayEvent.RAINBRUSH_OPEN_ACTION);
                                    } else {//无刷无法用
                                        mView.get().showToastInfo(R.string.rain_brush_unsupport, 0);
                                    }
                                } else if (msg.what == 2) {
                                    if (msg.obj instanceof Integer) {
                                        int error = (Integer) msg.obj;
                                        mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), error, ""), 0);
                                    }
                                }
                            }
                        };
                        ((IPreviewModel) mModel).getRainBrushConfig(windowInfo, mRainBrushHandler);
                    }
                }
            }
        }
    }

    @Override
    public void onSetRainBrushControlResult(int result) {
        // Result 0 is success; any other value is turned into the main provider's error string for
        // display.
        mView.get().hideProgressDialog();
        if (result == 0) {
            mView.get().showToastInfo(R.string.rain_brush_control_success, 20000);
        } else {
            mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), result, ""), 0);
        }
    }

    @Override
    public void pirAction() {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            if (isPlaying()) {
                if (!PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(curIndex))) {
                    WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curIndex));
                    // Progress is shown before the permission query; isPaasParts tells the model
                    // which check to run.
                    PlayHelper.isShareDevice(windowInfo, mContext);
                    mView.get().showProgressDialog(R.string.common_msg_get_cfg, false);
                    boolean isPaasParts = paasNotSupport(curIndex, false);
                    DHBaseHandler mGetPIRHandler = new DHBaseHandler(mView) {
                        @Override
                        protected void handleBussiness(Message msg) {
                            mView.get().hideProgressDialog();
                            if (msg.what == 1) {//验证权限成功
                                // Result 6001 opens the PIR panel and 6002 shows the not-supported
                                // toast; any other value only hides the dialog.
                                int result = (int) msg.obj;
                                if (result == 6001) {
                                    PlayHelper.notifyPlayEvent(PlayEvent.PIR_OPEN_ACTION);
                                } else if (result == 6002) {
                                    mView.get().showToastInfo(R.string.livepreview_function_paas_not_support, 0);
                                }
                            } else if (msg.what == 2) {
                                if (msg.obj instanceof Integer) {
                                    int error = (int) msg.obj;
                                    mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mContext, error, ""), 0);
                                }
                            }
                        }
                    };
                    ((IPreviewModel) mModel).hasPIRPermisson(windowInfo, isPaasParts, mGetPIRHandler);
                }
            }
        }
    }

    @Override
    public void pirControl(int action, boolean isClick) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            boolean isPaasParts = paasNotSupport(curIndex, false);
            // Shows a wait dialog and hands the light and siren action to the special manager
            // together with the paasNotSupport result.
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            mSpecialManager.pirLightAndSirenControl(curIndex, isPaasParts, action, isClick);
        }
    }

    @Override
    public void pirControlWithTip(int action, boolean open) {
        int curIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(curIndex)) {
            // Opening first shows the view's siren tip instead of acting; closing goes straight to
            // pirControl with open passed as isClick.
            if (open) {
                mView.get().showSireTip(action, open);
            } else {
                pirControl(action, open);
            }
        }
    }

    @Override
    public PlayHelper.SpliteMode getNextSplitMode() {
        // Cycles four, nine, sixteen, four; a single window or any other count moves to four.
        int currentSpliteNum = mPlayManager.getSplitMode();
        PlayHelper.SpliteMode mode = PlayHelper.SpliteMode.four;
        switch (currentSpliteNum) {
            case 4:
                mode = PlayHelper.SpliteMode.nine;
                break;
            case 9:
                mode = PlayHelper.SpliteMode.sixteen;
                break;
            case 16:
                mode = PlayHelper.SpliteMode.four;
                break;
        }
        return mode;
    }

    @Override
    public FreamSettingView getStreamConfig(Context context, Device curDevice, int channelNum, int svrType, View container) {
        // The wait dialog is shown only in pad mode, while onGetConfigResult hides it in every
        // mode.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
        }
        FreamSettingView mFreamSettingView = new FreamSettingView(context, curDevice, channelNum, svrType, container);
        // The callback is registered before getEncodeInfo starts the request, and the view is
        // returned before any result arrives.
        mFreamSettingView.setCallback(new FreamSettingView.FrameSettingCallback() {
            @Override
            public void onSetConfigResult(int result) {
                if (result == 0) {
                    mView.get().showStreamConfigView(false);
                    mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                } else if (result == -2147483623) {
                    mView.get().showToastInfo(R.string.common_msg_no_permission, 0);
                } else {
                    mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
                }
            }

            @Override
            public void onGetConfigResult(int result) {
                mView.get().hideProgressDialog();
                if (result == 0) {
                    mView.get().showStreamConfigView(true);
                } else if (result == -2147483623) {
                    mView.get().showToastInfo(R.string.common_msg_no_permission, 0);
                    mView.get().showStreamConfigView(false);
                } else {
                    mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
                    mView.get().showStreamConfigView(false);
                }
            }
        });
        mFreamSettingView.getEncodeInfo();
        return mFreamSettingView;
    }

    /**
     * Created in the constructor and used only by setDevicePrivacyState.
     */
    RxThread mRxThread;

    @Override
    public void dispatchVkAction(VKEvent event) {
        LogHelper.d("dmssopt", "LivePreviewManager, receive vkevent: " + event.toString(), null);
        // Events with an empty key or the getcapsbutclosed marker are dropped before any window is
        // examined.
        if ((event.getVk().equals("")) || "getcapsbutclosed".equals(event.getVk()))
            return;
        List<WindowInfo> windowList = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
        for (WindowInfo wind : windowList) {
            // Windows whose stream has already been played are skipped.
            if (mPlayManager.isStreamPlayed(wind.getWindowChannelInfo().getWinIndex()))
                continue;
            boolean isNeedPlay = isInCurPage(wind.getWindowChannelInfo().getWinIndex());
            Camera camera = wind.getWindowChannelInfo().cameraParam;
            // Only windows of the event's device that use a DirectRTCamera react; isNeedPlay says
            // whether the window lies on the current page.
            if (wind.getDeviceId().equalsIgnoreCase(String.valueOf(event.getDid())) && (camera instanceof DirectRTCamera)) {
                if ("getcapsbutclosed".equals(event.getVk()) || TextUtils.isEmpty(event.getVk())) {
                    play(wind, "", isNeedPlay);
                } else {
                    // A visible window that is already playing first gets the new key via
                    // setVKPsk, and is skipped if that leaves its stream played; otherwise the
                    // window is played with the key.
                    if ((isNeedPlay) && (mPlayManager.getPlayerStatus(wind.getWindowChannelInfo().getWinIndex()) == PlayHelper.PlayState.STATUS_PLAYING.ordinal())) {
                        mPlayManager.setVKPsk(wind.getWindowChannelInfo().getWinIndex(), event.getVk());
                        if (mPlayManager.isStreamPlayed(wind.getWindowChannelInfo().getWinIndex())) continue;
                    }
                    play(wind, event.getVk(), isNeedPlay);
                }
            }
        }
    }

    @Override
    public boolean isShowDevSettingMode() {
        return isShowDevSettingMode;
    }

    @Override
    public void winSelectedAction(int winIndex) {
        //TODO 如果是多个窗口的状态显示，应该是标题上显示”多设备模式“的字样，当前是单设备的状态显示，所以只会显示选择窗口的名称
        if (TextUtils.isEmpty(mGroupName)) {
            if (mCurDevice != null) {
                mView.get().updateDevTitle(mCurDevice.getDeviceName());
            } else {
                WindowInfo info = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
                if (info != null) {
                    Device device = PlayHelper.windowInfoToDevice(info);
                    if (device != null) {
                        mView.get().updateDevTitle(device.getDeviceName());
                        // For ids of 1000000 or more, offline mode is on unless the cloud device's
                        // online flag equals "true", ignoring case.
                        if (device.getId() >= 1000000) {
                            mView.get().changeOfflineMode(!"true".equalsIgnoreCase(device.getCloudDevice().getIsOnline()));
                        }
                    } else {
                        mView.get().updateDevTitle("");
                    }
                } else {
                    mView.get().updateDevTitle("");
                }
            }
        }
    }

    @Override
    public void disconnectAction(String deviceId) {
        super.disconnectAction(deviceId);
        // Compares as strings, so talk device 42 matches deviceId "42"; a matching talk is stopped
        // after the superclass handles the disconnect.
        if (deviceId.equalsIgnoreCase(String.valueOf(mTalkDispatcher.getTalkDeviceId()))) {
            if (mTalkDispatcher.isTalking()) {
                mTalkDispatcher.stopTalk();
            }
        }
    }

    @Override
    public void goSettings() {
        if (mCurDevice != null) {
            mView.get().goDeviceSettingPage(mCurDevice);
        } else {
            WindowInfo info = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(getSelectedIndex()));
            if (info != null) {
                Device device = PlayHelper.windowInfoToDevice(info);
                if (device != null) {
                    // Ids of 1000000 or more open settings with a Device rebuilt from the cloud
                    // device; smaller ids use the window's device as is.
                    if (device.getId() >= 1000000) {
                        Device dev = device.getCloudDevice().toDevice();
                        mView.get().goDeviceSettingPage(dev);
                    } else {
                        mView.get().goDeviceSettingPage(device);
                    }
                }
            }
        }
    }

    @Override
    public void closeAllAudio() {
        // A tracked open-audio window is closed first so the sound button is refreshed, then every
        // window's audio is closed.
        if (mCurAudioOpenIndex != -1) {
            mPlayManager.closeAudio(mCurAudioOpenIndex);
            mView.get().updateSoundBtn();
        }
        mPlayManager.closeAllAudio();
    }

    /**
     * Left empty on purpose; preview needs no extra step here.
     */
    @Override
    protected void dispatchRealPlayAction() {
    }

    /**
     * Set through setGroupName; while non-empty, winSelectedAction does not change the title.
     */
    String mGroupName;

    @Override
    public void setGroupName(String name) {
        this.mGroupName = name;
    }

    @Override
    public void updateDeviceName(String deviceId, String name) {
        String channelDeviceID = String.valueOf(deviceId);
        List<WindowInfo> windowInfolist = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
        if (windowInfolist != null && windowInfolist.size() > 0) {
            for (WindowInfo windowInfo : windowInfolist) {
                // Every window showing this device gets the new name, mirrored into the cloud
                // device for ids of 1000000 or more and stored back under "deviceInfo" in the
                // window's attribute table keyed by winIndex.
                if (channelDeviceID.equalsIgnoreCase(windowInfo.getDeviceId())) {
                    Device device = windowInfo.getDevice();
                    if (device != null) {
                        device.setDeviceName(name);
                        if (device.getId() >= 1000000) {
                            device.getCloudDevice().setDeviceName(name);
                        }
                        Hashtable<String, Object> devicesName = (Hashtable<String, Object>) windowInfo.getExpandAttribute().get(windowInfo.getWindowChannelInfo().winIndex);
                        devicesName.put("deviceInfo", device);
                    }
                }

            }
        }
    }

    @Override
    public void updateDeviceStreamType(String deviceId, int previewType, int playbackType) {
        String didStr = String.valueOf(deviceId);
        List<WindowInfo> windowInfos = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
        if (windowInfos != null && windowInfos.size() > 0) {
            for (WindowInfo windowInfo : windowInfos) {
                Camera camera = windowInfo.getWindowChannelInfo().cameraParam;
                // Only DirectRT, RTSP and HTTP cameras take part, and zero windows of a
                // DirectRTCamera are skipped.
                if (camera != null && (camera instanceof DirectRTCamera || camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera)) {
                    if (didStr.equalsIgnoreCase(windowInfo.getDeviceId())) {
                        if(camera instanceof DirectRTCamera && PlayHelper.isZeroWindow(windowInfo.getWindowChannelInfo())){
                            continue;
                        }
                        Device device = windowInfo.getDevice();
                        if (device != null) {
                            int previewTypeNew;
                            // The local device stores the preview type minus 2 while the cloud
                            // device stores it raw, e.g. previewType 3 gives 1 and 3.
                            previewTypeNew = previewType - 2;
                            device.setPreviewType(previewTypeNew);
                            device.setPlaybackType(playbackType);
                            if (device.getId() >= 1000000) {
                                device.getCloudDevice().setPreviewType(previewType);
                                device.getCloudDevice().setPlaybackType(playbackType);
                            }
                            Hashtable<String, Object> devicesName = (Hashtable<String, Object>) windowInfo.getExpandAttribute().get(windowInfo.getWindowChannelInfo().winIndex);
                            devicesName.put("deviceInfo", device);
                        }
                        // The dispatcher gets the raw previewType even when the window has no
                        // Device object.
                        mStreamDispatcher.streamChanged(windowInfo.getWindowChannelInfo().getWinIndex(), previewType, false);
                    }
                }
            }
        }
    }

    @Override
    public void maxWindow(int winIndex) {
        // Delegates straight to the play manager without touching PTZ or window mode.
        mPlayManager.maxWindow(winIndex);
    }

    @Override
    protected void dispatch4GOKCustomAction(int winIndex) {
    }

    @Override
    public void uninit() {
        // Superclass clean-up runs first; the null check lets this run before initPlayWindow or
        // more than once.
        super.uninit();
        if (mColorDispatcher != null) {
            mColorDispatcher.uninit();
            mColorDispatcher = null;
        }
    }
}
