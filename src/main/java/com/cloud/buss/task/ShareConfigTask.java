/*
 * Shares a device with one account on the cloud service, or stops sharing it, then keeps the local
 * device row's hasAccounts flag in step. The device row is read before the network call. A single
 * ShareInfo for the target account is sent to addShareDevice or deleteShareDevice, depending on
 * mIsShare. The resulting code decides the local database update and is passed to the listener:
 * 20000 for success, 60002 when the service reports failure, or the BusinessException's code.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.share.ShareInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class ShareConfigTask extends AsyncTask<Integer, Integer, Integer>{
    private String mDeviceSN;
    private String mToAccount;
    private boolean mIsShare;
    private OnShareConfigResultListener mListener;
    /**
     * The caller's current list of shared accounts; it is read only on unshare, to tell whether
     * the last share is being removed.
     */
    private List<SharedAccountEntity> mSharedAccountEntites;

    public ShareConfigTask(boolean isShare,String deviceSN, String toAccount, OnShareConfigResultListener listener, List<SharedAccountEntity> sharedAccountEntites) {
        mListener = listener;
        mIsShare = isShare;
        mDeviceSN = deviceSN;
        mToAccount = toAccount;
        mSharedAccountEntites = sharedAccountEntites;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        LogUtil.debugLog("lyw", "start shareconfig is enter mIsShare:" + mIsShare + "--mDeviceSN:" + mDeviceSN + "--mToAccount:" + mToAccount);
        // The DAO is chosen by the app context and the current account's username, so the row read
        // below belongs to that user.
        DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDeviceSN);

        List<ShareInfo> shareInfos = new ArrayList<>();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setAccount(mToAccount);
        shareInfo.setFunctions("");
        // Sharing sends the target as an email account with an empty functions string.
        shareInfo.setAccountType(UniAccountUniversalInfo.AccountType.Email.name());
        shareInfos.add(shareInfo);
        int error = 20000;
        try {
            boolean result = false;
            if (mIsShare) {
                // An empty or null string returned by addShareDevice counts as failure.
                if(TextUtils.isEmpty(ProviderManager.getSassProvider().addShareDevice(mDeviceSN,"",shareInfos,15000))){
                    result = false;
                } else {
                    result = true;
                }
            } else {
                // For unsharing, the same ShareInfo is relabelled as type "userId", so mToAccount
                // is sent as a user id instead of an email.
                shareInfo.setAccountType("userId");
                result = ProviderManager.getSassProvider().deleteShareDevice(mDeviceSN,"",shareInfos,15000);
            }
            if(!result){
                error = 60002;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            error = e.errorCode;
        }


        // Local updates run only when error is still 20000; on a successful share, hasAccounts is
        // written only if it was 0, which avoids a redundant database write.
        if (mIsShare) {
            if (error == 20000) {
                SharedAccountEntity SharedAccountEntity = new SharedAccountEntity();
                SharedAccountEntity.setDeviceSN(mDeviceSN);
                SharedAccountEntity.setToAccount(mToAccount);
                if (deviceEntity.getHasAccounts() == 0) {
                    deviceEntity.setHasAccounts(1);
                    deviceDao.updateDevice(deviceEntity);
                }
            }
        } else {
            // The flag is cleared only when the list held exactly one entry, for this serial. For
            // example, unsharing from a list with one entry for this serial sets hasAccounts to 0,
            // while with two entries it stays as it was.
            if (error == 20000 && mSharedAccountEntites.size() == 1 && mSharedAccountEntites.get(0).getDeviceSN().equals(mDeviceSN)) {
                deviceEntity.setHasAccounts(0);
                deviceDao.updateDevice(deviceEntity);
            }
        }

        return error;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(mListener != null){
            mListener.onShareConfigResult(result);
        }
    }

    public interface OnShareConfigResultListener{
        void onShareConfigResult(int result);
    }
}
