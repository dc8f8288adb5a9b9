/*
 * Collects the locally stored devices whose getFromCloudLocal() is 0 from three device categories,
 * then uploads each one to the logged-in cloud account on a background thread. Successes are
 * counted and flagged as 1 in the local database, failures are counted, and percentage progress is
 * posted to the UI thread. The stop button sets a pause flag so the worker waits after the current
 * device while a confirm dialog offers to continue or stop. Continuing clears the flag; stopping
 * interrupts the worker, posts a SynchronizeDeviceEvent and closes the fragment. When every device
 * is done, a summary dialog shows the success and failure counts. The device list and both
 * counters are shared by the worker and UI threads.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.SynchronizeDeviceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerSynchronizeFragment extends DialogFragment implements View.OnClickListener {

    private View mRootLayout;
    private TextView mProgressText;

    private List<Device> mDevices;
    private int mSuccessDeviceCount;
    private int mFailedDeviceCount;

    private SynchronizeThread mSynchronizeThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // initData runs here, before onViewCreated starts the worker, so mDevices is already
        // filled when the thread first reads it.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touching outside does not close the dialog; it closes through the stop or result
        // dialogs, an empty device list, or back.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.device_module_device_manager_synchronize_layout, null);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting the worker here means initUI has already set mProgressText and mRootLayout,
        // which the worker's UI callbacks use.
        synchronizeLocalDevice();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content view, which
        // super.onActivityCreated sets; this line therefore has to come first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A fully transparent colour and MATCH_PARENT size let the inflated layout fill the screen
        // with no default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initData() {
        mSuccessDeviceCount = 0;
        mFailedDeviceCount = 0;

        // collect the local-only devices of the three device categories
        mDevices = new ArrayList<>();
        List<Device> DevicesTempCCTV = DeviceManager.instance().getAllDevice(0);
        for (Device device : DevicesTempCCTV) {
            // Only flag 0 is taken; the worker sets the flag to 1 after a successful upload, so a
            // later run skips that device.
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }

        List<Device> DevicesTempDOOR = DeviceManager.instance().getAllDevice(1);
        for (Device device : DevicesTempDOOR) {
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }

        List<Device> DevicesTempALARM = DeviceManager.instance().getAllDevice(2);
        for (Device device : DevicesTempALARM) {
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }
    }

    private void initUI(View view) {
        mRootLayout = view.findViewById(R.id.synchronize_root_layout);
        view.findViewById(R.id.stop_synchronize_btn).setOnClickListener(this);

        mProgressText = (TextView) view.findViewById(R.id.import_progress);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.stop_synchronize_btn) {
            // This only raises the flag; the worker finishes the upload in progress before it
            // reaches the wait loop.
            mSynchronizeThread.pasueThread();
            // true selects the continue-or-stop dialog instead of the final summary.
            synchronizeResult(true);
        }
    }

    private void synchronizeLocalDevice() {
        mSynchronizeThread = new SynchronizeThread();
        mSynchronizeThread.start();
    }

    /**
     * Uploads mDevices one at a time; between devices it checks the pause flag and interruption,
     * which are its only links to the UI thread.
     */
    private class SynchronizeThread extends Thread {

        private final Object lock = new Object();
        /**
         * volatile so the worker's wait loop sees the value written by the UI thread's button
         * handlers.
         */
        private volatile boolean pause = false;

        public void pasueThread() {
            pause = true;
        }

        public void resumeThread() {
            pause = false;
        }

        /**
         * Empty, so the wait loop below spins without sleeping until the flag clears or the thread
         * is interrupted.
         */
        void onPause() {
        }


        @Override
        public void run() {
            super.run();

            // With no login password the thread returns at once, with no progress, no result
            // dialog and no dismiss.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            if (TextUtils.isEmpty(token)) {
                return;
            }

            if (mDevices != null && mDevices.size() > 0) {


                for (int i = 0; i < mDevices.size(); i++) {

                    // The entity takes the account's shown username plus the device's own fields;
                    // door-only values are filled in below.
                    LocalDeviceToCloudEntity localDeviceToCloudEntity = new
                            LocalDeviceToCloudEntity(
                            ProviderManager.getAccountProvider().getShowUsername(),
                            mDevices.get(i).getDeviceType(),
                            mDevices.get(i).getType(),
                            mDevices.get(i).getIp(),
                            mDevices.get(i).getPort(),
                            mDevices.get(i).getUserName(),
                            mDevices.get(i).getPassWord(),
                            mDevices.get(i).getDeviceName(),
                            mDevices.get(i).getChannelCount(),
                            mDevices.get(i).getPreviewType(),
                            mDevices.get(i).getPlaybackType(),
                            0, "", "");


                    if (mDevices.get(i).getType() == 1) {

                        if(mDevices.get(i) instanceof DoorDevice){
                            // Sound-only is sent as text: 0 becomes "false", any other value
                            // "true".
                            localDeviceToCloudEntity.setSoundOnly(((DoorDevice) mDevices.get(i)).getSoundOnly()==0?"false":"true");
                            localDeviceToCloudEntity.setRoomName(((DoorDevice) mDevices.get(i)).getmRoomNo());
                            localDeviceToCloudEntity.setShowRoomName(((DoorDevice) mDevices.get(i)).getmShowRoomNo());
                        }
                    }

                    try {
                        // The second argument is 15 * 1000 = 15000; the call returns whether the
                        // upload succeeded.
                        boolean result = ProviderManager.getSassProvider().addLocalDeviceToCloud(localDeviceToCloudEntity, 15*1000);

                        LogHelper.d("blue", "device i = " + i + "result = " + result, null);
                        if (result) {
                            mSuccessDeviceCount++;
                            Device device = mDevices.get(i);
                            // Persisting flag 1 keeps this device out of the next initData
                            // collection.
                            device.setFromCloudLocal(1);
                            DeviceManager.instance().updateDevice(device);
                        } else {
                            mFailedDeviceCount++;
                        }

                        // Integer percentage of devices handled so far; with 3 devices, i = 0, 1,
                        // 2 give 33, 66 and 100.
                        final int progress = (i + 1) * 100 / mDevices.size();

                        // After back has closed the dialog the fragment has no activity; the
                        // upload goes on without showing progress.
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    mProgressText.setText(activity.getString(R.string.device_manager_synchronize_progress) + progress + "%...");
                                }
                            });
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        // A thrown BusinessException counts as a failure but skips the progress
                        // update for this device.
                        mFailedDeviceCount++;
                    }

                    // wait here while the user is deciding whether to stop; stopping ends the upload
                    while (pause && !isInterrupted()) {
                        onPause();
                    }
                    // After an interrupt the loop ends without synchronizeResult, because the stop
                    // choice has already posted the event and dismissed.
                    if (isInterrupted()) {
                        return;
                    }

                }

                // false selects the summary dialog with success and failure counts.
                synchronizeResult(false);
            } else {
                LogHelper.d("blue", "no device", null);
                dismiss();
            }

        }
    }

    /**
     * Runs on the UI thread: hides the progress layout and shows either the continue-or-stop
     * dialog (true) or the final summary (false).
     */
    private void synchronizeResult(final boolean isStopSynchronize) {
        // A dialog already closed by back shows no result.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRootLayout.setVisibility(View.GONE);
                if (isStopSynchronize) {
                    // The first number is devices handled so far and the second those left; with
                    // 10 devices, 3 successes and 1 failure it gives 4 and 6.
                    String result = String.format(Locale.US, getString(R.string.device_manager_confirm_stop_synchronize), mSuccessDeviceCount + mFailedDeviceCount,
                            mDevices.size() - mSuccessDeviceCount - mFailedDeviceCount);
                    new CommonAlertDialog.Builder(getActivity()).setMessage(result).setPositiveButton(R.string.device_manager_continue_synchronize, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            mRootLayout.setVisibility(View.VISIBLE);
                            // Clearing the flag lets the worker's wait loop exit and go on with
                            // the next device.
                            mSynchronizeThread.resumeThread();
                        }
                    }).setNegativeButton(R.string.device_manager_stop_synchronize, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            // The interrupt ends the wait loop, and the worker returns at its
                            // isInterrupted check; the event is posted even though some devices
                            // were not uploaded.
                            mSynchronizeThread.interrupt();
                            EventBus.getDefault().post(new SynchronizeDeviceEvent(""));
                            dialog.dismiss();
                            dismiss();
                        }
                    }).show();
                } else {
                    String result = String.format(Locale.US, getString(R.string.device_manager_synchronize_result), mSuccessDeviceCount, mFailedDeviceCount);
                    new CommonAlertDialog.Builder(getActivity()).setMessage(result).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            // The same event as the stop path is posted, then both the alert and
                            // this fragment close.
                            EventBus.getDefault().post(new SynchronizeDeviceEvent(""));
                            dialog.dismiss();
                            dismiss();
                        }
                    }).show();
                }
            }
        });
    }

}
