/*
 * Reads and writes the PIR motion area configuration of a VTO device through
 * DeviceInterfaceManager and reports the outcome to IVTOMotionView. Both requests show a progress
 * dialog and hand the result to one of two Subscriber fields, which hide it again. Seek bar events
 * are passed straight on to the view.
 */
package com.mm.android.devicemodule.devicemanager_base.controller;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cloud.devicemanager.mInterface.IVTOMotionView;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.buss.door.DeviceInterfaceManager;

import rx.Subscriber;

public class VTOMotionController implements SeekBar.OnSeekBarChangeListener {

    private IVTOMotionView vtoMotionView;
    private Context mContext;
    private DeviceEntity mDevice;
    private DeviceInterfaceManager mInterfaceManager;

    public VTOMotionController(Context context, IVTOMotionView view, DeviceEntity device) {
        mContext = context;
        this.vtoMotionView = view;
        mDevice = device;
        mInterfaceManager = new DeviceInterfaceManager();
    }


    /**
     * The seek bar callbacks only delegate, so the view decides how slider changes are handled.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        vtoMotionView.onProgressChanged(seekBar, progress, fromUser);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        vtoMotionView.onStartTrackingTouch(seekBar);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        vtoMotionView.onStopTrackingTouch(seekBar);
    }

    /**
     * Both the set and get calls use channel 0, and the reply arrives through subscribeSet or
     * subscribeGet.
     */
    public void setVTOMotionConfig(SparseBooleanArray areaValue, int motionRadius) {
        vtoMotionView.showProgressDialog();
        mInterfaceManager.setAlarmPIR(mDevice, 0, areaValue, motionRadius, subscribeSet);
    }

    public void getVTOMotionConfig() {
        vtoMotionView.showProgressDialog();
        mInterfaceManager.getAlarmPIR(mDevice, 0, subscribeGet);
    }

    /**
     * Refreshes the view only on code 20000. Other codes show a toast with the code, and an error
     * shows a plain toast.
     */
    Subscriber<PIRAreaInfo> subscribeGet = new Subscriber<PIRAreaInfo>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vtoMotionView.hideProgressDialog();
            Toast.makeText(mContext, R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(PIRAreaInfo alarmPIRResult) {
            // The progress dialog is hidden in onNext and onError. onCompleted leaves it as it
            // is.
            vtoMotionView.hideProgressDialog();
            int resultCode = alarmPIRResult.getResult();
            if (20000 == resultCode) {
                vtoMotionView.refreshVTOMotionView(alarmPIRResult.getBoolArray(), alarmPIRResult.getRadius());
            } else {
                vtoMotionView.showToast(R.string.common_msg_get_cfg_failed, resultCode);
            }
        }
    };

    /**
     * On code 20000 it shows the success message and closes the view. Other codes show a toast
     * through the view with the code, while a thrown error shows a Toast directly with no code.
     */
    Subscriber<Integer> subscribeSet = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            vtoMotionView.hideProgressDialog();
            Toast.makeText(mContext, R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Integer resultCode) {
            vtoMotionView.hideProgressDialog();
            if (20000 == resultCode) {
                vtoMotionView.showToast(R.string.common_msg_save_cfg_success, resultCode);
                vtoMotionView.viewFinish();
            } else {
                vtoMotionView.showToast(R.string.common_msg_save_cfg_failed, resultCode);
            }
        }
    };
}
