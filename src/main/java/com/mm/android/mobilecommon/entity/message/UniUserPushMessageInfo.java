/*
 * Holds a user push notice: content, title, a type string, the device and channel it concerns, and
 * a URL. The static convertFromPushCode turns a numeric push code into the Type enum. mType is a
 * separate string and is not filled from that conversion here.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniUserPushMessageInfo extends UniMessageInfo {
    private static final long serialVersionUID = 1L;

    private String mContent;
    private String mTitle;
    private String mType;
    private String mDeviceId;
    private String mChannelId;
    private String mUrl;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * How push codes resolve is defined in convertFromPushCode, not by declaration order. Adding
     * or reordering constants does not change which code maps to which constant.
     */
    public enum Type {
        OnLine,  //设备上线
        OffLine,  //设备下线
        CloudPackageExpiration,  //云存储套餐过期
        MotionDetectedChange,  //开启移动侦测变更通知
        MotionRecordChange,  //开启移动录像变更通知
        LeChatFriendRequest,  //Lechat叽叽好友申请通知
        LeChatFriendResponse, //Lechat叽叽好友处理通知
        ShareFriend,  //分享好友
        SharedPackageExpiration,  //我分享的设备的套餐到期通知
        SharedPackageEmptyReminders,  //分享的设备无套餐容量通知
        SharedPackageEmptyRemindersEx,  //分享的设备无套餐容量通知(限时)
        EmptySharedRelationships, //清空分享关系通知
    }


    /**
     * Each listed code maps to one constant; for example, 85 gives SharedPackageExpiration. A code
     * with no case, such as 99, keeps the initial OnLine, so the result cannot tell an unknown
     * code apart from code 11.
     */
    public static Type convertFromPushCode(int code) {

        Type result = Type.OnLine;
        switch (code) {
            case 11:
                result = Type.OnLine;
                break;
            case 12:
                result = Type.OffLine;
                break;
            case 17:
                result = Type.CloudPackageExpiration;
                break;
            case 37:
                result = Type.MotionDetectedChange;
                break;
            case 38:
                result = Type.MotionRecordChange;
                break;
            case 40:
                result = Type.LeChatFriendRequest;
                break;
            case 41:
                result = Type.LeChatFriendResponse;
                break;
            case 70:
                result = Type.ShareFriend;
                break;
            case 85:
                result = Type.SharedPackageExpiration;
                break;
            case 86:
                result = Type.SharedPackageEmptyReminders;
                break;
            case 87:
                result = Type.SharedPackageEmptyRemindersEx;
                break;
            case 88:
                result = Type.EmptySharedRelationships;
                break;
        }
        return result;
    }
}
