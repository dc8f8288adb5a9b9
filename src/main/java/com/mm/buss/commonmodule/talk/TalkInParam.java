/*
 * Input that TalkServer.startTalk reads: the login handle, the channel-talk flag and the numeric
 * target ID.
 */
package com.mm.buss.commonmodule.talk;

import com.mm.android.mobilecommon.login.LoginHandle;

public class TalkInParam {

    public String mTargetID;

    public boolean isTalkWithChannel = false;
    
    public LoginHandle loginHandle;
}
