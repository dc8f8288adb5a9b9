/*
 * Callable that asks LCSDK_Login for a device's talk P2P port. call builds a JSON string carrying
 * the serial number, Type 1, isTalk true, Port 554 and empty User and Pwd, passes it to getP2PPort
 * with 5000 as the second argument, and returns the int it gets back.
 */
package com.cloud.saas.rest;

import com.cloud.saas.saassdk.LCSDK_Login;
import com.mm.android.dahua.utility.LogHelper;

import java.util.concurrent.Callable;

public class GetTalkP2PUrlTask implements Callable<Integer> {
    String deviceSn;
    long context;


    public GetTalkP2PUrlTask(String Sn, int channelId, long spendTime) {
        this.deviceSn = Sn;
        // spendTime is kept as context, the prefix of both LOG_TALK_STEP lines, so their Begin and
        // End timestamps can be paired.
        this.context = spendTime;
    }
    @Override
    public Integer call() throws Exception {
        LogHelper.d("LOG_TALK_STEP", context + "_P2P_GetUrlBegin_" + System.currentTimeMillis(), null);
        StringBuilder logInInfo = new StringBuilder();
        // deviceSn is concatenated without escaping, so it must contain no quote or backslash for
        // the string to stay valid JSON.
        logInInfo.append("{\"Sn\":\"" + deviceSn + "\",");
        logInInfo.append("\"Type\":1,");
        logInInfo.append("\"isTalk\":true,");
        logInInfo.append("\"Port\":554,");
        logInInfo.append("\"User\":\"\",");
        logInInfo.append("\"Pwd\":\"\"}");
        LogHelper.d("GetTalkP2PUrlTask", "getP2pPort" + logInInfo.toString(), null);
        int TalkPort = LCSDK_Login.getInstance().getP2PPort(logInInfo.toString(), 5000);
        LogHelper.d("LOG_TALK_STEP", context + "_P2P_GetUrlEnd_" + System.currentTimeMillis(), null);
        return TalkPort;
    }
}
