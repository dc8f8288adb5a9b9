/*
 * Runs a network device search and turns its results into list rows. startSearch shows a progress
 * dialog, resets the layout and starts OnlinSearchDispatcher, which is built with mHandler. Every
 * message that reaches the handler first calls clearSrc, which hides the dialog and releases the
 * dispatcher. A message with what 2 carries a map of NetSDK device records keyed by name, and each
 * record becomes a DeviceSearchInfo row. clickItem copies the chosen serial and IP into the shared
 * AddDeviceModel info before moving to type selection.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.deviceaddbase.constract.OnlineSearchConstract;
import com.mm.android.deviceaddbase.dispatcher.OnlinSearchDispatcher;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineSearchPresenter<T extends OnlineSearchConstract.View> extends BasePresenter<T> implements OnlineSearchConstract.Presenter {
    private List<DeviceSearchInfo> deviceList = new ArrayList<>();
    private HashMap<String, DEVICE_NET_INFO_EX> result;
    /**
     * A Handler made with no Looper argument binds to the looper of the thread that constructs the
     * presenter, so handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // clearSrc runs for every message, including any whose what is not 2, so the first
            // message of any kind ends the search.
            clearSrc();
            switch (msg.what) {
                case 2:
                    result = (HashMap<String, DEVICE_NET_INFO_EX>) msg.obj;
                    // The tip gets the count even when it is zero. An empty result leaves
                    // deviceList as it was and does not call updateList.
                    mView.get().updateTipLayout(result.size());
                    if (result.size() != 0) {
                        deviceList.clear();
                        for (Map.Entry<String, DEVICE_NET_INFO_EX> entry : result.entrySet()) {
                            DeviceSearchInfo deviceInfo = new DeviceSearchInfo();
                            DEVICE_NET_INFO_EX devicNetInfoEX = entry.getValue();
                            // The serial and IP arrive as byte arrays in the SDK record and are
                            // turned into strings here.
                            String sn = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
                            String ip = StringUtility.byteArray2String(devicNetInfoEX.szIP);
                            // The map key becomes the row's display name.
                            deviceInfo.setName(entry.getKey());
                            deviceInfo.setSn(sn);
                            if (!TextUtils.isEmpty(ip) && ip.split("\\.").length == 4) {
                                deviceInfo.setIp(ip);
                            }
                            // deviceList is cleared before a non-empty result is added, so a later
                            // result message replaces the entries already listed.
                            deviceList.add(deviceInfo);
                        }
                        mView.get().updateList(deviceList);
                    }
                    break;
            }
        }
    };
    /**
     * Field initialisers run in declaration order, so mHandler already exists when the dispatcher
     * is given it.
     */
    private OnlinSearchDispatcher mOnlinSearchDispatcher = new OnlinSearchDispatcher(mHandler);

    public OnlineSearchPresenter(T view) {
        super(view);
    }

    @Override
    public void startSearch() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mView.get().resetSearchLayout();
        mOnlinSearchDispatcher.startSearch();
    }

    @Override
    public void clearSrc() {
        mView.get().hideProgressDialog();
        mOnlinSearchDispatcher.clearSrc();
    }

    @Override
    public void clickItem(DeviceSearchInfo info) {
        // The picked row's serial and IP go into the static add-device info that later steps read.
        // The IP may be unset if the address check above rejected it.
        AddDeviceModel.getAddDeviceInfo().setSn(info.getSn());
        AddDeviceModel.getAddDeviceInfo().setIp(info.getIp());
        mView.get().goTypeSelect();
    }
}
