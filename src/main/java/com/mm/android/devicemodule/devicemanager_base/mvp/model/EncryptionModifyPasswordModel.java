/*
 * Checks a device's current encryption password through the video-encryption provider, which
 * reports straight to the given Handler. It sets a new password on a background task. That task
 * calls the cloud service, and on success saves the decoded password and encrypt mode 1 to the
 * device table. It then posts what=1 carrying the Boolean outcome.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class EncryptionModifyPasswordModel implements IEncryptionModifyPassword {

    Context mContext = ProviderManager.getAppProvider().getAppContext();

    @Override
    public void verifyEncryptionPasswordAsync(String sn, String password, Handler handler) {
        // Logs the serial under the "lyw" tag before delegating; no local state changes on this
        // path.
        LogUtil.debugLog("lyw","verifyEncryptionPasswordAsync deviceId:" + sn);
        ProviderManager.getDMSSVideoEncryptionProvider().verifyEncryptionPasswordAsync(sn, password, handler);
    }

    @Override
    public void setEncryptionPasswordAsync(final String sn, final String password, final String smsToken, Handler handler) {

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // 15*1000 is a 15000 ms timeout; the result is logged on the next line before
                // anything else uses it.
                boolean isSuccess = ProviderManager.getSassProvider().secretKeyAddModify(sn, password, smsToken,15*1000);
                LogUtil.debugLog("lyw","EncryptionModifyPasswordModel setEncryptionPasswordAsync isSuccess:" + isSuccess);
                if (isSuccess) {
                    // Decoded with the serial as the second argument, and only after a successful
                    // call, so a failed call leaves the stored password untouched.
                    String decodePwd = StringUtils.decodeRTSPAuthString(password,sn);
                    // The DAO instance is looked up per call from the app context and the current
                    // username.
                    DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    deviceDao.updateVideoEncryPwd(sn, decodePwd);
                    deviceDao.updateEncryptMode(sn, 1);
                }
                // Failure still produces a message, with false as its object; receivers must read
                // obj, not just what.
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
