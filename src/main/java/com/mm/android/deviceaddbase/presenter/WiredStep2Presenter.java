/*
 * Finds the device being added on the local network by matching serial numbers, then sends the
 * view to initialisation, to the detail page or to an error page. startSearch shows a progress
 * dialog and starts the search dispatcher, which reports back through the handler. The handler
 * releases the dispatcher, then scans the returned map for an entry whose serial equals the one in
 * the shared add-device info. A match goes to handleDeviceType, which reads the device's init
 * status to pick the next page, and updateDevPwd pushes the stored password for that serial
 * through the model.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.WiredStep2Constract;
import com.mm.android.deviceaddbase.dispatcher.OnlinSearchDispatcher;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.model.IAddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.logic.utility.StringUtility;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @Description: 有线连接：在局域网中查找设备
 */

public class WiredStep2Presenter<T extends WiredStep2Constract.View, M extends IAddDeviceModel> extends BasePresenter<T> implements WiredStep2Constract.Presenter {

    /**
     * Built with the handler below, so search results arrive as messages on it.
     */
    private OnlinSearchDispatcher mOnlinSearchDispatcher;
    M mModel;
    private HashMap<String, DEVICE_NET_INFO_EX> result;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This runs before the message code is checked, so the dispatcher is released for
            // every message, including codes other than 2, which are otherwise ignored.
            mOnlinSearchDispatcher.clearSrc();
            switch (msg.what) {
                case 2:
                    result = (HashMap<String, DEVICE_NET_INFO_EX>) msg.obj;
                    // An empty map means nothing answered, so the error page is shown without
                    // scanning.
                    if (result.size() == 0) {
                        mView.get().goWiredStep2Error();
                    } else {
                        boolean hasSn = false;
                        DEVICE_NET_INFO_EX devicNetInfo = new DEVICE_NET_INFO_EX();
                        for (Map.Entry<String, DEVICE_NET_INFO_EX> entry : result.entrySet()) {
                            DEVICE_NET_INFO_EX value = entry.getValue();
                            String sn = StringUtility.byteArray2String(value.szSerialNo);
                            LogHelper.d("blue", "search sn = " + sn, null);
                            // Map keys are ignored; only the serial decoded from each entry's
                            // szSerialNo counts, and the first equal one ends the loop. For
                            // example, with entries whose serials are A and B and a stored sn of
                            // B, A leaves hasSn false, and B sets it true and breaks.
                            if (AddDeviceModel.getAddDeviceInfo().getSn().equals(sn)) {
                                hasSn = true;
                                devicNetInfo = value;
                                break;
                            }
                            hasSn = false;
                        }
                        if (hasSn) {
                            handleDeviceType(devicNetInfo);
                        } else {
                            mView.get().goWiredStep2Error();
                        }
                    }
                    break;
            }
        }
    };

    public WiredStep2Presenter(T view) {
        super(view);
        mOnlinSearchDispatcher = new OnlinSearchDispatcher(mHandler);
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public void startSearch() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mOnlinSearchDispatcher.startSearch();
    }


    @Override
    public void clearSrc() {
        mView.get().hideProgressDialog();
        mOnlinSearchDispatcher.clearSrc();
    }

    @Override
    public void handleDeviceType(DEVICE_NET_INFO_EX devicNetInfo) {
        // Only the last element of the array built from byInitStatus decides the branch: 1 leads
        // to goInit, and any other value leads to goDetail.
        byte[] initStatus= StringHelper.getByteArray(devicNetInfo.byInitStatus);
        if (initStatus[initStatus.length - 1]==1){ //需要初始化
            mView.get().goInit(devicNetInfo);
        } else { //不需要初始化
            mView.get().goDetail();
        }
    }

    @Override
    public void updateDevPwd() {
        String pwd = AddDeviceModel.getAddDeviceInfo().getPwd();
        // When no password is stored, nothing is sent to the model.
        if (!TextUtils.isEmpty(pwd)) {
            mModel.updateDevPwdSync(AddDeviceModel.getAddDeviceInfo().getSn(), pwd);

        }

    }



}
