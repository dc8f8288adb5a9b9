/*
 * Resolves an RTSP URL for two-way talk on a new thread and posts it to an Android Handler, with
 * Message.what set to TYPE_P2P or TYPE_MTS and obj holding the URL. It tries a P2P port first with
 * a very short wait. Only if that yields no positive port does it submit and wait for a REST
 * lookup, so the two lookups run one after the other rather than in parallel.
 */
package com.cloud.saas.utils;

import android.os.Handler;

import com.cloud.saas.rest.CustomExecutor;
import com.cloud.saas.rest.GetTalkP2PUrlTask;
import com.cloud.saas.rest.GetTalkRestUrlTask;
import com.mm.android.dahua.utility.LogHelper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TalkUtils {
    private static final String tag = "LCSDK";

    /**
     * Used as Message.what for the result; a null obj under TYPE_MTS signals failure.
     */
    public static final int TYPE_MTS = 0; //强制mts方式
    public static final int TYPE_P2P = 1; //p2p方式

    public static final int PROTOCOL_RTSP = 1; //rtsp协议
    public static final int PROTOCOL_HLS = 2; //hls协议
    public static final int PROTOCOL_NETSDK = 3; //netsdk对接
    public static final int PROTOCOL_LOCAL = 4; //本地执行, 不联网
    public static final int PROTOCOL_P2P = 5; //P2P方式联网


    // 双向对讲
    public static void getTalkUrl(String deviceSn, int channelId, String userName, String psw, int subType, boolean isEncrypt
            , boolean forceMts, final long context, Handler handler) {
        final String loc_deviceId = deviceSn;
        final int loc_channelId = channelId;
        final String loc_user = userName;
        final String loc_psw = psw;
        final int loc_subType = subType;
        final boolean loc_isEncrypt = isEncrypt;
        final Handler loc_handler = handler;
        final boolean loc_forceMts = forceMts;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int p2pPort = 0;

                Future<Integer> p2pUrlFuture = null;
                if (!loc_forceMts) {
                    p2pUrlFuture = (Future<Integer>) CustomExecutor.getInstance().sumbit(new GetTalkP2PUrlTask(loc_deviceId, loc_channelId, context));
                }

                if (null != p2pUrlFuture) {
                    try {
                        // Waits only 50 milliseconds, so a P2P lookup that has not finished by
                        // then is treated as failed and the REST path is taken.
                        p2pPort = p2pUrlFuture.get(50, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        // p2p 获取失败时改用 rtsp 地址
                    }
                } else {
                    p2pPort = 0;
                }

                try {
                    if (p2pPort > 0) {
                        StringBuilder p2pUrl = new StringBuilder();
                        p2pUrl.append("rtsp://" + loc_user + ":" + loc_psw + "@127.0.0.1:");
                        p2pUrl.append(p2pPort);
                        p2pUrl.append("/cam/realmonitor?channel=" + (loc_channelId + 1) + "&subtype=" + loc_subType);
                        if (loc_isEncrypt) {
                            p2pUrl.append("&encrypt=1");
                        }
                        LogHelper.d(tag, "LCSDK_Talk p2pPort" + p2pPort, null);

                        loc_handler.obtainMessage(TYPE_P2P, p2pUrl.toString()).sendToTarget();
                        return;
                    } else {
                        // 放入请求队列
                        Future<String> rtspFuture = (Future<String>) CustomExecutor.getInstance().sumbit(new GetTalkRestUrlTask(loc_deviceId, loc_channelId, loc_subType, loc_isEncrypt));

                        // A 5-second timeout or task failure goes to the catch below, which still
                        // sends a message.
                        String rtspUrl = rtspFuture.get(5, TimeUnit.SECONDS);
                        LogHelper.d(tag, "LCSDK_Talk rtspUrl" + rtspUrl, null);

                        loc_handler.obtainMessage(TYPE_MTS, rtspUrl).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    LogHelper.d(tag, "receive an exception" + e, null);
                    loc_handler.obtainMessage(TYPE_MTS, null).sendToTarget();
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
