/*
 * Presenter for the list of accounts a device is shared with. Once the device arrives through the
 * intent or a bundle, it builds a SharedAccountModel for the device's IP and attaches itself as
 * observer, so fetchDataFromNet results come back through sharedDataFromNet or fail. Cancelling a
 * share runs a ShareConfigTask whose result arrives in onShareConfigResult, which prunes the local
 * list. mSharedAccountEntities is the presenter's copy of what the view shows: filled from network
 * results, emptied on failure and filtered after a successful cancel.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.task.ShareConfigTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceShareListConstract;
import com.mm.android.direct.cctv.devicemanager.model.ISharedAccountModal;
import com.mm.android.direct.cctv.devicemanager.model.SharedAccountModel;
import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareListPresenter<T extends DeviceShareListConstract.View, F extends ISharedAccountModal> extends BasePresenter<T>
        implements DeviceShareListConstract.Presenter, SharedObserver<List<SharedAccountEntity>>, ShareConfigTask.OnShareConfigResultListener {

    private F mDeviceShareListModel;
    private Device mDevice;
    private SharedAccountEntity mCancelSharedAccountEntity;
    /**
     * Created once in the constructor and reused, so getSharedAccountEntities always hands out the
     * same instance, whose contents change as results arrive.
     */
    private ArrayList<SharedAccountEntity> mSharedAccountEntities;

    public DeviceShareListPresenter(T mView) {
        super(mView);

        mSharedAccountEntities = new ArrayList<SharedAccountEntity>();
    }

    private void initModel() {
        // Needs mDevice already assigned and the view still reachable, which is why it runs only
        // after the device is read in the dispatch methods.
        mDeviceShareListModel = (F) new SharedAccountModel(mDevice.getIp(), mView.get().getContextInfo());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        
        if (intent != null) {
            mDevice = (Device) intent.getSerializableExtra("shareDevice");
            
            initModel();
            
            // Attaching routes the model's results to this presenter; until a dispatch method has
            // run with non-null data the model is null, so fetchDataFromNet and recycleResource
            // must not be called before then.
            mDeviceShareListModel.attach(this);
        }
    }
    
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        
        if (bundle != null) {
            mDevice = (Device) bundle.getSerializable("shareDevice");
            
            initModel();
            
            mDeviceShareListModel.attach(this);
        }
    }
    
    @Override
    public Device getDevice() {
        return mDevice;
    }
    
    @Override
    public ArrayList<SharedAccountEntity> getSharedAccountEntities() {
        return mSharedAccountEntities;
    }

    @Override
    public void fetchDataFromNet() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mDeviceShareListModel.fetchDataFromNet();
    }

    @Override
    public void recycleResource() {
        mDeviceShareListModel.remove();
        mDeviceShareListModel.clear();
    }

    @Override
    public void cancelShare(SharedAccountEntity sharedAccountEntity) {
        // Remembered so onShareConfigResult knows which account to drop; a second cancel before
        // the first result arrives overwrites it.
        mCancelSharedAccountEntity = sharedAccountEntity;
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The task gets the entity's device serial and target account, this presenter as listener,
        // and the current list.
        ShareConfigTask shareConfigTask = new ShareConfigTask(false, sharedAccountEntity.getDeviceSN() , sharedAccountEntity.getToAccount(), this, mSharedAccountEntities);
        shareConfigTask.execute();
    }

    @Override
    public void sharedDataFromNet(List<SharedAccountEntity> data) {
        mView.get().hideProgressDialog();
        mView.get().updateList(data);
        // The list is copied into the presenter's own instance rather than keeping the passed-in
        // list.
        mSharedAccountEntities.clear();
        mSharedAccountEntities.addAll(data);
    }

    @Override
    public void sharedDataFromDB(List<SharedAccountEntity> data) {
        
    }
    
    @Override
    public void fail(String error) {
        mView.get().hideProgressDialog();
        mView.get().showToastInfo(error, 0);
        // Only the local copy is emptied here; the view's list is not updated.
        mSharedAccountEntities.clear();
    }
    
    @Override
    public void onShareConfigResult(int result) {
        mView.get().hideProgressDialog();
        if(result == 20000){
            mView.get().showToastInfo(R.string.device_function_share_cancel_success, 20000);
            // drop the cancelled account from the local list
            ArrayList<SharedAccountEntity> tempEntites = new ArrayList<SharedAccountEntity>();
            for(SharedAccountEntity sharedEntity : mSharedAccountEntities){
                // Entries are matched by target account, so every entry for that account goes,
                // e.g. [a, b, a] with a cancelled leaves [b]; building a new list avoids removing
                // while iterating, which would throw ConcurrentModificationException.
                if(!sharedEntity.getToAccount().equals(mCancelSharedAccountEntity.getToAccount())){
                    tempEntites.add(sharedEntity);
                }
            }
            mSharedAccountEntities.clear();
            mSharedAccountEntities.addAll(tempEntites);
            mView.get().updateList(mSharedAccountEntities);
        }else{
            mView.get().showToastInfo(R.string.device_function_share_cancel_error, 0);
            // On failure the local list is left as it was and the result code is logged.
            LogHelper.d("blue", "cancel share error result" + result, null);
        }
    }
}
