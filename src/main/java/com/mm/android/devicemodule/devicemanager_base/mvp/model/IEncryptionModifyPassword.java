/*
 * Declares verifying and then setting a device encryption password by serial, with results
 * delivered to the given Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

public interface IEncryptionModifyPassword {

    void verifyEncryptionPasswordAsync(String sn, String password, Handler handler);


    void setEncryptionPasswordAsync(String sn, String password, String smsToken, Handler handler);
}
