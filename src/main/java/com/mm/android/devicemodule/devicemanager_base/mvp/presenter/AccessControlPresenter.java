/*
 * Drives a door-access device screen: it picks the device, fetches its state and recent unlock
 * records, and sends open and close commands. Each operation builds a DHBaseHandler whose
 * handleBussiness turns the model's asynchronous reply into view calls. In those replies what == 1
 * means success, and otherwise msg.obj carries an error code. dispatchBundleData should run first,
 * because it chooses the device the view shows. The other methods then take that device as a
 * parameter. openAccessDevice writes mLastOpenTime, and its handler reads it back to decide how
 * long the wait dialog stays up.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.AccessControlConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.AccessControlModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IAccessControlModel;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessControlPresenter<T extends AccessControlConstract.View, M extends IAccessControlModel> extends BasePresenter<T> implements AccessControlConstract.Presenter {

    protected M mModel;
    public AccessControlPresenter(T view) {
        super(view);
        mModel = (M)new AccessControlModel();
    }

    @Override
    public void getAccessDeviceStatu(Device device, boolean isShowLodingDialog) {
        if(device!=null){
            if(isShowLodingDialog){
                mView.get().showProgressDialog(R.string.common_msg_wait,false);
            }
            DHBaseHandler handler = new DHBaseHandler(mView) {

                @Override
                protected void handleBussiness(Message msg) {
                    if (msg.what == 1) {
                        mView.get().showAccessDeviceState(device, msg.arg1,msg.arg2);
                    } else {
                        mView.get().hideProgressDialog();
                        if (msg.obj instanceof Integer) {
                            mView.get().showAccessDeviceStateError((Integer) msg.obj);
                        } else {
                            mView.get().showAccessDeviceStateError(-1);
                        }
                    }
                }
            };
            mModel.getAccessControlDeviceStatu(device, handler);
        }
    }

    @Override
    public void getAccessDeviceOpenRecords(Device device,int count,boolean isShowLodingDialog) {
        LogUtil.debugLog("dev","getAccessDeviceOpenRecords device:"+device+"--count:"+count+"--showLoading:"+isShowLodingDialog);
        if(device!=null){
            if(isShowLodingDialog){
                mView.get().showLoadingOpenRecord(true);
            }
            DHBaseHandler handler = new DHBaseHandler(mView) {

                @Override
                protected void handleBussiness(Message msg) {
                    // Both indicators are dismissed before the result is checked, so success and
                    // failure both leave the view out of its loading state.
                    mView.get().hideProgressDialog();
                    mView.get().showLoadingOpenRecord(false);
                    if (msg.what == 1) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            ArrayList<AccessControlOpenRecord> records = bundle.getParcelableArrayList("openRecords");
                           mView.get().showAccessDeviceOpenRecords(records);
                        }
                    } else {
                        if(msg.obj instanceof Integer){
                            // A non-Integer obj falls back to -1, so the view always gets some
                            // error code.
                            mView.get().showFindRecordError((Integer) msg.obj);
                        }else {
                            mView.get().showFindRecordError(-1);
                        }
                    }
                }
            };
            mModel.getAccessControlDeviceOpenRecords(device, handler, count);
        }
    }

    @Override
    public void openAccessDevice(Device device) {
        // This timestamp is stored before the request goes out so the handler can measure the
        // round trip. A second call before the first reply overwrites it.
        mLastOpenTime = System.currentTimeMillis();
        mView.get().showProgressDialog();
        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {
                // Delay dismissing the dialog when the response came back quickly
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.get().cancelProgressDialog();
                    }
                }, System.currentTimeMillis() - mLastOpenTime > 1500 ? 0 : 1500);
                if (msg.what == 1) {
                    // On success, msg.obj must be a Boolean because it is unboxed here. On failure
                    // the view first gets a toast and then a false result.
                    mView.get().openAccessDeviceResult(((Boolean) msg.obj).booleanValue());
                } else {
                    mView.get().showToastInfo(R.string.open_access_failed);
                    mView.get().openAccessDeviceResult(false);
                }
            }
        };
        mModel.openAccessDevice(device, handler);
    }
    /**
     * This field is written only by openAccessDevice and read only by that method's reply handler.
     */
    private long mLastOpenTime;

    @Override
    public void closeAccessDevice(Device device) {
        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {
                mView.get().showLoadingProgress(false);
                if (msg.what == 1) {
                    mView.get().closeAccessDeivceResult(((Boolean) msg.obj).booleanValue());
                } else {
                    mView.get().closeAccessDeivceResult(false);
                }
            }
        };
        mModel.closeAccessDevice(device, handler);
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle!=null){
            Device device = (Device) bundle.getSerializable("device");
            // If the bundle lacks play_show_settings, the flag defaults to true, so the right-hand
            // title button is shown.
            boolean isShowSetting = bundle.getBoolean("play_show_settings",true);
            if(device!=null){
                mView.get().showAccessControlDevices(device);
                mView.get().showTitleRight2Btn(isShowSetting);
            }else {
                // With no device in the bundle, the first entry of DeviceManager's list for the
                // argument 4 is shown. The settings-button flag is not applied on this path.
                List<Device> devices = DeviceManager.instance().getAllDevice(4);
                if(devices==null||devices.size()==0){
                    mView.get().showNoAccessControlDevice();
                }else {
                    mView.get().showAccessControlDevices(devices.get(0));
                }
            }
        }

    }
}
