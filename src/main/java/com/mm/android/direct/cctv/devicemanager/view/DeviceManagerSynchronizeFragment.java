/*
 * Uploads the locally stored devices not yet marked as synced to the cloud account, one at a time
 * on a worker thread, inside a full-screen dialog that shows percent progress. onCreate gathers
 * the device list, onViewCreated starts SynchronizeThread, and the thread updates the shared
 * success and failure counters and posts progress text to the UI thread. The stop button pauses
 * the thread and opens a prompt to continue or finish. Finishing, or reaching the end of the list,
 * posts a SynchronizeDeviceEvent and dismisses the dialog, while onDestroy asks the thread to
 * return after its current device.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.graphics.Color;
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

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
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

public class DeviceManagerSynchronizeFragment extends DialogFragment implements View.OnClickListener{

    private View mRootLayout;

    private TextView mProgressText;

    /**
     * Uploads that returned true, and devices whose upload returned false or threw. The worker
     * thread writes them and the result prompt reads them, so their sum is the number of devices
     * handled so far.
     */
    private int mSuccessDeviceCount;
    private int mFailedDeviceCount;

    /**
     * Filled once in initData and only read afterwards; its size is the divisor for progress and
     * the base for the remaining count.
     */
    private List<Device> mDevices;

    /**
     * Created in onViewCreated, so it is null until the view exists; onDestroy checks for that,
     * but onClick and the prompt buttons assume the thread was already started.
     */
    private SynchronizeThread mSynchronizeThread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Runs before the view is created, so mDevices is complete when onViewCreated starts the
        // upload.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除点空白区域取消dialog的功能
        getDialog().setCanceledOnTouchOutside(false);
        // Inflated without a parent; the dialog gets its full size from the MATCH_PARENT window
        // layout set in onActivityCreated.
        View view = inflater.inflate(com.Clearview.Direct.R.layout.device_manager_synchronize_layout, null);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting here, after initUI has run, means mProgressText is already assigned when the
        // thread posts its first progress update.
        synchronizeLocalDevice();
    }

    @Override
    public void onDestroy() {
        // This only sets a flag: the thread notices it after the upload in progress returns, and a
        // paused thread leaves its wait loop as soon as the flag is set.
        if (mSynchronizeThread != null) {
            mSynchronizeThread.stopThread();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //隐藏标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The feature has to be requested before super runs, because
        // DialogFragment.onActivityCreated puts the view into the dialog, and window features
        // cannot be requested once content is set.
        super.onActivityCreated(savedInstanceState);
        //设置dialog背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window fills the screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initData() {
        mSuccessDeviceCount = 0;
        mFailedDeviceCount = 0;
        mDevices = new ArrayList<>();
        // Lists fetched with arguments 0, 1 and 2 are merged in that order. Because a successful
        // upload sets getFromCloudLocal to 1, a later run retries only devices that failed or were
        // never reached.
        List<Device> devicesTempCCTV = DeviceManager.instance().getAllDevice(0);
        for (Device device : devicesTempCCTV) {
            //去掉已经同步的设备
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }
        List<Device> devicesTempDOOR = DeviceManager.instance().getAllDevice(1);
        for (Device device : devicesTempDOOR) {
            //去掉已经同步的设备
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }
        List<Device> devicesTempALARM = DeviceManager.instance().getAllDevice(2);
        for (Device device : devicesTempALARM) {
            //去掉已经同步的设备
            if (device.getFromCloudLocal() == 0) {
                mDevices.add(device);
            }
        }
    }

    private void initUI(View view) {
        mRootLayout = view.findViewById(com.Clearview.Direct.R.id.synchronize_root_layout);
        view.findViewById(com.Clearview.Direct.R.id.stop_synchronize_btn).setOnClickListener(this);
        mProgressText = (TextView) view.findViewById(com.Clearview.Direct.R.id.import_progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.Clearview.Direct.R.id.stop_synchronize_btn:
                //暂停同步本地设备
                mSynchronizeThread.pasueThread();
                // The prompt reads the counters when it is built, so a device whose upload is
                // still in flight appears in the remaining count.
                synchronizeResult(true);
                break;
            default:
                break;
        }
    }

    private void synchronizeLocalDevice() {
        mSynchronizeThread = new SynchronizeThread();
        mSynchronizeThread.start();
    }

    private void synchronizeResult(final boolean isStopSynchronize) {
        // A dialog already closed by back shows no result.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Called on the worker thread when the upload completes and on the UI thread from the
        // button, so the dialog work is always posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding the progress layout leaves only the alert visible on the transparent
                // full-screen window.
                mRootLayout.setVisibility(View.GONE);
                if (isStopSynchronize) {
                    //终止同步
                    String result = String.format(Locale.US, getString(com.mm.logic.R.string.device_manager_confirm_stop_synchronize),
                            mSuccessDeviceCount + mFailedDeviceCount, mDevices.size() - mSuccessDeviceCount - mFailedDeviceCount);
                    // Example: with 10 devices, 3 succeeded and 1 failed, the message is formatted
                    // with 4 processed and 6 remaining.
                    new CommonAlertDialog.Builder(getActivity())
                            .setMessage(result)
                            .setPositiveButton(com.mm.logic.R.string.device_manager_continue_synchronize, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            //继续上传
                            dialog.dismiss();
                            mRootLayout.setVisibility(View.VISIBLE);
                            // Clearing pause lets the wait loop in run exit and go on to the next
                            // device.
                            mSynchronizeThread.resumeThread();
                        }
                    }).setNegativeButton(com.mm.logic.R.string.device_manager_stop_synchronize, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            //完成 dialog消失，并设备管理界面更新列表
                            mSynchronizeThread.stopThread();
                            // With stop set, run returns without reaching
                            // synchronizeResult(false), so for a stopped sync this button is what
                            // posts the list refresh event.
                            EventBus.getDefault().post(new SynchronizeDeviceEvent(""));
                            dialog.dismiss();
                            DeviceManagerSynchronizeFragment.this.dismiss();
                        }
                    }).show();
                } else {
                    //同步完成
                    String result = String.format(Locale.US, getString(com.mm.logic.R.string.device_manager_synchronize_result),
                            mSuccessDeviceCount, mFailedDeviceCount);
                    // Reached after every device was tried, so success plus failure equals
                    // mDevices.size() here.
                    new CommonAlertDialog.Builder(getActivity()).setMessage(result)
                            .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            EventBus.getDefault().post(new SynchronizeDeviceEvent(""));
                            dialog.dismiss();
                            DeviceManagerSynchronizeFragment.this.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    private class SynchronizeThread extends Thread {

        private final Object lock = new Object();
        /**
         * Set from the UI thread and read by the worker, hence volatile; both flags are checked
         * only between devices.
         */
        private volatile boolean pause = false;
        private volatile boolean stop = false;

        public void pasueThread() {
            pause = true;
        }

        public void stopThread() {
            stop = true;
        }

        public void resumeThread() {
            pause = false;
        }

        /**
         * Called over and over while paused; its body is empty, so the wait loop spins until
         * resume or stop.
         */
        void onPause() {
        }

        @Override
        public void run() {
            super.run();
            // Uploads run only when the account provider returns a non-empty login password;
            // otherwise run ends without showing a result.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            if (!TextUtils.isEmpty(token)) {
                if (mDevices != null && mDevices.size() > 0) {
                    // Devices go strictly in list order, and i also drives the progress value.
                    for (int i = 0 ; i < mDevices.size(); i++) {
                        //构建上传到云端的设备信息
                        LocalDeviceToCloudEntity localDeviceToCloudEntity =
                                new LocalDeviceToCloudEntity(ProviderManager.getAccountProvider().getShowUsername(), mDevices.get(i).getDeviceType(),
                                        mDevices.get(i).getType(), mDevices.get(i).getIp(), mDevices.get(i).getPort(), mDevices.get(i).getUserName(),
                                        mDevices.get(i).getPassWord(), mDevices.get(i).getDeviceName(), mDevices.get(i).getChannelCount(),
                                        mDevices.get(i).getPreviewType(), mDevices.get(i).getPlaybackType(), 0, "", "");
                        // The extra fields are added only when the type is 1 and the object is a
                        // DoorDevice; a soundOnly of 0 becomes "false" and any other value becomes
                        // "true".
                        if (mDevices.get(i).getType() == 1 && mDevices.get(i) instanceof DoorDevice) {
                            //门口机多传处理静音key和room name
                            localDeviceToCloudEntity.setSoundOnly(((DoorDevice) mDevices.get(i)).getSoundOnly() == 0 ? "false" : "true");
                            localDeviceToCloudEntity.setRoomName(((DoorDevice) mDevices.get(i)).getmRoomNo());
                            localDeviceToCloudEntity.setShowRoomName(((DoorDevice) mDevices.get(i)).getmShowRoomNo());
                        }
                        try {
                            // Blocks this worker thread until the provider returns. A
                            // BusinessException counts the device as failed and skips the progress
                            // update for it.
                            final boolean result = ProviderManager.getSassProvider().addLocalDeviceToCloud(localDeviceToCloudEntity, 15000);
                            LogHelper.d("blue", "device i = " + i + "result = " + result,null);
                            if (result) {
                                //更新设备
                                mSuccessDeviceCount++;
                                Device updateDevice = mDevices.get(i);
                                // Marking the device with 1 and saving it stops initData from
                                // picking it up again.
                                updateDevice.setFromCloudLocal(1);
                                DeviceManager.instance().updateDevice(updateDevice);
                            } else {
                                //云端添加出错，当作失败处理
                                mFailedDeviceCount++;
                            }
                            // Integer percent of devices tried: i = 2 of 8 devices gives 3*100/8 =
                            // 37, and the last device always gives 100.
                            final int progress = (i+1)*100/ mDevices.size();
                            // getActivity returns null once the fragment is detached, in which
                            // case the progress update is dropped rather than posted.
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressText.setText(activity.getString(com.mm.logic.R.string.device_manager_synchronize_progress) + progress + "%...");
                                    }
                                });
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            mFailedDeviceCount++;
                        }
                        // Checked after every device, so a pause or stop from the UI only takes
                        // effect between uploads; stop also ends a pause.
                        while (pause && !stop) {
                            onPause();
                        }
                        if (stop) {
                            return;
                        }
                    }
                    // Reached only when the loop ran through every device without a stop.
                    synchronizeResult(false);
                } else {
                    LogHelper.d("blue", "no device", null);
                    // With nothing to upload, the dialog closes without a result prompt or a
                    // SynchronizeDeviceEvent.
                    DeviceManagerSynchronizeFragment.this.dismiss();
                }
            }
        }
    }
}
