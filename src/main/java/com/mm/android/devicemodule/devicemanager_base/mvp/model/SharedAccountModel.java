/*
 * Loads the accounts a device is shared with and pushes them to one observer. fetchDataFromNet
 * queues a runnable on AsynHandleTask, which asks the cloud service for the share info of
 * mDeviceSN with a 15000 ms timeout. It maps each friend entry to a SharedAccountEntity and passes
 * the list to notifyDataChange; a BusinessException goes to notifyObserverFail instead. Both
 * notifications post to mHandler and check mObserver only when they run. So attach must come
 * before the result arrives, and remove() drops any result still queued.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.AsynHandleTask;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.LinkedList;
import java.util.List;

public class SharedAccountModel implements ISharedAccountModal<List<SharedAccountEntity>> {

    /**
     * A single slot, so attach replaces any earlier observer rather than adding one.
     */
    SharedObserver<List<SharedAccountEntity>> mObserver;
    AsynHandleTask mTask;
    Handler mHandler;

    String mDeviceSN;
    boolean mIsNetFail;
    Context mContext;
    /**
     * new Handler() binds to the calling thread's Looper, so the model must be built on a thread
     * that has one, and notifications run on that thread.
     */
    public SharedAccountModel(String sn,Context context) {
        // The task runner comes from AsynHandleTask.getInstance() rather than being created here.
        mTask = AsynHandleTask.getInstance();
        mHandler = new Handler();
        mDeviceSN = sn;
        mContext = context;
    }

    @Override
    public void clear() {
        mTask.clearTask();
    }

    @Override
    public void fetchDataFromNet() {

            mTask.handleTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The call blocks the queued runnable for up to 15000 ms.
                        DeviceShareInfo deviceShareInfo = ProviderManager.getSassProvider().deviceShareGet(mDeviceSN, "", 15*1000);
                        if(deviceShareInfo!=null) {
                            deviceShareInfo.getShareCount();

                            List<ShareFriendInfo> shareFriendInfos = deviceShareInfo.getShareFriendInfolist();
                            LinkedList<SharedAccountEntity> accounts = new LinkedList<>();
                            // A null friend list, an empty one, and a null deviceShareInfo all
                            // yield an empty list via sharedDataFromNet, not fail. For example,
                            // two friend entries give a list of two entities in the same order,
                            // each tagged with mDeviceSN.
                            if(shareFriendInfos!=null&&shareFriendInfos.size()>0) {
                                for (int i = 0; i < shareFriendInfos.size(); i++) {
                                    LogUtil.debugLog("lyw","SharedAccountModel fetchDataFromNet mDeviceSN:" + mDeviceSN + "--" + shareFriendInfos.get(i).getAccount()+"--" +shareFriendInfos.get(i).getUserId());
                                    SharedAccountEntity sharedAccountEntity = new SharedAccountEntity();
                                    sharedAccountEntity.setDeviceSN(mDeviceSN);
                                    sharedAccountEntity.setToAccount(shareFriendInfos.get(i).getAccount());
                                    sharedAccountEntity.setUserId(shareFriendInfos.get(i).getUserId());
                                    accounts.add(sharedAccountEntity);
                                }
                                notifyDataChange(accounts);
                            }else{
                                notifyDataChange(accounts);
                            }
                        }else{
                            LinkedList<SharedAccountEntity> accounts = new LinkedList<>();
                            notifyDataChange(accounts);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        notifyObserverFail();
                    }
                }
            });

    }

    private void postSharedList(String content) {
        LinkedList<SharedAccountEntity> accounts = new LinkedList<>();
        int errCode = JsonUtil.parseSharedAccounts(content, mDeviceSN, accounts);
        if (errCode != 20000) {
            notifyObserverFail();
        } else {
            notifyDataChange(accounts);
        }
    }

    /**
     * The list is handed over as built and reaches the observer on mHandler's thread, not the
     * worker thread.
     */
    private void notifyDataChange(final List<SharedAccountEntity> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted runnable runs, not when it is posted, so an observer
                // removed in between gets nothing.
                if (mObserver != null) {
                    mObserver.sharedDataFromNet(list);
                }
            }
        });
    }

    @Override
    public void attach(SharedObserver<List<SharedAccountEntity>> observer) {
        // Does not replay results; only notifications delivered after this point reach the new
        // observer.
        mObserver = observer;
    }

    @Override
    public void remove() {
        mObserver = null;
    }

    @Override
    public void fetchDataFromDB() {

    }



    private void notifyObserverFail() {
        // The string is resolved on the worker thread before posting, so mContext must be non-null
        // here.
        final String error = mContext.getString(R.string.device_function_share_list_fail);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The same run-time observer check as notifyDataChange applies, so failures are
                // also dropped after remove().
                if (mObserver != null) {
                    mObserver.fail(error);
                }
            }
        });
    }
}
