/*
 * Sends verification-code requests and checks to the account provider, passing the caller's
 * Handler straight through. It also sets a device's video encryption password on a background
 * task. That task calls the cloud service with a 15-second timeout. On success it stores the
 * decoded password and encrypt mode 1 in the current user's device table, then posts message
 * what=1 with the Boolean result.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class EncryptionForgetPasswordModel implements IEncryptionForgetPassword {

    /**
     * Read once when the model is built; only the DeviceDao lookup below uses it.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();

    @Override
    public void getValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler) {
        ProviderManager.getAccountProvider().getValidCodeAsync(uniAccountUniversalInfo, handler);
    }

    @Override
    public void checkValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler) {
        ProviderManager.getAccountProvider().checkValideCodeAsync(uniAccountUniversalInfo, handler);
    }

    @Override
    public void setEncryptionPasswordAsync(final String sn, final String password, final String smsToken, Handler handler) {

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                boolean isSuccess = ProviderManager.getSassProvider().secretKeyAddModify(sn, password, smsToken,15*1000);
                // The decode sits before the isSuccess check, so it runs whether or not the cloud
                // call succeeded; only the success branch stores its result.
                String decodePwd = StringUtils.decodeRTSPAuthString(password,sn);
                if (isSuccess) {
                    DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    deviceDao.updateVideoEncryPwd(sn, decodePwd);
                    deviceDao.updateEncryptMode(sn, 1);
                }
                // If secretKeyAddModify throws BusinessException, this point is never reached and
                // no what=1 message is posted from here.
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
        // The work only starts once the subscribe object is handed to RxThread.
        RxThread thread = new RxThread();
        thread.createThread(baseRxOnSubscribe);
    }
}
