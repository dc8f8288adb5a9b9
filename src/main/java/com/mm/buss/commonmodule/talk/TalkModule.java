/*
 * Single entry point for audio talk. startTalk, stopTalk and stopAndStartTalk each launch one
 * async task, and the module registers itself as that task's listener. Results come back on the UI
 * thread, where the module updates the tracked device id and forwards them to the one TalkCallBack
 * set through setCallback. mDeviceId is set when a start or switch is requested, kept on TALK_OK,
 * and reset to -1 on a failed start or on any stop result.
 */
package com.mm.buss.commonmodule.talk;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.mobilecommon.mm.params.IN_StopTalkParam;

/************************************************************************
 *	功能描述：音频对讲模块
 *
 ***********************************************************************/
public class TalkModule implements StartTalkTask.OnStartTalkResultListener,
        StopTalkTask.OnStopTalkResultListener {

    /** 音频对讲结果 - 启动音频对讲失败 */
    public static final int START_TALK_FAIL = -2;
    /** 音频对讲结果 - 停止音频对讲失败 */
    public static final int STOP_TALK_FAIL = -1;
    /** 其他音频对讲失败*/
    public static final int TALK_FAILED = 5;

    /** 错误码 - 登录错误 */
    public static final int LOGIN_FAIL = -3;
    /** 错误码 - 对讲已打开 */
    public static final int TALK_OPENED = 4;
    /** 错误码 - 对讲编码格式不支持 */
    public static final int TALK_FORMAT_NOT_SUPPORT = 3;
    /** 错误码 - 设备不支持音频对讲功能This device does not support the function of broadcasting */
    public static final int TALK_NOT_SUPPORT = 2;
    /** 错误码 - 启动对讲超时Startup broadcast timeout*/
    public static final int TALK_TIME_OUT = 1;
    /** 错误码 - 对讲启动成功*/
    public static final int TALK_OK = 0;

    /** 再次点击对讲 */
    public static final int START_TALK_BUSY = -4;

    /**
     * Only one callback is held. setCallback replaces the previous one, and setting null silences
     * all results.
     */
    private TalkCallBack mCallBack = null;

    /** 对讲对应设备ID */
    private int mDeviceId;

    /** 对讲状态句柄 */
    private long mStateHandle = 0;

    /**
     * Created lazily by instance() on its first call.
     */
    private static TalkModule mModule;

    public static TalkModule instance() {
        if (mModule == null) {
            mModule = new TalkModule();
        }
        return mModule;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setCallback(final TalkCallBack callBack) {
        mCallBack = callBack;
    }

    public void startTalk(IN_StartTalkParam inTalkParam) {
        // Recorded before the task runs, so getDeviceId reports the requested device while the
        // start is still pending.
        mDeviceId = inTalkParam.mLoginDevice.getId();
        final StartTalkTask startTalkTask = new StartTalkTask(inTalkParam,
                this);
        startTalkTask.execute(new String[] {});
    }

    public void stopTalk(IN_StopTalkParam stopTalkParam) {
        // Playback and sampling are halted on the calling thread before the task stops the session
        // in the background.
        TalkServer.instance().stopSound();
        TalkServer.instance().stopSampleAudio();
        final StopTalkTask stopTalkTask = new StopTalkTask(stopTalkParam,
                this);
        stopTalkTask.execute(new String[] {});
    }

    /**
     * 
     * 切换对讲
     * 
     * @param device
     *            选中设备
     * @param index
     *            选中设备索引
     * 
     */
    public void stopAndStartTalk(final Device device, int index) {
        mDeviceId = device.getId();
        // 统一将停止和开始对讲任务串联起来
        final StopAndStartTalkTask talkTask = new StopAndStartTalkTask(
                device, index, this, this);
        talkTask.execute(new String[] {});
    }

    /**
     * 设置音频对讲状态句柄,以置记录音频对讲状态：通道与通道的切换
     * 
     * @param handle
     *            音频对讲状态句柄
     */
    public void setStateHandle(long handle) {
        // Only stored here; none of this module's talk methods read it.
        this.mStateHandle = handle;
    }

    /**
     * 获取音频对讲状态句柄
     * 
     * @return 音频对讲状态句柄
     */
    public long getStateHandle() {
        return this.mStateHandle;
    }

    @Override
    public void onStopTalkResult(final int result) {
        // Cleared even when the stop failed with -1.
        mDeviceId = -1;
        if (mCallBack != null) {
            mCallBack.onStopTalkResult(result);
        }
    }

    @Override
    public void onStartTalkResult(int result, int index, int deviceId,
            TalkOutParam outParam) {
        if (result == TALK_OK) {
            mDeviceId = deviceId;
        } else {
            mDeviceId = -1;
        }
        if (mCallBack != null) {
            mCallBack.onStartTalkResult(result, index, deviceId, outParam);
        }
    }

    public interface TalkCallBack {

        void onStartTalkResult(int result, int i, int objectDeviceId,
                TalkOutParam outParam);

        void onStopTalkResult(int result);
    }

}
