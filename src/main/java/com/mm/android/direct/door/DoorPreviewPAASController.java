/*
 * A single shared instance that starts and stops two-way audio talk with the device in the play
 * window's selected pane, and reports to an IDoorPreviewPAASView. setParam must come first,
 * because the other methods read the context, play window and view it stores. A start derives
 * credentials and a PSK, saves them in fields, and asks TalkUtils for a talk URL. mHandler later
 * receives that URL and builds an AudioTalker, whose onTalkState callback reports success or
 * failure. The controller also answers whether the selected window's device is on platform 2 and
 * whether it has a given ability.
 */
package com.mm.android.direct.door;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.saas.utils.TalkUtils;
import com.cloud.saas.utils.Utils;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.ITalkerListerner;
import com.mm.audiotalk.target.RTSPTalkTarget;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

public class DoorPreviewPAASController implements ITalkerListerner {

    private Context mContext;
    private PlayWindow mPlayWindow;
    private IDoorPreviewPAASView mDoorPreviewPAASView;
    private AudioTalker mAudioTalker;
    /**
     * The selected window index, captured at talk start and reported to the view when talk reaches
     * state 4.
     */
    private int mRTSPTalkWinIndex;
    /**
     * Set true only through setRTSPTalk, and cleared by the stop branch of onPAASStartTalk.
     */
    private boolean mRTSPIsTalking = false;
    /**
     * Starts true and tracks whether microphone sampling is on. It changes only while a talker
     * exists.
     */
    private boolean mSendSound = true;
    /**
     * mPSK and mIsEncrypt are saved before the URL request so that mHandler can configure the talk
     * target once the URL arrives.
     */
    private String mPSK;
    private boolean mIsEncrypt;
    /**
     * A one-shot override set by onSetCallPSK. The next start uses mCallPsk as its PSK and then
     * clears this flag.
     */
    private boolean mNeedUseCallCloudPwd = false;
    private boolean mCallEncrypt = false;
    private String mCallPsk;
    /**
     * Created eagerly, so every caller of getInstance shares the same fields and talker.
     */
    private static DoorPreviewPAASController mDoorPreviewPAASController = new DoorPreviewPAASController();

    private DoorPreviewPAASController() {
    }

    public static DoorPreviewPAASController getInstance() {
        return mDoorPreviewPAASController;
    }

    /**
     * The serial of the device being talked to, echoed in every onStartTalkResult call.
     */
    private String mCurTalkSN;

    /**
     * Replaces the context, play window and view used by all later calls. The last caller's view
     * receives the results.
     */
    public void setParam(Context context, PlayWindow playWindow,
                         IDoorPreviewPAASView doorPreviewPAASView) {
        this.mContext = context;
        this.mPlayWindow = playWindow;
        this.mDoorPreviewPAASView = doorPreviewPAASView;
    }

    /**
     * Only psk changes the next start. The override applies to a single onPAASStartTalk start.
     */
    public void onSetCallPSK(boolean encrypt, String psk) {
        mNeedUseCallCloudPwd = true;
        mCallEncrypt = encrypt;
        mCallPsk = psk;
    }

    public boolean isRTSPTalking() {
        return mRTSPIsTalking;
    }

    public void setRTSPTalk(boolean rtspTalk) {
        mRTSPIsTalking = rtspTalk;
    }

    public boolean isSendSound() {
        return mSendSound;
    }

    /**
     * Does nothing when no talker exists, and mSendSound changes only when the talker is present.
     */
    public void onStartSendSound() {
        if (mAudioTalker != null) {
            mAudioTalker.startSampleAudio();
            mSendSound = true;
        }
    }

    public void onStopSendSound() {
        if (mAudioTalker != null) {
            mAudioTalker.stopSampleAudio();
            mSendSound = false;
        }
    }

    /**
     * Stops and releases the talker without touching mRTSPIsTalking or notifying the view, unlike
     * the stop branch of onPAASStartTalk.
     */
    public void onStopTalk() {
        if (mAudioTalker != null) {
            mAudioTalker.stopTalk();
            mAudioTalker.destroy();
            mAudioTalker = null;
        }
    }

