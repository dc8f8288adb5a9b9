package com.mm.android.playmodule.talker;

/**
 * Talk over RTSP to a cloud device. Sent to the talker as JSON: className and, under the key
 * RTSPTalk, the parameters.
 */
public class RTSPTalker extends BaseTalker {
    private RTSPTalkerParam RTSPTalk;

    public RTSPTalker(RTSPTalkerParam param) {
        className = "RTSPTalk";
        RTSPTalk = param;
    }
}
