/*
 * Resolves a playable stream URL for live view or device recordings off the calling thread and
 * reports it through an Android Handler. Each URL method starts a new thread that submits a P2P
 * port lookup and a REST URL lookup to the shared CustomExecutor. It waits up to 5 seconds for the
 * port and builds a loopback RTSP URL from it when the port is positive; otherwise it waits up to
 * 60 seconds for the REST URL. The result arrives as a Message whose what is a TYPE_PLAY_* code,
 * arg1 a SUB_TYPE_* code, arg2 the caller's playReqTag and obj the URL, or null on failure.
 * getDHHandle instead fetches a NetSDK handle from Login.
 */
package com.cloud.saas.utils;

import android.os.Handler;

import com.cloud.saas.login.Login;
import com.cloud.saas.rest.CustomExecutor;
import com.cloud.saas.rest.GetP2PUrlTask;
import com.cloud.saas.rest.GetRTRestUrlByMTSTask;
import com.cloud.saas.rest.GetRTRestUrlTask;
import com.cloud.saas.rest.GetRecordExRestUrlTask;
import com.cloud.saas.rest.GetRecordRestUrlTask;
import com.mm.android.dahua.utility.LogHelper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PlayWindowUtils {
    private static final String tag = "LCSDK";

    /**
     * Used as Message.what so the receiving Handler can tell which request kind a result belongs
     * to.
     */
    public static final int TYPE_PLAY_RT = 0; //实时视频
    public static final int TYPE_PLAY_DEV_RECORD = 1; //设备录像
    public static final int TYPE_PLAY_CLOUD_RECORD = 2; //云存储录像
    public static final int TYPE_PLAY_DH_RT = 3; //大华实时视频
    public static final int TYPE_RE_PLAY = 4; //暂停恢复播放

    public static final int PROTOCOL_RTSP = 1; //rtsp协议
    public static final int PROTOCOL_HLS = 2; //hls协议
    public static final int PROTOCOL_NETSDK = 3; //netsdk对接
    public static final int PROTOCOL_LOCAL = 4; //本地执行, 不联网
    public static final int PROTOCOL_P2P = 5; //P2P方式联网

    /**
     * Used as Message.arg1 to say whether the URL came from the P2P loopback path or the REST
     * path.
     */
    public static final int SUB_TYPE_MTS = 0; //强制mts方式
    public static final int SUB_TYPE_P2P = 1; //p2p方式

    // mp4 录像，优先使用p2p方式
    public static void getDevRecordExUrl(String deviceSn, String fileId, String userName, String psw, boolean isEncrypt, int playReqTag, boolean forceMts, final long context, Handler handler) {
        // Copies into final locals let the anonymous Runnable capture the arguments; all work
        // below runs on the new thread, never the caller's.
        final String loc_deviceId = deviceSn;
        final String loc_fileId = fileId;
        final String loc_user = userName;
        final String loc_psw = psw;
        final boolean loc_isEncrypt = isEncrypt;
        final int loc_senderId = playReqTag;
        final Handler loc_handler = handler;
        final boolean loc_forceMts = forceMts;

        // A new thread per call, started immediately; the method returns before any lookup
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtspUrl = "";
                int p2pPort = 0;
                boolean bCompatibleForceMTS = false;

                // 兼容老版本
                if (null != loc_psw && loc_psw.contains("@")) {
                    // A password containing '@' forces the REST path: with p2pUrlFuture left null
                    // the port stays 0. For example psw "ab@c" skips the P2P task even when
                    // forceMts is false.
                    bCompatibleForceMTS = true;
                }


                Future<Integer> p2pUrlFuture = null;
                if (!loc_forceMts && !bCompatibleForceMTS) {
                    // The P2P lookup here uses fixed channel 1 and subtype 0 instead of a
                    // caller-supplied channel.
                    p2pUrlFuture = (Future<Integer>) CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(loc_deviceId, 1, 0, context));
                }

                // 先获取放入请求队列
                Future<String> rtspFuture = (Future<String>) CustomExecutor.getInstance().sumbit(new GetRecordExRestUrlTask(loc_deviceId, loc_fileId, loc_isEncrypt, context));

                if (null != p2pUrlFuture) {
                    try {
                        // Any exception, including the 5-second timeout, is swallowed and leaves
                        // p2pPort at 0, which routes the code to the REST branch below.
                        p2pPort = p2pUrlFuture.get(5, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        // p2p 获取失败时改用 rtsp 地址
                    }
                } else {
                    p2pPort = 0;
                }

                try {
                    // Only a strictly positive port counts as success; 0 or a negative value from
                    // the task falls through to the REST URL.
                    if (p2pPort > 0) {
                        // The file id is inserted into the loopback URL path, and encryption adds
                        // &encrypt=1.
                        rtspUrl = Utils.buildDevRecordUrlEx(p2pPort, loc_fileId, loc_user, loc_psw, loc_isEncrypt);
                        LogHelper.d(tag, "LCSDK_PlayWindow p2pPort" + p2pPort, null);

                        // what, arg1, arg2 and obj map to request type, SUB_TYPE_P2P, playReqTag
                        // and the URL; sendToTarget delivers it on the Handler's own thread.
                        loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_P2P, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    } else {
                        // Blocks this worker thread up to 60 seconds; a timeout or task failure
                        // jumps to the catch, which still sends a message.
                        rtspUrl = rtspFuture.get(60, TimeUnit.SECONDS);
                        LogHelper.d(tag, "LCSDK_PlayWindow rtspUrl" + rtspUrl, null);

                        loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_MTS, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    // A null obj with SUB_TYPE_MTS is the failure signal the receiving Handler
                    // must check for.
                    loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_MTS, loc_senderId, null).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 实时视频，优先使用p2p方式
    public static void getRTUrl(String deviceSn, int channelId, String userName, String psw, int streamMode, boolean isEncrypt, int playReqTag, boolean forceMts, final long context, Handler handler) {
        final String loc_deviceId = deviceSn;
        final int loc_channelId = channelId;
        final String loc_user = userName;
        final String loc_psw = psw;
        final int loc_subType = streamMode;
        final boolean loc_isEncrypt = isEncrypt;
        final int loc_senderId = playReqTag;
        final Handler loc_handler = handler;
        final boolean loc_forceMts = forceMts;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtspUrl = "";
                int p2pPort = 0;
                boolean bCompatibleForceMTS = false;

                // 兼容老版本
                if (null != loc_psw && loc_psw.contains("@")) {
                    // Same '@' rule as getDevRecordExUrl: such a password sends the request
                    // straight to the REST branch.
                    bCompatibleForceMTS = true;
                }

                // 放入请求队列
                Future<Integer> p2pUrlFuture = null;
                if (!loc_forceMts && !bCompatibleForceMTS) {
                    // The live P2P lookup carries the caller's channel and stream mode, which is
                    // also passed as the subtype into the URL.
                    p2pUrlFuture = (Future<Integer>) CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(loc_deviceId, loc_channelId, loc_subType, context));
                }

                // 先获取放入请求队列
                Future<String> rtspFuture = (Future<String>) CustomExecutor.getInstance().sumbit(new GetRTRestUrlTask(loc_deviceId, loc_channelId, loc_subType, loc_isEncrypt, context));

                if (null != p2pUrlFuture) {
                    try {
                        p2pPort = p2pUrlFuture.get(5, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        // p2p 获取失败时改用 rtsp 地址
                    }
                } else {
                    p2pPort = 0;
                }

                try {
                    if (p2pPort > 0) {
                        rtspUrl = Utils.buildP2pUrl(p2pPort, loc_channelId, loc_user, loc_psw, loc_subType, loc_isEncrypt ? 1 : 0);
                        LogHelper.d(tag, "LCSDK_PlayWindow p2pPort" + p2pPort, null);

                        loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_P2P, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    } else {
                        // Reached when P2P timed out, failed, was skipped or returned a
                        // non-positive port; the REST lookup was started earlier, so part of its
                        // 60-second budget may already be spent.
                        rtspUrl = rtspFuture.get(60, TimeUnit.SECONDS);
                        LogHelper.d(tag, "LCSDK_PlayWindow rtspUrl" + rtspUrl, null);

                        loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_MTS, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    LogHelper.d(tag, "receive an exception" + e, null);
                    loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_MTS, loc_senderId, null).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 实时视频(mts接口)，优先使用p2p方式
    public static void getRTUrlByMTS(String deviceSn, int channelId, String userName, String psw, int streamMode, boolean isEncrypt, int playReqTag, boolean forceMts, final long context, Handler handler) {
        final String loc_deviceId = deviceSn;
        final int loc_channelId = channelId;
        final String loc_user = userName;
        final String loc_psw = psw;
        final int loc_subType = streamMode;
        final boolean loc_isEncrypt = isEncrypt;
        final int loc_senderId = playReqTag;
        final Handler loc_handler = handler;
        final boolean loc_forceMts = forceMts;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtspUrl = "";
                int p2pPort = 0;

                // 放入请求队列
                Future<Integer> p2pUrlFuture = null;
                // Unlike getRTUrl, this variant has no '@' password check, so only forceMts can
                // disable the P2P lookup.
                if (!loc_forceMts) {
                    p2pUrlFuture = (Future<Integer>) CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(loc_deviceId, loc_channelId, loc_subType, context));
                }

                // 先获取放入请求队列
                Future<String> rtspFuture = (Future<String>) CustomExecutor.getInstance().sumbit(new GetRTRestUrlByMTSTask(loc_deviceId, loc_channelId, loc_subType, loc_isEncrypt, context));

                if (null != p2pUrlFuture) {
                    try {
                        p2pPort = p2pUrlFuture.get(5, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        // p2p 获取失败时改用 rtsp 地址
                    }
                } else {
                    p2pPort = 0;
                }

                try {
                    if (p2pPort > 0) {
                        rtspUrl = Utils.buildP2pUrl(p2pPort, loc_channelId, loc_user, loc_psw, loc_subType, loc_isEncrypt ? 1 : 0);
                        LogHelper.d(tag, "LCSDK_PlayWindow p2pPort" + p2pPort, null);

                        loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_P2P, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    } else {
                        rtspUrl = rtspFuture.get(60, TimeUnit.SECONDS);
                        LogHelper.d(tag, "LCSDK_PlayWindow rtspUrl" + rtspUrl, null);

                        loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_MTS, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    LogHelper.d(tag, "receive an exception" + e, null);
                    loc_handler.obtainMessage(TYPE_PLAY_RT, SUB_TYPE_MTS, loc_senderId, null).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    // mp4 录像，优先使用p2p方式
    public static void getDevRecordUrl(String deviceSn, int channelId, String userName, String psw, long startTime, long endTime
            , boolean isEncrypt, int playReqTag, boolean forceMts, final long context, Handler handler) {
        final String loc_deviceId = deviceSn;
        final int loc_channelId = channelId;
        final String loc_user = userName;
        final String loc_psw = psw;
        final boolean loc_isEncrypt = isEncrypt;
        final int loc_senderId = playReqTag;
        final long loc_startTime = startTime;
        final long loc_endTime = endTime;
        final Handler loc_handler = handler;
        final boolean loc_forceMts = forceMts;

        new Thread(new Runnable() {
            @Override
            public void run() {
                String rtspUrl = "";
                int p2pPort = 0;

                Future<Integer> p2pUrlFuture = null;
                if (!loc_forceMts) {
                    // The recording P2P lookup uses the given channel but always subtype 0.
                    p2pUrlFuture = (Future<Integer>) CustomExecutor.getInstance().sumbit(new GetP2PUrlTask(loc_deviceId, loc_channelId, 0, context));
                }

                // 先获取放入请求队列
                Future<String> rtspFuture = (Future<String>) CustomExecutor.getInstance().sumbit(new GetRecordRestUrlTask(loc_deviceId, loc_channelId, loc_startTime, loc_endTime, loc_isEncrypt, context));

                if (null != p2pUrlFuture) {
                    try {
                        p2pPort = p2pUrlFuture.get(5, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        // p2p 获取失败时改用 rtsp 地址
                    }
                } else {
                    p2pPort = 0;
                }

                try {
                    if (p2pPort > 0) {
                        // The recording P2P URL points at /cam/playback with start and end times
                        // rather than the live realmonitor path.
                        rtspUrl = Utils.buildDevRecordUrl(p2pPort, loc_channelId, loc_user, loc_psw, loc_startTime, loc_endTime, loc_isEncrypt);
                        LogHelper.d(tag, "LCSDK_PlayWindow p2pPort" + p2pPort, null);

                        loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_P2P, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    } else {
                        rtspUrl = rtspFuture.get(60, TimeUnit.SECONDS);
                        LogHelper.d(tag, "LCSDK_PlayWindow rtspUrl" + rtspUrl, null);

                        loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_MTS, loc_senderId, rtspUrl).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    // No log line here, unlike the live-view methods; the null URL message is
                    // still sent.
                    loc_handler.obtainMessage(TYPE_PLAY_DEV_RECORD, SUB_TYPE_MTS, loc_senderId, null).sendToTarget();

                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 获取大华实时视频的handle
    public static void getDHHandle(String deviceSn, String username, String passwd, int playReqTag, final long context, Handler handler) {
        final String loc_deviceId = deviceSn;
        final String loc_user = username;
        final String loc_psw = passwd;
        final int loc_senderId = playReqTag;
        final Handler loc_handler = handler;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs synchronously on this thread with a 15000 timeout value passed to Login; no
                // executor or fallback is involved.
                Long handle = Login.getInstance().getNetSDKHandler(loc_deviceId, loc_user, loc_psw, 15000, context);
                LogHelper.d(tag, "netSdkHandleris" + handle, null);

                // arg1 is 0 rather than a SUB_TYPE_* code, and obj is the boxed handle.
                loc_handler.obtainMessage(TYPE_PLAY_DH_RT, 0, loc_senderId, handle).sendToTarget();
            }
        }).start();
    }
}
