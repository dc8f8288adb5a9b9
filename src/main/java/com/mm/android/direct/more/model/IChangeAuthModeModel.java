/*
 * Model side of saving the authentication mode, implemented by ChangeAuthModeModel.
 */
package com.mm.android.direct.more.model;

public interface IChangeAuthModeModel {
    void setAuthModeValue(int mode);
}
