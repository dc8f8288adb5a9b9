/*
 * Starts and stops two-way voice talk between the app and a device or camera channel shown in the
 * preview, using one LCOpenSDK_Talk instance. A request enters through talkAction (the selected
 * window) or talkToDevice (a device id) and first goes through a RECORD_AUDIO permission check,
 * which may show a dialog and ask for the permission. It then builds a BaseTalker with PlayHelper,
 * serializes it with Gson and hands the JSON to the SDK. The SDK answers through
 * TalkListener.onTalkResult, which posts a result code to mTalkHandler, and talkResultAction then
 * updates state and the view. isTalking, mCurTalkWinIndex, mTalkDeviceId and isSoundToDevice are
 * shared across these paths, and stopTalk resets all four.
 */
package com.mm.android.playmodule.dipatcher;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.lechange.opensdk.LCOpenSDK_Talk;
import com.lechange.opensdk.LCOpenSDK_TalkerListener;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.gson.Gsoner;
import com.mm.android.mobilecommon.dmss.permission.PermissionExCallback;
import com.mm.android.mobilecommon.dmss.permission.Permissionser;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePreviewConstract;
import com.mm.android.playmodule.mvp.constract.DoorPreviewConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.model.PreviewModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.talker.BaseTalker;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.ref.WeakReference;

/**
 * Talk logic run on behalf of a preview presenter; the view is held weakly and each method calls
 * mView.get() directly, so it assumes the view is still alive when a call or callback arrives.
 */
public class TalkDispatcher<T extends BasePreviewConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> {
    /**
     * Window index of the talk started through talkAction, or -1 when none; only talk() sets it to
     * a real index.
     */
    private int mCurTalkWinIndex = -1;
    /**
     * Device id of the current talk, or -1 when none; both talk() and talkToDevice set it, and
     * talkAction uses it to decide whether a second press only ends the talk.
     */
    private int mTalkDeviceId = -1;
    /**
     * Whether local microphone audio is being sampled and sent; a successful talk sets it to true,
     * closeSound and stopTalk set it to false.
     */
    private boolean isSoundToDevice = true;
    private BaseTalker mTalkParams;
    private boolean isTalking;
    /**
     * Message codes for mTalkHandler; the listener maps SDK results to one of these three.
     */
    static final int TALK_SUCCESS = 1001;
    static final int TALK_FAILED = 1002;
    static final int TALK_FAILED_ERROR_PWD = 1003;

