/*
 * Checks and sets a device's encryption password by serial number; each result arrives through the
 * given Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

public interface IEncryptionPassword {
    void verifyEncryptionPasswordAsync(String sn, String password, Handler handler);

    void setEncryptionPasswordAsync(String sn, String password, String smsToken, Handler handler);
}
