/*
 * Drives the SoftAP step that checks the device can be reached after setup, using the device info
 * held statically by AddDeviceModel. initDeviceType picks a hot-spot label for the view from the
 * stored device type. testConnect builds a temporary device record with createDevice, logs in on a
 * worker thread, and sends the view to the detail or error screen. updateDevPwd pushes the stored
 * password through the model.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.deviceaddbase.constract.SoftAPStep7Constract;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.StringUtility;

import java.util.Locale;
import java.util.UUID;

public class SoftAPStep7Presenter<T extends SoftAPStep7Constract.View, M extends AddDeviceModel> extends BasePresenter<T> implements SoftAPStep7Constract.Presenter {
    private M mModel;

    public SoftAPStep7Presenter(T mView){
        super(mView);
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public void initData(Context context) {
        WifiHelper.clearNetWork(context);
    }

    @Override
    public void initDeviceType() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        // Checks run in order and the first match wins. A type containing both DB and L26 reports
        // "DB". The VTO flag is tested before ALARMBOX and DS, so a VTO-flagged device whose type
        // contains DS still reports "VTO".
        if (deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL)) {
            //有门铃
            mView.get().updateHotSpot("DB");
        } else if (deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)) {
            //L26
            mView.get().updateHotSpot("L26");
        } else if (deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W)) {
            //C26
            mView.get().updateHotSpot("C26");
        } else if (AddDeviceModel.getAddDeviceInfo().getIsVto()) {
            mView.get().updateHotSpot("VTO");
        } else if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().updateHotSpot("ALARMBOX");
        } else if (deviceType.contains(AddDeviceModel.DS)) {
            mView.get().updateHotSpot("DS");
        } else {
            mView.get().updateHotSpot("Other");
        }
    }

    @Override
    public void testConnect() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);

        // Login and the state query block, so they run off the calling thread, and the view
        // callbacks below are invoked from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device item = createDevice();
                LoginHandle handle = LoginModule.instance().getLoginHandle(item);
                // A zero handle counts as a failed login, and the state query only runs on a
                // non-zero handle.
                if (handle.handle != 0) {
                    StringBuffer devType = new StringBuffer();
                    SDKDEV_VERSION_INFO dvrVer = new SDKDEV_VERSION_INFO();
                    boolean bRet = INetSDK.QueryDevState(handle.handle, 15, dvrVer, 5000);
                    if (bRet) {
                        devType.append(StringUtility.byteArray2String(dvrVer.szDevType));
                        String tmp = String.valueOf(devType);
                        // The flag is only set to true here, so an earlier true value survives a
                        // later device whose type has neither DB nor DS.
                        if (tmp.contains("DB") || tmp.contains("DS")) {
                            AddDeviceModel.getAddDeviceInfo().setSoftap_isDB(true);
                        }
                    }
                }
                mView.get().hideProgressDialog();
                // Navigation depends only on the login handle, so a failed state query still leads
                // to the detail screen.
                if (handle.handle == 0) {
                    mView.get().goStep7Error();
                } else {
                    mView.get().goDetail();
                }

            }
        }).start();
    }

    @Override
    public void updateDevPwd() {
        String pwd = AddDeviceModel.getAddDeviceInfo().getPwd();
        // TextUtils.isEmpty covers both null and "", so no update is sent without a password.
        if (!TextUtils.isEmpty(pwd)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), pwd);
        }
    }

    /**
     * Builds an unsaved DoorDevice for the login test. The serial number is upper-cased with
     * Locale.US, so the result does not depend on the phone's locale, and it is used as the
     * address; the credentials come from the stored device info.
     */
    public Device createDevice() {
        Device deviceItem = new DoorDevice();

        deviceItem.setType(1);
        UUID uid = UUID.randomUUID();
        deviceItem.setUid(uid.toString().trim());
        deviceItem.setDeviceType(0);
        deviceItem.setDeviceName("Default");
        deviceItem.setPort("37777");
        deviceItem.setIp(AddDeviceModel.getAddDeviceInfo().getSn().toUpperCase(Locale.US));
        deviceItem.setUserName(AddDeviceModel.getAddDeviceInfo().getUserName());
        deviceItem.setPassWord(AddDeviceModel.getAddDeviceInfo().getPwd());
        // The id is one past the current "devices" sequence; for example, a sequence of 41 gives
        // id 42.
        int deviceId = DBHelper.instance().getSequence("devices");
        deviceItem.setId(deviceId + 1);
        return deviceItem;
    }
}
