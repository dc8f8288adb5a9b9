package com.mm.android.unifiedapimodule.videoencryption;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * 录像加密
 *
 */
public interface IVideoEncryption extends IBaseProvider {

    /**
     * video Encrypt
     * @param serverAddress ServerAddress
     * @param password password
     * @param mHandler mHandler
     */
    void verifyEncryptionPasswordAsync(String serverAddress, String password, Handler mHandler);


}
