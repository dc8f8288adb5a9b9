package com.mm.android.playmodule.talker;

/**
 * Talk over the device's HTTP link, which may share the video link. Sent to the talker as JSON:
 * className and, under the key dhHttpTalkParam, the parameters.
 */
public class DHHttpTalker extends BaseTalker {
    private DHHttpTalkerParam dhHttpTalkParam;

    public DHHttpTalker(DHHttpTalkerParam param) {
        className = "DHHttpTalk";
        dhHttpTalkParam = param;
    }
}
