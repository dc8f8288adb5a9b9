/*
 * Loads and saves a device's PIR motion-detection area through DeviceInterfaceManager and reports
 * the results to an IVTOMotionView. Each request first shows a progress dialog. One of two Rx
 * subscribers then hides it and either refreshes the view with the area states and radius, shows a
 * toast, or closes the view after a successful save. The SeekBar callbacks only forward to the
 * view, so slider handling lives there.
 */
package com.mm.android.direct.cloud.devicemanager.controller;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.SeekBar;

import com.mm.android.direct.cloud.devicemanager.mInterface.IVTOMotionView;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.buss.door.DeviceInterfaceManager;
import com.mm.logic.R;

import rx.Subscriber;

public class VTOMotionController implements SeekBar.OnSeekBarChangeListener {

    private Context mContext;
    private IVTOMotionView vtoMotionView;
    private DeviceInterfaceManager mInterfaceManager;
    private DeviceEntity mDevice;

    public VTOMotionController(Context context, IVTOMotionView mView, DeviceEntity mDevice) {
        this.mContext = context;
        vtoMotionView = mView;
        this.mDevice = mDevice;
        mInterfaceManager = new DeviceInterfaceManager();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        vtoMotionView.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        vtoMotionView.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        vtoMotionView.onStopTrackingTouch(seekBar);
    }

    /**
     * Sends the per-area on/off states and the radius. The outcome arrives in subscribeSet.
     */
    public void setVTOMotionConfig(SparseBooleanArray states, int mRadius) {
        vtoMotionView.showProgressDialog();
        mInterfaceManager.setAlarmPIR(mDevice, 0, states, mRadius, subscribeSet);
    }

    /**
     * The read result arrives in subscribeGet, which passes the area states and radius to
     * refreshVTOMotionView.
     */
    public void getVTOMotionConfig() {
        vtoMotionView.showProgressDialog();
        mInterfaceManager.getAlarmPIR(mDevice, 0, subscribeGet);
    }

    /**
     * The dialog is hidden in onNext and in onError. onCompleted does nothing.
     */
    Subscriber<PIRAreaInfo> subscribeGet = new Subscriber<PIRAreaInfo>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            vtoMotionView.hideProgressDialog();
            // -1 is passed as the code because an error brings no result code.
            vtoMotionView.showToast(R.string.common_msg_get_cfg_failed, -1);
        }

        @Override
        public void onNext(final PIRAreaInfo alarmPIRResult) {
            vtoMotionView.hideProgressDialog();
            int methodResult = alarmPIRResult.getResult();
            // 20000 is the success code
            if (methodResult == 20000) {
                vtoMotionView.refreshVTOMotionView(alarmPIRResult.getBoolArray(), alarmPIRResult.getRadius());
            } else {
                vtoMotionView.showToast(R.string.common_msg_get_cfg_failed, methodResult);
            }
        }

    };

    /**
     * Handles the save reply, which is an Integer result code. The dialog is hidden on both a
     * reply and an error.
     */
    Subscriber<Integer> subscribeSet = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            vtoMotionView.hideProgressDialog();
            vtoMotionView.showToast(R.string.common_msg_save_cfg_failed, -1);
        }

        @Override
        public void onNext(Integer integer) {
            vtoMotionView.hideProgressDialog();
            // The view is closed only on success. On any other code it stays open and shows that
            // code with the failure text.
            if (integer == 20000) {
                vtoMotionView.showToast(R.string.common_msg_save_cfg_success, integer);
                vtoMotionView.viewFinish();
            } else {
                vtoMotionView.showToast(R.string.common_msg_save_cfg_failed, integer);
            }
        }
    };

}
