/*
 * Drives the screen that shares one device with another account. The device serial number and the
 * current share list come from the launching Intent or Bundle. A typed account is checked locally,
 * confirmed in a dialog, then sent through a background share task. The task reports back to
 * onShareConfigResult, which maps the result code to a toast and closes the screen only on
 * success. A dispatch method must run before confirmClick, because the serial and list it stores
 * are passed straight to the task.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cloud.buss.task.ShareConfigTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAddShareConstract;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;
import java.util.concurrent.Executors;

public class DeviceAddSharePresenter<T extends DeviceAddShareConstract.View> extends BasePresenter<T>
        implements DeviceAddShareConstract.Presenter, ShareConfigTask.OnShareConfigResultListener {

    /**
     * Serial number of the device being shared, set by either dispatch method; it stays null until
     * one of them receives a non-null source.
     */
    private String mDeviceSN;
    /**
     * Accounts that already hold a share; used for the local limit and duplicate checks and handed
     * to the share task as it stands.
     */
    private List<SharedAccountEntity> mShareUsers;

    public DeviceAddSharePresenter(T mView) {
        super(mView);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null) {
            mDeviceSN = intent.getStringExtra("deviceSN");
            // The cast is unchecked, so the element type is only tested when checkAccount iterates
            // the list.
            mShareUsers = (List<SharedAccountEntity>) intent.getSerializableExtra("shareUsers");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null) {
            // Uses the same keys as the Intent path, so either entry point leaves the presenter in
            // the same state.
            mDeviceSN = bundle.getString("deviceSN");
            mShareUsers = (List<SharedAccountEntity>) bundle.getSerializable("shareUsers");
        }
    }

    @Override
    public void confirmClick(final String account, final Context mContext){
        // Only an account that passes gets the confirmation dialog; a rejected one has already
        // shown its own toast, or nothing at all when the input is empty.
        if(checkAccount(account,mContext)){
            com.mm.android.mobilecommon.dialog.CommonAlertDialog.Builder builder = new com.mm.android.mobilecommon.dialog.CommonAlertDialog.Builder(mContext);
            builder.setMessage(R.string.device_function_add_share_tips).setCancelable(false)
                    .setPositiveButton(R.string.common_confirm, new com.mm.android.mobilecommon.dialog.CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(com.mm.android.mobilecommon.dialog.CommonAlertDialog dialog, int which) {
                            mView.get().showProgressDialog(com.mm.android.devicemodule.R.string.common_msg_wait,false);
                            LogHelper.d("blue","start share",null);
                            // This presenter is the task's listener, so the outcome arrives in
                            // onShareConfigResult, where the progress dialog opened just above is
                            // hidden.
                            ShareConfigTask shareTask = new ShareConfigTask(true,mDeviceSN,account, DeviceAddSharePresenter.this,mShareUsers);
                            // Each confirmation runs its task on a newly created cached thread
                            // pool instead of the default serial executor.
                            shareTask.executeOnExecutor(Executors.newCachedThreadPool());
                        }
                    }).setNegativeButton(R.string.common_cancel, new com.mm.android.mobilecommon.dialog.CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(com.mm.android.mobilecommon.dialog.CommonAlertDialog dialog, int which) {

                }
            }).show();
        }
    }

    private boolean checkAccount(String account, Context context) {
        if(account.length() == 0){
            return false;
        }else if(account.toLowerCase().equals(ProviderManager.getAccountProvider().getAccountEmail().toLowerCase())){
            mView.get().showToastInfo(context.getString(R.string.device_function_add_share_not_to_self),Toast.LENGTH_SHORT);
            return false;
        }else if(mShareUsers != null){
            // Six or more existing shares block the request before any network call; for example,
            // a list of 6 fails here even when the new account is valid.
            if (mShareUsers.size() >= 6){
                mView.get().showToastInfo(context.getString(R.string.device_function_add_share_max),Toast.LENGTH_SHORT);
                return false;
            }
            for (SharedAccountEntity shareUser : mShareUsers){
                if (shareUser.getToAccount().toLowerCase().equals(account.toLowerCase())){
                    mView.get().showToastInfo(context.getString(R.string.device_function_add_shared_account),Toast.LENGTH_SHORT);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onShareConfigResult(int result) {
        LogHelper.d("blue","over share",null);
        mView.get().hideProgressDialog();

        // 20000 is the only code treated as success and the only one that closes the screen. 40207
        // and 40206 get their own messages, and any other code gets a generic error toast plus a
        // debug log of the value.
        if (result == 20000) {
            mView.get().showToastInfo(com.mm.android.devicemodule.R.string.device_function_share_success,Toast.LENGTH_SHORT);
            mView.get().viewFinish();
        }else if (result == 40207){
            mView.get().showToastInfo(com.mm.android.devicemodule.R.string.device_function_share_user_not_exist,Toast.LENGTH_SHORT);
        }else if (result == 40206){
            mView.get().showToastInfo(com.mm.android.devicemodule.R.string.device_function_share_max,Toast.LENGTH_SHORT);
        }else{
            mView.get().showToastInfo(com.mm.android.devicemodule.R.string.device_function_share_error,Toast.LENGTH_SHORT);
            LogHelper.d("blue","share error reuslt "+result,null);
        }
    }

}