    /**
     * isTalking works as a toggle: true stops the current talk and reports onStopTalkResult, while
     * false starts a new one. Progress is shown in both cases. A start's outcome arrives later
     * through mHandler and onTalkState.
     */
    public void onPAASStartTalk(boolean isTalking, DeviceEntity mRTSPdevice) {
        mDoorPreviewPAASView.onShowProgress();

        if (isTalking) {
            LogHelper.d("blue", "onPAASStartTalk stop", null);
            mRTSPIsTalking = false;
            if (mAudioTalker != null) {
                LogHelper.d("blue", "mAudioTalker not null", null);
                mAudioTalker.stopTalk();
                mAudioTalker.destroy();
                mAudioTalker = null;
            }
            mDoorPreviewPAASView.onStopTalkResult();
        } else {
            String deviceSn = mRTSPdevice.getSN();
            String userName = mRTSPdevice.getUserName();
            // The stored device password is AES-decrypted using the account's login password.
            String psw = Easy4IpComponentApi.instance().AesDecrypt256(
                    ProviderManager.getAccountProvider().getLoginPassword(),
                    mRTSPdevice.getPassWord());
            boolean isEncrypt = true;
            String PSK = psw;
            // By default the PSK is the decrypted password, or its lowercase MD5 unless
            // MD5Helper.noNeedMd5 says the hash is not needed for this password and SN.
            if (!MD5Helper.noNeedMd5(psw, mRTSPdevice.getSN())) {
                PSK = MD5Helper.encodeToLowerCase(psw);
            }
            boolean forceMts = false;
            // For platform 2 the PSK comes from the serial, or from the cloud-free password when
            // that is non-empty. Either way it replaces the password-based PSK.
            if (mRTSPdevice.getDevPlatform() == 2) {
                isEncrypt = true;
                PSK = MD5Helper.encryptPsk(deviceSn);
                if (mRTSPdevice.getCloudFreePwd() != null && !"".equals(mRTSPdevice.getCloudFreePwd())) {
                    PSK = MD5Helper.encryptPsk(mRTSPdevice.getCloudFreePwd());
                }
            }
            // A call PSK set through onSetCallPSK wins over every choice above and is used only
            // once.
            if (mNeedUseCallCloudPwd) {
                mNeedUseCallCloudPwd = false;
                PSK = mCallPsk;
            }
            int subType;
            // A multi-channel device uses subType 5. For example, a device with 4 channels gets 5,
            // and a device with 1 channel gets 0.
            if (mRTSPdevice.getChannelCount() > 1)
                subType = 5;
            else {
                subType = 0;
            }
            long mUUID = Utils.generateUUID();
            LogHelper.d("LOG_TALK_STEP", mUUID + "_TalkBegin_" + System.currentTimeMillis(), null);
            // When checkNUll flags the parameters, only a log line is written and the view
            // receives no result on this path.
            if (Utils.checkNUll(deviceSn, userName, psw)) {
                LogHelper.d("LCSDK", "LCSDK_Talk error ! param is null or not set listener", null);
            } else {
                // An empty user name or password is replaced by fixed values for the URL request
                // only. The PSK above was already derived from the original password.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(psw)) {
                    userName = "lechange";
                    psw = "lc2014";
                }
                this.mIsEncrypt = isEncrypt;
                this.mPSK = PSK;
                // The window index and serial are captured before the asynchronous request, so the
                // later callbacks report against the pane where talk began.
                mRTSPTalkWinIndex = mPlayWindow.getSelectedWindowIndex();
                mCurTalkSN = deviceSn;
                TalkUtils.getTalkUrl(deviceSn, 0, userName, psw, subType, isEncrypt, forceMts, mUUID, mHandler);
            }
        }
    }

    /**
     * Receives the talk URL from TalkUtils in msg.obj. A null URL, or a talker whose startTalk
     * returns 0, is reported as a failure ("-1" with index 99). Other startTalk results wait for
     * onTalkState.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.obj;
            if (url != null) {
                // A reply of only digits with an optional minus sign is passed to the view as the
                // message. For example, "-32" gives onStartTalkResult("-32", 99, serial).
                if (url.matches("^-?\\d+$")) {//服务器返回MTS错误码
                    mDoorPreviewPAASView.onStartTalkResult(url, 99, mCurTalkSN);
                } else {
                    LogHelper.i("blue", "talk url:" + url, null);
                    RTSPTalkTarget talkTarget = new RTSPTalkTarget();
                    talkTarget.setEncrypt(mIsEncrypt);
                    talkTarget.setPsk(mPSK);
                    talkTarget.setUrl(url);
                    talkTarget.setSampleRate(8000);
                    talkTarget.setSampleDepth(16);
                    talkTarget.setEncodeType(14);
                    talkTarget.setPackType(0);
                    mAudioTalker = new AudioTalker(talkTarget);
                    mAudioTalker.setListener(DoorPreviewPAASController.this);
                    int talkResult = mAudioTalker.startTalk();
                    if (talkResult == 0) {
                        mDoorPreviewPAASView.onStartTalkResult("-1", 99, mCurTalkSN);
                    }
                }
            } else {
                mDoorPreviewPAASView.onStartTalkResult("-1", 99, mCurTalkSN);
            }
        }
    };

    /**
     * Returns false when there is no login token. Otherwise it returns true only when the selected
     * pane holds an RTSPCamera whose serial matches a stored device on platform 2.
     */
    public boolean isPAASDeviceByCurrentWindow() {
        boolean isPAASDeviceByCurrentWindow = false;
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if (TextUtils.isEmpty(token)) {
            isPAASDeviceByCurrentWindow = false;
        } else {
            if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                DeviceDao deviceDao = DeviceDao.getInstance(mContext,
                        ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity device = deviceDao
                        .getDeviceBySN(((RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())).getSn());
                if (device != null && device.getDevPlatform() == 2) {
                    isPAASDeviceByCurrentWindow = true;
                }
            }
        }
        return isPAASDeviceByCurrentWindow;
    }

    /**
     * With a device given, checks only that device's abilities, so its getAbility must not be
     * null. With no device, a pane that is not RTSP counts as having the ability. An RTSP pane
     * checks the stored device first, then the channel matching its serial and channel number, and
     * returns false when no device is stored.
     */
    public boolean isContainsAbility(String ability, DeviceEntity device) {
        boolean isContainsAbility = false;
        if (device == null) {
            if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                DeviceDao deviceDao = DeviceDao.getInstance(mContext,
                        ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao
                        .getDeviceBySN(camera.getSn());
                if (deviceEntity != null) {
                    if (deviceEntity.getAbility() != null && deviceEntity.getAbility().contains(ability)) {
                        isContainsAbility = true;
                    } else {
                        ChannelDao channelDao = ChannelDao.getInstance(mContext,
                                ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(
                                camera.getSn(), camera.getChannelNum());
                        if (channelEntity != null && channelEntity.getAbility() != null
                                && channelEntity.getAbility().contains(ability))
                            isContainsAbility = true;
                    }
                }
            } else {
                isContainsAbility = true;
            }
        } else {
            if (device.getAbility().contains(ability)) {
                isContainsAbility = true;
            }
        }
        return isContainsAbility;
    }

    @Override
    public void onTalkPlayReady() {
        LogHelper.i("blue", "onTalkPlayReady", null);
    }

    @Override
    public void onTalkState(int stateCode) {
        LogHelper.i("blue", "onTalkState :" + stateCode, null);
        if (stateCode == 4) {
            mAudioTalker.startSampleAudio();
            mDoorPreviewPAASView.onStartTalkResult("1", mRTSPTalkWinIndex, mCurTalkSN);
        } else if (stateCode == 7) {
            mDoorPreviewPAASView.onStartTalkResult("-1", 7, mCurTalkSN);
        } else {
            mDoorPreviewPAASView.onStartTalkResult("-1", 99, mCurTalkSN);
        }
    }
}
