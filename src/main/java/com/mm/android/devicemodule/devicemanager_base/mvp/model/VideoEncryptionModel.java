/*
 * Connects the video encryption screens to app-wide providers for checking an encryption password,
 * turning encryption off, reading the user and requesting a verification code. Most methods pass
 * straight through to ProviderManager providers with the caller's Handler. Only
 * closeEncryptionPasswordAsync runs its own background task. That task deletes the device's key
 * remotely, clears the locally stored encryption password and mode when the delete succeeds, and
 * reports the boolean outcome as message 1.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class VideoEncryptionModel implements IVideoEncryptionModel {
    RxThread mRxThread = new RxThread();
    /**
     * The application context is captured at construction and is used to open the DeviceDao.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();


    @Override
    public void verifyEncryptionPasswordAsync(String deviceId, String password, Handler handler) {
        ProviderManager.getDMSSVideoEncryptionProvider().verifyEncryptionPasswordAsync(deviceId, password, handler);

    }

    /**
     * Runs the remote key delete off the calling thread and reports isSuccess to the handler as a
     * Boolean.
     */
    @Override
    public void closeEncryptionPasswordAsync(final String deviceId, final String token, Handler handler) {
        BaseRxOnSubscribe baseRxOnSuscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The remote delete has a 15000 ms timeout.
                boolean isSuccess = ProviderManager.getSassProvider().secretKeyDelete(deviceId, token, 15000);

               // The local record is cleared only when the remote delete succeeded; the
               // outcome is reported in the message.
               if (isSuccess) {
                   DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                   deviceDao.updateVideoEncryPwd(deviceId,"");
                   // The encryption mode is set to 0 together with the empty password.
                   deviceDao.updateEncryptMode(deviceId, 0);
               }
                // The message goes to the task's handler from getHander; if that is null, the
                // result is not delivered.
                Handler handler = getHander();
                if (handler != null) {
                    // Sent with what 1 and a Boolean obj, whether or not the delete succeeded.
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
        // Runs on a fresh RxThread through createThread, not on the shared mRxThread pool.
        RxThread mRxSuccessThread = new RxThread();
        mRxSuccessThread.createThread(baseRxOnSuscribe);
      }

    @Override
    public UniUserInfo getUserInfo() {
        return ProviderManager.getAccountProvider().getUserInfo();
    }
    @Override
    public void getValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler) {
        ProviderManager.getAccountProvider().getValidCodeAsync(uniAccountUniversalInfo,handler);
    }
}
