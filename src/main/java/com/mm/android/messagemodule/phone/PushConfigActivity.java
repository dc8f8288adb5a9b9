/*
 * Lets the user switch alarm push notifications on or off for one device and choose which event
 * types, channels and display mode are pushed. onCreate loads the device from the intent extras
 * and works out which event-type keywords apply to the current flavor. When the device is already
 * subscribed, or the switch is turned on, a background thread logs in, loads channels and builds
 * one PushNode tree per event type. On the UI thread those trees become the rows of mPushParents,
 * and stored PushItems mark nodes as checked. Picker results from onActivityResult edit the same
 * tree; the save button flattens it into a type-to-channel map, registers it with the device and
 * rewrites the stored PushItems.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.IndexRecorder;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerActivity;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerItem;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushItem;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.exalarm.QueryExAlarmChannelsTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PushConfigActivity extends BaseMvpActivity implements QueryExAlarmChannelsTask.QueryExAlarmChannelsListener {
    private static final int PERIOD = 1000;

    /**
     * Row ids for the top-level PushNodes, used by the switches in initPushList, getPushMap and
     * the click handler. VEDIO_MOTION_ID, VEDIO_BLIND_ID, ALARM_LOCAL__ID, VTO_ID, UNFOCUS_ID and
     * AUDIO_ID also index mTypeArray, so their values must follow the order of R.array.push_type.
     * The values are not contiguous (16 is absent), and SIM_ALARM_ID tags a nested node rather
     * than a row.
     */
    public static final int VEDIO_MOTION_ID = 0;
    public static final int VEDIO_BLIND_ID = 1;
    public static final int VEDIO_FACE_ID = 2;
    public static final int ALARM_LOCAL__ID = 3;
    public static final int VTO_ID = 4;
    public static final int STORAGE_ID = 5;
    public static final int TEMPERATURE_ID = 6;
    public static final int FIRE_ID = 7;
    public static final int UNFOCUS_ID = 8;
    public static final int AUDIO_ID = 9;
    public static final int INTELLIENT_ID = 10;
    public static final int THERMAL_IMAGING_ID = 11;
    public static final int VOLTAGE_DETECTION_ID = 12;
    public static final int NET_ALARM_ID = 13;
    public static final int SENSOR_ALARM_ID = 14;
    public static final int SIM_ALARM_ID = 15;
    public static final int LOW_POWER_ALARM_ID = 17;
    public static final int SBA_ID = 18;
    public static final int VEDIO_LOSS_ID = 19;
    public static final int SOLAR_ALARM_ID = 20;

    /**
     * Index-aligned with R.array.push_storage_type: initStorageList pairs resource entry i with
     * key i, and initPushList maps a stored type back to mStorageList position k. The resource
     * array must not hold more than these three entries.
     */
    private static final String[] STORAGEPUSHTYPE = {"StorageNotExist", "StorageLowSpace", "StorageFailure"};

    private TreeViewAdapter mAdapter = null;
    private ListView mListView;
    /**
     * Row titles from R.array.push_type, read by position with the row id constants above.
     */
    private String[] mTypeArray;
    /**
     * Display-mode labels: slot 0 is the fun_preview string, followed by every entry of
     * push_display_type. Positions here match mPushTypeList and mPushTypeIndex.
     */
    private String[] mPushTypeArray;
    private ImageView mRightBtn;
    private TextView mDevcieNameText;
    private TextView mPushTypeText;
    private ImageView mSwitchBtn;
    private View mSwitchOpenView;
    private View mPushTypeLayout;
    private Device mDevice;
    /**
     * PushItems already stored for this device, loaded in initPushList and used only to pre-check
     * nodes.
     */
    private ArrayList<PushItem> mPushList;
    private int mDeviceId;
    /**
     * Filled on the loader thread before any init*Item builder runs; every builder reads it, and
     * several read element 0, so they need at least one channel.
     */
    private List<Channel> mChannels;
    /**
     * Child lists for the event types, one per row. The loader thread builds them and
     * initPushParent attaches them to rows; a list whose feature keyword is absent stays null.
     */
    private ArrayList<PushNode> mVideoMotionList;
    private ArrayList<PushNode> mVideoBlindList;
    private ArrayList<PushNode> mFaceEventList;
    private ArrayList<PushNode> mAlarmLocalList;
    private ArrayList<PushNode> mFaceDetechList;
    private ArrayList<PushNode> mVTOList;
    private ArrayList<PushNode> mStorageList;
    private ArrayList<PushNode> mTemperatureList;
    private ArrayList<PushNode> mFireList;
    private ArrayList<PushNode> mUnfocusList;
    private ArrayList<PushNode> mAudioList;
    private ArrayList<PushNode> mIntellientList;
    private ArrayList<PushNode> mThermalImagingList;
    private ArrayList<PushNode> mVoltageDetectList;
    private ArrayList<PushNode> mNetAlarmList;
    private ArrayList<PushNode> mSensorAlarmList;
    private ArrayList<PushNode> mLowPowerAlarmList;
    private ArrayList<PushNode> mSolarAlarmList;
    private ArrayList<PushNode> mVideoLossList;
    /**
     * Rows shown by TreeViewAdapter. initPushParent replaces the whole list, and the click
     * handlers, onActivityResult, getPushMap and the save thread all read it by position.
     */
    private ArrayList<PushNode> mPushParents;
    /**
     * Spinner items for the display mode, built with 1-based ids; onActivityResult treats the
     * returned value as a 0-based position in this list.
     */
    private ArrayList<CommonSpinnerItem> mPushTypeList;
    /**
     * Selected display mode as a position in mPushTypeArray; swichPushTypeByPosition turns it into
     * the stored push type.
     */
    private int mPushTypeIndex;
    /**
     * Per-alarm-box channel counts, loaded lazily by getPushMap on first use.
     */
    private ArrayList<Integer> alarmChannelCount;
    /**
     * Number of local alarm inputs from the extras. It sizes the AlarmLocal and AlarmNet child
     * lists and decides whether the alarm-local row exists.
     */
    private Integer mAlarmInCount;
    private boolean mHasVTO = false;
    private boolean mIsDirectVTO;
    /**
     * Records which picker was opened (section 0 for display mode, section 1 for a list row) and
     * the row position, so onActivityResult knows where to apply the result.
     */
    private IndexRecorder mIndexRecorder;
    /**
     * Save thread, kept so onDestroy can wait for it to finish.
     */
    private Thread mStartPushThread;
    private String mAPPID;
    /**
     * Comma-joined feature keywords from getPushTypes, computed once in initDate. Every builder
     * and every row is gated by a substring test against it.
     */
    private String OemPushType;
    /**
     * Keys and values copied from the alarm-box query result, in key order, and forwarded to
     * PushSelectActivity. They stay null until a query succeeds.
     */
    private ArrayList<Integer> mAlarmBoxChannels;
    private ArrayList<Integer> mAlarmBoxChannelCount;
    /**
     * Stops the stored device password from being decrypted a second time when the sensor row is
     * opened again.
     */
    private boolean mPassWordDecrypted = false;

    /**
     * The MVP hooks do nothing; layout and data setup happen directly in onCreate.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDate must run before initViewElement, because the views read mDevice, mPushTypeList
        // and OemPushType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_push_config_layout);
        initDate();
        initViewElement(getRootView(this));
    }

    /**
     * Returns the first child of the content frame, which is the root of the layout inflated by
     * setContentView.
     */
    public View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Resolves the device, builds the display-mode items and computes the feature keywords.
     * Channels are not loaded here; that waits for the login in loginDevcieAndGetPushData.
     */
    private void initDate() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to -1 for the device, false for direct VTO and 0 alarm
            // inputs.
            mDeviceId = bundle.getInt("deviceId", -1);
            mIsDirectVTO = bundle.getBoolean("isDirectVTO", false);
            mAlarmInCount = bundle.getInt("alarmInCount", 0);
        }
        if (mDeviceId != -1) {
            // Ids at or above 1000000 refer to devices in the account database, stored with that
            // offset. For example, id 1000042 looks up account device 42 and converts it to a
            // Device; lower ids come from DeviceManager.
            if (mDeviceId >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(mDeviceId - 1000000);
                mDevice = deviceEntity.toDevice();
            } else {
                mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
            }
        }
        // Decides whether initPushParent adds the VTO row.
        mHasVTO = mDevice.isHasVTO();
        // Starts at section 0, index 0 until a picker is opened.
        mIndexRecorder = new IndexRecorder(0, 0);
        mTypeArray = getResources().getStringArray(R.array.push_type);
        // The package name is passed as the app id to startPushAlarmCfg for direct VTO devices.
        mAPPID = getPackageName();
        // Starts empty so the adapter shows no rows until the loader fills it.
        mPushParents = new ArrayList<>();
        initPushTypeItem();
        // Read later by the loader thread and by initPushParent; both must see the same value so
        // that every attached row has a built list.
        OemPushType = getPushTypes();
    }

    /**
     * Builds a comma-terminated keyword list chosen by the app flavor. The Plus, EasyViewerPlus,
     * Pad and PadLite flavors get the Lite list plus SolarAlarm. Any other flavor gets an empty
     * string, so every contains test fails and only the motion, alarm-local and VTO rows can
     * appear.
     */
    public static String getPushTypes() {

        StringBuilder PushTypes = new StringBuilder();

        String flavor = ProviderManager.getDMSSLocalDataProvider().getFlavor();
        if ("Plus".equals(flavor)
                || "EasyViewerPlus".equals(flavor)
                || "Pad".equals(flavor)
                || "PadLite".equals(flavor)) {
            PushTypes = PushTypes.append("IVS,")
                    .append("ThermalImage,")
                    .append("CamMasking,").append("Defocus,")
                    .append("FaceDetect,").append("AudioDetect,")
                    .append("HddAlarm,")
                    .append("VoltageTest,")
                    .append("NetworkAlarm,")
                    .append("SensorAlarm,")
                    .append("LowPowerAlarm,")
                    .append("SolarAlarm,")
                    .append("SBA,");
        } else if ("Lite".equals(flavor)
                || "EasyViewerLite".equals(flavor)) {
            PushTypes = PushTypes.append("IVS,")
                    .append("ThermalImage,")
                    .append("CamMasking,").append("Defocus,")
                    .append("FaceDetect,").append("AudioDetect,")
                    .append("HddAlarm,")
                    .append("VoltageTest,")
                    .append("NetworkAlarm,")
                    .append("SensorAlarm,")
                    .append("LowPowerAlarm,")
                    .append("SBA,");
        }
        return PushTypes.toString();
    }

    /**
     * Builds the labels and spinner items for the display mode. For example, if push_display_type
     * has two entries, the labels are [preview, a, b] and the spinner items get ids 1, 2 and 3.
     */
    private void initPushTypeItem() {
        String[] pushType = getResources().getStringArray(R.array.push_display_type);
        mPushTypeArray = new String[pushType.length + 1];
        mPushTypeList = new ArrayList<>();

        mPushTypeArray[0] = getString(R.string.fun_preview);
        for (int i = 0; i < pushType.length; i++) {
            mPushTypeArray[i + 1] = pushType[i];
        }

        for (int i = 0; i < mPushTypeArray.length; i++) {
            CommonSpinnerItem item = new CommonSpinnerItem(mPushTypeArray[i], i + 1);
            mPushTypeList.add(item);
        }
    }

    private void initViewElement(View rootView) {
        // Runs first because it creates mRightBtn, which the subscribed-state code just below
        // makes visible.
        initTitle(rootView); // 初始化标题

        mSwitchOpenView = rootView.findViewById(R.id.switch_open_layout);
        mDevcieNameText = (TextView) rootView.findViewById(R.id.push_config_device_name);
        mDevcieNameText.setText(mDevice.getDeviceName());
        mSwitchBtn = (ImageView) rootView.findViewById(R.id.push_config_enable_img);
        // For a device already subscribed, a direct VTO device just shows the switch as on. Other
        // devices load their data in the background, and the loader then selects the switch and
        // shows the options.
        boolean isSubscribed = PushManager.instance().isDeviceSubscribed(mDeviceId);
        if (isSubscribed) {
            if (mIsDirectVTO) {
                mSwitchBtn.setSelected(true);
                mRightBtn.setVisibility(View.VISIBLE);
            } else {
                loginDevcieAndGetPushData();
            }
        }
        // A selected switch means pushes are on, so a click turns them off; an unselected switch
        // turns them on.
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a second click that arrives too soon after the first.
                if (BaseMvpActivity.isFastDoubleClick()) {
                    return;
                }
                // Turning off: a subscribed device must be told to stop, after confirmation. An
                // unsubscribed one only has its local selection cleared.
                if (mSwitchBtn.isSelected()) {
                    boolean isSubscribed = PushManager.instance().isDeviceSubscribed(mDeviceId);
                    if (isSubscribed) {
                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(PushConfigActivity.this);
                        builder.setMessage(R.string.push_delete_push).setCancelable(false)
                                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        showProgressDialog(getString(R.string.common_msg_connecting), false);
                                        // Runs off the UI thread: log in, fetch the push token,
                                        // then send an empty type map so the device stops pushing
                                        // to this token.
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                final LoginHandle loginHandle = logDevice();
                                                // On a zero handle, logDevice has already shown the
                                                // error toast.
                                                if (loginHandle.handle == 0) {
                                                    hideProgressDialog();
                                                    return;
                                                } else {
                                                    String registerId = ProviderManager.getAppProvider().getPushToken(PushConfigActivity.this);
                                                    // Without a push token there is nothing to
                                                    // unregister, but the login handle is still released
                                                    // before returning.
                                                    if (registerId == null) {
                                                        LoginManager.instance().release(String.valueOf(mDeviceId));
                                                        hideProgressDialog();
                                                        return;
                                                    }
                                                    boolean bStop;
                                                    // Direct VTO devices use the cfg variant, which also
                                                    // takes the app id and a trailing 1. Both variants
                                                    // get period 1000 and an empty map.
                                                    if (mIsDirectVTO) {
                                                        bStop = PushHelper.instance().startPushAlarmCfg(loginHandle.handle, registerId, mAPPID, 1000,
                                                                new HashMap<String, ArrayList<Integer>>(), mDevice.getUid(), mDevice.getDeviceName(), 1);
                                                    } else {
                                                        bStop = PushHelper.instance().startPushAlarm(loginHandle.handle, registerId, 1000,
                                                                new HashMap<String, ArrayList<Integer>>(), mDevice.getUid(), mDevice.getDeviceName());
                                                    }
                                                    // Copied into a final local so the UI runnable can
                                                    // read it.
                                                    final boolean bResult = bStop;
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // On success the local state is wiped to match the
                                                            // device: nodes unchecked, stored PushItems for the
                                                            // device deleted, saved alarm-local numbers emptied.
                                                            // The activity then finishes with result 130 and the
                                                            // device id.
                                                            if (bResult) {
                                                                ArrayList<Integer> hasPushedDid = new ArrayList<>();
                                                                hasPushedDid.add(mDeviceId);
                                                                clearPusheditems();
                                                                PushManager.instance().delPushByDeviceId(mDeviceId);
                                                                ProviderManager.getAppProvider().setAlarmLocalNums(PushConfigActivity.this, mDevice.getDeviceName(), new ArrayList<Integer>());
                                                                mSwitchBtn.setSelected(false);
                                                                mSwitchOpenView.setVisibility(View.GONE);
                                                                mRightBtn.setVisibility(View.INVISIBLE);
                                                                mAdapter.notifyDataSetChanged();
                                                                showToastInfo(R.string.push_cancel_push, 20000);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putInt("deviceId", mDeviceId);
                                                                Intent intent = new Intent();
                                                                intent.putExtras(bundle);
                                                                setResult(130, intent);
                                                                finish();
                                                            } else {
                                                                showToastInfo(R.string.push_cancel_push_failed, 0);
                                                            }
                                                            hideProgressDialog();
                                                        }
                                                    });

                                                    // Runs right after the UI runnable is posted,
                                                    // without waiting for it.
                                                    LoginManager.instance().release(String.valueOf(mDeviceId));
                                                }

                                            }
                                        }).start();
                                    }
                                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // The device never subscribed, so no network call is needed; only the
                        // selection and the views are reset.
                        clearPusheditems();
                        mSwitchBtn.setSelected(false);
                        mSwitchOpenView.setVisibility(View.GONE);
                        mRightBtn.setVisibility(View.INVISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Turning on: a direct VTO device has no option list, so only the save button
                    // appears. Other devices show a progress dialog that the loader thread hides
                    // once login and loading end.
                    if (mIsDirectVTO) {
                        mSwitchBtn.setSelected(true);
                        mSwitchOpenView.setVisibility(View.GONE);
                        mRightBtn.setVisibility(View.VISIBLE);
                    } else {
                        showProgressDialog(getString(R.string.common_msg_wait), false);
                        loginDevcieAndGetPushData();
                    }
                }
            }
        });
        mPushTypeLayout = rootView.findViewById(R.id.push_config_pushtype_layout);
        mPushTypeText = (TextView) rootView.findViewById(R.id.push_config_pushtype_text);
        mPushTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Section 0 marks this as the display-mode picker; the result handler uses the
                // first returned position.
                mIndexRecorder.setSectionAndIndex(0, 0);
                // Single-select spinner sent with eventId 9. Because 9 equals AUDIO_ID,
                // getBundleByParams leaves out the "from" extra for this picker.
                gotoSpinnerFragment(mPushTypeList, false, getResources().getString(R.string.push_type), 9);
            }
        });

        mListView = (ListView) rootView.findViewById(R.id.common_list);
        mAdapter = new TreeViewAdapter(this);
        mListView.setAdapter(mAdapter);

        // Records section 1 and the row before any picker opens. Rows whose children have their
        // own children open PushSelectActivity. The sensor row first queries alarm-box channels
        // and opens the selection in onQueryExAlarmChannelsResult. Flat rows open a multi-select
        // spinner with eventId 10.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mIndexRecorder.setSectionAndIndex(1, position);
                if (mPushParents.get(position).hasGrandson()) {
                    if (mPushParents.get(position).getId() == SENSOR_ALARM_ID) {
                        showProgressDialog(R.string.common_msg_wait, false);
                        // For account-database devices, the stored password is replaced once by
                        // the result of AesDecrypt256, given the account login password and the
                        // stored value, before the query task uses the device.
                        if (mDevice.getId() >= 1000000) {
                            if (!mPassWordDecrypted) {
                                String newPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), mDevice.getPassWord());
                                mDevice.setPassWord(newPwd);
                                mPassWordDecrypted = true;
                            }
                            QueryExAlarmChannelsTask task = new QueryExAlarmChannelsTask(mDevice, PushConfigActivity.this);
                            // Runs asynchronously; the progress dialog shown above is hidden in
                            // onQueryExAlarmChannelsResult.
                            task.execute();
                        } else {
                            QueryExAlarmChannelsTask task = new QueryExAlarmChannelsTask(mDevice, PushConfigActivity.this);
                            task.execute();
                        }
                    } else {
                        gotoPushSelectFragment(mPushParents.get(position).getPushItems(), mPushParents.get(position).getTitle(), 0);
                    }
                } else {
                    gotoSpinnerFragment(transferSpinnerItems(mPushParents.get(position).getPushItems()), true, mPushParents.get(position).getTitle(), 10);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * Motion row with two typed children, LeHeadDetection and VideoMotion, each holding one node
     * per channel. With 3 channels the row has 2 children of 3 nodes each.
     */
    private void initMotionItem() {
        mVideoMotionList = new ArrayList<>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();

        motionFilterNum.add("LeHeadDetection");
        motionFilterName.add(getString(R.string.push_type_lehead_detection));
        motionFilterNum.add("VideoMotion");
        motionFilterName.add(getString(R.string.push_type_vedio_motion));
        fillPushChannels(mVideoMotionList, motionFilterName, motionFilterNum);
    }

    /**
     * AlarmNet is added only when the device has alarm inputs. Its nodes come from mAlarmInCount
     * rather than from the channel list (see fillPushChannels).
     */
    private void initNetAlarmItem() {
        mNetAlarmList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();

        if (mAlarmInCount > 0) {
            motionFilterNum.add("AlarmNet");
            motionFilterName.add(getString(R.string.push_type_net_alarm));
        }
        motionFilterNum.add("NetMonitorAbort");
        motionFilterName.add(getString(R.string.push_type_pic_outline));
        fillPushChannels(mNetAlarmList, motionFilterName, motionFilterNum);
    }

    /**
     * A single flat node tied to the first channel's id with num 0.
     */
    private void initSolarAlarmItem() {
        mSolarAlarmList = new ArrayList<PushNode>();
        PushNode switchNode = new PushNode();
        switchNode.setTitle(getString(R.string.Solar_alarm));
        switchNode.setType("SCADADevAlarm");
        switchNode.setId(mChannels.get(0).getId());
        switchNode.setNum(0);
        mSolarAlarmList.add(switchNode);
    }

    /**
     * Two flat nodes on the first channel. Their order matters: initPushList checks position 0 for
     * BatteryLowPower and position 1 for SCADADevAlarm.
     */
    private void initLowPowerAlarmItem() {
        mLowPowerAlarmList = new ArrayList<PushNode>();
        {
            PushNode switchNode = new PushNode();
            switchNode.setTitle(getString(R.string.push_type_low_power_alarm_kind));
            switchNode.setType("BatteryLowPower");
            switchNode.setId(mChannels.get(0).getId());
            switchNode.setNum(0);

            PushNode switchNode2 = new PushNode();
            switchNode2.setTitle(getString(R.string.Solar_alarm));
            switchNode2.setType("SCADADevAlarm");
            switchNode2.setId(mChannels.get(0).getId());
            switchNode2.setNum(0);

            mLowPowerAlarmList.add(switchNode);
            mLowPowerAlarmList.add(switchNode2);
        }

    }

    /**
     * Three typed children from fillPushChannels, plus a fourth "simulate" child with no type
     * whose own children are four typed lists. That makes this row three levels deep, which
     * getPushMap and initHasPushedItems handle separately. onQueryExAlarmChannelsResult may later
     * remove the AlarmBoxAlarm child.
     */
    private void initSensorAlarmItem() {
        mSensorAlarmList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();

        motionFilterNum.add("AlarmBoxAlarm");
        motionFilterName.add(getString(R.string.push_type_alarm_box));
        motionFilterNum.add("AlarmIPC");
        motionFilterName.add(getString(R.string.push_type_pic_outside));
        motionFilterNum.add("CoaxialAlarmLocal");
        motionFilterName.add(getString(R.string.push_type_part_switch));
        fillPushChannels(mSensorAlarmList, motionFilterName, motionFilterNum);

        ArrayList<PushNode> simulateList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum2 = new ArrayList<>();
        ArrayList<String> motionFilterName2 = new ArrayList<>();

        motionFilterNum2.add("CoaxialHighTemperatureAlarm");
        motionFilterName2.add(getString(R.string.push_type_high_temperature));
        motionFilterNum2.add("CoaxialLowTemperatureAlarm");
        motionFilterName2.add(getString(R.string.push_type_low_temperature));
        motionFilterNum2.add("CoaxialHighHumidityAlarm");
        motionFilterName2.add(getString(R.string.push_type_high_humidity));
        motionFilterNum2.add("CoaxialLowHumidityAlarm");
        motionFilterName2.add(getString(R.string.push_type_low_humidity));
        fillPushChannels(simulateList, motionFilterName2, motionFilterNum2);
        // The simulate node gets an id but no type; getPushMap relies on the null type to descend
        // one more level.
        PushNode simulateNode = new PushNode();
        simulateNode.setTitle(getString(R.string.push_type_simulate));
        simulateNode.setId(SIM_ALARM_ID);
        simulateNode.setPushItems(simulateList);
        mSensorAlarmList.add(simulateNode);
    }

    /**
     * Flat list: one VideoBlind node per channel, whose num is the channel number sent to the
     * device. The video-loss, face, temperature, fire and unfocus builders below follow the same
     * pattern with their own type key.
     */
    private void initBlindItem() {
        mVideoBlindList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "VideoBlind", channel.getNum());
            mVideoBlindList.add(item);
        }
    }

    private void initVedioLossItem() {
        mVideoLossList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "VideoLoss", channel.getNum());
            mVideoLossList.add(item);
        }
    }

    /**
     * Uses the combined key FaceComparision::FaceDetection; on save it is split into two separate
     * keys.
     */
    private void initFaceEventItem() {
        mFaceEventList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "FaceComparision::FaceDetection", channel.getNum());
            mFaceEventList.add(item);
        }
    }

    private void initFaceItem() {
        mFaceDetechList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "FaceDetection", channel.getNum());
            mFaceDetechList.add(item);
        }
    }

    /**
     * One node per alarm input, not per channel. When inputs outnumber channels the last channel's
     * id is reused, and num is the 0-based input index. For i = 0 the title is the alarm-local
     * name followed by "01"; Locale.US keeps the digits ASCII.
     */
    private void initAlarmLocalItem() {
        mAlarmLocalList = new ArrayList<>();
        for (int i = 0; i < mAlarmInCount; i++) {
            Channel channel;
            if (i >= mChannels.size()) {
                channel = mChannels.get(mChannels.size() - 1);
            } else {
                channel = mChannels.get(i);
            }
            String title = mTypeArray[PushConfigActivity.ALARM_LOCAL__ID] + " " + String.format(Locale.US, "%02d", i + 1);
            PushNode item = new PushNode(channel.getId(), title, "AlarmLocal", i);
            mAlarmLocalList.add(item);
        }

    }

    /**
     * Only channels flagged as VTO get a NoAnswerCall node.
     */
    private void initVTOItem() {
        mVTOList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            if (channel.isVTO()) {
                PushNode item = new PushNode(channel.getId(), channel.getName(), "NoAnswerCall", channel.getNum());
                mVTOList.add(item);
            }
        }
    }

    /**
     * Background loader. Loading only starts after a successful login; on failure nothing is built
     * and the progress dialog is hidden. Each builder is gated by the same keyword as its row in
     * initPushParent, so every row that gets attached has a list.
     */
    private void loginDevcieAndGetPushData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = logDevice();
                if (loginHandle.handle != 0) {
                    // Account-database devices take their channels from the account ChannelDao by
                    // the device's SN, converted to Channel. Other devices get the normal channels
                    // from ChannelManager.
                    if (mDeviceId >= 1000000) {
                        String dbname = ProviderManager.getAccountCustomProvider().getUsername(3);
                        DeviceDao deviceDao = DeviceDao.getInstance(PushConfigActivity.this, dbname);
                        DeviceEntity deviceEntity = deviceDao.getDeviceById(mDeviceId - 1000000);

                        ChannelDao channelDao = ChannelDao.getInstance(PushConfigActivity.this, dbname);
                        List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceEntity.getSN());
                        mChannels = new ArrayList<>();
                        for (ChannelEntity entity : channelEntities) {
                            mChannels.add(entity.toChannel());
                        }
                    } else {
                        mChannels = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
                    }
                    // Motion is built unconditionally, matching the motion row that initPushParent
                    // always adds.
                    initMotionItem();
                    if (OemPushType.contains("NetworkAlarm")) {
                        initNetAlarmItem();
                    }
                    if (OemPushType.contains("LowPowerAlarm")) {
                        initLowPowerAlarmItem();
                    }
                    if (OemPushType.contains("SolarAlarm")) {
                        initSolarAlarmItem();
                    }
                    if (OemPushType.contains("SensorAlarm")) {
                        initSensorAlarmItem();
                    }
                    if (OemPushType.contains("CamMasking")) {

                        initBlindItem();
                    }
                    if (OemPushType.contains("Video_Loss")) {

                        initVedioLossItem();
                    }
                    if (OemPushType.contains("FaceDetect")) {

                        initFaceEventItem();
                    }
                    initAlarmLocalItem();
                    initVTOItem();
                    if (OemPushType.contains("HddAlarm")) {
                        initStorageList();
                    }
                    initTemperature();
                    initFire();
                    if (OemPushType.contains("Defocus")) {
                        initUnfocus();
                    }
                    if (OemPushType.contains("AudioDetect")) {
                        initAudio();
                    }
                    if (OemPushType.contains("VoltageTest")) {
                        initVoltageDetect();
                    }
                    if (OemPushType.contains("IVS")) {
                        initIngtelligent();
                    }
                    if (OemPushType.contains("ThermalImage")) {
                        initThermalImaging();
                    }
                    // The rows, their checked state and the views are set on the UI thread, after
                    // all lists exist.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initPushParent();
                            initPushList();
                            mAdapter.notifyDataSetChanged();
                            // mPushTypeIndex has just been derived from the stored items by
                            // initPushList.
                            mPushTypeText.setText(mPushTypeArray[mPushTypeIndex]);
                            mPushTypeList.get(mPushTypeIndex).isChecked = true;
                            mSwitchBtn.setSelected(true);
                            mSwitchOpenView.setVisibility(View.VISIBLE);
                            mRightBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                }
                // Released on both paths.
                LoginManager.instance().release(String.valueOf(mDeviceId));
            }
        }).start();
    }


    /**
     * 初始化公共磁盘预警数据
     */
    private void initStorageList() {
        // Three flat nodes, all on the first channel with num 0; getPushMap sends their types with
        // a null channel list.
        mStorageList = new ArrayList<PushNode>();
        String[] storageType = getResources().getStringArray(R.array.push_storage_type);
        for (int i = 0; i < storageType.length; i++) {
            PushNode item = new PushNode(mChannels.get(0).getId(), storageType[i], STORAGEPUSHTYPE[i], 0);
            mStorageList.add(item);
        }
    }

    private void initTemperature() {
        mTemperatureList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "HeatImagingTemper", channel.getNum());
            mTemperatureList.add(item);
        }
    }

    private void initFire() {
        mFireList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "FireWarning", channel.getNum());
            mFireList.add(item);
        }
    }

    private void initUnfocus() {
        mUnfocusList = new ArrayList<>();
        for (int i = 0; i < mChannels.size(); i++) {
            Channel channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "VideoUnFocus", channel.getNum());
            mUnfocusList.add(item);
        }
    }

    /**
     * Two typed children; the first title reuses the audio row name from mTypeArray.
     */
    private void initAudio() {
        mAudioList = new ArrayList<>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();

        motionFilterNum.add("AudioAnomaly");
        motionFilterName.add(mTypeArray[PushConfigActivity.AUDIO_ID]);
        motionFilterNum.add("AudioMutation");
        motionFilterName.add(getString(R.string.push_type_audio_mutation));
        fillPushChannels(mAudioList, motionFilterName, motionFilterNum);
    }

    /**
     * Name and key lists are paired by position, so each add to one list must be matched by an add
     * to the other.
     */
    private void initVoltageDetect() {
        mVoltageDetectList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();

        motionFilterNum.add("UnderVoltage");
        motionFilterName.add(getString(R.string.push_type_under_voltage));
        motionFilterNum.add("OverVoltage");
        motionFilterName.add(getString(R.string.push_type_over_voltage));
        fillPushChannels(mVoltageDetectList, motionFilterName, motionFilterNum);
    }

    /**
     * Keys are sent to the device unchanged, including VideoAbnormalDetection&SceneChange as one
     * key.
     */
    private void initIngtelligent() {
        mIntellientList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();
        motionFilterNum.add("CrossLineDetection");
        motionFilterName.add(getString(R.string.push_type_crossLine_detection));
        motionFilterNum.add("CrossRegionDetection");
        motionFilterName.add(getString(R.string.push_type_crossregion_detection));
        motionFilterNum.add("LeftDetection");
        motionFilterName.add(getString(R.string.push_type_left_detection));
        motionFilterNum.add("TakenAwayDetection");
        motionFilterName.add(getString(R.string.push_type_takenaway_detection));
        motionFilterNum.add("VideoAbnormalDetection&SceneChange");
        motionFilterName.add(getString(R.string.push_type_scenechange));
        motionFilterNum.add("MoveDetection");
        motionFilterName.add(getString(R.string.push_type_quick_move));
        motionFilterNum.add("QueueNumDetection");
        motionFilterName.add(getString(R.string.push_type_queue_num));
        motionFilterNum.add("QueueStayDetection");
        motionFilterName.add(getString(R.string.push_type_queue_stay));
        fillPushChannels(mIntellientList, motionFilterName, motionFilterNum);
    }

    private void initThermalImaging() {
        mThermalImagingList = new ArrayList<PushNode>();
        ArrayList<String> motionFilterNum = new ArrayList<>();
        ArrayList<String> motionFilterName = new ArrayList<>();
        motionFilterNum.add("AnatomyTempDetectToPhone");
        motionFilterName.add(getString(R.string.push_type_anatomytemp_detect));
        motionFilterNum.add("HeatImagingTemper");
        motionFilterName.add(getString(R.string.push_type_temperature));
        motionFilterNum.add("BetweenRulesTemperDiffAlarm");
        motionFilterName.add(getString(R.string.push_type_difference_in_temperature));
        motionFilterNum.add("FireWarning");
        motionFilterName.add(getString(R.string.push_type_firewaring));
        motionFilterNum.add("HotSpotWarning");
        motionFilterName.add(getString(R.string.push_type_hotspot_warning));
        motionFilterNum.add("ColdSpotWarning");
        motionFilterName.add(getString(R.string.push_type_coldspot_warning));
        motionFilterNum.add("FaceOverHeating");
        motionFilterName.add(getString(R.string.push_type_fever_warning));
        motionFilterNum.add("SmokingDetect");
        motionFilterName.add(getString(R.string.Smoking_alarm));
        motionFilterNum.add("PhoneCallDetect");
        motionFilterName.add(getString(R.string.Phonecall_alarm));
        motionFilterNum.add("SmokeDetection");
        motionFilterName.add(getString(R.string.visible_smoking_alarm));

        fillPushChannels(mThermalImagingList, motionFilterName, motionFilterNum);
    }

    /**
     * Creates one typed child per position of the paired lists and fills it with leaf nodes in one
     * of three ways. AlarmNet gets one node per alarm input: with 3 inputs and 2 channels, nodes 0
     * to 2 are built and the third reuses the last channel's id. CoaxialAlarmLocal gets one node
     * per channel plus a USB node. Every other key gets one node per channel.
     */
    private void fillPushChannels(ArrayList<PushNode> pushParents, ArrayList<String> motionFilterName, ArrayList<String> motionFilterNum) {
        // The loop is sized by the name list, so the key list must be at least as long.
        int size = motionFilterName.size();
        for (int i = 0; i < size; i++) {
            PushNode pushNode = new PushNode();
            pushNode.setTitle(motionFilterName.get(i));
            pushNode.setType(motionFilterNum.get(i));
            ArrayList<PushNode> pushChildren = new ArrayList<PushNode>();
            if (motionFilterNum.get(i).equals("AlarmNet")) {
                for (int m = 0; m < mAlarmInCount; m++) {
                    Channel channel;
                    if (m >= mChannels.size()) {
                        channel = mChannels.get(mChannels.size() - 1);
                    } else {
                        channel = mChannels.get(m);
                    }
                    String title = getString(R.string.remote_alarm_in) + " " + String.format(Locale.US, "%02d", m + 1);
                    PushNode item = new PushNode(channel.getId(), title, "AlarmNet", m);
                    pushChildren.add(item);
                }
            } else if (motionFilterNum.get(i).equals("CoaxialAlarmLocal")) {
                // one extra entry after the channels for the USB input
                for (int j = 0; j < mChannels.size() + 1; j++) {
                    if (j == mChannels.size()) {
                        // Id -1 and num -1 mark the USB node; initHasPushedItems finds it through
                        // stored items whose channel id is -1.
                        PushNode usbItem = new PushNode(-1, "USB", motionFilterNum.get(i), -1);
                        pushChildren.add(usbItem);
                    } else {
                        Channel channel = mChannels.get(j);
                        PushNode item = new PushNode(channel.getId(), channel.getName(), motionFilterNum.get(i), channel.getNum());
                        pushChildren.add(item);
                    }
                }
            } else {
                for (int j = 0; j < mChannels.size(); j++) {
                    Channel channel = mChannels.get(j);
                    PushNode item = new PushNode(channel.getId(), channel.getName(), motionFilterNum.get(i), channel.getNum());
                    pushChildren.add(item);
                }
            }

            pushNode.setPushItems(pushChildren);
            pushParents.add(pushNode);
        }
    }

    /**
     * Builds the rows in display order, each gated by the same keyword that built its list. Motion
     * is always added, alarm-local only with inputs, VTO only when mHasVTO is set. Rows built
     * without setType carry a null type; they all have typed children, so getPushMap reads the
     * child types instead.
     */
    private void initPushParent() {
        mPushParents = new ArrayList<PushNode>();
        if (OemPushType.contains("IVS")) {
            PushNode pushIntelligent = new PushNode();
            pushIntelligent.setTitle(getResources().getString(R.string.push_type_intelligent));
            pushIntelligent.setId(INTELLIENT_ID);
            pushIntelligent.setPushItems(mIntellientList);
            mPushParents.add(pushIntelligent);
        }
        if (OemPushType.contains("ThermalImage")) {
            PushNode pushThermalImaging = new PushNode();
            pushThermalImaging.setTitle(getResources().getString(R.string.push_type_thermal_imaging));
            pushThermalImaging.setId(THERMAL_IMAGING_ID);
            pushThermalImaging.setPushItems(mThermalImagingList);
            mPushParents.add(pushThermalImaging);
        }

        PushNode pushMotion = new PushNode();
        pushMotion.setTitle(mTypeArray[PushConfigActivity.VEDIO_MOTION_ID]);
        pushMotion.setType("VideoMotion");
        pushMotion.setId(VEDIO_MOTION_ID);
        pushMotion.setPushItems(mVideoMotionList);
        mPushParents.add(pushMotion);
        if (OemPushType.contains("CamMasking")) {

            PushNode pushBlind = new PushNode();
            pushBlind.setTitle(mTypeArray[PushConfigActivity.VEDIO_BLIND_ID]);
            pushBlind.setType("VideoBlind");
            pushBlind.setId(VEDIO_BLIND_ID);
            pushBlind.setPushItems(mVideoBlindList);
            mPushParents.add(pushBlind);
        }
        if (OemPushType.contains("Defocus")) {
            PushNode pushFocus = new PushNode();
            pushFocus.setTitle(mTypeArray[PushConfigActivity.UNFOCUS_ID]);
            pushFocus.setType("VideoUnFocus");
            pushFocus.setId(UNFOCUS_ID);
            pushFocus.setPushItems(mUnfocusList);
            mPushParents.add(pushFocus);
        }
        if (OemPushType.contains("FaceDetect")) {

            PushNode pushFace = new PushNode();
            pushFace.setTitle(getResources().getString(R.string.push_type_face_alarm));
            pushFace.setType("FaceComparision::FaceDetection");
            pushFace.setId(VEDIO_FACE_ID);
            pushFace.setPushItems(mFaceEventList);
            mPushParents.add(pushFace);
        }
        if (OemPushType.contains("AudioDetect")) {
            PushNode pushAudio = new PushNode();
            pushAudio.setTitle(getString(R.string.push_type_audio_alarm));
            pushAudio.setId(AUDIO_ID);
            pushAudio.setPushItems(mAudioList);
            mPushParents.add(pushAudio);
        }
        if (mAlarmInCount > 0) {
            PushNode pushAlarm = new PushNode();
            pushAlarm.setTitle(mTypeArray[PushConfigActivity.ALARM_LOCAL__ID]);
            pushAlarm.setType("AlarmLocal");
            pushAlarm.setId(ALARM_LOCAL__ID);
            pushAlarm.setPushItems(mAlarmLocalList);
            mPushParents.add(pushAlarm);
        }
        if (mHasVTO) {
            PushNode pushVTO = new PushNode();
            pushVTO.setTitle(mTypeArray[PushConfigActivity.VTO_ID]);
            pushVTO.setType("NoAnswerCall");
            pushVTO.setId(VTO_ID);
            pushVTO.setPushItems(mVTOList);
            mPushParents.add(pushVTO);
        }
        if (OemPushType.contains("HddAlarm")) {
            PushNode pushStorage = new PushNode();
            pushStorage.setTitle(getResources().getString(R.string.push_type_disk_alarm));
            pushStorage.setType("HDD Alarm");
            pushStorage.setId(STORAGE_ID);
            pushStorage.setPushItems(mStorageList);
            mPushParents.add(pushStorage);
        }
        if (OemPushType.contains("VoltageTest")) {
            PushNode pushVoltage = new PushNode();
            pushVoltage.setTitle(getString(R.string.push_type_voltage_detection));
            pushVoltage.setId(VOLTAGE_DETECTION_ID);
            pushVoltage.setPushItems(mVoltageDetectList);
            mPushParents.add(pushVoltage);
        }
        if (OemPushType.contains("NetworkAlarm")) {
            PushNode netAlarm = new PushNode();
            netAlarm.setTitle(getString(R.string.push_type_net_alarm_kind));
            netAlarm.setId(NET_ALARM_ID);
            netAlarm.setPushItems(mNetAlarmList);
            mPushParents.add(netAlarm);
        }
        if (OemPushType.contains("LowPowerAlarm")) {
            PushNode lowPowerAlarm = new PushNode();
            lowPowerAlarm.setTitle(getString(R.string.push_type_low_power_alarm_title));
            lowPowerAlarm.setId(LOW_POWER_ALARM_ID);
            lowPowerAlarm.setType("BatteryLowPower");
            lowPowerAlarm.setPushItems(mLowPowerAlarmList);
            mPushParents.add(lowPowerAlarm);
        }
        if (OemPushType.contains("SensorAlarm")) {
            PushNode sensorAlarm = new PushNode();
            sensorAlarm.setTitle(getString(R.string.push_type_sensor_alarm_kind));
            sensorAlarm.setId(SENSOR_ALARM_ID);
            sensorAlarm.setPushItems(mSensorAlarmList);
            mPushParents.add(sensorAlarm);
        }

        if (OemPushType.contains("Video_Loss")) {
            PushNode pushBlind = new PushNode();
            pushBlind.setTitle(getString(R.string.push_type_alarm_offline));
            pushBlind.setType("VideoLoss");
            pushBlind.setId(VEDIO_LOSS_ID);
            pushBlind.setPushItems(mVideoLossList);
            mPushParents.add(pushBlind);
        }
    }

    /**
     * Pre-checks nodes from the stored PushItems. Storage maps each stored type to its
     * STORAGEPUSHTYPE position, low power uses fixed positions 0 and 1, and the other rows go
     * through initHasPushedItems. The display mode comes from the first stored item, or position 0
     * when none are stored.
     */
    private void initPushList() {
        mPushList = new ArrayList<>();
        // Replaces the list allocated on the line above.
        mPushList = (ArrayList<PushItem>) PushManager.instance().getPushItemsByDid(mDeviceId);
        for (int i = 0; i < mPushParents.size(); i++) {
            PushNode pushBean = mPushParents.get(i);
            switch (pushBean.getId()) {
                case (VEDIO_MOTION_ID):
                case (VEDIO_BLIND_ID):
                case (VEDIO_FACE_ID):
                case (ALARM_LOCAL__ID):
                case (UNFOCUS_ID):
                case (AUDIO_ID):
                    initHasPushedItems(pushBean);
                    break;
                case (STORAGE_ID):
                    for (PushItem push : mPushList) {
                        for (int k = 0; k < STORAGEPUSHTYPE.length; k++) {
                            if (push.getType().equals(STORAGEPUSHTYPE[k])) {
                                PushNode item = mStorageList.get(k);
                                item.setChecked(true);
                            }
                        }
                    }
                    break;
                case (LOW_POWER_ALARM_ID):
                    for (PushItem push : mPushList) {
                        if (push.getType().equals("BatteryLowPower")) {
                            PushNode item = mLowPowerAlarmList.get(0);
                            item.setChecked(true);
                        }
                        if (push.getType().equals("SCADADevAlarm")) {
                            PushNode item = mLowPowerAlarmList.get(1);
                            item.setChecked(true);
                        }
                    }
                    break;
                case (SOLAR_ALARM_ID):
                    for (PushItem push : mPushList) {
                        if (push.getType().equals("SCADADevAlarm")) {
                            PushNode item = mSolarAlarmList.get(0);
                            item.setChecked(true);
                        }
                    }
                    break;
                default:
                    initHasPushedItems(pushBean);
                    break;
            }
        }
        if (mPushList.size() == 0) {
            mPushTypeIndex = 0;
        } else {
            mPushTypeIndex = swichPositionByPushType(mPushList.get(0).getPushType());
        }
    }

    /**
     * Inverse of swichPushTypeByPosition: stored 0 maps to position 1, 1 to 2 and 2 to 0, and any
     * other value to 0. For example, position 1 is saved as 0 and read back as 1.
     */
    private int swichPositionByPushType(int pushType) {
        int pushTypeIndex = 0;
        switch (pushType) {
            case 0:
                pushTypeIndex = 1;
                break;
            case 1:
                pushTypeIndex = 2;
                break;
            case 2:
                pushTypeIndex = 0;
                break;
        }
        return pushTypeIndex;
    }

    /**
     * Marks checked nodes for one row, according to its shape. Three-level rows (the sensor
     * simulate child) match on channel id and type. Two-level rows match on type, or on
     * SmartMotionHuman for LeHeadDetection. The alarm-local row reads the saved input numbers, and
     * flat rows match channel id and type.
     */
    private void initHasPushedItems(PushNode pushBean) {
        String type = pushBean.getType();
        if (pushBean.hasGrandson()) {
            ArrayList<PushNode> pushChildren = pushBean.getPushItems();
            for (PushNode pushChild : pushChildren) {
                if (pushChild.hasGrandson()) {
                    ArrayList<PushNode> pushChildren2 = pushChild.getPushItems();
                    for (PushNode pushChild2 : pushChildren2) {
                        for (int j = 0; j < mChannels.size(); j++) {
                            Channel channel = mChannels.get(j);
                            for (PushItem push : mPushList) {
                                // Only the deepest level is matched here; the leaf is found by the
                                // channel's id.
                                if (channel.getId() == push.getChannelId() && push.getType().equals(pushChild2.getType())) {
                                    PushNode node = pushChild2.getPushChildByChildId(channel.getId());
                                    if (node != null) {
                                        node.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < mChannels.size(); j++) {
                        Channel channel = mChannels.get(j);
                        for (PushItem push : mPushList) {
                            // A stored channel id of -1 matches on every channel pass, and
                            // getPushChildByChildId(-1) then finds the USB node.
                            if (channel.getId() == push.getChannelId() || push.getChannelId() == -1) {
                                if (push.getType().equals(pushChild.getType())) {
                                    PushNode node = pushChild.getPushChildByChildId(push.getChannelId());
                                    if (node != null) {
                                        node.setChecked(true);
                                    }
                                }
                            }
                            // Saving LeHeadDetection stores SmartMotionHuman and
                            // SmartMotionVehicle items, so a stored SmartMotionHuman is what
                            // re-checks a LeHeadDetection node.
                            if (pushChild.getType().equals("LeHeadDetection")
                                    && (channel.getId() == push.getChannelId() || push.getChannelId() == -1)) {
                                if (push.getType().equals("SmartMotionHuman")) {
                                    PushNode node = pushChild.getPushChildByChildId(push.getChannelId());
                                    if (node != null) {
                                        node.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if ("AlarmLocal".equals(pushBean.getType())) {
            // Alarm-local selections come from the numbers handleSpinnerResult saved through the
            // app provider, not from PushItems. Each string is parsed and matched against node
            // num.
            for (int j = 0; j < mAlarmInCount; j++) {
                HashSet<String> setList = ProviderManager.getAppProvider().getAlarmLocalNums(this, mDevice.getDeviceName());
                if (setList.size() > 0) {
                    for (String string : setList) {
                        int num = Integer.valueOf(string);
                        PushNode node = pushBean.getPushChildByChildNum(num);
                        if (node != null) {
                            node.setChecked(true);
                        }
                    }
                }
            }

        } else {
            for (int j = 0; j < mChannels.size(); j++) {
                Channel channel = mChannels.get(j);
                for (PushItem push : mPushList) {
                    // Face pushes are stored as FaceComparision or FaceDetection, and either one
                    // checks the node of the combined face row on that channel.
                    if (push.getType().equals("FaceComparision") || push.getType().equals("FaceDetection")) {
                        if (channel.getId() == push.getChannelId() && "FaceComparision::FaceDetection".equals(type)) {
                            PushNode node = pushBean.getPushChildByChildId(channel.getId());
                            if (node != null) {
                                node.setChecked(true);
                            }
                        }
                    } else {
                        if (channel.getId() == push.getChannelId() && push.getType().equals(type)) {
                            PushNode node = pushBean.getPushChildByChildId(channel.getId());
                            if (node != null) {
                                node.setChecked(true);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Opens CommonSpinnerActivity with request code 118; onActivityResult handles the reply.
     */
    private void gotoSpinnerFragment(ArrayList<CommonSpinnerItem> items, boolean isMutSelect, String title, int id) {
        Bundle bundle = getBundleByParams(items, title, isMutSelect, id);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CommonSpinnerActivity.class);
        startActivityForResult(intent, 118);
    }

    /**
     * Opens PushSelectActivity with request code 148. The alarm-box lists are null unless a query
     * has succeeded.
     */
    private void gotoPushSelectFragment(ArrayList<PushNode> pushNodes, String title, int id) {
        Bundle bundle = getBundleByParams(pushNodes, title, id);
        bundle.putIntegerArrayList("AlarmBoxChannels", mAlarmBoxChannels);
        bundle.putIntegerArrayList("AlarmBoxChannelCount", mAlarmBoxChannelCount);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, PushSelectActivity.class);
        startActivityForResult(intent, 148);
    }

    private Bundle getBundleByParams(ArrayList<CommonSpinnerItem> items, String title, boolean isMutSelect, int id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", items);
        bundle.putBoolean("isMutSelect", isMutSelect);
        bundle.putInt("eventId", id);
        // Every eventId except AUDIO_ID (9) gets "from" = 0, so the display-mode picker, which
        // passes 9, omits it.
        if (id != PushConfigActivity.AUDIO_ID) {
            bundle.putInt("from", 0);
        }
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Overload for PushSelectActivity: it sends the node tree under "data" instead of spinner
     * items.
     */
    private Bundle getBundleByParams(ArrayList<PushNode> pushNodes, String title, int id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", pushNodes);
        bundle.putInt("eventId", id);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Converts nodes to spinner items, keeping each node's title, id (the channel id for
     * per-channel nodes) and checked state. List order is kept, so the returned positions map back
     * to the same nodes.
     */
    private ArrayList<CommonSpinnerItem> transferSpinnerItems(ArrayList<PushNode> PushNodes) {
        ArrayList<CommonSpinnerItem> items = new ArrayList<>();
        for (PushNode PushNode1 : PushNodes) {
            CommonSpinnerItem item = new CommonSpinnerItem(PushNode1.getTitle(), PushNode1.getId());
            item.isChecked = PushNode1.isChecked();
            items.add(item);
        }
        return items;

    }

    /**
     * Unchecks every child, then empties each row's child list, so every row shows no count
     * afterwards.
     */
    private void clearPusheditems() {
        for (PushNode parent : mPushParents) {
            for (PushNode node : parent.getPushItems()) {
                node.setChecked(false);
            }
            parent.getPushItems().clear();
        }
    }

    /**
     * Row adapter over mPushParents. It reads the field on each call, so after initPushParent
     * replaces the list, notifyDataSetChanged is enough.
     */
    private class TreeViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public TreeViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null-safe, so the list can be drawn before any data exists.
            return mPushParents == null ? 0 : mPushParents.size();
        }

        @Override
        public PushNode getItem(int position) {
            return mPushParents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.message_module_device_item, null);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.state = (TextView) convertView.findViewById(R.id.device_state);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PushNode pushBean = mPushParents.get(position);

            holder.line.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("");
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
            holder.name.setText(pushBean.getTitle());

            ArrayList<String> channelNames = new ArrayList<>();
            // Collects the titles of checked descendants; the row shows only how many there are.
            getChildrenPushSize(pushBean, channelNames);
            if (channelNames.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < channelNames.size(); i++) {
                    sb.append(channelNames.get(i));
                    if (i == channelNames.size() - 1) {
                        break;
                    } else {
                        sb.append("  ");
                    }
                }
                // For example, three checked channels under a row show "3".
                holder.state.setText("" + channelNames.size());
            }
            return convertView;
        }

        /**
         * Depth-first walk: a checked node is counted and not descended into, while an unchecked
         * node is searched further. For example, a motion row with VideoMotion unchecked and two
         * of its channels checked counts 2.
         */
        private void getChildrenPushSize(PushNode pushBean, ArrayList<String> channelNames) {
            if (pushBean.hasChildren()) {
                for (PushNode item : pushBean.getPushItems()) {
                    if (item.isChecked()) {
                        channelNames.add(item.getTitle());
                    } else {
                        getChildrenPushSize(item, channelNames);
                    }
                }
            }
        }

        class ViewHolder {
            private ImageView icon;
            private View line;
            private TextView name;
            private TextView state;
            private ImageView arrowIcon;
        }

    }

    /**
     * Called only from worker threads. Account-database devices log in through the cloud handle
     * with the account password, others with the device itself. A zero handle means failure, and
     * the error toast is posted to the UI thread. Callers release the login afterwards by the
     * device id string.
     */
    private LoginHandle logDevice() {
        LoginHandle loginHandle;
        LogHelper.d("blue", "Push Device Name:" + mDevice.getDeviceName(), null);
        if(mDevice.getId() >= 1000000){
            loginHandle = LoginModule.instance().getLoginCloudHandle(mDevice.getCloudDevice(), ProviderManager.getAccountProvider().getLoginPassword());
            if (loginHandle.handle == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, PushConfigActivity.this), 0);
                    }
                });
            }
        } else {
            loginHandle = LoginModule.instance().getLoginHandle(mDevice);
            if (loginHandle.handle == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        showToastInfo(ProviderManager.getAppProvider().getError(loginHandle.errorCode, PushConfigActivity.this), 0);
                    }
                });

            }
        }
        return loginHandle;
    }

    /**
     * Applies a multi-select result: unchecks every node, then checks each returned position. For
     * alarm-local rows the positions are also saved through the app provider; since
     * initAlarmLocalItem sets num = i, each saved position equals the num that initHasPushedItems
     * matches later. The list must not be empty.
     */
    private void handleSpinnerResult(ArrayList<PushNode> list, ArrayList<Integer> indexList) {
        for (PushNode item : list) {
            item.setChecked(false);
        }
        for (Integer index : indexList) {
            list.get(index).setChecked(true);
        }
        if ("AlarmLocal".equals(list.get(0).getType())) {
            ProviderManager.getAppProvider().setAlarmLocalNums(this, mDevice.getDeviceName(), indexList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens the tree into the map sent to the device: each event key maps to the checked
     * channel numbers. Storage, low-power and solar rows send their keys with a null list. Rows
     * with typed children send one entry per child, and flat rows send the row type. Keys with no
     * checked channel are left out.
     */
    private HashMap<String, ArrayList<Integer>> getPushMap() {
        HashMap<String, ArrayList<Integer>> pushMap = new HashMap<String, ArrayList<Integer>>();
        for (PushNode pushNode : mPushParents) {
            ArrayList<PushNode> pushChildren = pushNode.getPushItems();
            // storage
            if (pushNode.getId() == STORAGE_ID) {
                for (PushNode pushChild : pushChildren) {
                    if (pushChild.isChecked()) {
                        pushMap.put(pushChild.getType(), null);
                    }
                }
            } else if (pushNode.getId() == LOW_POWER_ALARM_ID || pushNode.getId() == SOLAR_ALARM_ID) {
                for (PushNode pushChild : pushChildren) {
                    if (pushChild.isChecked()) {
                        pushMap.put(pushChild.getType(), null);
                    }
                }
            } else if (pushNode.hasGrandson()) {
                for (PushNode pushChild : pushChildren) {
                    ArrayList<Integer> channelList = new ArrayList<Integer>();
                    ArrayList<PushNode> pushGrandsons = pushChild.getPushItems();
                    // A child without a type is the sensor "simulate" group, so its own children
                    // supply the keys.
                    if (pushChild.getType() == null) {
                        if (pushChild.hasGrandson()) {
                            for (PushNode cc : pushGrandsons) {
                                ArrayList<Integer> channelList2 = new ArrayList<Integer>();
                                ArrayList<PushNode> pushchildren3 = cc.getPushItems();
                                for (PushNode ccc : pushchildren3) {
                                    if (ccc.isChecked()) {
                                        channelList2.add(ccc.getNum());
                                    }
                                }
                                if (channelList2.size() > 0) {
                                    pushMap.put(cc.getType(), channelList2);
                                }
                            }
                        }
                    } else if (pushChild.getType().equals("AlarmBoxAlarm")) {
                        for (PushNode pushGrandson : pushGrandsons) {
                            if (pushGrandson.isChecked()) {
                                // Loaded only on first need and then kept for the activity's
                                // lifetime.
                                if (alarmChannelCount == null) {
                                    alarmChannelCount = ProviderManager.getAppProvider().getAlarmChannelCount(mDevice.getDeviceName(), this);
                                }
                                // 在当前报警主机下才进行判断
                                if (alarmChannelCount != null && pushGrandson.getNum() < alarmChannelCount.size()) {
                                    // For a checked node with num 2 and a count of 8 at index 2,
                                    // channels 16 to 23 are added.
                                    for (int i = pushGrandson.getNum() * alarmChannelCount.get(pushGrandson.getNum()); i < (pushGrandson.getNum() + 1)
                                            * alarmChannelCount.get(pushGrandson.getNum()); i++) {
                                        channelList.add(i);
                                    }
                                }
                            }
                        }
                        if (channelList.size() > 0) {
                            pushMap.put(pushChild.getType(), channelList);
                        }
                    } else {
                        for (PushNode pushGrandson : pushGrandsons) {
                            if (pushGrandson.isChecked()) {
                                channelList.add(pushGrandson.getNum());
                            }
                        }
                        if (channelList.size() > 0) {
                            pushMap.put(pushChild.getType(), channelList);
                        }
                    }
                }
            } else {
                ArrayList<Integer> channelList = new ArrayList<Integer>();
                for (PushNode pushChild : pushChildren) {
                    if (pushChild.isChecked()) {
                        channelList.add(pushChild.getNum());
                    }
                }
                if (channelList.size() > 0) {
                    pushMap.put(pushNode.getType(), channelList);
                }
            }
        }
        return pushMap;
    }

    /**
     * Applies picker results to the row recorded in mIndexRecorder. Rows are rebuilt first if the
     * list is empty. Request 118 is a spinner result: section 0 sets the display mode, section 1
     * sets a row's checked children. Request 148 replaces a row's children with the tree returned
     * by PushSelectActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPushParents == null || mPushParents.size() == 0) {
            initPushParent();
        }
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> indexList = data.getIntegerArrayListExtra("item_selected_ids");
            // For the face row, a warning dialog is shown when every channel is cleared or any
            // previously checked position is missing. The new selection is applied afterwards
            // either way.
            if ("FaceComparision::FaceDetection".equals(mPushParents.get(mIndexRecorder.getIndex()).getType())) {
                ArrayList<PushNode> lastPushNodeList = mPushParents.get(mIndexRecorder.getIndex()).getPushItems();
                ArrayList<Integer> lastIndexList = new ArrayList<Integer>();
                for (int i = 0; i < lastPushNodeList.size(); i++) {
                    if (lastPushNodeList.get(i).isChecked()) {
                        lastIndexList.add(i);
                    }
                }
                if (lastIndexList.size() > 0 && indexList.size() == 0) {
                    showAlertDialog(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
                } else {
                    for (int i = 0; i < lastIndexList.size(); i++) {
                        if (!indexList.contains(lastIndexList.get(i))) {
                            showAlertDialog(R.string.push_cancel_face_fever_prompt, R.string.common_confirm);
                            break;
                        }
                    }
                }
            }
            switch (mIndexRecorder.getSection()) {
                case 0:
                    // The display-mode picker is single-select, so only the first returned
                    // position is used.
                    int index = indexList.get(0);
                    for (CommonSpinnerItem item : mPushTypeList) {
                        item.isChecked = false;
                    }
                    mPushTypeList.get(index).isChecked = true;
                    mPushTypeText.setText(mPushTypeArray[index]);
                    mPushTypeIndex = index;
                    break;
                case 1:
                    handleSpinnerResult(mPushParents.get(mIndexRecorder.getIndex()).getPushItems(), indexList);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 148 && resultCode == Activity.RESULT_OK) {
            // The row keeps the returned list as its children; later counts and saves read these
            // nodes.
            ArrayList<PushNode> childPushNodes = (ArrayList<PushNode>) data.getSerializableExtra("data");
            PushNode pushNode = mPushParents.get(mIndexRecorder.getIndex());
            pushNode.setPushItems(childPushNodes);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the device name as the title; the back button finishes the activity. The save button
     * stays invisible until data is loaded or the switch is turned on for a direct VTO device.
     */
    private void initTitle(View rootView) {
        View titleLayout = rootView.findViewById(R.id.title_layout);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.title_center);
        titleText.setText(mDevice.getDeviceName());
        ImageView left = (ImageView) titleLayout.findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn = (ImageView) titleLayout.findViewById(R.id.title_right_image);
        mRightBtn.setVisibility(View.INVISIBLE);
        mRightBtn.setBackgroundResource(R.drawable.title_save_btn);
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseMvpActivity.isFastDoubleClick()) {
                    return;
                }
                // f and k record whether the combined face key or LeHeadDetection is present, so
                // the map can be reshaped after the loop.
                boolean f = false, k = false;
                HashMap<String, ArrayList<Integer>> pushMap = getPushMap();
                for (Map.Entry<String, ArrayList<Integer>> info : pushMap.entrySet()) {
                    LogHelper.i("info", info.getKey() + "-" + info.getValue(), null);
                    if (info.getKey().equals("FaceComparision::FaceDetection")) {
                        f = true;
                    } else if (info.getKey().equals("LeHeadDetection")) {
                        k = true;
                    }
                }
                // The combined face key is replaced by FaceComparision and FaceDetection, both
                // holding the same channel list.
                if (f) {
                    pushMap.put("FaceComparision", pushMap.get("FaceComparision::FaceDetection"));
                    pushMap.put("FaceDetection", pushMap.get("FaceComparision::FaceDetection"));
                    pushMap.remove("FaceComparision::FaceDetection");
                }
                // LeHeadDetection stays in the map and its list is also copied to SmartMotionHuman
                // and SmartMotionVehicle.
                if (k) {
                    pushMap.put("SmartMotionHuman", pushMap.get("LeHeadDetection"));
                    pushMap.put("SmartMotionVehicle", pushMap.get("LeHeadDetection"));
                }

                // An empty map blocks saving, except for direct VTO devices, which use
                // PushHelper's VTO map instead.
                if (pushMap.size() == 0 && !mIsDirectVTO) {
                    showToastInfo(R.string.push_no_data, 0);
                } else {
                    showProgressDialog(getString(R.string.common_msg_wait), false);
                    mStartPushThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String registerId = ProviderManager.getAppProvider().getPushToken(PushConfigActivity.this);
                            // Without a push token nothing is registered; the dialog is hidden and
                            // the thread ends before any login.
                            if (TextUtils.isEmpty(registerId)) {
                                hideProgressDialog();
                                return;
                            }
                            LoginHandle loginHandle = logDevice();
                            if (loginHandle.handle == 0) {
                                hideProgressDialog();
                                return;
                            }
                            // Passed to the device as the period and added to the current time to
                            // give each stored PushItem's end time.
                            long period = 500654080L;
                            // A missing uid is replaced by a random UUID and saved through
                            // DeviceManager before registering, since the uid is sent with the
                            // request.
                            if (mDevice.getUid() == null || "".equals(mDevice.getUid())) {
                                mDevice.setUid(UUID.randomUUID().toString().trim());
                                DeviceManager.instance().updateDevice(mDevice);
                            }
                            boolean bStart;
                            if (mIsDirectVTO) {
                                bStart = PushHelper.instance().startPushAlarmCfg(loginHandle.handle, registerId, mAPPID, period,
                                        PushHelper.instance().getVTOPushMap(), mDevice.getUid(), mDevice.getDeviceName(), 1);
                            } else {
                                bStart = PushHelper.instance().startPushAlarm(loginHandle.handle, registerId, period, pushMap, mDevice.getUid(),
                                        mDevice.getDeviceName());
                            }
                            // On success the stored PushItems for the device are deleted and
                            // rebuilt. A direct VTO device gets a single CallNoAnswered item with
                            // push type 2 on its first channel. Other devices get one item per
                            // checked node, walked up to three levels deep.
                            if (bStart) {
                                ArrayList<Integer> hasPushedDid = new ArrayList<Integer>();
                                hasPushedDid.add(mDeviceId);
                                PushManager.instance().delPushByDeviceId(mDeviceId);
                                if (mIsDirectVTO) {
                                    long pushTime = System.currentTimeMillis();
                                    long periodTime = pushTime + period;
                                    int channelID;
                                    // Account-database devices take the first channel of the
                                    // account ChannelDao list by SN; others take the first channel
                                    // from ChannelManager.
                                    if (mDeviceId >= 1000000) {
                                        String dbname = ProviderManager.getAccountCustomProvider().getUsername(3);
                                        DeviceEntity deviceEntity = DeviceDao.getInstance(PushConfigActivity.this, dbname).getDeviceById(mDeviceId - 1000000);
                                        channelID = ChannelDao.getInstance(PushConfigActivity.this, dbname).getChannelListBySN(deviceEntity.getSN()).get(0).toChannel().getId();
                                    } else {
                                        channelID = ChannelManager.instance().getChannelsByDid(mDeviceId).get(0).getId();
                                    }
                                    PushItem pushItem = new PushItem(channelID, mDeviceId, mDevice.getUid(), "CallNoAnswered", 2, periodTime);
                                    PushManager.instance().insertPushItem(pushItem);
                                } else {
                                    for (PushNode pushBean : mPushParents) {
                                        ArrayList<PushNode> pushChildren = pushBean.getPushItems();
                                        for (PushNode pushChild : pushChildren) {
                                            if (pushChild.hasChildren()) {
                                                ArrayList<PushNode> pushGrandsons = pushChild.getPushItems();
                                                for (PushNode pushGrandson : pushGrandsons) {
                                                    if (pushGrandson.hasChildren()) {
                                                        ArrayList<PushNode> pushGrandsons2 = pushGrandson.getPushItems();
                                                        for (PushNode pushGrandson2 : pushGrandsons2) {
                                                            if (pushGrandson2.isChecked()) {
                                                                long periodTime = System.currentTimeMillis() + period;
                                                                // The combined face key is stored as two items,
                                                                // FaceComparision and FaceDetection, on the same
                                                                // channel id.
                                                                if (pushGrandson2.getType().equals("FaceComparision::FaceDetection")) {
                                                                    PushItem push1 = new PushItem(pushGrandson2.getId(), mDeviceId, mDevice.getUid(),
                                                                            "FaceComparision", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                    PushManager.instance().insertPushItem(push1);
                                                                    PushItem push2 = new PushItem(pushGrandson2.getId(), mDeviceId, mDevice.getUid(),
                                                                            "FaceDetection", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                    PushManager.instance().insertPushItem(push2);
                                                                } else {
                                                                    PushItem push = new PushItem(pushGrandson2.getId(), mDeviceId, mDevice.getUid(),
                                                                            pushGrandson2.getType(), swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                    PushManager.instance().insertPushItem(push);
                                                                }

                                                            }
                                                        }
                                                    } else {
                                                        if (pushGrandson.isChecked()) {
                                                            long periodTime = System.currentTimeMillis() + period;
                                                            if (pushGrandson.getType().equals("FaceComparision::FaceDetection")) {
                                                                PushItem push1 = new PushItem(pushGrandson.getId(), mDeviceId, mDevice.getUid(),
                                                                        "FaceComparision", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                PushManager.instance().insertPushItem(push1);
                                                                PushItem push2 = new PushItem(pushGrandson.getId(), mDeviceId, mDevice.getUid(),
                                                                        "FaceDetection", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                PushManager.instance().insertPushItem(push2);
                                                            } else if (pushGrandson.getType().equals("LeHeadDetection")) {
                                                                PushItem push3 = new PushItem(pushGrandson.getId(), mDeviceId, mDevice.getUid(),
                                                                        "SmartMotionHuman", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                PushManager.instance().insertPushItem(push3);
                                                                PushItem push4 = new PushItem(pushGrandson.getId(), mDeviceId, mDevice.getUid(),
                                                                        "SmartMotionVehicle", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                PushManager.instance().insertPushItem(push4);
                                                            } else {
                                                                PushItem push = new PushItem(pushGrandson.getId(), mDeviceId, mDevice.getUid(),
                                                                        pushGrandson.getType(), swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                                PushManager.instance().insertPushItem(push);
                                                            }

                                                        }
                                                    }
                                                }
                                            } else {
                                                // Flat rows such as storage or per-channel lists
                                                // land here, with the node's own type and id.
                                                if (pushChild.isChecked()) {
                                                    long periodTime = System.currentTimeMillis() + period;
                                                    if (pushChild.getType().equals("FaceComparision::FaceDetection")) {
                                                        PushItem push1 = new PushItem(pushChild.getId(), mDeviceId, mDevice.getUid(),
                                                                "FaceComparision", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                        PushManager.instance().insertPushItem(push1);
                                                        PushItem push2 = new PushItem(pushChild.getId(), mDeviceId, mDevice.getUid(),
                                                                "FaceDetection", swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                        PushManager.instance().insertPushItem(push2);
                                                    } else {
                                                        PushItem push = new PushItem(pushChild.getId(), mDeviceId, mDevice.getUid(),
                                                                pushChild.getType(), swichPushTypeByPosition(mPushTypeIndex), periodTime);
                                                        PushManager.instance().insertPushItem(push);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                                // Choosing AnatomyTempDetectToPhone shows a special tip instead of
                                // the generic success toast. Either way the activity finishes with
                                // result 129 and the device id.
                                if (pushMap.containsKey("AnatomyTempDetectToPhone")) {
                                    showToastInfo(R.string.anatomytemp_tips, 20000);
                                } else {
                                    showToastInfo(R.string.push_push_success, 20000);
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("deviceId", mDeviceId);
                                intent.putExtras(bundle);
                                setResult(129, intent);
                                finish();
                            } else {
                                showToastInfo(R.string.push_push_failed, 0);
                            }
                            // Runs on both outcomes once the device has been logged in.
                            LoginManager.instance().release(String.valueOf(mDeviceId));
                            hideProgressDialog();
                        }
                    });
                    mStartPushThread.start();
                }
            }
        });
    }

    /**
     * Maps a display-mode position to the stored push type: 0 to 2, 1 to 0, 2 to 1, anything else
     * to 0. swichPositionByPushType reverses it.
     */
    private int swichPushTypeByPosition(int pushTypeIndex) {
        int pushType = 0;
        switch (pushTypeIndex) {
            case 0:
                pushType = 2;
                break;
            case 1:
                pushType = 0;
                break;
            case 2:
                pushType = 1;
                break;
        }
        return pushType;
    }

    @Override
    protected void onDestroy() {
        // Waits on the calling thread for a running save thread to finish before tearing down.
        if (null != mStartPushThread && mStartPushThread.isAlive()) {
            try {
                mStartPushThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Completes the sensor-row tap. It takes the last row, which is the sensor row when that is
     * the final row initPushParent added; the id checks guard the removals. On a non-zero result,
     * or when no alarm boxes are reported, the AlarmBoxAlarm child is removed. Otherwise the
     * per-box counts are saved for getPushMap. The selection screen then opens.
     */
    @Override
    public void onQueryExAlarmChannelsResult(int result, SparseArray<Integer> alarmChannels) {
        hideProgressDialog();
        PushNode pushNode = mPushParents.get(mPushParents.size() -1);
        if (result != 0) {
            if(pushNode.getId() == SENSOR_ALARM_ID){
                // Holds the last matching position, or -1 when no AlarmBoxAlarm child is present.
                int j = -1;
                for (int i = 0; i < pushNode.getPushItems().size(); i++) {
                    if("AlarmBoxAlarm".equals(pushNode.getPushItems().get(i).getType())){
                        j = i;
                    }
                }
                if(j != -1){
                    pushNode.getPushItems().remove(j);
                }
            }
            gotoPushSelectFragment(pushNode.getPushItems(), pushNode.getTitle(), 0);
            return;
        }
        mAlarmBoxChannels = new ArrayList<Integer>();
        mAlarmBoxChannelCount = new ArrayList<Integer>();
        int i = 0;
        // Copies the sparse array in key order. For example, {0: 8, 1: 16} gives channels [0, 1]
        // and counts [8, 16].
        for(i = 0; i < alarmChannels.size(); i++){
            mAlarmBoxChannels.add(alarmChannels.keyAt(i));
            mAlarmBoxChannelCount.add(alarmChannels.valueAt(i));
        }
        if(mAlarmBoxChannels.size() == 0){
            if(pushNode.getId() == SENSOR_ALARM_ID){
                int j = -1;
                for (i = 0; i < pushNode.getPushItems().size(); i++) {
                    if("AlarmBoxAlarm".equals(pushNode.getPushItems().get(i).getType())){
                        j = i;
                    }
                }
                if(j != -1){
                    pushNode.getPushItems().remove(j);
                }
            }
        } else {
            ProviderManager.getAppProvider().setAlarmChannelCount(mDevice.getDeviceName(), this, mAlarmBoxChannelCount);
        }
        
        gotoPushSelectFragment(pushNode.getPushItems(), pushNode.getTitle(), 0);
    }
}
