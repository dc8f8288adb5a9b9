/*
 * A base message that extends DataInfo. It keeps a raw time and a separate preformatted timeStr,
 * plus thumbnail, token, read state and alert fields. Nothing here keeps time and timeStr in step:
 * each setter stores its value as given. UniSystemMessageInfo builds on this class.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * 统一消息实体基类：消息id、时间（秒）、已读状态与类型
 */
public class UniMessageInfo extends DataInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Inside this class and its subclasses the simple name MsgType means this nested enum, which
     * hides the MsgType class of the same package.
     */
    public enum MsgType {
        GeneralAlarmMessage, VideoMessage, SystemMessage, UserPushMessage, NiceDay
    }

    public enum ReadType {
        Unread, Readed
    }

    /**
     * This field is public with no default, so it is null until a caller assigns it.
     */
    public MsgType mMsgType;
    private long id;
    private long time;
    private String timeStr;
    private String thumbUrl;
    private String token;
    /**
     * A new message counts as Unread until setReadType is called. setReadType(null) is accepted
     * and stored.
     */
    private ReadType readType = ReadType.Unread;
    /**
     * Defaults to false, so alertBody and alertLaunchImage may be set while this flag still reads
     * false.
     */
    private boolean hasAlert;
    private String alertBody;
    private String alertLaunchImage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public String getAlertBody() {
        return alertBody;
    }

    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    public String getAlertLaunchImage() {
        return alertLaunchImage;
    }

    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }
}
