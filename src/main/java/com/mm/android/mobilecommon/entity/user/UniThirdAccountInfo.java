/*
 * Holds the result of a third-party login as a DataInfo value. It stores the login type,
 * authorization code, access token, app id, login and open ids, nickname and avatar. It also keeps
 * a first-login flag and the phone, email, id and name of the bound user account. All fields are
 * plain properties filled through setters, and toString assembles most of them into one string.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniThirdAccountInfo extends DataInfo {

    /**
     * 登录类型的枚举
     */
    public enum Type {
        taobao,
        weixin
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccountLoginId() {
        return accountLoginId;
    }

    public void setAccountLoginId(String accountLoginId) {
        this.accountLoginId = accountLoginId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }


    public boolean isFisrtLoginFlag() {
        return fisrtLoginFlag;
    }

    public void setFisrtLoginFlag(boolean fisrtLoginFlag) {
        this.fisrtLoginFlag = fisrtLoginFlag;
    }

    public String getBindUserPhone() {
        return bindUserPhone;
    }

    public void setBindUserPhone(String bindUserPhone) {
        this.bindUserPhone = bindUserPhone;
    }

    public long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(long bindUserId) {
        this.bindUserId = bindUserId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBindUserEmail() {
        return bindUserEmail;
    }

    public void setBindUserEmail(String bindUserEmail) {
        this.bindUserEmail = bindUserEmail;
    }

    /**
     * wxNickname is stored separately from nickName, and nothing in this class copies one into the
     * other.
     */
    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    /**
     * Primitive fields default to false and 0, so a fresh object reports no first login and
     * bindUserId 0 until set. The String and Type fields default to null.
     */
    private boolean fisrtLoginFlag;
    private String code;
    private String accessToken;
    private String appId;
    private String accountLoginId;
    private String openId;
    private String bindUserPhone;
    private String bindUserEmail;
    private long bindUserId;
    private String nickName;
    private String headIcon;
    private String wxNickname;
    private Type type;
    private String accountName;


    @Override
    public String toString() {
        // type must be set before calling toString, since type.name() is called on it and a null
        // type throws NullPointerException. The accountLoginId value is printed under the label
        // unionId. appId, code, bindUserEmail, wxNickname and accountName are not included.
        String info = "Type " + type.name()
                + "/n"
                + "openId " + openId
                + "/n"
                + "nickName " + nickName
                + "/n"
                + "unionId " + accountLoginId
                + "/n"
                + "accessToken " + accessToken
                + "/n"
                + "headIcon " + headIcon
                + "/n"
                + "firstLoginFlag " + fisrtLoginFlag
                + "/n"
                + "bindUserPhone " + bindUserPhone
                + "/n"
                + "bindUserId " + bindUserId
                + "/n";
        return info;
    }

}
