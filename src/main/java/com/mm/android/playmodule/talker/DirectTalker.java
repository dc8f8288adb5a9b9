package com.mm.android.playmodule.talker;

/**
 * Talk through a direct device login. Sent to the talker as JSON: className and, under the key
 * DirectTalk, the parameters.
 */
public class DirectTalker extends BaseTalker {
    private DirectTalkerParam DirectTalk;

    public DirectTalker(DirectTalkerParam param) {
        className = "DirectTalk";
        DirectTalk = param;
    }
}
