/*
 * Serializable profile of the signed-in cloud user: contact details, linked social account names,
 * a numeric id and type, and an avatar held in the nested UserIcon. Values go in and out through
 * plain accessors, and getHeadIconUrl reaches into the nested icon so callers need not null-check
 * it first.
 */
package com.mm.android.mobilecommon.entity.user;

/**
 * The signed-in cloud user
 */
public class UniUserInfo implements java.io.Serializable {

    /**
     * Avatar location plus an MD5 string kept beside it; public fields, and serializable so it can
     * travel inside the outer profile.
     */
    public static class UserIcon implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public String avatarUrl;
        public String avatarMD5;
    }


    /**
     * Fixed serial version, so serialized copies stay readable across compatible changes to the
     * field layout.
     */
    private static final long serialVersionUID = 1L;

    private String country;
    private String email;
    private String facebookName;
    private String nickName;
    private String phone;
    private UserIcon userIcon;
    private String weixinName;
    private String entryUrl;
    /**
     * Long rather than int; it stays 0 until setUserId is called.
     */
    private long userId;
    private int userType;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    /**
     * Returns null both when no icon is set and when the icon has no URL, so a null result does
     * not tell which case occurred.
     */
    public String getHeadIconUrl() {
        return userIcon == null ? null : userIcon.avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public UserIcon getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(UserIcon userIcon) {
        this.userIcon = userIcon;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
