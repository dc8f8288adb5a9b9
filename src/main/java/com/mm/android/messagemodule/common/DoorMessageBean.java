package com.mm.android.messagemodule.common;

/**
 * One door station push message, as DoorMessageManager reads it from the stored push text.
 */
public class DoorMessageBean implements java.io.Serializable {
    public String mMessageKey;
    public String mMsg;
    public String mEventType;
    public int mDeviceId;
    public String mCallID;
    public String mDateTime;
    public boolean mIsRead;
    public String mDeviceName;
    public boolean mAnswered;
    public boolean isSupportPass;
    public int mLockNum;
    public int mTcpPort;
    public boolean isEncryptedStream;
}
