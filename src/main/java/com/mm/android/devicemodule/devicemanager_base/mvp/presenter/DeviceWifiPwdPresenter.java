/*
 * Connects a device to one chosen Wi-Fi network using a password typed by the user.
 * dispatchIntentData reads the network and the device from the intent and shows the SSID right
 * away, and it must run before wifiOperateAsync. wifiOperateAsync reads the password from the view
 * and calls the provider on an RxThread worker. wifiOperateHandler then either passes a new
 * current-network object to the view or shows an error toast.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceWifiPwdConstract;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DeviceWifiPwdPresenter<T extends DeviceWifiPwdConstract.View> extends BasePresenter<T> implements DeviceWifiPwdConstract.Presenter{

    private WifiInfo mWifiInfo;
    private DeviceEntity mDeviceEntity;

    public DeviceWifiPwdPresenter(T t) {
        super(t);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mWifiInfo = (WifiInfo) intent.getSerializableExtra("wifiInfo");
            mDeviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
            // Calls mWifiInfo.getSSID without a null check, so an intent sent to this screen has
            // to carry "wifiInfo".
            mView.get().updateCurInfo(mWifiInfo.getSSID());
        }
    }

    @Override
    public void wifiOperateAsync() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The keyboard is hidden before the request starts, so the progress dialog is not covered.
        mView.get().hideSoftKeyBoard();
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(wifiOperateHandler) {
            @Override
            public void doTask() throws BusinessException {
                // getPwd is called on the worker thread, so the password is read when the task
                // runs and not when the button is pressed.
                boolean result = ProviderManager.getSassProvider().wifiOperate(mDeviceEntity.getSN(), mWifiInfo.getSSID(), mWifiInfo.getBSSID(), InterfaceConstant.DeviceWifiLink.connect.name(), mView.get().getPwd(), 45000);
                Handler handler = getHander();
                // With no handler nothing is posted, and the progress dialog stays on screen.
                if (handler != null) {
                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Bound to the looper of the thread that built the presenter, so view calls here happen on
     * that thread.
     */
    private Handler wifiOperateHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();

            if (msg.what == 1) {
                boolean result = (boolean) msg.obj;
                if (result) {
                    // Builds a new current-network object from the selected network rather than
                    // changing a shared one, and the caller receives only this object.
                    CurWifiInfo curWifiInfo = new CurWifiInfo();
                    curWifiInfo.setLinkEnable(true);
                    curWifiInfo.setSSID(mWifiInfo.getSSID());
                    curWifiInfo.setIntensity(mWifiInfo.getIntensity());
                    mView.get().configSuccess(curWifiInfo);
                } else {
                    LogHelper.d("blue", "HMC_SUCCESS result false", null);
                    // A false result shows a literal text, not a string resource.
                    mView.get().showToastInfo("net error");
                }
            } else {
                LogHelper.d("blue", "error code = " + msg.arg1, null);
                // Uses the same arg1 mapping as the list screen: 3050 shows the password-error
                // text, 3051 the connect-timeout text, and anything else the generic timeout text.
                if (msg.arg1 == 3050) {
                    mView.get().showToastInfo(R.string.login_psw_error);
                } else if (msg.arg1 == 3051) {
                    mView.get().showToastInfo(R.string.common_msg_connect_timeout);
                } else {
                    mView.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            }
        }
    };
}
