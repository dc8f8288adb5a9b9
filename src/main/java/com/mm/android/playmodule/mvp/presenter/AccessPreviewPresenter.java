/*
 * Drives the live preview screen for door and access-control devices: it reads the launch Bundle,
 * resolves a device or channel id, plays its first channel in window 0 and keeps the view's title,
 * stream button and lock count in step. After the base presenter handles the Bundle, three
 * dispatchers run in turn (preview, alarm box, push message); each may start playback. A push from
 * an unanswered door call can enter calling mode, ring and start a one-second Timer that ends the
 * call after about 31 seconds. Lock state, unlock, talk and device status calls go through the
 * model or a background thread and report back through handlers that update the view.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.company.NetSDK.CFG_ACCESS_EVENT_INFO;
import com.company.NetSDK.INetSDK;
import com.velvara.mobile.utility.music.DHMusicPlayer;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.AccessPreviewConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Adds door-specific behaviour to the base preview presenter and disables window removal, the side
 * menu, full playback and group lists.
 */
public class AccessPreviewPresenter<T extends AccessPreviewConstract.View,M extends IPreviewModel> extends BasePreviewPresenter<T,M> implements AccessPreviewConstract.Presenter{

    /**
     * Created fresh for each ringing call in dispatchMsgData, cancelled by resetTimer; the
     * handler's message 0 only acts when it is non-null.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Set by queryLockState and returned by isHasTwoLock.
     */
    private boolean hasTwoLock = false;
    /**
     * Ticks counted by Task, one per second of ringing; reset to 0 by resetTimer.
     */
    int mIndex = 0;
    /**
     * -1 means the lock count is unknown, so queryLockState asks the device; a long push message
     * sets it from field 10.
     */
    int mLockNum = -1;
    /**
     * Port parsed from field 11 of a long push message; stays -1 otherwise.
     */
    int mTcpPort = -1;
    /**
     * True while a call is ringing; queryLockState skips the device query in this mode.
     */
    protected boolean mIsCallingMode =false;
    /**
     * Set only after playByDeviceId in dispatchMsgData, because play() clears it;
     * dispatch4GOKCustomAction consumes it once.
     */
    private boolean mNeedTalkAfter4GOK = false;//4G建联成功后，直接接通语音功能


