/*
 * Presenter for door-station preview: it decides what to play from the launch bundle, rings and
 * switches to calling mode for some pushes, opens two-way talk, and queries and drives door locks.
 * dispatchBundleData posts one delayed pass that runs preview, alarm-box and push-message parsing
 * in that order, and each can start playback through playByDeviceId. mHandler and a one-second
 * Timer share mIndex to stop an unanswered ring after about thirty seconds. mLockNum, taken from a
 * push, decides whether queryLockState asks the model or answers locally, and the resulting
 * hasTwoLock picks the unlock UI. Device and channel ids of 1000000 or more are cloud ids, looked
 * up after subtracting that offset.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.velvara.mobile.utility.music.DHMusicPlayer;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.DoorPreviewConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  门铃通用的预览交互类,
 *  实现门铃通用的交互方法.
 */
public class DoorPreviewPresenter<T extends DoorPreviewConstract.View, M extends IPreviewModel>
        extends BasePreviewPresenter<T, M> implements DoorPreviewConstract.Presenter{

    /**
     * Set only by queryLockState and read by unLockAction and isHasTwoLock, so it is false until a
     * lock query has answered.
     */
    private boolean hasTwoLock = false;
    /**
     * A cancelled Timer cannot be scheduled again, so each ring needs a new Timer and a new Task
     * before startRing runs.
     */
    Timer mTimer;//推送消息Timer
    TimerTask mTimerTask;

    /**播放推送铃音***/
    DHMusicPlayer mDHMusicPlayer;
    /**
     * Counts one-second ticks of the current ring; resetTimer sets it back to 0 only when a Timer
     * exists.
     */
    int mIndex = 0;  //定时器计时
    /**
     * -1 means the push gave no lock count, which makes queryLockState ask the model instead.
     */
    int mLockNum = -1; //消息下发的门锁数
    int mTcpPort = -1; //消息下发的TCP端口
    /**
     * When true, queryLockState skips the model query and goes by mLockNum.
     */
    protected boolean mIsCallingMode = false; //通话模式

    /**
     * 4G情况下等I帧回来通话标记
     */
    private boolean mNeedTalkAfter4GOK = false;


    /**
     * The model is always a PreviewModel, cast unchecked to M, and the ring player is built from
     * the application context.
     */
    public DoorPreviewPresenter(T t){
        super(t);
        mModel = (M) new PreviewModel();
        mDHMusicPlayer = new DHMusicPlayer(
                ProviderManager.getAppProvider().getAppContext(), true, R.raw.c);
    }


    @Override
    public void openLeftMenu() {
        ;
    }

    @Override
    public boolean getPrivacyState(int channelId) {
        return false;
    }

    @Override
    protected void removeWindowAction(int index) {

    }

    @Override
    public void dispatchBundleData(final Bundle bundle) {
        super.dispatchBundleData(bundle);

        // Bundle parsing is posted with DELAY_TIME instead of running here; a null bundle posts
        // nothing.
        if (null != bundle) { //延迟处理
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three run in this order, so a later one that calls playByDeviceId
                    // replaces what an earlier one started in window 0.
                    dispatchPreviewData(bundle);
                    dispatchAlarmBoxData(bundle);
                    dispatchMsgData(bundle);
                }
            }, DELAY_TIME);
        }
    }

    /**
     * 检测告警箱相关推送数据或者单通道推送
     * @param bundle
     */
    private void dispatchAlarmBoxData(Bundle bundle) {
        if (bundle!=null) {
            // Both flags are checked on their own, so a bundle that has both plays twice and the
            // second device stays.
            if (bundle.getBoolean("isAlarmBoxPushEvent",false)){
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
                int deviceID = bundle.getInt("DeviceID");
                playByDeviceId(deviceID);
            }
            if (bundle.getBoolean("isPushAlarmBox", false)) {
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox);
                int mPushDeviceId = bundle.getInt("deviceId", -1);
                playByDeviceId(mPushDeviceId);
            }
        }

    }

    private void dispatchPreviewData(Bundle bundle) {
        boolean isPush = bundle.getBoolean("isMsgIntentPush", false);

        if (isPush ) {// 推送
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_push);
            String mSN = bundle.getString("deviceSN");
            DeviceEntity deviceEntity = ((IPreviewModel)mModel).getDeviceEntity(mSN);
            if (deviceEntity != null) {
                playByDeviceId(deviceEntity.toDevice().getId());
            }
        } else { //普通预览
            String type = bundle.getString("previewType");
            if (type != null && type.equals("cloud")) { //乐橙云 播放第1通道
                String mDeviceSN = bundle.getString("deviceSN");
                DeviceEntity deviceEntity = ((IPreviewModel)mModel).getDeviceEntity(mDeviceSN);
                if (null != deviceEntity) {
                    playByDeviceId(deviceEntity.toDevice().getId());
                }
            } else { //其他输出数据
                //单个设备
                int devId = bundle.getInt("gIds", -1);
                if (-1 != devId) {
                    playByDeviceId(devId);
                } else {
                    //多个通道打开
                    List<Integer> arrayList = bundle.getIntegerArrayList("gIds");
                    if (null != arrayList) {
                        // Only the first channel id is used; its owning device is then played from
                        // its channel 0.
                        Device device = DeviceManager.instance().getDeviceByChannelID(arrayList.get(0));
                        if (null != device) {
                            playByDeviceId(device.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * push消息带入出来处理
     * @param bundle
     */
    private void dispatchMsgData(Bundle bundle) {
        String msg = bundle.getString("msg");

        // Only bundles carrying "msg" are treated as a push; others leave the ring, talk and lock
        // state untouched.
        if (null != msg) { //带有msg说明是推送消息
            boolean isVto = bundle.getBoolean("vto_push_flag");
            boolean isBackground = bundle.getBoolean("status_background");
            boolean isDoor = bundle.getBoolean("door_msg");

            //铃音判断：pad && VTO && 前台 && 非门铃消息
            if (!isBackground && isVto && ProviderManager.getDMSSCompatibleProvider().isPadMode() && !isDoor) {

                //切换为呼叫模式
                changeCurMode(true);
                // Any running Timer is cancelled first, and a fresh Timer and Task are made
                // because startRing schedules mTimerTask on mTimer.
                resetTimer();
                mTimer = new Timer();
                mTimerTask = new Task();
                startRing();
            }

            // The message is "::"-separated: the device id is field 1 for door messages and field
            // 3 otherwise, e.g. "a::b::c::42::..." with isDoor false gives device 42.
            String[] dataSrc = msg.split("::");
            //设备ID：乐橙云门铃ID为100w+
            int deviceid = 0;
            if (isDoor) {
                deviceid = Integer.valueOf(dataSrc[1]);
            } else {
                deviceid = Integer.valueOf(dataSrc[3]);
            }

            String pushType = dataSrc[4];

            //数据下发的门锁数和TCP端口
            if (dataSrc.length > 11) {
                mLockNum = Integer.parseInt(dataSrc[10]);
                mTcpPort = Integer.parseInt(dataSrc[11]);
            }

            // A cloud door id is offset by 1000000, so 1000007 looks up cloud device 7, and
            // playByDeviceId is then given the local id from toDevice().
            if (deviceid >= 1000000) { //乐橙云设备

                LogHelper.i("blue","door cloud msg", null);
                //云设备加密信息
                String psk = "";
                boolean hasPsk = true;
                if ((bundle.get("CloudEncrypt") != null) && (bundle.get("CloudEncrypt") instanceof Boolean)) {
                    hasPsk = (boolean) bundle.get("CloudEncrypt");
                    psk = (String) bundle.get("CloudPsk");
                }

                DeviceEntity device = ((IPreviewModel)mModel).getDeviceEntitybyId(deviceid - 1000000);
                if (device != null) {
                    playByDeviceId(device.toDevice().getId());
                    // The flag is set after playByDeviceId because play clears it; setting it
                    // first would lose the talk retry in dispatch4GOKCustomAction.
                    if (!isVto) {
                        mNeedTalkAfter4GOK = true;
                        talkFromCall(true);
                    }
                }
            } else {
                //非乐橙设备
                //获取门铃设备
                DoorDevice device = ((IPreviewModel)mModel).getDoorDeviceById(deviceid);
                if (device != null) {

                    //是否处于后台
                    boolean inBackground = bundle.getBoolean("status_background", false);

                    // 0 means the device has video and is played normally; any other value is a
                    // sound-only door with a camera added but no live-play call.
                    if (device.getSoundOnly() == 0) {
                        LogHelper.i("blue_door_play", "onViewCreated", null);
                        playByDeviceId(deviceid);
                    } else {
                        /********* 仅声音门铃 *************/
                        addPlayInfoOnly(device);

                        //触发锁状态的查询
                        queryLockState();

                        // Both branches set the same icon mode; the background case only adds a
                        // log line.
                        if(inBackground){
                            LogHelper.i("door_blue_", " isback", null);
                            mPlayManager.setIconMode(PlayHelper.WinState.NONE, 0, "");
                        } else {
                            mPlayManager.setIconMode(PlayHelper.WinState.NONE, 0, "");
                        }
                    }

                    //开启通话
                    if (!isVto) {
                        mNeedTalkAfter4GOK = true;
                        talkFromCall(true);
                    }
                }

            }
        }
    }

    /**
     * Puts the first camera for channel 0 of the device into the selected window without starting
     * play, then sets the title if the name is not empty.
     */
    private void addPlayInfoOnly(DoorDevice device) {

        //播放
        int index = getSelectedIndex();
        String title = device.getDeviceName();
        Channel channel = ((IPreviewModel)mModel).getChannelByDIDAndNum(device.getId(), 0);
        if(null != channel){

            List<Integer> channelIds = new ArrayList<>();
            channelIds.add(channel.getId());
            // The params are built for the selected window's position; if there are none or no
            // cameras, the window is left as it was, but the title is still updated.
            PlayParams params = PlayHelper.getRTPlayParmsByChannelId(mContext,
                    mPlayManager.getWinPosByIndex(index), mPlayManager, channelIds);
            if (null != params) {
                List<Camera> mCameras = params.getCameras();
                if (null != mCameras && mCameras.size() > 0) {
                    mPlayManager.addCamera(index, mCameras.get(0));
                    //处理扩展字段
                    if (null != params.getExpandAttribute()) {
                        mPlayManager.addExtandAttributeInfo(params.getExpandAttribute());
                    }
                }

            }
        }

        if(!TextUtils.isEmpty(title)){
            mView.get().updateTitle(title);
        }
    }


    /**
     * Every play clears the pending talk retry first, and lock state is queried again after the
     * base class starts the stream.
     */
    @Override
    public void play(int index, int code) {

        //清除4G计数标记
        mNeedTalkAfter4GOK = false;

        super.play(index, code);
        queryLockState();
    }

    @Override
    public List<Group> getGroupList() {
        return ((IPreviewModel)mModel).getGroupList();
    }

    @Override
    public void play(List<Integer> codes) {

        //清除4G计数标记
        mNeedTalkAfter4GOK = false;
        super.play(codes);
        queryLockState();
    }

    /**
     * Plays the channel in window 0, then sets the title from its device and the stream button
     * from the current stream type; returns false only when the channel or device is not found.
     */
    @Override
    public boolean playByChannelId(int channelId) {
        String title;

        // A cloud channel id is offset by 1000000; the title comes from the cloud device found by
        // the channel's serial number.
        if (channelId >= 1000000) {

            //乐橙云通道
            ChannelEntity cEntity = ((IPreviewModel)mModel).getChannelEntityById(channelId - 1000000);
            if (null == cEntity) {
                return false;
            }
            DeviceEntity dEntity = ((IPreviewModel)mModel).getDeviceEntity(cEntity.getDeviceSN());
            title = dEntity.getDeviceName();
        } else {

            //传统业务
            Device device = ((IPreviewModel)mModel).getDeviceByChannelId(channelId);
            if (null == device) {
                return false;
            }
            title = device.getDeviceName();
        }

        play(0, channelId);
        mView.get().updateTitle(title);
        //根据码流更新码流按钮
        mView.get().updateStreamBtn((getCurStreamType() == StreamDispatcher.HD_STREAM));
        return true;
    }


    /**
     * Always plays channel 0 of the device in window 0 and returns true once the device is found,
     * even when no channel 0 exists and play gets -1.
     */
    @Override
    public boolean playByDeviceId(int deviceId) {
        String title;
        int channel;
        Channel ch = null;

        // Cloud ids subtract 1000000 before lookup; e.g. 1000003 reads cloud device 3 and its
        // channel 0 by serial number.
        if (deviceId >= 1000000) {
            DeviceEntity dEntity = ((IPreviewModel)mModel).getDeviceEntitybyId(deviceId - 1000000);
            if (null == dEntity) {
                return false;
            }
            title = dEntity.getDeviceName();
            channel = 0;

            ChannelEntity cEntity = ((IPreviewModel)mModel).getChanneEntity(dEntity.getSN(), 0);
            if (null != cEntity) {
                ch = cEntity.toChannel();
            }
        } else {
            //不同设备区分
            Device device = ((IPreviewModel)mModel).getDeviceById(deviceId);
            if (null == device) {
                return false;
            }
            title = device.getDeviceName();
            channel = 0;
            ch = ((IPreviewModel)mModel).getChannelByDIDAndNum(deviceId, channel);
        }

        int channelId = -1;
        if (null != ch) {
            channelId = ch.getId();
        }
        play(0, channelId);
        mView.get().updateTitle(title);
        //根据码流更新码流按钮
        mView.get().updateStreamBtn((getCurStreamType() == StreamDispatcher.HD_STREAM));
        return true;
    }

    @Override
    public void queryLockState() {

        // Only with no pushed lock count and outside calling mode is the model asked; the answer
        // comes back through the handler on the view.
        if( mLockNum == -1 && !mIsCallingMode ){
            final int window = mPlayManager.getSelectedWinIndex();
            final WindowInfo info = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(window));
            DHBaseHandler handler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    // what == 1 with a result of 9001 means two locks; any other result or failure
                    // falls back to one lock.
                    if (msg.what == 1) {
                        if ((int)msg.obj == 9001) { //两个锁
                            hasTwoLock = true;
                            mView.get().updateLockNum(2);
                        } else {//一个锁
                            hasTwoLock = false;
                            mView.get().updateLockNum(1);
                        }
                    } else {//一个锁
                        hasTwoLock = false;
                        mView.get().updateLockNum(1);
                    }
                }
            };

            ((IPreviewModel)mModel).queryLockState(info, handler);
        }else if(mLockNum == 2) { //两个锁

            //两个锁的更新界面
            hasTwoLock = true;
            mView.get().updateLockNum(2);
        }else  { //一个锁
            hasTwoLock = false;
            mView.get().updateLockNum(1);
        }



    }

    /**
     * Does nothing unless the selected window has a camera and passes the paas check; then it asks
     * which lock with two locks, or shows the tip for lock 0.
     */
    @Override
    public void unLockAction() {
        int index = mPlayManager.getSelectedWinIndex();

        if (!hasCamera(index)) {
            return;
        }
        if (paasNotSupport(index, true)) {
            return;
        }
        if (hasTwoLock) {

            mView.get().showLockSelectView();
        } else {

            mView.get().showLockTip(0);
        }
    }

    /**
     * Sends the unlock for the given lock on the selected window's channel and keeps a
     * non-cancelable wait dialog up until the handler answers.
     */
    @Override
    public void unLockControl(int lock) {

        final int window = mPlayManager.getSelectedWinIndex();
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {

                mView.get().hideProgressDialog();

                if (msg.what == 1) {
                    // Success and failure toasts pass different second arguments, 20000 and 0.
                    mView.get().showToastInfo(R.string.open_door_success, 20000);
                } else {
                    mView.get().showToastInfo(R.string.open_door_failed, 0);
                }
            }
        };
        final WindowInfo info = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(window));

        ((IPreviewModel)mModel).unLock(info, lock, handler);
    }

    @Override
    public void doorMuteAction() {
        mTalkDispatcher.sound2DeviceAction();
    }

    @Override
    public boolean isHasTwoLock() {
        return hasTwoLock;
    }

    /**
     * Other audio is closed before talk starts, so device sound and talk do not run together.
     */
    @Override
    public void talkAction() {

        //清除通话开启音频
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.device, PlayHelper.TalkType.talk, false, false);
    }

    /**
     * Stops any ring first, then starts a call-type talk; true for isNeedWaitingStream lets talk
     * wait for the stream.
     */
    @Override
    public void talkFromCall(boolean isNeedWaitingStream) {
        stopRing();

        //清除通话开启音频
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.device, PlayHelper.TalkType.call, true, isNeedWaitingStream);
    }

    /**
     * The player is released and set to null, and the delayed ring runnable checks for null, so a
     * ring posted before teardown does nothing.
     */
    @Override
    public void uninit() {
        super.uninit();
        resetTimer();
        if (null != mDHMusicPlayer) {
            mDHMusicPlayer.release();
            mDHMusicPlayer = null;
        }
    }

    /**
     * mTimer is cancelled but kept, so it cannot be scheduled again until a new Timer is assigned.
     */
    private void resetTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mIndex = 0;
        }
    }

    /**
     * 开启音效并开启计时
     */
    public void startRing() {
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mDHMusicPlayer) {
                    mDHMusicPlayer.playRing(true);
                }
            }
        }, 200);

        if (null != mDHMusicPlayer) {
            mDHMusicPlayer.playRing(true);
        }

    }

    /**
     * 停止计时，同时停止音效
     */
    public void stopRing() {
        resetTimer();
        if (null != mDHMusicPlayer) {
            mDHMusicPlayer.stopRing();
        }
    }

    public void closeCalling() {
        /**
         * 停止铃音并退出呼叫模式
         */
        stopRing();
        changeCurMode(false);
    }

    /**
     * Stores the calling flag, which also governs queryLockState, and tells the view to change its
     * layout.
     */
    public void changeCurMode(boolean status) {
        mIsCallingMode = status;
        mView.get().changeMode(status);
    }

    /**
     * Runs on the Timer thread and only posts to mHandler, so closeCalling touches the view on the
     * handler's thread; ticks at 0 to 30 s raise mIndex to 31, and from the tick at 31 s it posts
     * message 0 until the timer is cancelled.
     */
    public class Task extends TimerTask {
        public void run() {
            if (mIndex > 30) { // 防止不接电话，铃声一直响
                Message message = mHandler.obtainMessage(0);

                mHandler.sendMessage(message);
            } else {
                mIndex++;
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the presenter; message 0 ends an unanswered call.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (null != mTimer) {
                        mTimer.cancel();
                        closeCalling();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void doFullPlayback(int index) {
        
    }

    /**
     * Once the 4G stream is ready, a talk still pending from a push is started a second time, and
     * the flag is cleared so this runs once.
     */
    @Override
    protected void dispatch4GOKCustomAction(int index) {
        super.dispatch4GOKCustomAction(index);
        if(mNeedTalkAfter4GOK){
            talkFromCall(true);
            mNeedTalkAfter4GOK = false;
        }
    }
}
