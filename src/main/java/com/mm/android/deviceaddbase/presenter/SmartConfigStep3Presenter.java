/*
 * Runs the device-initialization check for the smart-config flow after a delay and routes the view
 * by its result. handleEverInit waits 2 seconds and, if the view is still visible, shows a wait
 * dialog and starts PreInitDispatcher, which reports back through mHandler. Every reply hides the
 * progress dialog and clears the dispatcher before branching. updateDevPwd separately sends the
 * stored password for the stored serial number through the model.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.constract.SmartConfigStep3Constract;
import com.mm.android.deviceaddbase.dispatcher.PreInitDispatcher;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SmartConfigStep3Presenter<T extends SmartConfigStep3Constract.View, M extends AddDeviceModel> extends BasePresenter<T> implements SmartConfigStep3Constract.Presenter {

    private PreInitDispatcher mDispatcher;
    private M mModel;

    /**
     * what 1 hides the dialog and opens init with the DEVICE_NET_INFO_EX carried in obj; what 3
     * hides it and opens detail; what 2 only shows a toast and leaves the dialog up; any other
     * value just ends the wait.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            mDispatcher.clearSrc();
            switch (msg.what){
                case 1:
                    mView.get().hideDialog();
                    mView.get().goInit((DEVICE_NET_INFO_EX) msg.obj);
                    break;
                case 3:
                    mView.get().hideDialog();
                    mView.get().goDetail();
                    break;
                case 2:
                    mView.get().showToastInfo(R.string.device_init_search_failed, 0);
                    break;
                default:
                    break;
            }
        }
    };

    public SmartConfigStep3Presenter(T view){
        super(view);
        mDispatcher = new PreInitDispatcher(mHandler);
        mModel = (M)new AddDeviceModel();
    }

    @Override
    public void handleEverInit() {
        // The visibility check runs after the delay, so leaving the screen within those 2 seconds
        // skips the search.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView.get().getIsVisible()) {
                    mView.get().showProgressDialog(R.string.common_msg_wait, false);
                    mDispatcher.handleEverInit();
                }
            }
        }, 2000);
    }

    @Override
    public void updateDevPwd() {
        String pwd = AddDeviceModel.getAddDeviceInfo().getPwd();
        // TextUtils.isEmpty also covers null, so no update is sent when there is no password.
        if (!TextUtils.isEmpty(pwd)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), pwd);
        }
    }
}
