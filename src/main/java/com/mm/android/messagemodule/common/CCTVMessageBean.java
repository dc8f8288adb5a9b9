package com.mm.android.messagemodule.common;

/**
 * One CCTV push message of the message list, as MessageIniDispatcher reads it from the stored push
 * text.
 */
public class CCTVMessageBean implements java.io.Serializable {
    public String alarmKey;
    public String alarmType;
    public String alarmKeyType;
    public String alarmDevice;
    public String channelNum;
    public String deviceId;
    public String alarmTime;
    public String alarmMsg;
    public String alarmPushType;
    public String alarmId;
    public String alarmRead;
    public String cloud;
    public String objectType;
    public String smallImage;
    public String bigImage;
    public String mPart;
    public String value;
    public String vmTYpe;
}
