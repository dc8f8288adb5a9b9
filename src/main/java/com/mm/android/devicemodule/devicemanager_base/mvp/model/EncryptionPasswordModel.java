/*
 * Verifies a device encryption password via the video-encryption provider, whose result goes
 * straight to the caller's Handler. It sets a new one on a background task, which on cloud success
 * writes the decoded password and encrypt mode 1 into the device table. It then posts what=1 with
 * the Boolean result.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class EncryptionPasswordModel implements IEncryptionPassword {

    /**
     * Taken from the app provider when the model is created and used only for the DAO.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();


    @Override
    public void verifyEncryptionPasswordAsync(String sn, String password, Handler handler) {
        ProviderManager.getDMSSVideoEncryptionProvider().verifyEncryptionPasswordAsync(sn, password, handler);
    }

    @Override
    public void setEncryptionPasswordAsync(final String sn, final String password, final String smsToken, Handler handler) {

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // A 15000 ms timeout applies to the cloud call; a thrown BusinessException skips
                // both the DAO update and the message below.
                boolean isSuccess = ProviderManager.getSassProvider().secretKeyAddModify(sn, password, smsToken,15*1000);
                if (isSuccess) {
                    // The decode uses the serial and happens only after success, so nothing local
                    // changes on failure.
                    String decodePwd = StringUtils.decodeRTSPAuthString(password,sn);
                    DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    deviceDao.updateVideoEncryPwd(sn, decodePwd);
                    deviceDao.updateEncryptMode(sn, 1);
                }
                // The message is sent only when the task still holds a handler.
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
        RxThread thread = new RxThread();
        thread.createThread(baseRxOnSubscribe);
    }
}
