/*
 * Checks a video-encryption password away from the calling thread and reports the result through a
 * Handler. verifyEncryptionPasswordAsync wraps the check in a BaseRxOnSubscribe bound to the
 * handler and starts it on a new RxThread. doTask asks the SaaS provider to verify the password
 * and posts the returned info in a message whose what is 1.
 */
package com.mm.android.devicemodule.devicebase.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.videoencryption.IVideoEncryption;

@Route(path = "/DMSSDeviceModule/provider/DMSSVideoEncryProvider")
public class VideoEncryptionProvider implements IVideoEncryption {

    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public void verifyEncryptionPasswordAsync(final String deviceId, final String password, final Handler handler) {
        BaseRxOnSubscribe subscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // If this throws a BusinessException, doTask ends before the what=1 message is
                // sent.
                VerifyEncryptInfo info = ProviderManager.getSassProvider().checkEncryptionPassword(deviceId, password, 15000);
                LogUtil.debugLog("VideoEncryption", "verifyEncryptionPasswordAsync info:" + info + "--" + handler);
                // A null handler is accepted: the check still runs, and only the result message is
                // skipped.
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        new RxThread().createThread(subscribe);

    }

}
