// Stand-in for the talk SDK's device talk target: a talk over a NetSDK login, to the device or one channel.
package com.mm.audiotalk.target;

public class DeviceTalkTarget extends TalkTarget {
    private long loginHandle;
    private boolean autoDecideParam;
    private boolean talkWithChannel;
    private int talkChannel;

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public void setAutoDecideParam(boolean autoDecideParam) {
        this.autoDecideParam = autoDecideParam;
    }

    public void setTalkWithChannel(boolean talkWithChannel) {
        this.talkWithChannel = talkWithChannel;
    }

    public void setTalkChannel(int talkChannel) {
        this.talkChannel = talkChannel;
    }

    @Override
    public boolean isReachable() {
        return loginHandle != 0;
    }
}
