/*
 * Applies cloud access settings to a newly set up device and then routes the user onward. The
 * device MAC comes from the bundle in dispatchBundleData and must arrive before startCloudAccess
 * runs. startCloudAccess runs DeviceAccessSettingTask with that MAC, the user name admin and the
 * stored password, and the task reports back through onDevicesAccessSettingCallback. Both that
 * callback and the confirmed close dialog go to step 3 when the soft-AP init flag is set, and to
 * the detail screen otherwise.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.CloudAccessConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.buss.commonmodule.init.DeviceAccessSettingListener;
import com.mm.buss.commonmodule.init.DeviceAccessSettingTask;

public class CloudAccessPresenter <T extends CloudAccessConstract.View, M extends AddDeviceModel> extends BasePresenter<T> implements CloudAccessConstract.Presenter, DeviceAccessSettingListener {

    private Context mContext;
    /**
     * Stays null until dispatchBundleData receives a bundle; without one, the task is given a null
     * MAC.
     */
    private String mac;
    private M mModel;

    public CloudAccessPresenter(T view, Context context) {
        super(view);
        mContext = context;
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public void dispatchBundleData(Bundle savedInstanceState) {
        super.dispatchBundleData(savedInstanceState);
        if (savedInstanceState != null){
            mac = savedInstanceState.getString("mac");
            LogHelper.d("blue", "cloud access mac = " + mac, null);
        }
    }

    @Override
    public void startCloudAccess(boolean isOpenNtp, boolean isOpenFactoryMD) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        DeviceAccessSettingTask task = new DeviceAccessSettingTask(isOpenNtp, isOpenFactoryMD, this);
        // The progress dialog shown above is hidden only in onDevicesAccessSettingCallback.
        task.execute(mac, "admin", AddDeviceModel.getAddDeviceInfo().getPwd());
    }

    @Override
    public void close() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mContext);
        builder.setMessage(R.string.init_device_cloud_exit_tips);
        builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                // Confirming leaves the same way a finished setting run does, while cancelling
                // only dismisses the dialog.
                if (AddDeviceModel.getAddDeviceInfo().getSoftap_init()) {
                    mView.get().goStep3();
                } else {
                    mView.get().goDetail();
                }
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void updateDevPwd() {
        String Pwd = AddDeviceModel.getAddDeviceInfo().getPwd();
        // No update is sent for a null or empty password, and the stored serial number identifies
        // the device in the call.
        if (!TextUtils.isEmpty(Pwd)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), Pwd);
        }
    }

    @Override
    public void onDevicesAccessSettingCallback(int resultCode) {
        mView.get().hideProgressDialog();
        LogHelper.d("blue", "cloud access resultCode=" + resultCode, null);
        // The success toast and the routing below follow whatever the resultCode is, since the
        // code is only logged.
        mView.get().showToastInfo(mContext.getResources().getString(R.string.device_init_succeed), 20000);
        if (AddDeviceModel.getAddDeviceInfo().getSoftap_init()) {
            mView.get().goStep3();
        } else {
            mView.get().goDetail();
        }
    }
}