    /**
     * Created on the constructing thread's looper, so Task, which runs on the Timer thread, posts
     * message 0 here to end the call on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A null timer means no ringing call was ever started, so there is nothing to
                    // close.
                    if(mTimer != null){
                        mTimer.cancel();
                        closeCalling();
                    }
                    break;
                default:break;

            }

        }
    };
    public AccessPreviewPresenter(T view) {
        super(view);
        mModel = (M)new PreviewModel();
        // One ring player per presenter; uninit releases it and sets it to null so later ring
        // calls do nothing.
        mDHMusicPlayer = new DHMusicPlayer(ProviderManager.getAppProvider().getAppContext(),true,R.raw.c);
    }

    @Override
    protected void removeWindowAction(int windowIndex) {
        //门禁禁用此功能，不响应窗口移除
    }

    @Override
    public void openLeftMenu() {
        //门禁禁用此功能，不响应侧滑菜单
    }



    @Override
    public void dispatchBundleData(final Bundle bundle) {
        // Runs first so the base class has handled shared Bundle data before the door-specific
        // dispatch below.
        super.dispatchBundleData(bundle);//处理公共操作
        if(bundle!=null){
            // The three dispatchers run after DELAY_TIME, in this order; all of them play in
            // window 0, so more than one may start playback for the same Bundle.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchPreviewData(bundle);//实时预览、智能锁处理
                    dispatchAlarmBoxData(bundle);
                    dispatchMsgData(bundle);//处理消息数据
                }
            },DELAY_TIME);
        }
    }
    /**
     * Alarm box entry: the push flavour reads key "DeviceID" (default 0), the other reads
     * "deviceId" (default -1); each sets its play device type before playing.
     */
    private void dispatchAlarmBoxData(Bundle bundle){
        if(bundle != null){
            boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent",false);
            if(isAlarmBoxPushEvent){
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
                int devId = bundle.getInt("DeviceID");
                playByDeviceId(devId);
            }
            boolean isPushAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
            if(isPushAlarmBox){
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                int deviceId = bundle.getInt("deviceId",-1);
                playByDeviceId(deviceId);

            }
        }
    }
    /**
     * Privacy state is never reported for door devices.
     */
    @Override
    public boolean getPrivacyState(int channelId) {
        return false;
    }
    /**
     * Chooses the device to play: by serial number for message pushes and cloud previews,
     * otherwise by the "gIds" extra.
     */
    private void dispatchPreviewData(Bundle bundle){
        boolean isMsgIntentPush = bundle.getBoolean("isMsgIntentPush", false);
        if(isMsgIntentPush) {//消息推送进入预览
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_push);
            String deviceSN = bundle.getString("deviceSN");
            DeviceEntity device = ((IPreviewModel)mModel).getDeviceEntity(deviceSN);
            if(device != null){
                playByDeviceId(device.toDevice().getId());
            }
        } else {
            String previewType = bundle.getString("previewType");
            if(previewType != null && previewType.equals("cloud")) {
                String deviceSN = bundle.getString("deviceSN");
                DeviceEntity device = ((IPreviewModel)mModel).getDeviceEntity(deviceSN);
                if(device != null){
                    playByDeviceId(device.toDevice().getId());
                }
            } else {

                // "gIds" is read as a single int first; when it is stored as an integer list,
                // getInt returns the default -1 and the list branch runs.
                int dId = bundle.getInt("gIds",-1);
                if(dId != -1){//设备id
                    playByDeviceId(dId);
                } else {
                    List<Integer> channels = bundle.getIntegerArrayList("gIds");
                    if(channels != null){
                        // Only the first channel id in the list decides the device; the list is
                        // expected to hold at least one id.
                        Device device =DeviceManager.instance().getDeviceByChannelID(channels.get(0));
                        if(device != null){
                            playByDeviceId(device.getId());
                            // Device status is also queried by playByDeviceId for local devices,
                            // so this path asks for it twice.
                            getAccessDeviceStatu(device,false);
                        }
                    }
                }
            }
        }
    }
    /**
     * Push message text is split on "::"; door messages carry the device id in field 1, others in
     * field 3, and field 4 holds the message type.
     */
    private void dispatchMsgData(Bundle bundle){
        String message = bundle.getString("msg");
        if(message != null){//消息推送
            boolean isNoAnswerVto =  bundle.getBoolean("vto_push_flag");//vto呼叫超时
            boolean isInBackground = bundle.getBoolean("status_background");//处于后台
            boolean doorMsg = bundle.getBoolean("door_msg");
            // Ringing starts only in pad mode, in the foreground, for an unanswered call push that
            // is not a door message.
            if(!isInBackground && isNoAnswerVto && ProviderManager.getDMSSCompatibleProvider().isPadMode() && !doorMsg){
                changeCurMode(true);
                // A new Timer and Task are needed for each call because startRing schedules them
                // and a cancelled Timer cannot be scheduled again.
                mTimer = new Timer();
                mTimerTask = new Task();
                startRing();

            }
            String[] pushMsg = message.split("::");
            int deviceId = -1;
            if(doorMsg){
                deviceId = Integer.valueOf(pushMsg[1]);
            } else {
                deviceId = Integer.valueOf(pushMsg[3]);
            }
            String msgType = pushMsg[4];
            // The condition holds only for messages with ten or more fields, e.g. a 12-field
            // message sets mLockNum from field 10 and mTcpPort from field 11.
            if(pushMsg.length > 8 && pushMsg.length != 9){
                mLockNum = Integer.parseInt(pushMsg[10]);
                mTcpPort = Integer.parseInt(pushMsg[11]);
            }
            if(deviceId >= 1000000){ //设备id>=1000000，代表云设备
                LogHelper.i("blue","door cloud msg",null);
                if(bundle.get("CloudEncrypt") != null && bundle.get("CloudEncrypt") instanceof Boolean){
                    boolean boolkey = (boolean) bundle.get("CloudEncrypt");
                    String psk = (String) bundle.get("CloudPsk");

                }
                // Cloud ids carry an offset of 1000000, so id 1000005 looks up cloud device entity
                // 5.
                DeviceEntity device = ((IPreviewModel)mModel).getDeviceEntitybyId(deviceId - 1000000);

                if(device != null){
                    playByDeviceId(device.toDevice().getId());
                    if(!isNoAnswerVto){//点击响铃消息进入预览自动对讲
                        // Set after playByDeviceId has run, since play() resets the flag; talk
                        // also starts at once and again when the 4G link is ready.
                        mNeedTalkAfter4GOK = true;
                        talkFromCall(true);
                    }
                }

            }else {
                // Local door devices come from the door device table rather than the general
                // device list.
                DoorDevice device = ((IPreviewModel)mModel).getDoorDeviceById(deviceId);
                if(device != null){
                    boolean isBackground = bundle.getBoolean("status_background",false);//处于后台
                    // A soundOnly value of 0 plays video; any other value only attaches the camera
                    // to the window without playing and shows no icon.
                    if(device.getSoundOnly() == 0){
                        LogHelper.i("blue_door_play","onViewCreated",null);
                        playByDeviceId(deviceId);

                    }else {

                        addPlayInfoOnly(device);
                        queryLockState();

                        if(isBackground){
                            LogHelper.i("door_blue_"," isback",null);
                            mPlayManager.setIconMode(PlayHelper.WinState.NONE,0,"");

                        }else {

                            mPlayManager.setIconMode(PlayHelper.WinState.NONE,0,"");

                        }
                    }
                    if(!isNoAnswerVto){//点击响铃消息进入预览自动对讲
                        mNeedTalkAfter4GOK = true;
                        talkFromCall(true);
                    }
                }
            }
        }
    }
    /**
     * Builds real-time play params for channel 0 of the door device, adds the first camera to the
     * selected window without starting play, and sets the title when the name is not empty.
     */
    private void addPlayInfoOnly(DoorDevice doorDevices) {
        int selectedIndex = getSelectedIndex();

        String deviceName = doorDevices.getDeviceName();
        Channel channel = ((IPreviewModel)mModel).getChannelByDIDAndNum(doorDevices.getId(),0);
        if(channel != null){
            List<Integer> channels = new ArrayList<>();
            channels.add(channel.getId());
            PlayParams params = PlayHelper.getRTPlayParmsByChannelId(mContext,
                    mPlayManager.getWinPosByIndex(selectedIndex), mPlayManager, channels);

            if (params != null) {
                List<Camera> cameras = params.getCameras();
                if(cameras != null && cameras.size() > 0){
                    mPlayManager.addCamera(selectedIndex,cameras.get(0));
                    if(params.getExpandAttribute() != null){
                        mPlayManager.addExtandAttributeInfo(params.getExpandAttribute());
                    }

                }

            }
        }
        if (!TextUtils.isEmpty(deviceName)) {
            mView.get().updateTitle(deviceName);
        }
    }

    /**
     * Every play path clears the pending talk flag and then refreshes the lock count for the new
     * window.
     */
    @Override
    public void play(int windowIndex, int channelId) {

        mNeedTalkAfter4GOK = false;
        super.play(windowIndex, channelId);
        queryLockState();
    }

    @Override
    public List<Group> getGroupList() {
        // Door preview has no group list, so callers get null.
        return null;
    }

    @Override
    public void play(List<Integer> channelIds) {
        mNeedTalkAfter4GOK = false;
        super.play(channelIds);
        queryLockState();
    }


    /**
     * Resolves the title from a cloud channel entity (ids at or above 1000000, offset removed) or
     * a local device, then plays in window 0; returns false only when the lookup fails.
     */
    @Override
    public boolean playByChannelId(int channelId) {
        String title;
        if(channelId >= 1000000){
            ChannelEntity channelEntity = ((IPreviewModel) mModel).getChannelEntityById(channelId - 1000000);
            if(channelEntity == null){
                return false;
            } else {
                DeviceEntity deviceEntity = ((IPreviewModel) mModel).getDeviceEntity(channelEntity.getDeviceSN());
                title = deviceEntity.getDeviceName();
            }
        } else {
            Device device = ((IPreviewModel) mModel).getDeviceByChannelId(channelId);
            if (device == null) {
                return false;
            }
            title = device.getDeviceName();
        }
        play(0, channelId);
        mView.get().updateTitle(title);
        mView.get().updateStreamBtn(getCurStreamType() == StreamDispatcher.HD_STREAM);
        return true;
    }

    /**
     * Plays channel 0 of the device in window 0; if no channel 0 is found, play gets -1, yet the
     * method still returns true once the device exists.
     */
    @Override
    public boolean playByDeviceId(int deviceId) {
        String title;
        Channel channel = null;
        // Example: id 1000007 looks up cloud entity 7 and its channel 0 by serial number; cloud
        // devices skip the status query below.
        if(deviceId >= 1000000){
            DeviceEntity deviceEntity = ((IPreviewModel) mModel).getDeviceEntitybyId(deviceId - 1000000);
            if(deviceEntity == null) {
                return false;
            } else {
                title = deviceEntity.getDeviceName();
                ChannelEntity channelEntity = ((IPreviewModel) mModel).getChanneEntity(deviceEntity.getSN(),0);
                if(channelEntity != null){
                    channel = channelEntity.toChannel();
                }

            }
        } else {
            Device device = ((IPreviewModel) mModel).getDeviceById(deviceId);
            if (device == null) {
                return false;
            }
            title = device.getDeviceName();
            channel = ((IPreviewModel) mModel).getChannelByDIDAndNum(deviceId,0);
            getAccessDeviceStatu(device,false);
        }
        int channelId = channel != null ? channel.getId() : -1;
        play(0, channelId);
        mView.get().updateTitle(title);
        mView.get().updateStreamBtn(getCurStreamType() == StreamDispatcher.HD_STREAM);
        return true;
    }

    /**
     * With no lock count from a push and no call ringing, asks the device through the model;
     * otherwise uses mLockNum, where 2 means two locks and any other value one.
     */
    @Override
    public void queryLockState() {
        if(mLockNum == -1 && !mIsCallingMode){
            int windowIndex = mPlayManager.getSelectedWinIndex();
            WindowInfo windInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
            DHBaseHandler handler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    // A reply with what 1 and state 9001 means two locks; any other state or a
                    // failed reply falls back to one lock.
                    if(msg.what == 1){
                        final int state = (int) msg.obj;
                        if(state == 9001){
                            hasTwoLock = true;
                            mView.get().updateLockNum(2);
                        }else {
                            hasTwoLock = false;
                            mView.get().updateLockNum(1);
                        }
                    }else {
                        hasTwoLock = false;
                        mView.get().updateLockNum(1);
                    }
                }
            };
            ((IPreviewModel) mModel).queryLockState(windInfo,handler);
        }else {
            if(mLockNum == 2){
                hasTwoLock = true;
                mView.get().updateLockNum(2);
            }else {
                hasTwoLock = false;
                mView.get().updateLockNum(1);
            }
        }
    }

    /**
     * Works only when the selected window holds a camera; it passes 254 to openOrCloseAccessDoor
     * and reports success or failure to the view.
     */
    @Override
    public void unLockAction() {//解锁，不管是作为监视还是对讲都能解锁

        int windowIndex = mPlayManager.getSelectedWinIndex();
        if(hasCamera(windowIndex)) {
            mView.get().showProgressDialog(R.string.common_msg_wait,false);
            DHBaseHandler handler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    if (msg.what == 1) {
                        // The success toast gets 20000 as its duration argument, the failure toast
                        // 0.
                        mView.get().showToastInfo(R.string.open_access_success, 20000);
                        mView.get().openAccessDeviceResult(true);
                    } else {
                        mView.get().showToastInfo(R.string.open_access_failed, 0);
                        mView.get().openAccessDeviceResult(false);
                    }
                }
            };
            WindowInfo windInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
            ((IPreviewModel) mModel).openOrCloseAccessDoor(windInfo,254,handler);
        }
    }


    /**
     * Unlocks the lock at the given index on the selected window's device; unlike unLockAction it
     * does not check for a camera first.
     */
    @Override
    public void unLockControl(int index) {
        int windowIndex = mPlayManager.getSelectedWinIndex();

        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        DHBaseHandler handler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                mView.get().hideProgressDialog();
                if (msg.what == 1) {
                    mView.get().showToastInfo(R.string.open_access_success,20000);
                } else {
                    mView.get().showToastInfo(R.string.open_access_failed, 0);
                }
            }
        };
        WindowInfo windInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
        ((IPreviewModel) mModel).unLock(windInfo,index,handler);
    }

    @Override
    public void doorMuteAction() {
        // Mute handling is left entirely to the talk dispatcher.
        mTalkDispatcher.sound2DeviceAction();

    }

    @Override
    public boolean isHasTwoLock() {
        return hasTwoLock;
    }

    @Override
    public void talkAction() {
        // Stops other audio before starting two-way talk in talk mode.
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.device, PlayHelper.TalkType.talk,false,false);
    }

    /**
     * Answering a call stops the ring and its timer first, then starts talk in call mode with the
     * caller's flag.
     */
    @Override
    public void talkFromCall(boolean isNeed) {
        stopRing();
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.device,PlayHelper.TalkType.call,true,isNeed);
    }

    /**
     * Reads the access-control config on a background RxThread; the handler gets what 1 with arg1
     * state and arg2 unlock hold interval, or what 2 with an error code in obj.
     */
    @Override
    public void getAccessDeviceStatu(final Device device, boolean isNeed) {
        final DHBaseHandler handler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                if (msg.what == 1) {
                    mView.get().showAccessDeviceState(device,msg.arg1,msg.arg2);
                } else {
                    mView.get().hideProgressDialog();

                    // Errors without an Integer code are shown as -1.
                    if (msg.obj instanceof Integer){
                        mView.get().showAccessDeviceStateError((int)msg.obj);
                    }else {
                        mView.get().showAccessDeviceStateError(-1);
                    }
                }
            }
        };

        BaseRxOnSubscribe sub = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                long lCltHandle = handle.handle;
                // A login handle of 0 means no session, so the SDK's last error is reported
                // instead of reading config.
                if (0 == lCltHandle) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                }else {
                    CFG_ACCESS_EVENT_INFO account = new CFG_ACCESS_EVENT_INFO();

                    // The config text is read into a buffer of 1024 * 5 = 5120 chars.
                    boolean bValue = getDevConfig("AccessControl", account, lCltHandle, 0, 1024 * 5);
                    if (bValue) {
                        Message msg = handler.obtainMessage(1,account.emState,account.nUnlockHoldInterval);
                        msg.sendToTarget();

                    }else {
                        if (handler != null) {
                            handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                        }
                    }
                }
            }
        };

        RxThread rt = new RxThread();
        rt.createThread(sub);
    }
    /**
     * Fetches the named config as raw text for one channel, then parses it into getobj; returns
     * false if either the fetch or the parse fails.
     */
    public boolean getDevConfig(String command, Object getobj, long lLoginHandle, int nChannelID, int bufferLen) {
        boolean ret = true;
        Integer error = new Integer(0);
        char [] szBuff = new char[bufferLen];
        ret = INetSDK.GetNewDevConfig(lLoginHandle, command, nChannelID, szBuff, bufferLen, error, 10*1000);

        if(ret) {
            ret = INetSDK.ParseData(command, szBuff, getobj, null);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Stops any ring timer and frees the ring player after the base cleanup.
     */
    @Override
    public void uninit() {
        super.uninit();
        resetTimer();
        if(mDHMusicPlayer != null){
            mDHMusicPlayer.release();
            mDHMusicPlayer = null;
        }
    }
    /**
     * Only cancels and resets the tick count; the null timer check in mHandler still sees the
     * cancelled Timer.
     */
    private void resetTimer() {
        if(mTimer != null){
            mTimer.cancel();
            mIndex = 0;
        }
    }




    /**
     * 开启响铃
     */
    public void startRing() {
        // mTimer and mTimerTask must already exist, as set up in dispatchMsgData.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);//设置定时器任务,延迟0秒执行,每1秒重复执行
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mDHMusicPlayer != null){
                    mDHMusicPlayer.playRing(true);
                }
            }
        },200);
        if(mDHMusicPlayer != null){
            mDHMusicPlayer.playRing(true);
        }
    }

    /**
     * 关闭响铃
     */
    public void stopRing() {
        // Stopping the timer first keeps Task from closing the call later on.
        resetTimer();
        if(mDHMusicPlayer != null){
            mDHMusicPlayer.stopRing();
        }
    }
    DHMusicPlayer mDHMusicPlayer;
    /**
     * Runs every second from time 0: runs 0 to 30 raise mIndex from 0 to 31, so the run at about
     * 31 seconds sends message 0 to end the call.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            if(mIndex > 30){//超过30秒停止任务
                Message message = mHandler.obtainMessage(0);
                mHandler.sendMessage(message);
            } else {
                mIndex++;
            }

        }
    }

    /**
     * Ends a call: stops ring and timer, then leaves calling mode so lock queries can reach the
     * device again.
     */
    public void closeCalling() {

        stopRing();
        changeCurMode(false);


    }

    /**
     * The flag and the view's mode are changed together so the presenter and screen stay in the
     * same state.
     */
    public void changeCurMode(boolean isCalling) {
        mIsCallingMode = isCalling;
        mView.get().changeMode(isCalling);
    }

    /**
     * 4G建联成功回调，满足自定义需求，比如自动接通语音
     */
    @Override
    protected void dispatch4GOKCustomAction(int windowIndex) {
        // When a call push asked for talk, the 4G link being ready starts call talk once and
        // clears the flag.
        super.dispatch4GOKCustomAction(windowIndex);
        if(mNeedTalkAfter4GOK) {
            talkFromCall(true);
            mNeedTalkAfter4GOK = false;
        }
    }

    @Override
    protected void doFullPlayback(int windowIndex) {
        //不需要全屏回放
    }
}
