/*
 * Runs the live preview screen. It turns launch bundle data (push alarms, alarm boxes, cloud
 * devices, favourite groups) into delayed play requests on mHandler, saves and restores the
 * remembered set of preview channels and the split mode, toggles camera privacy, and keeps the
 * siren and light controls in sync with the selected window. All window state lives in
 * mPlayManager, which is inherited, and mPlayDeviceType decides which launch sources may save
 * their layout. The channelId field is written by getPrivacyState and read back by switchPrivacy
 * when the selected window has no channel info. The play overloads that take a channel call
 * winSelectedAction after the base play, so the siren mode and stream button always match the new
 * selection.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.PreviewConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.MemoryChannel;
import com.mm.db.MemoryChannelManager;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter<T extends PreviewConstract.View, M extends IPreviewModel>
        extends BasePreviewPresenter<T, M> implements PreviewConstract.Presenter {

    /**
     * The model is always a PreviewModel, cast unchecked to M, so M must be a type that
     * PreviewModel satisfies.
     */
    public PreviewPresenter(T view) {
        super(view);
        mModel = (M) new PreviewModel();
    }

    /**
     * A talk session is stopped only when it has a real device id, since -1 is skipped. The window
     * is then reset and unregistered; a window without a custom view is left untouched.
     */
    @Override
    protected void removeWindowAction(int windowIndex) {
        if (mTalkDispatcher.isTalking() && mTalkDispatcher.getTalkDeviceId() != -1) {
            mTalkDispatcher.stopTalk();
        }
        BaseCustomView mBaseCustomView = getCustomView(windowIndex);
        if (mBaseCustomView != null) {
            mBaseCustomView.reset();
            mPlayManager.removeCustomView(windowIndex);
        }
    }

    @Override
    protected void doFullPlayback(int windowIndex) {

    }

    /**
     * The base class reads the bundle first, then the three dispatchers each check their own keys.
     * They run in this order, so the last call to setPlayDeviceType wins. For example, a push
     * bundle that also carries a non-empty "gIds" list ends up as common, because
     * dispatchFastPreviewData runs last.
     */
    @Override
    public void dispatchBundleData(Bundle data) {
        super.dispatchBundleData(data);
        if (data != null) {
            dispatchPushData(data);
            dispatchAlarmBoxData(data);
            dispatchFastPreviewData(data);
        }
    }

    /**
     * A push defaults to common_push, and pushType defaults to 2 when absent. Only the value 3
     * switches the type to door_push before the push message is resolved into channels.
     */
    private void dispatchPushData(Bundle data) {
        boolean isPushEvent = data.getBoolean("isPushEvent", false);
        if (isPushEvent) {
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_push);
            int[] linkChannelNums = data.getIntArray("linkChannelNums");
            String pushMsg = data.getString("msg");
            int pushType = data.getInt("pushType", 2);
            if (pushType == 3) {
                setPlayDeviceType(PlayHelper.PlayDeviceType.door_push);
            }
            openPushRealPlay(pushMsg, linkChannelNums);
        }
    }

    /**
     * Two flags share this path but read the channel id from different keys, and
     * isAlarmBoxPushEvent takes precedence when both are set. Bundle.getInt returns 0 for a
     * missing key.
     */
    private void dispatchAlarmBoxData(Bundle data) {
        boolean isAlarmBoxPushEvent = data.getBoolean("isAlarmBoxPushEvent", false);
        boolean isAlarmBoxEvent = data.getBoolean("isPushAlarmBox", false);
        if (isAlarmBoxPushEvent || isAlarmBoxEvent) {
            int channelId;
            if (isAlarmBoxPushEvent) {
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
                channelId = data.getInt("ChannelID");
            } else {
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                channelId = data.getInt("channel_id");
            }
            // The anonymous Runnable captures this final copy of the channel id.
            final int i = channelId;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The selected window index is read when the delayed task runs, not when it is
                    // posted.
                    PreviewPresenter.this.play(mPlayManager.getSelectedWinIndex(), i);
                }
            }, DELAY_TIME);
        }
    }

    /**
     * mGroupName is overwritten on every call, and becomes null when the key is absent. A "cloud"
     * previewType plays every channel of the device found by SN. Otherwise the "gIds" list is
     * played, and a wire alarm additionally switches to alarmbox and takes its Device from the
     * bundle.
     */
    private void dispatchFastPreviewData(Bundle data) {
        mGroupName = data.getString("fav_group_name");
        boolean isWireAlarm = data.getBoolean("isPushWireAlarm", false);
        String isCloud = data.getString("previewType");
        if (isCloud != null && isCloud.equals("cloud")) {
            String sn = data.getString("deviceSN");
            DeviceEntity deviceEntity = ((IPreviewModel) mModel).getDeviceEntity(sn);
            if (deviceEntity != null) {
                List<ChannelEntity> channelEntityList = ((IPreviewModel) mModel).getChanneEntitys(sn);
                final ArrayList<Integer> channelIds = new ArrayList<Integer>();
                if (channelEntityList != null) {
                    for (ChannelEntity channelEntity : channelEntityList) {
                        // Each cloud ChannelEntity is converted to a Channel so its local id can
                        // be used by play.
                        channelIds.add(channelEntity.toChannel().getId());
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreviewPresenter.this.play(channelIds);
                        // Page tips appear only for two or more channels, for example five
                        // channels spread over several pages.
                        if (channelIds.size() > 1) {
                            mView.get().setPageTips();
                        }
                    }
                }, DELAY_TIME);
            }
            // The type is set to common_cloud even when no device matches the SN and nothing is
            // played.
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_cloud);
        } else {
            final ArrayList<Integer> channelIds = data.getIntegerArrayList("gIds");
            if (isWireAlarm) {
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                // mCurDevice is taken from the bundle even when the id list is empty.
                mCurDevice = (Device) data.getSerializable("play_device_alarm");
            }
            if (channelIds != null && !channelIds.isEmpty()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreviewPresenter.this.play(channelIds);
                        if (channelIds.size() > 1) {
                            mView.get().setPageTips();
                        }
                    }
                }, DELAY_TIME);
                // A wire alarm keeps the alarmbox type set above instead of common.
                if (!isWireAlarm) {
                    setPlayDeviceType(PlayHelper.PlayDeviceType.common);
                }
            }

        }
    }

    /**
     * The push message is split on "::", with index 1 as the device id, 2 as the channel number
     * and 3 as the alarm kind; index 0 is ignored. For example "x::12::3::AlarmLocal" gives device
     * "12", channel "3". A channel that cannot be found reports error 1001 on the selected window.
     * Linked channel numbers are played as a list, and otherwise the single channel plays in the
     * selected window.
     */
    private void openPushRealPlay(String pushMsg, int[] linkChannelNums) {
        String[] pushMsgs = pushMsg.split("::");
        String strDevID = pushMsgs[1];
        String strChnNum = pushMsgs[2];
        if (pushMsgs[3].equals("AlarmLocal")) {
            Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(strDevID));
            // A local alarm's channel number is clamped to the last channel. With a channel count
            // of 4 and number "6", strChnNum becomes "3".
            if (device != null && device.getChannelCount() - 1 < Integer.valueOf(strChnNum)) {
                strChnNum = device.getChannelCount() - 1 + "";
            }
        }
        Channel channel = null;
        if (Integer.parseInt(strDevID) >= 1000000) {//大于100W 表示是云视讯设备
            // The offset is removed to get the cloud device id, so 1000005 looks up device 5.
            DeviceEntity deviceEntity = ((IPreviewModel) mModel).getDeviceEntitybyId(Integer.parseInt(strDevID) - 1000000);
            ChannelEntity channelEntity = deviceEntity == null ? null : ((IPreviewModel) mModel).getChanneEntity(deviceEntity.getSN(), Integer.parseInt(strChnNum));
            if (channelEntity != null) {
                channel = channelEntity.toChannel();
            }
        } else {
            channel = ((IPreviewModel) mModel).getChannelByDIDAndNum(Integer.parseInt(strDevID), Integer.parseInt(strChnNum));
        }
        // The primary channel must resolve even when linked channels are given; otherwise only the
        // error is shown.
        if (channel == null) {
            String errorInfo = mView.get().getContextInfo().getString(R.string.push_chn_not_exist);
            mView.get().notifyPlayResult(mPlayManager.getSelectedWinIndex(), 1001, errorInfo);

        } else if (linkChannelNums != null && linkChannelNums.length > 0) {
            // Each linked number is looked up on the same device, and numbers that do not resolve
            // are skipped. The list may therefore be shorter than linkChannelNums, or empty, and
            // is still posted for play.
            final List<Integer> channelIds = new ArrayList<Integer>();
            for (int i = 0; i < linkChannelNums.length; i++) {
                Channel tempChannel = null;
                if (Integer.parseInt(strDevID) >= 1000000) {//大于100W 表示是云视讯设备
                    DeviceEntity deviceEntity = ((IPreviewModel) mModel).getDeviceEntitybyId(Integer.parseInt(strDevID) - 1000000);
                    ChannelEntity channelEntity = ((IPreviewModel) mModel).getChanneEntity(deviceEntity.getSN(), linkChannelNums[i]);
                    if (channelEntity != null) {
                        tempChannel = channelEntity.toChannel();
                    }
                } else {
                    tempChannel = ((IPreviewModel) mModel).getChannelByDIDAndNum(Integer.parseInt(strDevID), linkChannelNums[i]);
                }
                if (tempChannel != null) {
                    channelIds.add(tempChannel.getId());
                }
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreviewPresenter.this.play(channelIds);
                }
            }, DELAY_TIME);
        } else {
            final int finalChannelId = channel.getId();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreviewPresenter.this.play(mPlayManager.getSelectedWinIndex(), finalChannelId);
                }
            }, DELAY_TIME);
        }
    }

    @Override
    public void play(int windowIndex) {
        super.play(windowIndex);
    }

    /**
     * winSelectedAction runs after the base play so the siren mode, siren state and stream button
     * reflect the window that is selected afterwards.
     */
    @Override
    public void play(int windowIndex, int channelId) {
        super.play(windowIndex, channelId);
        winSelectedAction(getSelectedIndex());
    }

    @Override
    public void play(List<Integer> channelIdList) {
        super.play(channelIdList);
        winSelectedAction(getSelectedIndex());
    }

    /**
     * The id is stored in the channelId field so switchPrivacy can fall back to it. The cloud
     * entity is found at channelId - 1000000, so 1000007 looks up entity 7. A camera status of 1
     * means privacy is on. When the DAO is null, the view is not updated and false is returned.
     */
    @Override
    public boolean getPrivacyState(int channelId) {
        boolean privacyState = false;
        this.channelId = channelId;
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        if (channelDao != null) {
            ChannelEntity mChannelEntity = channelDao.getChannelEntityById(channelId - 1000000);
            if (mChannelEntity != null) {
                if (mChannelEntity.getCameraStatus() == 1) {
                    mView.get().showPrivacyImg(true);
                    privacyState = true;
                } else {

                    mView.get().showPrivacyImg(false);
                    privacyState = false;
                }
            } else {

                mView.get().showPrivacyImg(false);
                privacyState = false;
            }
        }
        return privacyState;
    }


    /**
     * In alarmbox mode the left menu is replaced by the alarm box part page.
     */
    @Override
    public void openLeftMenu() {
        if (mPlayDeviceType == PlayHelper.PlayDeviceType.alarmbox) {
            mView.get().goAlarmboxPartPage();
        } else {
            mView.get().openLeftMenu();
        }
    }

    @Override
    public List<Group> getGroupList() {
        return ((IPreviewModel) mModel).getGroupList();
    }

    @Override
    public Group getGroup(int groupIndex) {
        return ((IPreviewModel) mModel).getGroup(groupIndex);
    }

    /**
     * The channel id of the selected window is parsed from its WindowInfo string and added to the
     * group at groupIndex. The success toast, shown with 20000 as its second argument, appears
     * only when that group exists.
     */
    @Override
    public void addChannel2Group(int groupIndex) {
        int selectedWinIndex = mPlayManager.getSelectedWinIndex();
        List<Integer> channelIds = new ArrayList<Integer>();
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(selectedWinIndex));
        channelIds.add(Integer.parseInt(windowInfo.getChannelId()));
        Group group = ((IPreviewModel) mModel).getGroup(groupIndex);
        if (group != null) {
            GroupManager.instance().addChannelsToGroup(group, channelIds, mView.get().getContextInfo(), ProviderManager.getAccountCustomProvider().getUsername(3));
            mView.get().showToastInfo(R.string.fav_channel_success,
                    20000);
        }
    }

    /**
     * The selected window's channel id is handed to the group-add view so the new group can
     * include it.
     */
    @Override
    public void addGroupAction() {
        int selectedWinIndex = mPlayManager.getSelectedWinIndex();
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(selectedWinIndex));
        int channalID = Integer.parseInt(windowInfo.getChannelId());
        mView.get().showGroupAdd(channalID);
    }

    /**
     * With a camera in the selected window, favouriting is broadcast as a CONTROL_FAV_ACTION play
     * event for other listeners to handle; otherwise a tip is shown.
     */
    @Override
    public void favAction() {
        int windowIndex = mPlayManager.getSelectedWinIndex();
        if (!hasCamera(windowIndex)) {
            mView.get().showToastInfo(R.string.no_camera_fav_tip,
                    0);
        } else {
            PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_FAV_ACTION);
        }
    }

    /**
     * Nothing happens for an empty window. When paasNotSupport reports true the alarm-out state is
     * turned off. Otherwise the alarm-out view is opened for the window's device, and told whether
     * the screen is in portrait mode.
     */
    @Override
    public void alarmOutAction() {
        int windowIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(windowIndex)) {
            if (!paasNotSupport(windowIndex, true)) {
                mView.get().showProgressDialog(R.string.common_msg_get_cfg, false);
                WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
                int deviceId = Integer.parseInt(windowInfo.getDeviceId());
                mView.get().showAlarmOutView(deviceId, getScreenMode() == PlayHelper.ScreenMode.port);
                mView.get().updateAlarmOutState(true);
            } else {
                mView.get().updateAlarmOutState(false);
            }
        }
    }

    /**
     * Works as a toggle. With no window holding a channel, the saved memory channels are fetched
     * asynchronously and played. With any window open, the layout is saved and everything is
     * closed.
     */
    @Override
    public void memorySwitchAction(final boolean fromStart) {
        List<WindowInfo> windowInfos = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());

        if (windowInfos == null || windowInfos.size() <= 0) {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            DHBaseHandler getMemoryHandler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    // The progress dialog is hidden for every reply, including ones other than 1.
                    mView.get().hideProgressDialog();
                    switch (msg.what) {
                        case 1:
                            MemoryChannel memoryChannel = (MemoryChannel) msg.obj;
                            List<Integer> channelIds = memoryChannel.getChannelIds();
                            if (channelIds != null && channelIds.size() > 0) {
                                int preSplit = getPreSplit();
                                int curSplit = preSplit;
                                // A saved single-window layout still plays its list in a four-way
                                // split and then maximizes window 0. For example, preSplit 1 gives
                                // curSplit 4, followed by maxWindow(0).
                                if (preSplit == 1) {
                                    curSplit = 4;
                                }
                                switchSpiltMode(PlayHelper.getSpliteMode(curSplit));
                                play(channelIds);
                                if (preSplit == 1) {
                                    maxWindow(0);
                                }
                                mView.get().updateMemeoryBtn(true);
                                mView.get().setPageTips();
                                if (fromStart) {
                                    mView.get().showFavTipView();
                                }
                            } else {
                                // An empty saved list leaves the windows as they are, and only an
                                // ongoing talk is stopped.
                                stopTalk();
                            }
                            break;
                    }
                }
            };
            ((IPreviewModel) mModel).getMemoryChannelSync(getMemoryHandler);
        } else {
            saveAndcloseAll();
        }
    }

    /**
     * The reply handler shows the opposite of the Boolean in msg.obj when msg.what is 1, and shows
     * the privacy image for any other reply. The request flips the current camera status: status 1
     * asks for false, and anything else asks for true.
     */
    @Override
    public void switchPrivacy() {
        int selectedWinIndex = mPlayManager.getSelectedWinIndex();
        DHBaseHandler changeCameraHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                if (msg.what == 1) {
                    boolean privacyState = !((Boolean) (msg.obj));
                    mView.get().showPrivacyImg(privacyState);
                } else {
                    mView.get().showPrivacyImg(true);
                }
            }
        };
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(selectedWinIndex));
        if (windowInfo != null) {
            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            if (channelDao != null) {
                ChannelEntity mChannelEntity = channelDao.getChannelBySNAndNum(windowInfo.getDeviceSn(), windowInfo.getChannelNum());
                if (mChannelEntity != null) {
                    if (mChannelEntity.getCameraStatus() == 1) {
                        setDevicePrivacyState(false, windowInfo.getDeviceSn(), windowInfo.getChannelNum() + "", changeCameraHandler);
                    } else {
                        setDevicePrivacyState(true, windowInfo.getDeviceSn(), windowInfo.getChannelNum() + "", changeCameraHandler);
                    }
                }
            }
        } else if (channelId != -1) {
            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            if (channelDao != null) {
                ChannelEntity mChannelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (mChannelEntity != null) {
                    if (mChannelEntity.getCameraStatus() == 1) {
                        setDevicePrivacyState(false, mChannelEntity.getDeviceSN(), ChannelManager.instance().getChannelByID(channelId).getNum() + "", changeCameraHandler);
                    } else {
                        setDevicePrivacyState(true, mChannelEntity.getDeviceSN(), ChannelManager.instance().getChannelByID(channelId).getNum() + "", changeCameraHandler);
                    }
                }
            }
        }
    }

    /**
     * When checkHasCamera is true and no window holds a channel, nothing is saved. Push and alarm
     * box launches (alarmbox_push, common_push, alarmbox) never save. door_push, common and
     * common_cloud do save.
     */
    @Override
    public void saveAllPlayer(final boolean checkHasCamera) {
        List<WindowInfo> windowInfos = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
        if (checkHasCamera && windowInfos.size() == 0) {
            return;
        }
        if(getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push || getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            return;
        }

        DHBaseHandler savePlayerHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                // After saving, a save that checked for cameras turns the memory button off, and
                // any other save turns it on.
                if (checkHasCamera) {
                    mView.get().updateMemeoryBtn(false);
                } else {
                    mView.get().updateMemeoryBtn(true);
                }
            }
        };
        ((IPreviewModel) mModel).saveMemoryChannelSync(mPlayManager.getSplitMode(), windowInfos, savePlayerHandler);
    }

    /**
     * saveAllPlayer reads the window list before closeAll runs, so the layout being closed is the
     * one stored.
     */
    @Override
    public void saveAndcloseAll() {
        saveAllPlayer(true);
        closeAll();
        mView.get().resetUI();
    }

    /**
     * When a login password is set, the answer is true as soon as any cloud memory entry still
     * resolves to an existing channel entity. Otherwise it falls back to whether the local
     * MemoryChannel has any channel ids.
     */
    @Override
    public boolean hasMemoryChannel() {
        if (!TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword())) {
            List<MemoryPreviewEntity> memoryPreviewEntityList = ((IPreviewModel) mModel).getMemoryPreviewList();
            if (memoryPreviewEntityList != null && memoryPreviewEntityList.size() > 0) {
                //云视频设计多个
                for(int i = 0;i < memoryPreviewEntityList.size();i ++){
                    ChannelEntity channelEntity = ((IPreviewModel) mModel).getChanneEntity(memoryPreviewEntityList.get(i).getSn(),memoryPreviewEntityList.get(i).getChannelNum());
                    if(channelEntity != null){
                        return true;
                    }
                }
            }
        }
        MemoryChannel memoryChannel = ((IPreviewModel) mModel).getMemoryChannel();
        return memoryChannel != null && memoryChannel.getChannelIds().size() > 0;
    }

    /**
     * The first time a memory channel exists, the first-play flag is cleared and a dialog is shown
     * instead of playing. After that, playback starts automatically only when the memory-play
     * setting is on.
     */
    @Override
    public void memoryPlay() {
        if (ProviderManager.getDMSSLocalDataProvider().isFirstMemoryPlay() && MemoryChannelManager.instance().getMemoryChannel() != null) {
            ProviderManager.getDMSSLocalDataProvider().setMemoryPlayFirst(false);
            mView.get().showMemoryDialog();
        } else {
            if (ProviderManager.getDMSSLocalDataProvider().getMemoryPlay()) {
                memorySwitchAction(true);
            }
        }
    }

    /**
     * fromStart is always true here. Because memorySwitchAction toggles, open windows are saved
     * and closed rather than replaced.
     */
    @Override
    public void memoryPlayByHome() {
        memorySwitchAction(true);
    }

    /**
     * Siren-light mode is enabled only for a PaaS window whose camera parameters report the
     * siren-light ability. The siren state is then re-queried and the stream button refreshed for
     * the new selection.
     */
    @Override
    public void winSelectedAction(int newWindowIndex) {
        super.winSelectedAction(newWindowIndex);
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(newWindowIndex));
        boolean isPass = isPaas(newWindowIndex);
        if (windowInfo != null && isPass
                && PlayHelper.hasSirenLightAblity(mContext, windowInfo.getWindowChannelInfo().getCameraParam())) {
            mView.get().change2SirenLightMode(true);
        } else {
            mView.get().change2SirenLightMode(false);
        }
        querySirenStateAction();
        mView.get().updateStreamBtn();
    }

    /**
     * windowInfo is captured when the query starts, so the reply is applied using the window
     * selected at that moment. The current time is sent in the "%04d%02d%02dT%02d%02d%02d" format.
     */
    @Override
    public void querySirenStateAction() {
        final int curWinIndex = getSelectedIndex();
        final WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curWinIndex));
        DHBaseHandler querySirenHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                switch (msg.what) {
                    case 1:
                        SoundCameraStatusInfo info = (SoundCameraStatusInfo) msg.obj;
                        if (info != null) {
                            // Cameras with the "SearchLight" ability report the search light; all
                            // others report the white light.
                            boolean isSearchLight = PlayHelper.hasAbilityByCamera(mContext, windowInfo.getWindowChannelInfo().getCameraParam(), "SearchLight");
                            boolean isLightOn = isSearchLight ? info.isSearchLightOn() : info.isWhiteLightOn();
                            mView.get().updateWhiteLightState("", isLightOn);
                            // Elapsed milliseconds since the reply's client time are turned into
                            // seconds and halved. For example, 10000 ms gives 10 s and then 5, so
                            // a countdown of 60 is shown as 55.
                            int consumeTime = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
                            int sirenCountTime = info.getCountDownTime() - consumeTime;
                            mView.get().updateSirenCountTime(sirenCountTime);
                        }
                        break;
                }
            }
        };
        ((IPreviewModel) mModel).querySirenAsync(windowInfo, TimeUtils.changeTimeFormat("%04d%02d%02dT%02d%02d%02d"), querySirenHandler);
    }

    /**
     * Events apply only when the selected window's device SN matches deviceSn, ignoring case.
     * sirenOn re-queries to get the countdown, sirenOff sets the countdown to -1, and the light
     * events switch the light indicator on or off.
     */
    @Override
    public void dispatchSirenLightAction(String msgType, String deviceSn) {
        int curWinIndex = getSelectedIndex();
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(curWinIndex));
        if (windowInfo != null && windowInfo.getDeviceSn().equalsIgnoreCase(deviceSn)) {
            if (UniAlarmMessageType.sirenOn.name().equals(msgType)) {
                querySirenStateAction();
            } else if (UniAlarmMessageType.sirenOff.name().equals(msgType)) {
                mView.get().updateSirenCountTime(-1);
            } else if (UniAlarmMessageType.whiteLightOn.name().equals(msgType) || UniAlarmMessageType.searchLightOn.name().equals(msgType)) {
                mView.get().updateWhiteLightState("", true);
            } else if (UniAlarmMessageType.whiteLightOff.name().equals(msgType) || UniAlarmMessageType.searchLightOff.name().equals(msgType)) {
                mView.get().updateWhiteLightState("", false);
            }
        }
    }

    @Override
    public void stopSirenByDeviceId(int deviceId) {
        mSpecialManager.stopSirenByDeviceId(deviceId);
    }

    @Override
    public int getPreSplit() {
        return ((IPreviewModel) mModel).getPreSplit();
    }

    /**
     * The split is stored only while at least one window holds a channel, as the count 1, 4, 9 or
     * 16. Any other mode is not saved.
     */
    @Override
    public void saveSplit(PlayHelper.SpliteMode spliteMode) {
        if (mPlayManager.getAllWindowChannelInfo().size() > 0) {
            switch (spliteMode) {
                case one:
                    ((IPreviewModel) mModel).saveSplit(1);
                    break;
                case four:
                    ((IPreviewModel) mModel).saveSplit(4);
                    break;
                case nine:
                    ((IPreviewModel) mModel).saveSplit(9);
                    break;
                case sixteen:
                    ((IPreviewModel) mModel).saveSplit(16);
                    break;
            }
        }
    }

    /**
     * Every real-play dispatch saves the layout without the empty-window check, so the memory
     * button is turned on once the save completes. Push and alarm box launches are still excluded.
     */
    @Override
    protected void dispatchRealPlayAction() {
        super.dispatchRealPlayAction();
        saveAllPlayer(false);
    }
}
