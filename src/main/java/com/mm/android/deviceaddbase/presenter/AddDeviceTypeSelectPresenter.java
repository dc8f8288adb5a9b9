/*
 * Drives the device-type picker in the add-device flow. The constructor builds two fixed type
 * lists, and handleInit shows the shorter one (the full list without DOORBELL) when the add way is
 * 101, or the full list otherwise. handleDeviceType stores the chosen type in the shared
 * AddDeviceModel info and then either opens the detail screen directly or, for add ways other than
 * 101 and 102, runs an asynchronous online check. The result of that check, delivered to a
 * Handler, picks between the detail screen and a net config screen chosen by the stored config
 * way.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.AddDeviceTypeSelectConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceTypeSelectPresenter<T extends AddDeviceTypeSelectConstract.View, M extends AddDeviceModel> extends BasePresenter<T> implements AddDeviceTypeSelectConstract.Presenter {

    /**
     * the ip add type data
     */
    private List<String> mIPTypeDatas;

    /**
     * the all type data
     */
    private List<String> mAllTypeDatas;

    /**
     * The cast to M is unchecked and erased, so it never fails at runtime; the instance is always
     * a plain AddDeviceModel and is only used for the online check.
     */
    M mModel = (M) new AddDeviceModel();

    public AddDeviceTypeSelectPresenter(T view) {
        super(view);
        LogHelper.d("blue", "AddDeviceTypeSelectPresenter Info = " + AddDeviceModel.getAddDeviceInfo().toString(), null);

        // Both lists must exist before handleInit runs, which is why the constructor fills them.
        initAllTypeDatas();
        initIPTypeDatas();
    }

    private void initAllTypeDatas() {
        mAllTypeDatas = new ArrayList<>();
        mAllTypeDatas.add(AddDeviceModel.WIRELESSCAMERA);
        mAllTypeDatas.add(AddDeviceModel.WIREDCAMERA);
        mAllTypeDatas.add(AddDeviceModel.NVRDEVICES);
        mAllTypeDatas.add(AddDeviceModel.DVRXVRDEVICES);
        mAllTypeDatas.add(AddDeviceModel.IVSS);
        mAllTypeDatas.add(AddDeviceModel.DOORDEVICES);
        mAllTypeDatas.add(AddDeviceModel.DOORBELL);
    }

    private void initIPTypeDatas() {
        mIPTypeDatas = new ArrayList<>();
        mIPTypeDatas.add(AddDeviceModel.WIRELESSCAMERA);
        mIPTypeDatas.add(AddDeviceModel.WIREDCAMERA);
        mIPTypeDatas.add(AddDeviceModel.NVRDEVICES);
        mIPTypeDatas.add(AddDeviceModel.DVRXVRDEVICES);
        mIPTypeDatas.add(AddDeviceModel.IVSS);
        mIPTypeDatas.add(AddDeviceModel.DOORDEVICES);
    }

    @Override
    public void handleInit() {
        if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 101) {
            mView.get().updateTypeData(mIPTypeDatas);
            // The other-IPC entry is hidden for add way 101 and shown for every other add way.
            mView.get().updateOtherIPC(View.GONE);
        } else {
            mView.get().updateTypeData(mAllTypeDatas);
            mView.get().updateOtherIPC(View.VISIBLE);
        }
    }

    @Override
    public void handleDeviceType(String type) {

        // A non-empty room number overrides the user's choice: the type is forced to DOORDEVICES
        // and the passed type is ignored.
        if (!TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getRoomNum())) {
            AddDeviceModel.getAddDeviceInfo().setDeviceType(AddDeviceModel.DOORDEVICES);
            mView.get().goDetail();
        } else {
            if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 102) {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(type);
                mView.get().goDetail();
            } else if (AddDeviceModel.getAddDeviceInfo().getAddWay() == 101) {//add by ip
                // ALARMHOST and ALARMBOX are refused for this add way, and the stored type is left
                // unchanged.
                if (type.equals(AddDeviceModel.ALARMHOST) || type.equals(AddDeviceModel.ALARMBOX)){
                    mView.get().showNotSupport();
                    return;
                }else {
                    AddDeviceModel.getAddDeviceInfo().setDeviceType(type);
                    mView.get().goDetail();
                }
            } else {
                AddDeviceModel.getAddDeviceInfo().setDeviceType(type);
                // The progress dialog opened here is closed in checkIsOnlineHandler when the check
                // answers.
                mView.get().showProgressDialog(R.string.common_msg_wait, false);
                handleIsOnline();
            }
        }
    }

    /**
     * Check the device is online remotely
     */
    Handler checkIsOnlineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the Looper of the thread that built the presenter. A what of
            // 0 stores obj as the p2p type string and opens the detail screen; any other value
            // sends the user to net configuration.
            mView.get().hideProgressDialog();
            if (msg.what == 0) {
                AddDeviceModel.getAddDeviceInfo().setP2pType((String) msg.obj);
                // go to detail activity
                mView.get().goDetail();
            } else {
                goNetConfig();
            }
        }
    };

    @Override
    public void handleIsOnline() {
        LogHelper.d("blue", "checkIsOnline", null);
        mModel.checkIsOnline(checkIsOnlineHandler);
    }

    @Override
    public int getAddWay() {
        return AddDeviceModel.getAddDeviceInfo().getAddWay();
    }

    /**
     * according to net config way to jump config activity
     */
    private void goNetConfig() {
        // NETCONFIGWIRED, NETCONFIGAP and NETCONFIGWELESS each have their own screen, and any
        // unmatched way also falls to Wi-Fi config.
        if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGWIRED) {
            mView.get().goWiredConfig();
        } else if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGAP) {
            mView.get().goAPConfig();
        } else if (AddDeviceModel.getAddDeviceInfo().getNetConfigWay() == AddDeviceModel.NETCONFIGWELESS) {
            mView.get().goWifiConfig();
        } else {
            mView.get().goWifiConfig();
        }
    }
}
