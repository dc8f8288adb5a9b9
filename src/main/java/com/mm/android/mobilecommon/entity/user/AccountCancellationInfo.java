/*
 * Holds three flags as a DataInfo value: whether the account has bound devices, whether it has
 * shared devices, and whether it is an open platform user. toString prints all three.
 */
package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

public class AccountCancellationInfo extends DataInfo {

    private boolean hasBindDev;
    private boolean hasShareDev;
    private boolean isOpenPlatformUser;

    public boolean isHasBindDev() {
        return hasBindDev;
    }

    public void setHasBindDev(boolean hasBindDev) {
        this.hasBindDev = hasBindDev;
    }

    public boolean isOpenPlatformUser() {
        return isOpenPlatformUser;
    }

    /**
     * The setter drops the is prefix of the field, following bean naming for a boolean named
     * isOpenPlatformUser.
     */
    public void setOpenPlatformUser(boolean openPlatformUser) {
        isOpenPlatformUser = openPlatformUser;
    }

    public boolean isHasShareDev() {
        return hasShareDev;
    }

    public void setHasShareDev(boolean hasShareDev) {
        this.hasShareDev = hasShareDev;
    }

    @Override
    public String toString() {
        return "AccountCancellationInfo{" +
                "hasBindDev=" + hasBindDev +
                ", hasShareDev=" + hasShareDev +
                ", isOpenPlatformUser=" + isOpenPlatformUser +
                '}';
    }
}
