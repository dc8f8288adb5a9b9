/*
 * Mutable holder for a direct talk session: the channel, the login extras and handle, and two
 * boolean switches, each with a plain getter and setter. No validation happens, so fields keep
 * Java defaults (0, null, false) until set.
 */
package com.mm.android.playmodule.talker;

public class DirectTalkerParam {
    private int channelId;
    private LoginExtInfo loginExtInfo;
    private boolean isAutoDecideParam;
    private boolean isTalkWithChannel;
    /**
     * Kept as a String handle, which stays null until setLoginHandle is called.
     */
    private String loginHandle;

    public String getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(String loginHandle) {
        this.loginHandle = loginHandle;
    }

    public boolean isTalkWithChannel() {
        return isTalkWithChannel;
    }

    public void setTalkWithChannel(boolean talkWithChannel) {
        isTalkWithChannel = talkWithChannel;
    }

    public boolean isAutoDecideParam() {
        return isAutoDecideParam;
    }

    public void setAutoDecideParam(boolean autoDecideParam) {
        isAutoDecideParam = autoDecideParam;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public LoginExtInfo getLoginExtInfo() {
        return loginExtInfo;
    }

    public void setLoginExtInfo(LoginExtInfo loginExtInfo) {
        this.loginExtInfo = loginExtInfo;
    }
}
