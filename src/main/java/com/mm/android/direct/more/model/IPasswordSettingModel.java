/*
 * Reads the stored auth mode and reads and writes the password, protection state and AES flag;
 * PasswordSettingModel implements it.
 */
package com.mm.android.direct.more.model;

public interface IPasswordSettingModel {
    int getAuthMode();

    String getPassword();

    void setPassword(String password);

    int getPwdProtectState();

    void setPwdProtectState(int state);

    boolean isEncodeAes();

    void setIsAes(boolean isAes);
}
