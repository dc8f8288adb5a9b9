/*
 * One friend a device is shared with: account and userId, which have getters, plus alias,
 * nickname, icon, share time, account status, hash and an int function, which are only set.
 */
package com.mm.android.mobilecommon.entity.share;

public class ShareFriendInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    /**
     * There is no equals or hashCode override, so two entries with the same userId count as
     * different objects in list contains() and in a HashSet.
     */
    private String userId;
    private String accountHash;
    private String accountStatus;
    private String friendAlias;
    /**
     * An int that defaults to 0 when never set.
     */
    private int function;
    private String nickName;
    private String shareTime;
    private String userIcon;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountHash(String accountHash) {
        this.accountHash = accountHash;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
