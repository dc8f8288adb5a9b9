package com.mm.android.messagemodule.common;

import com.mm.db.Messages;

/**
 * One alarm box message of the message list, with the name of the zone that raised it.
 */
public class MessageBean implements java.io.Serializable {
    private Messages mMessage;
    private String mChannelName;

    public Messages getmMessage() {
        return mMessage;
    }

    public void setmMessage(Messages message) {
        mMessage = message;
    }

    public String getmChannelName() {
        return mChannelName;
    }

    public void setmChannelName(String channelName) {
        mChannelName = channelName;
    }
}
