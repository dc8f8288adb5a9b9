/*
 * A device's sharing summary: the share count as text, the friend list, allowed and remaining
 * counts as ints, and a default number as text. Only shareCount and the list have getters.
 */
package com.mm.android.mobilecommon.entity.share;

public class DeviceShareInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * shareCount is text while allowShareCount and leftShareCount are ints. Nothing here checks
     * that these counts agree with each other or with the list size.
     */
    private String shareCount;
    /**
     * The getter returns the stored list itself, so a caller's edits change this object. It is
     * null until set.
     */
    private java.util.ArrayList<com.mm.android.mobilecommon.entity.share.ShareFriendInfo> shareFriendInfolist;
    private int allowShareCount;
    private String defaultNum;
    private int leftShareCount;

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public java.util.ArrayList<com.mm.android.mobilecommon.entity.share.ShareFriendInfo> getShareFriendInfolist() {
        return shareFriendInfolist;
    }

    public void setShareFriendInfolist(java.util.ArrayList<com.mm.android.mobilecommon.entity.share.ShareFriendInfo> shareFriendInfolist) {
        this.shareFriendInfolist = shareFriendInfolist;
    }

    public void setAllowShareCount(int allowShareCount) {
        this.allowShareCount = allowShareCount;
    }

    public void setDefaultNum(String defaultNum) {
        this.defaultNum = defaultNum;
    }

    public void setLeftShareCount(int leftShareCount) {
        this.leftShareCount = leftShareCount;
    }
}
