/*
 * Final step of smart config: it reads the device id and two flags from its arguments, loads the
 * matching Device, and on "start preview" opens a detail activity chosen by the "from" argument.
 * "cctv" opens DeviceDetailActivity, "door" opens DoorDeviceDetailActivity and "alarm" opens
 * AlarmBoxDetailActivity, each started for a result with its own request code. The class also has
 * background-thread flows that log in to the device. One can subscribe a door device to push
 * alarms and send the host to preview its channels. The other loads alarm-box parts, configures
 * push, and sends the host to the alarm box page. Blocking login and push calls run off the UI
 * thread, with a progress dialog hidden on each path.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.door.devicemanager.DoorDeviceDetailActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Step3Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null when there are no arguments or no device has the given id; the two background flows
     * return early in that case.
     */
    private Device mDevice;
    /**
     * Decides whether startPush configures push alarms or only clears the device's alarm flag.
     */
    private boolean mIsAlarmboxSub;
    /**
     * A value of 1 makes startPreview subscribe the device as a door device.
     */
    private int mSubscribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.smartconfig_step3, container, false);
        // Loads the arguments before the views are wired, so the fields are set before any click
        // can reach them.
        initData();
        getViewElement(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Marks step 3 on the host and enables its cancel button.
        if (activity != null && activity instanceof SmartConfigActivity) {
            ((SmartConfigActivity) activity).setStep(3);
            ((SmartConfigActivity) activity).setCancelBtnEnable(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int deviceId = bundle.getInt("deviceId");
            mSubscribe = bundle.getInt("devSubscribe");
            mDevice = DeviceManager.instance().getDeviceByID(deviceId);
            mIsAlarmboxSub = bundle.getBoolean("alarmBoxAlarmEnable");
        }
    }

    private void getViewElement(View view) {
        TextView startPreview = (TextView) view.findViewById(R.id.start_preview);
        startPreview.setOnClickListener(this);
    }

    private void startPreview() {
        if (mDevice == null) {
            return;
        }
        showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
        new Thread() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                // A handle of 0 means the login failed; the error code is turned into a message
                // and no navigation happens.
                if (loginHandle.handle == 0) {
                    showToast(ErrorHelper.getError(loginHandle.errorCode, getActivity()), 0);
                    hindProgressDialog();
                } else {
                    // Casts to DoorDevice, so this flag must only be set for door devices. The
                    // subscribe result is stored as 1 or 0 and saved either way.
                    if (mSubscribe == 1) {
                        DoorDevice doordevice = (DoorDevice)mDevice;
                        if (!subscribe(mDevice, loginHandle)) {
                            doordevice.setSubscribe(0);
                        } else {
                            doordevice.setSubscribe(1);
                        }
                        DeviceManager.instance().updateDevice(doordevice);
                    }
                    // Logs out after the optional subscription, then passes the ids of the
                    // device's normal channels to the host for preview.
                    LoginModule.instance().logOut(mDevice.getId());
                    ArrayList<Integer> channelIds = new ArrayList<>();
                    List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(mDevice.getId());
                    for (Channel channel:channels) {
                        channelIds.add(channel.getId());
                    }
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof SmartConfigActivity) {
                        ((SmartConfigActivity) activity).goToPreview(channelIds);
                    }
                    hindProgressDialog();
                }
            }
        }.start();
    }

    /**
     * Returns false, with a toast, when no push register id is available or the push configuration
     * call fails. The login is released after the push call whatever it returned. The app id here
     * is the plain package name, and the final argument is 1, where startPush passes 2.
     */
    private boolean subscribe(Device device, LoginHandle loginHandle) {
        boolean isSuccess  = true;
        String registerId = PushHelper.instance().getRegisterID(getActivity());
        if (registerId == null) {
            LogHelper.d("push", "获取RegisterID失败", null);
            showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
            isSuccess = false;
        } else {
            long period = 500654080L;
            String mAPPID = getActivity().getPackageName();
            boolean bRet = PushHelper.instance().startPushAlarmCfg(
                                             loginHandle.handle, registerId,
                                             mAPPID, period,
                                             PushHelper.instance().getDoorPushMap(),
                                             device.getUid(), device.getDeviceName(), 1);

            LoginManager.instance().release(String.valueOf(device.getId()));
            if (!bRet) {
                showToast(com.mm.logic.R.string.push_push_failed, 0);
                isSuccess = false;
            }
        }
        return isSuccess;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_preview:
                // Unknown or missing "from" values fall through and nothing is opened.
                String from = getArguments().getString("from");
                if ("cctv".equals(from)) {
                    Intent intent = new Intent();
                    // deviceType is put before the arguments are copied, so an argument with the
                    // key "deviceType" overrides it.
                    intent.putExtra("deviceType", 5);
                    intent.putExtras(getArguments());
                    goToDeviceDetail(intent);
                } else if ("door".equals(from)) {
                    gotoWIFIDeviceDetailPage();
                } else if ("alarm".equals(from)) {
                    gotoDetailPage(5);
                }
                break;
            default:
                break;
        }
    }

    private void goToDeviceDetail(Intent intent) {
        // Starts the CCTV detail page in "add" mode with request code 4.
        intent.putExtra("type", "add");
        intent.setClass(getActivity(), DeviceDetailActivity.class);
        startActivityForResult(intent, 4);
    }

    public void gotoWIFIDeviceDetailPage() {
        Intent intent = new Intent();
        // Here the arguments are copied first, so the "type" and "deviceType" put afterwards
        // override any argument with the same key; request code 0x92 is 146.
        intent.putExtras(getArguments());
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 5);
        intent.setClass(getActivity(), DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 0x92);
    }

    private void gotoDetailPage(int type) {
        Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
        // The arguments are copied first, then an int "type" and "action" 1 are put on top;
        // request code 8.
        intent.putExtras(getArguments());
        intent.putExtra("type", type);
        intent.putExtra("action", 1);
        startActivityForResult(intent, 8);
    }

    /**
     * Logs in on a background thread and, on success, loads the alarm-box parts and stores them
     * when the list is non-empty. It then runs startPush even after a failed login.
     */
    private void gotoAlarmBoxPage() {
        if (mDevice == null) {
            return;
        }
        showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
        new Thread() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                if (loginHandle.handle == 0) {
                    showToast(ErrorHelper.getError(loginHandle.errorCode, getActivity()), 0);
                    hindProgressDialog();
                } else {
                    // Casts to AlarmBoxDevice, so this flow needs an alarm-box device.
                    ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(getActivity(), loginHandle, (AlarmBoxDevice) mDevice);
                    if (list != null && list.size() > 0) {
                        AlarmPartManager.instance().insertAlarmPartList(list);
                    }
                }
                // Both results lead to the same steps: the dialog is hidden and the host opens the
                // alarm box page. Any failure is reported only by startPush's toasts.
                if (startPush(mIsAlarmboxSub, loginHandle)) {
                    hindProgressDialog();
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof SmartConfigActivity) {
                        ((SmartConfigActivity) activity).goToAlarmBoxPage(mDevice.getId());
                    }

                } else {
                    hindProgressDialog();
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof SmartConfigActivity) {
                        ((SmartConfigActivity) activity).goToAlarmBoxPage(mDevice.getId());
                    }
                }

            }
        }.start();
    }

    private boolean startPush(boolean isOpened, LoginHandle loginHandle) {
        // Builds the app id from the package name with dots turned into underscores, e.g. a.b
        // becomes a_b_alarmbox.
        String packagePrefix = getActivity().getPackageName().replace(".", "_");
        String appID = packagePrefix + "_alarmbox";
        boolean result = true;
        if (isOpened) {
            String registerId = PushHelper.instance().getRegisterID(getActivity());
            // With no register id, or with a failed login, it returns false after a toast and
            // leaves the stored device unchanged.
            if (registerId == null) {
                LogHelper.d("push", "获取RegisterID失败", null);
                showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
                result = false;
            } else {
                LogHelper.i("push", "start login", null);

                if (loginHandle.handle == 0) {
                    showToast(ErrorHelper.getError(loginHandle.errorCode, getActivity()), 0);
                    result = false;
                } else {
                    LogHelper.i("push", "start push", null);
                    HashMap<String, ArrayList<Integer>> pushMap = AlarmBoxHelper.getPushMap();

                    // The alarm flag is saved either way so it matches the device result. The
                    // login is released either way.
                    if (PushHelper.instance().startPushAlarmCfg(loginHandle.handle, registerId, appID, 500654080L, pushMap, mDevice.getUid(), mDevice.getDeviceName(), 2)) {
                        mDevice.setAlarm(true);
                        DeviceManager.instance().updateDevice(mDevice);
                        LoginManager.instance().release(String.valueOf(mDevice.getId()));
                    } else {
                        mDevice.setAlarm(false);
                        DeviceManager.instance().updateDevice(mDevice);
                        LoginManager.instance().release(String.valueOf(mDevice.getId()));
                        showToast(com.mm.logic.R.string.push_push_failed, 0);
                        result = false;
                    }
                }
            }
        } else {
            // When push is not requested the alarm flag is cleared and saved, and the method
            // returns true.
            mDevice.setAlarm(false);
            DeviceManager.instance().updateDevice(mDevice);
        }
        return result;
    }
}
