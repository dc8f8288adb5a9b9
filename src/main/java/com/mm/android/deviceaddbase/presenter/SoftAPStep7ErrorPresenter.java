/*
 * Backs the step 7 error screen. testConnect logs in to the device on a background thread; when
 * the login works, it queries the device type and may set the softap_isDB flag before moving to
 * the detail view. The device record comes from createDevice, built from the serial number, user
 * name and password in the shared AddDeviceModel info. updateDevPwd saves the stored password
 * against the serial number through the model instance created in the constructor.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.deviceaddbase.constract.SoftAPStep7ErrorConstract;
import com.mm.android.deviceaddbase.helper.ErrorHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.StringUtility;

import java.util.Locale;
import java.util.UUID;

public class SoftAPStep7ErrorPresenter<T extends SoftAPStep7ErrorConstract.View, M extends AddDeviceModel> extends BasePresenter<T> implements SoftAPStep7ErrorConstract.Presenter{

    private Context mContext;
    private M mModel;

    public SoftAPStep7ErrorPresenter(T view, Context context) {
        super(view);
        mContext = context;
        mModel = (M)new AddDeviceModel();
    }

    @Override
    public void testConnect() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The login and the state query block, so they run on a new thread. The wait dialog stays
        // up until both finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    Device connectDevice = createDevice();
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(connectDevice);
                    if(loginHandle.handle!=0) {
                        StringBuffer devType = new StringBuffer();
                        SDKDEV_VERSION_INFO version = new SDKDEV_VERSION_INFO();
                        // If the query fails, the flag is left unchanged. The screen still moves
                        // on, because only the login handle decides the outcome below.
                        boolean bRet = INetSDK.QueryDevState(loginHandle.handle, 15, version, 5000);
                        if(bRet) {
                            devType.append(StringUtility.byteArray2String(version.szDevType));
                            String type = String.valueOf(devType);
                            // A type text containing DB or DS sets the flag. It is only ever set
                            // to true here, never cleared.
                            if(type.contains("DB") || type.contains("DS")) {
                                AddDeviceModel.getAddDeviceInfo().setSoftap_isDB(true);
                            }
                        }
                    }
                mView.get().hideProgressDialog();
                // A zero handle means the login failed; ErrorHelper turns its error code into the
                // message shown.
                if (loginHandle.handle == 0) {
                    mView.get().showToastInfo(ErrorHelper.getError(loginHandle.errorCode, mContext), 0);
                } else {
                    mView.get().goDetail();
                }
            }
        }).start();
    }

    @Override
    public void updateDevPwd() {
        String password = AddDeviceModel.getAddDeviceInfo().getPwd();
        // Nothing is saved when the stored password is null or empty.
        if (!TextUtils.isEmpty(password)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), password);
        }
    }

    /**
     * Builds a new record each call, with a random UID and a fixed port, ID and name. The serial
     * number, upper-cased with a fixed locale, goes into the IP field. getSn must not return null,
     * or toUpperCase throws.
     */
    public Device createDevice() {
        Device connDevice = new DoorDevice();
        connDevice.setType(1);
        UUID uuid = UUID.randomUUID();
        connDevice.setUid(uuid.toString().trim());
        connDevice.setDeviceType(0);
        connDevice.setDeviceName("Default");
        connDevice.setPort("37777");
        connDevice.setIp(AddDeviceModel.getAddDeviceInfo().getSn().toUpperCase(Locale.US));
        connDevice.setUserName(AddDeviceModel.getAddDeviceInfo().getUserName());
        connDevice.setPassWord(AddDeviceModel.getAddDeviceInfo().getPwd());
        connDevice.setId(999);
        return connDevice;
    }
}
