/*
 * Shows the accounts a device is shared with and cancels individual shares. Once intent or bundle
 * data delivers the device, a model is built from the device's IP and the view's context, and this
 * presenter attaches to it as observer. fetchDataFromNet then leads to either sharedDataFromNet or
 * fail. The presenter keeps its own copy of the list, which cancelShare hands to a ShareConfigTask
 * and which onShareConfigResult prunes after a successful cancel. recycleResource detaches the
 * observer and clears the model.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.task.ShareConfigTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceShareListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ISharedAccountModal;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SharedAccountModel;
import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareListPresenter<T extends DeviceShareListConstract.View, F extends ISharedAccountModal> extends BasePresenter<T> implements DeviceShareListConstract.Presenter, SharedObserver<List<SharedAccountEntity>>,ShareConfigTask.OnShareConfigResultListener {

    /**
     * Null until dispatch data arrives. fetchDataFromNet and recycleResource dereference it, so a
     * dispatch call must come first.
     */
    private F mDeviceShareListModel;

    private Device mDevice;

    /**
     * getSharedAccountEntities returns this object itself, so callers see the later
     * clear-and-refill steps in place.
     */
    private ArrayList<SharedAccountEntity> mSharedAccountEntities = new ArrayList<>();

    /**
     * Holds the entry whose cancel is in flight and is read when the task reports back. A second
     * cancel issued before the first result overwrites it.
     */
    private SharedAccountEntity mCancelSharedAccountEntity;

    /**
     * Must run after mDevice is set, because the device's IP and the view's context are handed to
     * the model here.
     */
    private void initModel(){
        mDeviceShareListModel = (F) new SharedAccountModel(mDevice.getIp(), mView.get().getContextInfo());
    }

    public DeviceShareListPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null){
            mDevice = (Device) intent.getSerializableExtra("shareDevice");
            // Each dispatch call builds a new model and attaches to it, and the field keeps only
            // the latest one.
            initModel();
            mDeviceShareListModel.attach(this);
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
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
    public ArrayList<SharedAccountEntity> getSharedAccountEntities(){
        return mSharedAccountEntities ;
    }

    @Override
    public void fetchDataFromNet() {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        mDeviceShareListModel.fetchDataFromNet();
    }

    @Override
    public void recycleResource() {
        mDeviceShareListModel.remove();
        mDeviceShareListModel.clear();
    }

    @Override
    public void sharedDataFromNet(List<SharedAccountEntity> sharedAccountEntities) {
        // The view is refreshed first, then the local copy is replaced, so a list from the net
        // fully replaces the earlier entries rather than merging with them.
        mView.get().hideProgressDialog();
        mView.get().updateList(sharedAccountEntities);
        mSharedAccountEntities.clear();
        mSharedAccountEntities.addAll(sharedAccountEntities);
    }

    @Override
    public void sharedDataFromDB(List<SharedAccountEntity> sharedAccountEntities) {

    }

    @Override
    public void fail(String error) {
        mView.get().hideProgressDialog();
        mView.get().showToastInfo(error,0);
        // Only the local copy is emptied here; the view keeps showing whatever list it last
        // received.
        mSharedAccountEntities.clear();
    }

    @Override
    public void cancelShare(SharedAccountEntity entity){
        // Remembered so onShareConfigResult knows which user to drop. The task gets false as its
        // first argument, the entry's serial and user id, this presenter as listener, and the
        // local list.
        mCancelSharedAccountEntity = entity;
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        ShareConfigTask shareConfigTask = new ShareConfigTask(false, entity.getDeviceSN(),
                entity.getUserId(),this,mSharedAccountEntities);
        shareConfigTask.execute();
    }

    @Override
    public void onShareConfigResult(int result) {
        mView.get().hideProgressDialog();
        // 20000 is the only code handled as success. Anything else shows an error toast, logs the
        // code, and leaves the list untouched.
        if (result == 20000) {
            mView.get().showToastInfo(R.string.device_function_share_cancel_success, 20000);
            // Rebuilds the list without any entry whose user id equals the cancelled one's. For
            // example, entries for users A, B, A with B cancelled leave A, A. The same list object
            // is then refilled, so references handed out earlier stay current.
            ArrayList<SharedAccountEntity> tempEntites = new ArrayList<>();
            for(SharedAccountEntity acountEntity : mSharedAccountEntities){
                if(!acountEntity.getUserId().equals(mCancelSharedAccountEntity.getUserId())){
                    tempEntites.add(acountEntity);
                }
            }
            mSharedAccountEntities.clear();
            mSharedAccountEntities.addAll(tempEntites);
            mView.get().updateList(mSharedAccountEntities);
        } else {
            mView.get().showToastInfo(R.string.device_function_share_cancel_error, 0);
            LogHelper.d("blue", "cancel share error result" + result, null);
        }
    }
}
