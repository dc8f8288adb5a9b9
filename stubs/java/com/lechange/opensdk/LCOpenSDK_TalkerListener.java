// Stand-in for the open SDK's talk listener: the talk result, stream log and progress.
package com.lechange.opensdk;

public class LCOpenSDK_TalkerListener {
    public void onTalkResult(String error, int type) {
    }

    public void onStreamLogInfo(String logInfo) {
    }

    public void onProgressStatus(String name) {
    }
}
