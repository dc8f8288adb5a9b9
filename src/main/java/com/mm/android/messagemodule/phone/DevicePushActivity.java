/*
 * Lists the user's devices with their alarm-push subscription state and lets the user open
 * per-device push settings or switch subscriptions on and off. onCreate reads the "type" extra to
 * pick the cloud or local list, then initDeviceData fills mPushDevices, which myAdapter renders
 * row by row. Tapping a camera row logs in on a worker thread and opens PushCloudConfigActivity or
 * PushConfigActivity. The switch icons on door and alarm-box rows go through subscribePre or
 * subscribePreBox; these write push configuration through PushHelper and rebuild the list on the
 * UI thread. Cloud devices are told apart from local ones by an id offset of 1000000, and their
 * toggles finish asynchronously through the SendPushIdTask and DeviceAbilityTaskServer callbacks,
 * which share mCurrentDevice.
 */
package com.mm.android.messagemodule.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.SendPushIdTask;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.PushDevice;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.PullToRefreshListView;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.door.QueryVTONOHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class DevicePushActivity extends BaseMvpActivity implements SendPushIdTask.SendPushIdListener, SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener{
    private static final String TAG = "DevicePushFragment";
    /**
     * Rows shown by myAdapter, in display order. Entries with ids -1 and -2 are section headers,
     * cloud rows carry the entity id plus 1000000, and local rows carry the device id.
     * initDeviceData rebuilds it in place; getView, the click handlers and the switch tags all
     * index into it.
     */
    private List<PushDevice> mPushDevices;
    private myAdapter adapter;
    private int mThreadIndex = 0;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted here from
     * worker threads run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Progress dialog for the login that a row tap starts; dismissDialog clears it and sets it
     * back to null.
     */
    private ProgressDialog mProgressDialog;
    private CommonChooseAlertDialog mRePushDialog;
    private String mDeviceUID;
    private ImageView mRePushBtn = null;
    /**
     * mOpenCloud and mOpenLocal decide which device groups initDeviceData loads. onCreate sets
     * them from type, and initDeviceData forces local on when no cloud account is needed.
     */
    private boolean mOpenCloud = true;
    private boolean mOpenLocal = true;
    /**
     * Value of the "type" intent extra: 0, also the default when the extra is missing, selects the
     * local list; any other value selects the cloud list.
     */
    private int type;
    /**
     * Cloud device whose subscription is being toggled. subscribePre sets it, and goSubscribe and
     * setChannelAbilityStatusResult read it later from callbacks, so it must stay unchanged
     * between those calls.
     */
    private DeviceEntity mCurrentDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_device_manager);
        // Example: an intent without "type" gives 0, so mOpenCloud is false, mOpenLocal is true,
        // and only local devices and their header are listed.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mOpenCloud = false;
            mOpenLocal = true;
        } else {
            mOpenCloud = true;
            mOpenLocal = false;
        }
        // Data is loaded before the views are built, so the adapter created in getViewElement
        // already has rows to count.
        initDeviceData();
        getViewElement(getRootView(this));
        // The re-push consent dialog appears only when the user has not yet agreed and at least
        // one device is stored. It is posted 200 ms later through mHandler, so it runs after
        // onCreate has returned.
        if (!ProviderManager.getAppProvider().isAgree(getBaseContext()) && DeviceManager.instance().getAllDeviceCount() != 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRePushDialog();
                }
            }, 200L);
        }
    }

    /**
     * Returns the first child of the content frame, which is the layout inflated by
     * setContentView.
     */
    public View getRootView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Any dialog still showing is dismissed first, so only one exists at a time. The dialog cannot
     * be cancelled: confirm records agreement with setAgree, and cancel closes the whole activity.
     */
    private void showRePushDialog() {
        if (mRePushDialog != null && mRePushDialog.isShowing()) {
            mRePushDialog.dismiss();
            mRePushDialog = null;
        }
        mRePushDialog = new CommonChooseAlertDialog.Builder(this).setCancelable(false).setMessage(R.string.alarm_repush_content_other).setPositiveButton(R.string.common_confirm, new CommonChooseAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonChooseAlertDialog dialog, int id) {
                    dialog.dismiss();
                    ProviderManager.getAppProvider().setAgree(getBaseContext());
                }
            }
        ).setNegativeButton(R.string.common_cancel, new CommonChooseAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonChooseAlertDialog dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            }
        ).setCheckMessage(R.string.alarm_repush_content_other).setIsCheckMode(true).setChecked(true)
                .setCheckText(R.string.alarm_repush_tag, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                    }
                }).show();
    }

    /**
     * These BaseMvpActivity hooks are left empty; all setup happens in onCreate through
     * initDeviceData and getViewElement.
     */
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Rebuilds mPushDevices from the stored data in this order: cloud header (-1), cloud devices,
     * local header (-2), local devices. Callers must call adapter.notifyDataSetChanged afterwards,
     * because the adapter reads the list directly.
     */
    private void initDeviceData() {
        if (mPushDevices == null) {
            mPushDevices = new ArrayList<>();
        } else {
            mPushDevices.clear();
        }
        ArrayList<Integer> tempDids = new ArrayList<>();
        // The cloud header is added only when a cloud account is needed and the cloud list was
        // requested (type other than 0).
        if (OEMMoudle.instance().isNeedCloudAccount() && type != 0) {
            PushDevice cloudTitle = new PushDevice();
            cloudTitle.setDeviceId(-1);
            mPushDevices.add(cloudTitle);
        }
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        // Cloud rows need a non-empty login password and cloud mode. Without them the cloud
        // section holds at most its header.
        if (!TextUtils.isEmpty(token) && mOpenCloud) {

            String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this, userAddress);
            List<DeviceEntity> deviceEntities = deviceDao.getALLPreviewDeviceList();
            for (DeviceEntity deviceEntity : deviceEntities) {
                // Only entities with platform 2 that are not shared get a row. A row counts as
                // pushed when the subscription string equals "1". Example: entity id 5 becomes row
                // id 1000005.
                if (deviceEntity.getDevPlatform() == 2 && deviceEntity.getIsShared() != 1) {
                    PushDevice pushDevice = new PushDevice();
                    if ("1".equals(deviceEntity.getAlarmSunscription())) {
                        tempDids.add(deviceEntity.getId() + 1000000);
                        pushDevice.setPushed(true);
                    } else {
                        pushDevice.setPushed(false);
                    }
                    pushDevice.setDeviceId(deviceEntity.getId() + 1000000);
                    pushDevice.setName(deviceEntity.getDeviceName());
                    pushDevice.setType(deviceEntity.toDevice().getType());
                    pushDevice.setShowPromt(false);
                    pushDevice.setDevice(deviceEntity.toDevice());
                    mPushDevices.add(pushDevice);
                }
            }
        }
        // With a cloud account, the local header appears only in local mode. Without a cloud
        // account, local devices are always loaded and no headers are added.
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            if (type == 0) {
                PushDevice localTitle = new PushDevice();
                localTitle.setDeviceId(-2);
                mPushDevices.add(localTitle);
            }
        } else {
            mOpenLocal = true;
        }
        if (mOpenLocal) {
            List<Device> totalDevices = new ArrayList<>();
            // General devices (group 0) are left out in lite mode, while groups 1, 2 and 3 are
            // always added. The resulting row type comes from device.getType() and decides how
            // getView draws the row.
            if (!ProviderManager.getDMSSLocalDataProvider().isLite()) {
                List<Device> devices = DeviceManager.instance().getAllDevice(0);
                totalDevices.addAll(devices);
            }
            List<Device> doorDevices = DeviceManager.instance().getAllDevice(1);//门口机
            totalDevices.addAll(doorDevices);
            List<Device> boxDevices = DeviceManager.instance().getAllDevice(2);//alarmBox
            totalDevices.addAll(boxDevices);
            List<Device> wiredDevices = DeviceManager.instance().getAllDevice(3);//wiredAlarmBox
            totalDevices.addAll(wiredDevices);

            PushDevice pushDevice;
            for (Device device : totalDevices) {
                pushDevice = new PushDevice();
                // For local devices, the pushed state comes from PushManager's subscription record
                // and not from a device field.
                if (PushManager.instance().isDeviceSubscribed(device.getId())) {
                    tempDids.add(device.getId());
                    pushDevice.setPushed(true);
                } else {
                    pushDevice.setPushed(false);
                }
                pushDevice.setDeviceId(device.getId());
                pushDevice.setName(device.getDeviceName());
                pushDevice.setType(device.getType());
                pushDevice.setShowPromt(false);
                pushDevice.setDevice(device);
                mPushDevices.add(pushDevice);
            }
        }
    }

    /**
     * Linear search for the first row with this id. Returns null when no row matches, for example
     * after the list was rebuilt without that device.
     */
    private PushDevice getPushDeviceByDid(int did) {
        PushDevice device = null;
        for (int i = 0; i < mPushDevices.size(); i++) {
            if (mPushDevices.get(i).getDeviceId() == did) {
                device = mPushDevices.get(i);
                return device;
            }
        }
        return device;
    }

    /**
     * Sets up the title bar (back closes the activity, right image hidden), binds myAdapter to the
     * list, and hides search and pull-to-refresh, so the list only changes through initDeviceData.
     */
    private void getViewElement(View view) {
        ImageView left = (ImageView) view.findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRePushBtn = (ImageView) view.findViewById(R.id.title_right_image);
        mRePushBtn.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) view.findViewById(R.id.title_center);
        titleText.setText(R.string.alarmbox_alarm_check);
        view.findViewById(R.id.title_rightex_image2).setVisibility(View.GONE);
        adapter = new myAdapter(this, R.layout.message_module_device_push_item);
        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.device_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id is read back from the hint that getView stored as
                // String.valueOf(deviceId). Header rows have negative ids, so the check below
                // ignores taps on them.
                TextView nameText = (TextView) view.findViewById(R.id.device_push_desc);
                final int deviceId = Integer.parseInt(nameText.getHint().toString());
                if (deviceId >= 0) {
                    // Ids at or above 1000000 are cloud rows; subtracting the offset gives the DAO
                    // entity id.
                    if (deviceId >= 1000000) {
                        DeviceEntity deviceEntity = DeviceDao.getInstance(DevicePushActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);
                        // Platform-2 cloud cameras go straight to the config screen with handle 0
                        // and alarm input count 0, without logging in.
                        if (deviceEntity.getDevPlatform() == 2) {
                            PushDevice pd = mPushDevices.get(position - 1);
                            // Only type-0 rows (cameras) open a config screen. Door and alarm-box
                            // rows react through their switch icon instead.
                            if (pd.getType() == 0) {

                                gotoPushConfig(0, 0, deviceId);
                            }
                        } else {
                            PushDevice pd = mPushDevices.get(position - 1);
                            if (pd.getType() == 0) {
                                // The dialog cannot be cancelled, and the login and IO query run
                                // on a separate thread because both block. The IO query uses a
                                // 5000 timeout.
                                mProgressDialog = ProgressDialog.show(DevicePushActivity.this, getString(R.string.common_msg_wait),
                                        getString(R.string.common_msg_connecting));
                                mProgressDialog.setCancelable(false);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        long handle = loginDevice(deviceId, false);
                                        if (handle != 0) {
                                            Integer alarmInCount = new Integer(0);
                                            boolean bRet = INetSDK.QueryIOControlState(handle, 1, null, alarmInCount, 5000);
                                            // If the IO state query fails, 0 is passed as the
                                            // alarm input count.
                                            if (!bRet)
                                                alarmInCount = 0;
                                            gotoPushConfig(handle, alarmInCount, deviceId);
                                        }
                                        // The login is released by device-id string whether or not
                                        // it succeeded. The config screen has already been started
                                        // with the handle value.
                                        LoginManager.instance().release(String.valueOf(deviceId));

                                        // The dialog is dismissed on the UI thread. After a failed
                                        // login, loginDevice has already dismissed it, and
                                        // dismissDialog tolerates the second call.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissDialog();
                                            }
                                        });
                                    }
                                }.start();
                            }
                        }
                    } else {
                        // Local devices follow the same login, IO-query and release sequence as
                        // non-platform-2 cloud devices.
                        PushDevice pd = mPushDevices.get(position - 1);
                        if (pd.getType() == 0) {
                            //pushconflg,查询IO
                            mProgressDialog = ProgressDialog.show(DevicePushActivity.this, getString(R.string.common_msg_wait),
                                    getString(R.string.common_msg_connecting));
                            mProgressDialog.setCancelable(false);
                            new Thread() {
                                @Override
                                public void run() {
                                    long handle = loginDevice(deviceId, false);
                                    if (handle != 0) {
                                        Integer alarmInCount = new Integer(0);
                                        boolean bRet = INetSDK.QueryIOControlState(handle, 1, null, alarmInCount, 5000);
                                        if (!bRet)
                                            alarmInCount = 0;
                                        gotoPushConfig(handle, alarmInCount, deviceId);
                                    }
                                    LoginManager.instance().release(String.valueOf(deviceId));

                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissDialog();
                                        }
                                    });
                                }
                            }.start();
                        }

                    }
                }
            }
        });
        View searchLayout = findViewById(R.id.alarm_device_search_layout);
        searchLayout.setVisibility(View.GONE);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.devicemanager_refresh_layout);
        refreshLayout.setEnabled(false);
    }

    /**
     * True only when the device reports a VTO and has exactly one channel. The id must exist in
     * DeviceManager, because the result is dereferenced directly.
     */
    private boolean isVTODirectDevice(int deviceId) {
        Device device = DeviceManager.instance().getDeviceByID(deviceId);
        if (device.isHasVTO() && device.getChannelCount() == 1)
            return true;
        return false;
    }

    /**
     * Chooses the screen by the id offset: cloud ids open PushCloudConfigActivity with isDirectVTO
     * false, and local ids open PushConfigActivity. Both use request code 0, so the result returns
     * to onActivityResult. For cloud ids the deviceId extra is rebuilt as entity id plus 1000000,
     * which equals the input id.
     */
    private void gotoPushConfig(long handle, int alarmInCount, int deviceId) {
        if (deviceId >= 1000000) {
            DeviceEntity deviceEntity = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);
            Intent i = new Intent();
            i.putExtra("isDirectVTO", false);
            i.putExtra("name", deviceEntity.getDeviceName());
            i.putExtra("deviceId", deviceEntity.getId() + 1000000);
            i.putExtra("uid", mDeviceUID);
            i.putExtra("alarmInCount", alarmInCount);
            i.setClass(this, PushCloudConfigActivity.class);
            startActivityForResult(i, 0);
        } else {
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            Intent i = new Intent();
            i.putExtra("isDirectVTO", isVTODirectDevice(device.getId()));
            i.putExtra("name", device.getDeviceName());
            i.putExtra("deviceId", device.getId());
            i.putExtra("uid", mDeviceUID);
            i.putExtra("alarmInCount", alarmInCount);
            i.setClass(this, PushConfigActivity.class);
            startActivityForResult(i, 0);
        }

    }

    /**
     * Safe to call repeatedly: the field is set to null after dismissal, so a later call does
     * nothing.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Returns the login handle, or 0 on failure. Cloud ids log in with the account password, and
     * local ids use the stored device. On failure, a UI-thread task either stores the SDK's last
     * error as the row prompt (refresh mode) or shows the login error code as a toast and
     * dismisses the progress dialog. The caller must release the login afterwards.
     */
    private long loginDevice(final int deviceId, final boolean isRefresh) {
        long handle;
        if (deviceId >= 1000000) {
            String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceEntity deviceEntity = DeviceDao.getInstance(this, userAddress).getDeviceById(deviceId - 1000000);
            final LoginHandle loginHandle = LoginModule.instance().getLoginCloudHandle(deviceEntity, ProviderManager.getAccountProvider().getLoginPassword());
            handle = loginHandle.handle;
            if (handle == 0) {
                LogHelper.i("info", "login devcie failed:" + deviceId, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            PushDevice pushDevice = getPushDeviceByDid(deviceId);
                            if (pushDevice != null)
                                pushDevice.setPromt(ProviderManager.getAppProvider().getError(INetSDK.GetLastError(), DevicePushActivity.this));
                        } else {
                            showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, DevicePushActivity.this), 0);
                            dismissDialog();
                        }

                    }
                });
            }
        } else {
            Device device = DeviceManager.instance().getDeviceByID(deviceId);
            final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
            handle = loginHandle.handle;
            if (handle == 0) {
                LogHelper.d("DevicePushFragment", "login devcie failed:" + deviceId, null);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isRefresh) {
                            PushDevice pushDevice = getPushDeviceByDid(deviceId);
                            if (pushDevice != null)
                                pushDevice.setPromt(ProviderManager.getAppProvider().getError(INetSDK.GetLastError(), DevicePushActivity.this));
                        } else {
                            showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, DevicePushActivity.this), 0);
                            dismissDialog();
                        }
                    }

                });
            }
        }
        return handle;
    }

    /**
     * The switch tag holds the door device id set in getView, and the selected state shows the
     * current subscription, so negating it gives the requested state.
     */
    class DoorClicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            subscribePre(!v.isSelected(), (Integer) v.getTag(), v);
        }
    }

    /**
     * position is a list index (alarm-box rows tag their position, not their id). On a worker
     * thread it logs in, starts or stops push, hides the progress dialog, and rebuilds the list on
     * the UI thread only when the call succeeded.
     */
    private void subscribePreBox(final boolean subscribeState, final int position, final View view) {
        showProgressDialog(R.string.common_msg_connecting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean state;
                PushDevice pushDevice = mPushDevices.get(position);
                // Rows of type 2 and 3 are expected to hold an AlarmBoxDevice; any other device
                // class would fail this cast.
                AlarmBoxDevice device = (AlarmBoxDevice) pushDevice.getDevice();
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                if (loginHandle.handle == 0) {
                    showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, getBaseContext()), 0);
                }
                if (subscribeState) {
                    state = startPush(device, loginHandle.handle);
                } else {
                    state = stopPush(device, loginHandle.handle);
                }
                hideProgressDialog();

                if (state) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initDeviceData();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Push can only be configured once a push token exists; without one it returns false and
     * changes nothing. Otherwise it sends the alarm-box event map with device kind 2 and releases
     * the login. On success the device's alarm flag is set to true, and on failure to false;
     * either way the flag is saved through DeviceManager, so the switch in getView shows the
     * outcome.
     */
    public boolean startPush(AlarmBoxDevice device, long handle) {
        String registerId = ProviderManager.getAppProvider().getPushToken(getBaseContext());
        if (TextUtils.isEmpty(registerId)) {
            //未注册成功，不能启动推送
            return false;
        }
        HashMap<String, ArrayList<Integer>> pushMap = getPushMap();
        long period = 500654080L;
        boolean bStart = PushHelper.instance().startPushAlarmCfg(
                handle,
                registerId,
                getPackageName().replace("", "_") + "_alarmbox",
                period,
                pushMap,
                device.getUid(),
                device.getDeviceName(), 2);
        LoginManager.instance().release(String.valueOf(device.getId()));
        if (bStart) {
            device.setAlarm(true);
            DeviceManager.instance().updateDevice(device);
            showToastInfo(R.string.push_push_success, 20000);
            return true;
        } else {
            device.setAlarm(false);
            DeviceManager.instance().updateDevice(device);
            showToastInfo(R.string.push_push_failed, 0);
            return false;
        }
    }

    /**
     * Builds one channel list 0 to 79 (16 * 5 entries) and maps each of the eleven alarm-box event
     * names to that same list instance, so changing the list through one key changes it for all
     * keys. The size check always passes here because the loop always adds 80 entries.
     */
    public static HashMap<String, ArrayList<Integer>> getPushMap() {
        int i = 0;
        HashMap<String, ArrayList<Integer>> pushMap = new HashMap<>();
        ArrayList<Integer> channelList = new ArrayList<>();
        while (i < 16 * 5) {
            channelList.add(i);
            i++;
        }

        if (channelList.size() > 0) {
            pushMap.put("AlarmLocal", channelList);//0-备的rc 报警输入
            pushMap.put("RCEmergencyCall", channelList);//0-备的rc 紧急呼入
            pushMap.put("WireLessDevLowPower", channelList);//0-备的rc 无线设备低电
            pushMap.put("SensorAbnormal", channelList);//0-备的rc 探头异常报警
            pushMap.put("ModuleLost", channelList);//0-备的rc 模块丢失
            pushMap.put("PartsSelfCheck", channelList);//0-备的rc 部件自检故障
            pushMap.put("AreaAlarm", channelList);//0-备的rc 防区报警
            pushMap.put("SystemTamper", channelList);//0-备的rc 系统防拆报警
            pushMap.put("ZoneModuleLost", channelList);//0-备的rc 防区模块丢失
            pushMap.put("ACLoss", channelList);//0-备的rc 主电丢失
            pushMap.put("LowSystemBattery", channelList);//0-备的rc 系统电池电量低
        }
        return pushMap;
    }

    /**
     * Clears the subscription by sending an empty event map with period 1000 through the same
     * PushHelper call as startPush. The stored alarm flag becomes false only on success; on
     * failure it is left as it was.
     */
    public boolean stopPush(AlarmBoxDevice device, long handle) {
        String registerId = ProviderManager.getAppProvider().getPushToken(getBaseContext());
        if (TextUtils.isEmpty(registerId)) {
            //未注册成功，不认为启动推送
            return false;
        }

        boolean bRet = PushHelper.instance().startPushAlarmCfg(
                handle,
                registerId,
                getPackageName().replace("", "_") + "_alarmbox",
                1000, new HashMap<String, ArrayList<Integer>>(), device.getUid(), device.getDeviceName(), 2);
        LoginManager.instance().release(String.valueOf(device.getId()));
        if (!bRet) {
            showToastInfo(R.string.push_cancel_push_failed, 0);
            return false;
        } else {
            device.setAlarm(false);
            DeviceManager.instance().updateDevice(device);
            showToastInfo(R.string.push_cancel_push, 20000);
        }

        return true;
    }

    /**
     * The ArrayAdapter holds no items itself. getCount and getView work directly on the activity's
     * mPushDevices, so every rebuild must be followed by notifyDataSetChanged.
     */
    private class myAdapter extends ArrayAdapter<Object> {
        private LayoutInflater mInflater;
        private int mResouce;

        @Override
        public int getCount() {
            return (mPushDevices == null) ? 0 : mPushDevices.size();
        }

        /**
         * Caches the row's child views in the row tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView deviceIcon;
            TextView deviceName;
            TextView pushPrompt;
            TextView pushState;
            ImageView arrowIcon;
            ImageView switchIcon;
            View line;
            View main;
        }

        public myAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        /**
         * Each view is reset (switch and prompt hidden, state shown) before styling, because
         * recycled rows keep the settings of their previous row. Every row stores its id in the
         * name hint for the click handler. Door rows tag the switch with the device id, while
         * alarm-box rows tag it with the list position, matching what DoorClicker and
         * AlarmBoxClicker expect.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_push_logo);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_push_desc);
                holder.deviceName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.pushPrompt = (TextView) convertView.findViewById(R.id.device_push_prompt);
                holder.pushState = (TextView) convertView.findViewById(R.id.device_push_state);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_push_icon);
                holder.switchIcon = (ImageView) convertView.findViewById(R.id.device_push_switch);
                holder.line = convertView.findViewById(R.id.line);
                holder.main = convertView.findViewById(R.id.main);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.switchIcon.setVisibility(View.GONE);
            holder.pushPrompt.setVisibility(View.GONE);
            holder.pushState.setVisibility(View.VISIBLE);
            PushDevice pushDevice = mPushDevices.get(position);
            int deviceId = pushDevice.getDeviceId();
            // Ids -1 and -2 are drawn as grey section titles (cloud and local) without icon, arrow
            // or divider.
            if (deviceId == -1) {
                holder.pushState.setVisibility(View.INVISIBLE);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.deviceName.setHint(String.valueOf(deviceId));
                holder.deviceName.setText(R.string.cloud_device);
                holder.deviceName.setTextSize(14f);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_level2_text));
                holder.main.setBackgroundResource(R.color.color_common_all_page_bg);
                holder.line.setVisibility(View.GONE);
            } else if (deviceId == -2) {
                holder.pushState.setVisibility(View.INVISIBLE);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.deviceName.setHint(String.valueOf(deviceId));
                holder.deviceName.setText(R.string.local_device);
                holder.deviceName.setTextSize(14f);
                holder.arrowIcon.setVisibility(View.GONE);
                holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_level2_text));
                holder.main.setBackgroundResource(R.color.color_common_all_page_bg);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.GONE);
                holder.deviceIcon.setVisibility(View.VISIBLE);
                String name = pushDevice.getName();
                holder.deviceName.setHint(String.valueOf(deviceId));
                holder.deviceName.setTextSize(18f);
                holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_main_text));
                holder.deviceName.setText(name);
                // Type 0 (camera): shows an arrow that leads to the config screen, and shows the
                // "closed" text only when not pushed.
                if (pushDevice.getType() == 0) {
                    holder.main.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                    holder.deviceIcon.setImageResource(R.drawable.common_list_livepreview_n);
                    holder.arrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    if (!pushDevice.isPushed()) {
                        holder.pushState.setText(R.string.push_closed);
                    } else {
                        holder.pushState.setVisibility(View.INVISIBLE);
                        if (pushDevice.isShowPromt()) {
                            holder.pushPrompt.setText(pushDevice.getPromt());
                        } else {
                            holder.pushPrompt.setVisibility(View.GONE);
                        }
                    }

                } else if (pushDevice.getType() == 1) {
                    holder.main.setBackgroundResource(R.color.color_common_all_page_bg);
                    holder.deviceIcon.setImageResource(R.drawable.common_list_vto_n);
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.pushState.setVisibility(View.INVISIBLE);
                    holder.switchIcon.setVisibility(View.VISIBLE);
                    holder.switchIcon.setTag(Integer.valueOf(pushDevice.getDeviceId()));
                    holder.switchIcon.setOnClickListener(new DoorClicker());
                    Device device = pushDevice.getDevice();
                    if (device instanceof DoorDevice) {
                        if (((DoorDevice) device).getSubscribe() == 1) {
                            holder.switchIcon.setSelected(true);
                        } else {
                            holder.switchIcon.setSelected(false);
                        }
                    } else {
                        if (device.isAlarm()) {
                            holder.switchIcon.setSelected(true);
                        } else {
                            holder.switchIcon.setSelected(false);
                        }
                    }
                } else if (pushDevice.getType() == 2) {
                    holder.main.setBackgroundResource(R.color.color_common_all_page_bg);
                    holder.deviceIcon.setImageResource(R.drawable.common_list_alrambox_n);
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.pushState.setVisibility(View.INVISIBLE);
                    holder.switchIcon.setVisibility(View.VISIBLE);
                    holder.switchIcon.setOnClickListener(new AlarmBoxClicker());
                    holder.switchIcon.setTag(Integer.valueOf(position));
                    Device device = pushDevice.getDevice();
                    if (device instanceof AlarmBoxDevice) {
                        AlarmBoxDevice alarmboxDevice = (AlarmBoxDevice) device;
                        if (alarmboxDevice.isAlarm()) {
                            holder.switchIcon.setSelected(true);
                        } else {
                            holder.switchIcon.setSelected(false);
                        }
                    }
                } else if (pushDevice.getType() == 3) {
                    holder.main.setBackgroundResource(R.color.color_common_all_page_bg);
                    holder.deviceIcon.setImageResource(R.drawable.common_list_alrambox_n);
                    holder.arrowIcon.setVisibility(View.GONE);
                    holder.pushState.setVisibility(View.INVISIBLE);
                    holder.switchIcon.setVisibility(View.VISIBLE);
                    holder.switchIcon.setOnClickListener(new AlarmBoxClicker());
                    holder.switchIcon.setTag(Integer.valueOf(position));
                    Device device = pushDevice.getDevice();
                    if (device instanceof AlarmBoxDevice) {
                        AlarmBoxDevice alarmboxDevice = (AlarmBoxDevice) device;
                        if (alarmboxDevice.isAlarm()) {
                            holder.switchIcon.setSelected(true);
                        } else {
                            holder.switchIcon.setSelected(false);
                        }
                    }
                }

            }

            return convertView;
        }
    }

    /**
     * Result 1 means the push id was registered. The flag is saved so later cloud toggles call
     * goSubscribe directly, without sending the id again. Any other result ends the toggle with a
     * failure toast.
     */
    @Override
    public void onSendPushIdResult(int result) {
        LogHelper.i("info", "onSendPushIdResult=" + result, null);
        if (result == 1) {
            ProviderManager.getAppProvider().setIsSendService(true);
            goSubscribe();
        } else {
            hideProgressDialog();
            showToastInfo(R.string.push_push_failed, 0);
        }
    }

    /**
     * Result 20000 is treated as success. A worker thread then saves the enabled alarm types per
     * channel in ChannelDao, sets the device's subscription to "1" if any type is enabled and to
     * "0" otherwise, saves the entity, and rebuilds the list through mHandler. Example: {0:
     * {motionDetect: true}} stores ["motionDetect"] for channel 0 and marks the device subscribed.
     */
    @Override
    public void setChannelAbilityStatusResult(int result, String sn, final HashMap<Integer, HashMap<String, Boolean>> map) {
        LogHelper.i("info", "setChannelAbilityStatusResult=" + result, null);
        hideProgressDialog();
        if (result == 20000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean checkAlarmState = false;
                    for (Map.Entry<Integer, HashMap<String, Boolean>> entry : map.entrySet()) {
                        List<String> alarmTypes = new ArrayList<>();
                        for (Map.Entry<String, Boolean> e : entry.getValue().entrySet()) {
                            if (e.getValue()) {
                                alarmTypes.add(e.getKey());
                                checkAlarmState = true;
                            }
                        }
                        ChannelDao.getInstance(getBaseContext(), ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mCurrentDevice.getSN(), entry.getKey(), alarmTypes);
                    }
                    mCurrentDevice.setAlarmSunscription(checkAlarmState ? "1" : "0");
                    final boolean tempState = checkAlarmState;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tempState) {
                                showToastInfo(R.string.push_push_success, 20000);
                            } else {
                                showToastInfo(R.string.push_cancel_push, 20000);
                            }
                        }
                    });
                    DeviceDao.getInstance(getBaseContext(), ProviderManager.getAccountCustomProvider().getUsername(3)).updateDevice(mCurrentDevice);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initDeviceData();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else {
            showToastInfo(R.string.push_push_failed, 0);
        }
    }

    /**
     * The tag is the list position set in getView for alarm-box rows, and the selected state is
     * the current alarm flag, so the negation is the requested state.
     */
    class AlarmBoxClicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            subscribePreBox(!v.isSelected(), (Integer) v.getTag(), v);
        }
    }

    /**
     * Registers the push token with the sender id, app language and time offset. The task reports
     * back through onSendPushIdResult, which continues with goSubscribe.
     */
    private void snedPushId() {
        new SendPushIdTask(OEMMoudle.instance().getSenderID(), ProviderManager.
                getAppProvider().getPushToken(getBaseContext()),
                ProviderManager.getAppProvider().getAppLanguage(), TimeUtils.getTimeOffset(), DevicePushActivity.this).
                execute(new String[]{""});
    }

    /**
     * Acts only on platform-2 cloud devices. It requests the opposite of the stored subscription:
     * "1" sends motionDetect false on channel 0, and any other value sends true. The result
     * arrives in setChannelAbilityStatusResult.
     */
    private void goSubscribe() {
        if (mCurrentDevice != null && mCurrentDevice.getDevPlatform() == 2) {
            HashMap<Integer, HashMap<String, Boolean>> abilityStatusMap = new HashMap<>();
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("motionDetect", mCurrentDevice.getAlarmSunscription().equals("1") ? false : true);
            abilityStatusMap.put(0, map);
            DeviceAbilityTaskServer.instance().
                    setChannelListAblityStatus(this, mCurrentDevice.getSN(), abilityStatusMap);
        }
    }

    /**
     * position is a device id taken from the door switch tag. Ids above 1000000 take the cloud
     * path, where the direction comes from the stored subscription, not from subscribeState.
     * Without a push token that path only hides the dialog.
     */
    private void subscribePre(final boolean subscribeState, final int position, View view) {
        if (position > 1000000) {
            mCurrentDevice = DeviceDao.getInstance(getBaseContext(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(position - 1000000);
            if (mCurrentDevice != null) {
                showProgressDialog(getString(R.string.common_msg_wait), false);
                String registerId = ProviderManager.getAppProvider().getPushToken(getBaseContext());
                if (TextUtils.isEmpty(registerId)) {
                    hideProgressDialog();
                } else if (!ProviderManager.getAppProvider().isSendService()) {
                    snedPushId();
                } else {
                    goSubscribe();
                }
            }
        } else {
            // Local door path: the id must belong to a DoorDevice. Subscribing or cancelling runs
            // on a worker thread, and only on success is the subscribe flag (1 or 0) saved and the
            // list rebuilt on the UI thread.
            final DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(position);
            if (subscribeState) {
                showProgressDialog(R.string.common_msg_wait, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean subscribeResult = subscribeDetail(doorDevice);
                        hideProgressDialog();
                        if (subscribeResult) {
                            doorDevice.setSubscribe(1);
                            DeviceManager.instance().updateDevice(doorDevice);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initDeviceData();
                                    adapter.notifyDataSetChanged();
                                    showToastInfo(R.string.push_push_success, 20000);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                showProgressDialog(R.string.common_msg_wait, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean cancelSubscribeResult = cancelSubscribeDetail(doorDevice);
                        hideProgressDialog();
                        if (cancelSubscribeResult) {
                            doorDevice.setSubscribe(0);
                            DeviceManager.instance().updateDevice(doorDevice);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initDeviceData();
                                    adapter.notifyDataSetChanged();
                                    showToastInfo(R.string.push_cancel_push, 20000);
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Logs in and returns false with a toast if that fails. After a successful login every exit
     * releases it. A non-empty room number selects the room-based door map, which also includes
     * the VTO number unless queryVTONO returns -1; otherwise the default door map is used. The
     * device kind passed is 1.
     */
    private boolean subscribeDetail(Device device) {
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        if (loginHandle.handle == 0) {
            showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, this), 0);
            return false;
        }
        String registerId = ProviderManager.getAppProvider().getPushToken(getBaseContext());
        if (TextUtils.isEmpty(registerId)) {
            //未注册推送，不认为启动推送
            LoginManager.instance().release(String.valueOf(device.getId()));
            return false;
        }

        long period = 500654080L;
        boolean bRet;
        if (((DoorDevice) device).getmRoomNo() != null && !"".equals(((DoorDevice) device).getmRoomNo())) {
            int vtono = QueryVTONOHelper.instance().queryVTONO(loginHandle);
            if (vtono != -1) {
                bRet = PushHelper.instance().startPushAlarmCfg(
                        loginHandle.handle,
                        registerId,
                        getPackageName(),
                        period,
                        PushHelper.instance().getDoorPushMap(((DoorDevice) device).getmRoomNo(), Integer.valueOf(vtono)),
                        device.getUid(),
                        device.getDeviceName(), 1);
            } else {
                bRet = PushHelper.instance().startPushAlarmCfg(
                        loginHandle.handle,
                        registerId,
                        getPackageName(),
                        period,
                        PushHelper.instance().getDoorPushMap(((DoorDevice) device).getmRoomNo()),
                        device.getUid(),
                        device.getDeviceName(), 1);
            }

        } else {
            bRet = PushHelper.instance().startPushAlarmCfg(
                    loginHandle.handle,
                    registerId,
                    getPackageName(),
                    period,
                    PushHelper.instance().getDoorPushMap(),
                    device.getUid(),
                    device.getDeviceName(), 1);

        }
        LoginManager.instance().release(String.valueOf(device.getId()));
        if (!bRet) {
            showToastInfo(R.string.push_push_failed, 0);
            return false;
        }
        return true;
    }

    /**
     * Uses the same login, token check and release rules as subscribeDetail, but sends an empty
     * event map with period 1000 to clear the door subscription.
     */
    private boolean cancelSubscribeDetail(Device device) {
        boolean bRet;
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        if (loginHandle.handle == 0) {
            showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, this), 0);
            return false;
        }
        String registerId = ProviderManager.getAppProvider().getPushToken(getBaseContext());
        if (TextUtils.isEmpty(registerId)) {
            //未注册推送，不认为启动推送
            LoginManager.instance().release(String.valueOf(device.getId()));
            return false;
        }

        bRet = PushHelper.instance().startPushAlarmCfg(
                loginHandle.handle,
                registerId,
                getPackageName(),
                1000,
                new HashMap<String, ArrayList<Integer>>(),
                device.getUid(),
                device.getDeviceName(), 1);
        LoginManager.instance().release(String.valueOf(device.getId()));
        if (!bRet) {
            showToastInfo(R.string.push_cancel_push_failed, 0);
            return false;
        }
        return true;
    }

    /**
     * Result codes 130, 129 and RESULT_OK count as changes. The list is rebuilt only when the
     * result carries a deviceId extra, but it is redrawn in every one of these cases.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.gc();
        if (resultCode == 130
                || resultCode == 129
                || resultCode == RESULT_OK) {
            int deviceId = data.getIntExtra("deviceId", -1);
            if (deviceId != -1) {
                initDeviceData();
            }
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The progress dialog is dismissed before the activity is destroyed, so it does not outlive
     * its window.
     */
    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

}
