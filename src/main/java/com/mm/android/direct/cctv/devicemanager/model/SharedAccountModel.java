/*
 * Loads the accounts a device is shared with from the network and delivers them to one observer.
 * fetchDataFromNet runs the request on the AsynHandleTask from getInstance and parses the JSON
 * into a list. It then posts either that list or a localized failure message through a Handler
 * made in the constructor, so callbacks land on the thread that built the model.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.thread.AsynHandleTask;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;

import java.util.LinkedList;
import java.util.List;

public class SharedAccountModel implements ISharedAccountModal<List<SharedAccountEntity>> {
    boolean mIsNetFail;
    AsynHandleTask mTask;
    Handler mHandler;
    String mDeviceSN;
    Context mContext;
    SharedObserver<List<SharedAccountEntity>> mObserver;

    public SharedAccountModel(String deviceSN, Context context) {
        mTask = AsynHandleTask.getInstance();
        // A no-argument Handler binds to the constructing thread's Looper, so this model must be
        // built on a thread that has one, normally the main thread.
        mHandler = new Handler();
        mDeviceSN = deviceSN;
        mContext = context;
    }

    @Override
    public void fetchDataFromDB() {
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
                String result = Easy4IpComponentApi.instance().GetDeviceShare(mDeviceSN);
                postSharedList(result);
            }
        });
    }

    private void postSharedList(String result) {
        LinkedList<SharedAccountEntity> list = new LinkedList<>();
        // The parser fills list and returns a status; any status other than 20000 is treated as
        // failure, even if some entries were already added.
        int ret = JsonUtil.parseSharedAccounts(result, mDeviceSN, list);
        if (ret != 20000) {
            notifyObserverFail();
        } else {
            notifyDataChange(list);
        }
    }

    private void notifyDataChange(final List<SharedAccountEntity> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The observer is checked only when the posted Runnable runs, so calling remove()
                // before then drops the result.
                if (mObserver != null) {
                    mObserver.sharedDataFromNet(list);
                }
            }
        });
    }

    @Override
    public void attach(SharedObserver<List<SharedAccountEntity>> observer) {
        // Only one observer is held, and attaching another replaces the previous one.
        mObserver = observer;
    }

    @Override
    public void remove() {
        mObserver = null;
    }

    private void notifyObserverFail() {
        final String error = mContext.getString(R.string.device_function_share_list_fail);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    mObserver.fail(error);
                }
            }
        });
    }
}