    /**
     * Created with no explicit Looper, so it is bound to the looper of the thread that builds the
     * dispatcher; SDK results posted here reach talkResultAction on that thread, which is where
     * the view is updated.
     */
    Handler mTalkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored, so only the three talk results reach
            // talkResultAction.
            switch (msg.what) {
                case TALK_SUCCESS:
                case TALK_FAILED:
                case TALK_FAILED_ERROR_PWD:
                    talkResultAction(msg.what);
                    break;
                default:
                    break;
            }
        }
    };

    public TalkDispatcher(WeakReference<T> view, F model, DMSSPlayManager dmssPlayManager, DeviceSpecialManager deviceSpecialManager, BasePlayPresenter playPresenter) {
        super(view, model, dmssPlayManager, deviceSpecialManager, playPresenter);
        clearTalkRequestId();
    }

    /**
     * Applies a talk result on the handler thread. Success turns the talk on; both failure codes,
     * including the password failure, take the same failure branch.
     */
    private void talkResultAction(int resultState) {
        mView.get().hideProgressDialog();
        // On success the flags are set before audio starts, so isTalking() already reports true
        // while the sound and sampling calls run.
        if (resultState == TALK_SUCCESS) {
            isTalking = true;
            isSoundToDevice = true;
            //打开音频库处理声音
            mTalker.playSound();
            // Starts microphone sampling, matching isSoundToDevice = true set above;
            // sound2DeviceAction can later toggle it.
            mTalker.startSampleAudio();
            mPresenter.resetAudioState(PlayConstantHelper.DEFAULT_INDEX);
            mView.get().updateTalkBtn(true);
            // Only a PreviewPresenter has a siren to stop, for the device that is now talking;
            // other presenters skip this step.
            if (mPresenter instanceof PreviewPresenter)
            {
                ((PreviewPresenter) mPresenter).stopSirenByDeviceId(mTalkDeviceId);
            }
        } else {
            mView.get().showToastInfo(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            // stopTalk clears the flags and ids and also posts a button update; the direct
            // updateTalkBtn(false) below updates the button at once.
            stopTalk();
            mView.get().updateTalkBtn(false);
        }
    }


    /**
     * Receives SDK callbacks, which may arrive off the UI thread, so it only logs and posts a
     * message code to mTalkHandler.
     */
    public class TalkListener extends LCOpenSDK_TalkerListener{

		@Override
		public void onTalkResult(String error, int type) {
			LogHelper.d("NETSDK_STREAM", "TalkDispatcher.onTalkResult, error:"+error+", type:"+type, null);
            // The result is chosen from the pair (error string, type). For example error "4000"
            // with type 5 posts nothing; "4" with type 0, "0" with type 3 and "1000" with type 5
            // post TALK_SUCCESS; "7" with type 0 and "1000005" with type 5 post
            // TALK_FAILED_ERROR_PWD; any other pair, such as "4" with type 3, posts TALK_FAILED.
            if (type == 5 && TextUtils.equals(error, "4000"))
            {
                // this result is ignored
            }
            else if ((TextUtils.equals(error, "4") && (type == 0))
                    || (TextUtils.equals(error, "0") && (type == 3))
                    || (TextUtils.equals(error, "1000") && (type == 5)))
            {
                // obtainMessage ties the message to mTalkHandler, so sendToTarget delivers it on
                // that handler's thread.
                mTalkHandler.obtainMessage(TALK_SUCCESS).sendToTarget();
            }
            else if ((TextUtils.equals(error, "7") && (type == 0))
                    || (TextUtils.equals(error, "1000005") && (type == 5)))
            {
                mTalkHandler.obtainMessage(TALK_FAILED_ERROR_PWD).sendToTarget();
            }
            else
            {
                mTalkHandler.obtainMessage(TALK_FAILED).sendToTarget();
            }
		}

		/**
		 * The two log callbacks only write to the log and do not change talk state.
		 */
		@Override
		public void onStreamLogInfo(String logInfo) {
			LogHelper.i("waylen", "talk_StreamLogInfo:\n"+logInfo, null);
		}


		@Override
		public void onProgressStatus(String name) {
			LogHelper.i("waylen", "talk_ProgressStatus:\n"+name,null);
		}
    }
    
    /**
     * Starts a device-mode talk for the given device id, not for a preview window, so
     * mCurTalkWinIndex stays -1 on this path.
     */
    public void talkToDevice(final int deviceId) {
        final PlayHelper.TalkMode talkMode = PlayHelper.TalkMode.device;
        final PlayHelper.TalkType talkType = PlayHelper.TalkType.talk;
        // Any running talk is stopped first, so a call while talking restarts the talk instead of
        // toggling it off.
        if (isTalking) {
            stopTalk();
        }
        // The connecting dialog is shown before the permission check, and is hidden by
        // talkResultAction or stopTalk.
        mView.get().showProgressDialog(R.string.common_msg_connecting, false);
        // Without RECORD_AUDIO, an explanation dialog is shown first and the talk starts only
        // after the user presses the positive button and the permission request reports back.
        if (!Permissionser.getInstance().checkPermission(mView.get().getContextInfo(), Manifest.permission.RECORD_AUDIO)) {
            String appName = "";
            try {
                ApplicationInfo appInfo = mView.get().getContextInfo().getPackageManager().getApplicationInfo(mView.get().getContextInfo().getPackageName()
                        , PackageManager.GET_META_DATA);
                // The app name comes from the manifest meta-data key "app_name"; if the package
                // lookup fails it stays "", and the tip is formatted with an empty name.
                appName = appInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String msgStr = String.format(mView.get().getContextInfo().getString(R.string.permission_audio_tips), appName);
            new CommonAlertDialog.Builder(mView.get().getContextInfo())
                    .setMessage(msgStr)
                    .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            // The callbacks run the same start sequence whichever one the
                            // permission helper calls.
                            Permissionser.getInstance().checkSinglePermission(mView.get().getContextInfo(), Manifest.permission.RECORD_AUDIO, new PermissionExCallback() {
                                @Override
                                public void onDeny(String permission, int requestCode) {
                                    // The talker is rebuilt inside the callback from deviceId and
                                    // mModel, so it uses the model state at the time the
                                    // permission result arrives.
                                    BaseTalker talker = PlayHelper.getTalkerByCamera(deviceId, talkMode, talkType, mModel);
                                    if (talker != null) {
                                        mTalker.setListener(mListener);
                                        //设置语音增强参数
                                        int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                                        mPlayManager.setSEnhanceMode(0, mode);
                                        String talkJson = Gsoner.getInstance().toJson(talker);
                                        // Sets the listener before starting, so the result of this
                                        // start reaches TalkListener; serialization turns the
                                        // talker's fields into the SDK's JSON input.
                                        mTalker.playTalkWithJsonString(talkJson);
                                        mTalkDeviceId = deviceId;
                                    }
                                }

                                @Override
                                public void onClose() {
                                    BaseTalker talker = PlayHelper.getTalkerByCamera(deviceId, talkMode, talkType, mModel);
                                    if (talker != null) {
                                        mTalker.setListener(mListener);
                                        //设置语音增强参数
                                        int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                                        mPlayManager.setSEnhanceMode(0, mode);
                                        String talkJson = Gsoner.getInstance().toJson(talker);
                                        mTalker.playTalkWithJsonString(talkJson);
                                        mTalkDeviceId = deviceId;
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    BaseTalker talker = PlayHelper.getTalkerByCamera(deviceId, talkMode, talkType, mModel);
                                    if (talker != null) {
                                        mTalker.setListener(mListener);
                                        //设置语音增强参数
                                        int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                                        mPlayManager.setSEnhanceMode(0, mode);
                                        String talkJson = Gsoner.getInstance().toJson(talker);
                                        mTalker.playTalkWithJsonString(talkJson);
                                        mTalkDeviceId = deviceId;
                                    }
                                }

                                @Override
                                public void onGuarantee(String permission, int requestCode) {
                                    BaseTalker talker = PlayHelper.getTalkerByCamera(deviceId, talkMode, talkType, mModel);
                                    // mTalkParams keeps the last talker built, or null when
                                    // PlayHelper returns none.
                                    mTalkParams = talker;
                                    if (talker != null) {
                                        mTalker.setListener(mListener);
                                        //设置语音增强参数
                                        int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                                        mPlayManager.setSEnhanceMode(0, mode);
                                        String talkJson = Gsoner.getInstance().toJson(talker);
                                        mTalker.playTalkWithJsonString(talkJson);
                                        mTalkDeviceId = deviceId;
                                    }
                                }
                            });
                        }
                    }).show();
        } else {
            // With the permission already granted, the talk starts at once without any dialog.
            BaseTalker talker = PlayHelper.getTalkerByCamera(deviceId, talkMode, talkType, mModel);
            mTalkParams = talker;
            // When no talker can be built, nothing is started and the connecting dialog stays up.
            if (talker != null) {
                mTalker.setListener(mListener);
                //设置语音增强参数
                int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                mPlayManager.setSEnhanceMode(0, mode);
                String talkJson = Gsoner.getInstance().toJson(talker);
                mTalker.playTalkWithJsonString(talkJson);
                mTalkDeviceId = deviceId;
            }
        }
    }

    /**
     * Talk button handler for the selected window. It toggles the talk off or starts a talk in
     * channel or device mode; ingoreStream skips the playing-stream check, and isNeedWaitingStream
     * is passed on to talk().
     */
    public void talkAction(final PlayHelper.TalkMode talkMode, final PlayHelper.TalkType talkType, final boolean ingoreStream, final boolean isNeedWaitingStream) {
        final int winIndex = mPlayManager.getSelectedWinIndex();
        if (isTalking) {
            // When talking, the call only stops the talk if the same window is selected or
            // mTalkDeviceId is set. Since starting a talk sets mTalkDeviceId, a running talk
            // started from window 2 is also stopped by a press on window 3; the restart branch
            // runs only while mTalkDeviceId is -1.
            if (winIndex == mCurTalkWinIndex || mTalkDeviceId != -1) {
                stopTalk();
                return;
            } else {
                stopTalk();
            }
        }
        // Nothing happens when the selected window has no window info.
        final WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        if (windowInfo != null) {
            final Camera camera = windowInfo.getWindowChannelInfo().getCameraParam();
            // The stream counts as playing by default; only when ingoreStream is false is the
            // window's play state asked.
            boolean isStream = true;
            if (!ingoreStream) {
                isStream = mPlayManager.isStreamPlayed(winIndex);
            }
            // A talk is started only if the stream check passes and the camera reports the
            // AudioTalk ability; otherwise the call returns without a dialog or message.
            if (isTalking || (isStream && PlayHelper.hasAbilityByCamera(mView.get().getContextInfo(), camera, DeviceEntity.Ability.AudioTalk.name()))) {
                mView.get().showProgressDialog(R.string.common_msg_connecting, false);
                // Same permission flow as in talkToDevice, each callback then choosing the talk
                // mode.
                if (!Permissionser.getInstance().checkPermission(mView.get().getContextInfo(), Manifest.permission.RECORD_AUDIO)) {
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = mView.get().getContextInfo().getPackageManager().getApplicationInfo(mView.get().getContextInfo().getPackageName()
                                , PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String msgStr = String.format(mView.get().getContextInfo().getString(R.string.permission_audio_tips), appName);
                    new CommonAlertDialog.Builder(mView.get().getContextInfo())
                            .setMessage(msgStr)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    Permissionser.getInstance().checkSinglePermission(mView.get().getContextInfo(), Manifest.permission.RECORD_AUDIO, new PermissionExCallback() {
                                        @Override
                                        public void onDeny(String permission, int requestCode) {
                                            // Channel mode first asks the model whether channel
                                            // talk is allowed, then finishes in handleBussiness on
                                            // the handler.
                                            if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                                                DHBaseHandler talkHandler = new DHBaseHandler(mView) {
                                                    @Override
                                                    protected void handleBussiness(Message msg) {
                                                        boolean isSupportChannelTalk = false;
                                                        // Only message code 1 carries a Boolean answer; any
                                                        // other code counts as not supported. For example,
                                                        // code 1 with true keeps channel mode, while code 1
                                                        // with false or any other code falls back to device
                                                        // mode.
                                                        if (msg.what == 1) {
                                                            isSupportChannelTalk = (Boolean) msg.obj;
                                                        }
                                                        PlayHelper.TalkMode realTalkMode = talkMode;
                                                        if (!isSupportChannelTalk) {
                                                            realTalkMode = PlayHelper.TalkMode.device;
                                                        }
                                                        // Variables captured from talkAction are final, so
                                                        // the later callback uses the window index and info
                                                        // from the moment of the press, even if the
                                                        // selection has changed.
                                                        talk(winIndex, windowInfo, realTalkMode, talkType, ingoreStream, isNeedWaitingStream);
                                                    }
                                                };
                                                // True for RTSP and HTTP real-time cameras.
                                                boolean isCloudDev = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                                                ((PreviewModel) mModel).hasChannelTalkPermission(windowInfo, isCloudDev, talkHandler);
                                            } else {
                                                // Device mode needs no channel check and calls
                                                // talk() directly.
                                                talk(winIndex, windowInfo, talkMode, talkType, ingoreStream, isNeedWaitingStream);
                                            }
                                        }

                                        @Override
                                        public void onClose() {
                                            if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                                                DHBaseHandler talkHandler = new DHBaseHandler(mView) {
                                                    @Override
                                                    protected void handleBussiness(Message msg) {
                                                        boolean isSupportChannelTalk = false;
                                                        if (msg.what == 1) {
                                                            isSupportChannelTalk = (Boolean) msg.obj;
                                                        }
                                                        PlayHelper.TalkMode realTalkMode = talkMode;
                                                        if (!isSupportChannelTalk) {
                                                            realTalkMode = PlayHelper.TalkMode.device;
                                                        }
                                                        talk(winIndex, windowInfo, realTalkMode, talkType, ingoreStream, isNeedWaitingStream);
                                                    }
                                                };
                                                boolean isCloudDev = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                                                ((PreviewModel) mModel).hasChannelTalkPermission(windowInfo, isCloudDev, talkHandler);
                                            } else {
                                                talk(winIndex, windowInfo, talkMode, talkType, ingoreStream, isNeedWaitingStream);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                                                DHBaseHandler talkHandler = new DHBaseHandler(mView) {
                                                    @Override
                                                    protected void handleBussiness(Message msg) {
                                                        boolean isSupportChannelTalk = false;
                                                        if (msg.what == 1) {
                                                            isSupportChannelTalk = (Boolean) msg.obj;
                                                        }
                                                        PlayHelper.TalkMode realTalkMode = talkMode;
                                                        if (!isSupportChannelTalk) {
                                                            realTalkMode = PlayHelper.TalkMode.device;
                                                        }
                                                        talk(winIndex, windowInfo, realTalkMode, talkType, ingoreStream, isNeedWaitingStream);
                                                    }
                                                };
                                                boolean isCloudDev = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                                                ((PreviewModel) mModel).hasChannelTalkPermission(windowInfo, isCloudDev, talkHandler);
                                            } else {
                                                talk(winIndex, windowInfo, talkMode, talkType, ingoreStream, isNeedWaitingStream);
                                            }
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int requestCode) {
                                            if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                                                DHBaseHandler talkHandler = new DHBaseHandler(mView) {
                                                    @Override
                                                    protected void handleBussiness(Message msg) {
                                                        boolean isSupportChannelTalk = false;
                                                        if (msg.what == 1) {
                                                            isSupportChannelTalk = (Boolean) msg.obj;
                                                        }
                                                        PlayHelper.TalkMode realTalkMode = talkMode;
                                                        if (!isSupportChannelTalk) {
                                                            realTalkMode = PlayHelper.TalkMode.device;
                                                        }
                                                        talk(winIndex, windowInfo, realTalkMode, talkType, ingoreStream, isNeedWaitingStream);
                                                    }
                                                };
                                                boolean isCloudDev = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                                                ((PreviewModel) mModel).hasChannelTalkPermission(windowInfo, isCloudDev, talkHandler);
                                            } else {
                                                talk(winIndex, windowInfo, talkMode, talkType, ingoreStream, isNeedWaitingStream);
                                            }
                                        }
                                    });
                                }
                            }).show();
                } else {
                    // Permission already granted: the same channel or device choice runs at once.
                    if (PlayHelper.TalkMode.channel.equals(talkMode)) {
                        DHBaseHandler talkHandler = new DHBaseHandler(mView) {
                            @Override
                            protected void handleBussiness(Message msg) {
                                boolean isSupportChannelTalk = false;
                                if (msg.what == 1) {
                                    isSupportChannelTalk = (Boolean) msg.obj;
                                }
                                PlayHelper.TalkMode realTalkMode = talkMode;
                                if (!isSupportChannelTalk) {
                                    realTalkMode = PlayHelper.TalkMode.device;
                                }
                                talk(winIndex, windowInfo, realTalkMode, talkType, ingoreStream, isNeedWaitingStream);
                            }
                        };
                        // Same camera-type test as in the permission callbacks, passed to the
                        // model's channel-talk check.
                        boolean z = camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera;
                        ((PreviewModel) mModel).hasChannelTalkPermission(windowInfo, z, talkHandler);
                    } else {
                        talk(winIndex, windowInfo, talkMode, talkType, ingoreStream, isNeedWaitingStream);
                    }

                }
            }
        }
    }

    /**
     * One listener and one SDK talk object serve every talk; the listener is set again before each
     * start because stopTalk detaches it.
     */
    private TalkListener mListener = new TalkListener();
    private LCOpenSDK_Talk mTalker = new LCOpenSDK_Talk();

    /**
     * Starts the talk for a window, or only marks the window as waiting when its stream is still
     * being requested.
     */
    private void talk(int winIndex, WindowInfo windowInfo, PlayHelper.TalkMode talkMode, PlayHelper.TalkType talkType, boolean ingoreStream, boolean isNeedWaitingStream) {
        int playerStatus = mPlayManager.getPlayerStatus(winIndex);
        LogHelper.d("talkopt", "playstatus:"+playerStatus+" isNeedWaitingStream:"+isNeedWaitingStream, null);
        boolean isRequestPlaying = false;
        // The player status is compared by enum ordinal, so both requesting and stopped windows
        // count as not yet playing.
        if (playerStatus == PlayHelper.PlayState.STATUS_REQUESTING.ordinal() || playerStatus == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
            isRequestPlaying = true;
        }
        // For a reusable window still requesting with isNeedWaitingStream set, the talk does not
        // start here: the window only gets "waiting_preview" set to true, and the connecting
        // dialog stays up.
        if (windowInfo.isCanReuse() && isRequestPlaying && isNeedWaitingStream) {
            mPlayManager.addFlag(winIndex, "waiting_preview", true);
        } else {
            // In every other case the flag is cleared before the talk starts, so an earlier
            // waiting mark does not stay on the window.
            mPlayManager.addFlag(winIndex, "waiting_preview", false);
            boolean isOptHandleOk = false;
            // The handle check is made only for HttpRTCamera windows, using a key built from the
            // device serial and channel; other cameras pass false.
            if (windowInfo.getWindowChannelInfo().getCameraParam() instanceof HttpRTCamera) {
                isOptHandleOk = mPlayManager.isOptHandleOk(winIndex,PlayHelper.getHandleKey(windowInfo.getDeviceSn(),windowInfo.getChannelNum()));
            }
            LogHelper.i("talkopt", "TalkDispather.talk, before call PlayHelper.getTalkerByCamera...", null);
            BaseTalker talker = PlayHelper.getTalkerByCamera(mView.get().getContextInfo(), windowInfo, talkMode, talkType, isOptHandleOk);
            LogHelper.i("talkopt", "TalkDispather.talk, after call PlayHelper.getTalkerByCamera...", null);
            mTalkParams = talker;
            if (talker != null) {
                // The threshold is set before serialization, so it is part of the JSON state given
                // to the SDK.
                talker.setThreshold(200);
                mTalker.setListener(mListener);
                //设置语音增强参数
                int mode = ProviderManager.getDMSSLocalDataProvider().getDenoise() - 1;
                mPlayManager.setSEnhanceMode(0, mode);
                String talkJson = Gsoner.getInstance().toJson(talker);
                LogHelper.i("talkopt", "TalkDispather.talk, before call playTalkWithJsonString, input:\n"+ talkJson, null);
                mTalker.playTalkWithJsonString(talkJson);
                LogHelper.i("talkopt", "TalkDispather.talk, after call playTalkWithJsonString...", null);
                // Both ids are recorded right after the start call, before the SDK result arrives,
                // so talkAction can treat a press during connecting as a stop.
                mCurTalkWinIndex = winIndex;
                //获取当前通道对应的设备id
                mTalkDeviceId = Integer.parseInt(windowInfo.getDeviceId());
            } else {
                // No talker could be built for this window, so only the connecting dialog is
                // closed and the talk state stays unchanged.
                mView.get().hideProgressDialog();
            }
        }

    }

    /**
     * Toggles the microphone for the current talk. The mute button shows the opposite of the new
     * state: sending true → closeSound → false → updateMuteBtnState(true).
     */
    public void sound2DeviceAction() {
        if (isSoundToDevice) {
            closeSound();
        } else {
            openSound();
        }
        // Only a door preview view has a mute button; other views keep no visual state for this
        // toggle.
        if (mView.get() instanceof DoorPreviewConstract.View) {
            ((DoorPreviewConstract.View) mView.get()).updateMuteBtnState(!isSoundToDevice);
        }
    }

    /**
     * Only starts sampling and sets the flag; it does not check isTalking, so callers decide when
     * a talk is active.
     */
    public void openSound() {
        mTalker.startSampleAudio();
        isSoundToDevice = true;
    }

    /**
     * Stops sampling only; the talk and sound playback keep running, so the device's audio is
     * still heard.
     */
    public void closeSound() {
        mTalker.stopSampleAudio();
        isSoundToDevice = false;
    }

    /**
     * Ends the talk in a fixed order: local sound playback, microphone sampling, the SDK talk,
     * then the listener is detached, and all talk state returns to its idle values.
     */
    public void stopTalk() {
        mView.get().hideProgressDialog();
        mTalker.stopSound();
        mTalker.stopSampleAudio();
        mTalker.stopTalk();
        mTalker.setListener(null);
        // Resetting both ids to -1 is what lets a later talkAction call start a talk instead of
        // only stopping it.
        mCurTalkWinIndex = -1;
        mTalkDeviceId = -1;
        isTalking = false;
        isSoundToDevice = false;
        // The button update is posted to mTalkHandler, so it runs on that handler's thread even
        // when stopTalk is called from elsewhere.
        mTalkHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.get().updateTalkBtn(false);
            }
        });
    }

    private void clearTalkRequestId() {
    }

    /**
     * True only between a successful SDK result and the next stopTalk.
     */
    public boolean isTalking() {
        return isTalking;
    }

    /**
     * Device id of the running or connecting talk, or -1 when idle.
     */
    public int getTalkDeviceId() {
        return mTalkDeviceId;
    }

    /**
     * Window index of a talk started from a preview window; -1 when idle or when the talk came
     * from talkToDevice.
     */
    public int getCurTalkWindex() {
        return mCurTalkWinIndex;
    }

}
