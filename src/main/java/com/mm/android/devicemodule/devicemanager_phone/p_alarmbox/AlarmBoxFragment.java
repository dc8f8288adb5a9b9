/*
 * Shows one alarm device and keeps its screen in step with the hardware: an alarm box (type 2)
 * gets an arm-state image, Wi-Fi/SIM/battery icons and a grid or list of its parts, while a wired
 * alarm host (type 3) gets bottom tabs that swap child fragments or open camera preview. A device
 * comes from the arguments, from an activity result, from an event, or else is the first stored
 * device. getDeviceConfig starts an async "CommGlobal" read. Its result arrives in
 * onGetNewDevConfigResult, which stores currentInfo, draws the arm state and starts a worker
 * thread. That thread refreshes the stored parts, posts status icons through mHandler and then
 * runs QueryParListTask, whose result onQueryParListResult merges into the shared part list.
 * changeMode sends an arm or disarm command and then reads the config again, which repeats the
 * same chain.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX_IN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.AlarmPartAdapter;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.AlarmDeviceListActivity;
import com.mm.android.direct.alarm.box.BoxModeChangeFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.ContactNameListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.FullyGridLayoutManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.FullyLinearLayoutManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box.PartDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.PGMFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment.SecurityFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.QueryParListTask;
import com.mm.db.AlarmPartManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Acts as its own listener for clicks, part-list query results, pull-to-refresh, config results
 * from ConfigManager and the mode picked in BoxModeChangeFragment. Both device kinds share
 * mDevice, which every network step reads, so each path that changes the device then calls
 * getDeviceConfig or switchFragment to match it.
 */
public class AlarmBoxFragment extends BaseMvpFragment implements View.OnClickListener,
        QueryParListTask.OnQueryParListListener, SwipeRefreshLayout.OnRefreshListener, ConfigManager.ConfigCallback,BoxModeChangeFragment.ChangeModeListener {

    /**
     * Page ids only need to be distinct; they travel in the "alarm_page" argument and in the
     * preview bundle. Each step adds 111, giving 111, 222 and 333.
     */
    private final int PAGE_SECURITY = 111;
    private final int PAGE_CAMERA = PAGE_SECURITY + 111;
    private final int PAGE_PGM = PAGE_CAMERA + 111;
    /**
     * Caps how many distinct channel ids the camera tab sends to the player. Sorted values 0, 0,
     * 1, 2, 3, 5 give gIds [0, 1, 2, 3]: the repeated 0 is skipped and the loop stops once it
     * holds four.
     */
    private final int MAX_PREVIEW_SIZE = 4;
    private SwipeRefreshLayout refreshLayout;
    //for wired alarm device
    private FrameLayout mFrameLayout;
    private RadioGroup mBottomRG;
    private RadioButton mSecurityRB;
    private RadioButton mCameraRB;
    private RadioButton mPGMRB;
    private View mTitleLayout;
    private LinearLayout mWiredAlarmDeviceLL;
    private LinearLayout mAlarmBoxLL;
    private SecurityFragment mSecurityFragment;

    /**
     * The wired tab to show first, read from "alarm_page" in onCreate. switchFragment updates it
     * only for the security and PGM pages, because the camera page returns before the assignment
     * and so leaves the previous page here.
     */
    private int currentPage = PAGE_SECURITY;

    public static final int REQUEST_MODIFY_AREA_ACTIVITY = 123;
    public static final int REQUEST_MODIFY_ZONE_ACTIVITY = 1223;
    /**
     * Key prefixes built by concatenation; for example WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID is
     * "WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_". getAllLinkedIPC uses WIRED_ALARM_DEVICE_ZONE plus
     * the device ip as a preferences file name and matches the channel-id prefix inside its keys.
     */
    public static final String WIRED_ALARM_DEVICE = "WIRED_ALARM_DEVICE_";
    public static final String DEVICE_SN = "DEVICE_SN";
    public static final String WIRED_ALARM_DEVICE_AREA = WIRED_ALARM_DEVICE + "AREA_";
    public static final String WIRED_ALARM_DEVICE_ZONE = WIRED_ALARM_DEVICE + "ZONE_";
    public static final String WIRED_ALARM_DEVICE_ZONE_NAME = WIRED_ALARM_DEVICE_ZONE + "NAME_";
    public static final String WIRED_ALARM_DEVICE_PGM = WIRED_ALARM_DEVICE + "PGM_";
    public static final String WIRED_ALARM_DEVICE_ZONE_IPC_SN = WIRED_ALARM_DEVICE_ZONE + "IPC_SN_";
    public static final String WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID = WIRED_ALARM_DEVICE_ZONE + "IPC_CHANNELID_";
    public static final String WIRED_ALARM_DEVICE_ZONE_IPC_NAME = WIRED_ALARM_DEVICE_ZONE + "IPC_NAME_";

    /**
     * Two adapters over the same data list: the grid keeps the adapter's default mode and the list
     * is set to mode 1. Both are always given the same list, so switching the view needs no
     * reload.
     */
    private AlarmPartAdapter mAdapterGrid;
    private AlarmPartAdapter mAdapterList;
    private RecyclerView recyclerViewGrid;
    private RecyclerView recyclerViewList;
    //for alarm device
    private TextView mTitle;
    private ImageView mTitleRight2;
    private View view;
    private ImageView simStateImg;
    private ImageView wifiStateImg;
    private ImageView powerStateImg;
    private ImageView stateImg;

    /**
     * Layout of the part list: 0 means grid and 1 means list. It starts at 1 to match listMode
     * being selected in initAlarmBoxView.
     */
    private int mode = 1;
    /**
     * Number of parts after the last merge; it decides between the part views and the "no parts"
     * view.
     */
    private int mPartCount;
    /**
     * Rebuilt on every part-list result and handed to both adapters as the same instance.
     */
    private List<AlarmPart> data = new ArrayList<>();
    /**
     * Replaced as a whole list by the config worker thread instead of being changed in place. The
     * volatile field makes the new reference visible to the UI thread.
     */
    private volatile List<Boolean> bEables = new ArrayList<>();
    private View girdMode;
    private View listMode;
    private View girdMode1;
    private View girdMode2;
    private View username_error;
    private Device mDevice;
    private View mAddBoxView;
    /**
     * Both flags come from the arguments in onCreate and hide title icons. mOnlyShowSettings also
     * sends the right title button to the device settings route instead of the device list.
     */
    private boolean mShowNoneIcon;
    private boolean mOnlyShowSettings;

    private ImageView contactNameListImg;

    /**
     * Filled with type 3 devices before type 2, so when no device was given the first wired host
     * is shown ahead of any alarm box.
     */
    public List<Device> totalDeviceList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume so that getNewDevConfigAsync results reach
        // onGetNewDevConfigResult on this instance.
        ConfigManager.instance().setCallback(this);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            if (DMSSCommonEvent.DEVICE_NAME_MODITY.equalsIgnoreCase(code)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String deviceId = bundle.getString("deviceId");
                String deviceName = bundle.getString("devName");
                if (mDevice != null) {
                    // The event carries the id as a string, so the numeric id is converted before
                    // comparing.
                    if (String.valueOf(mDevice.getId()).equalsIgnoreCase(deviceId)) {
                        mTitle.setText(deviceName);
                        mDevice.setDeviceName(deviceName);
                    }
                }
            } else if (DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(code)) {
                // The fragment may already be detached when the event arrives, in which case there
                // is no activity to finish.
                if(getActivity() != null)
                    getActivity().finish();
            }
        } else if (event instanceof DeviceManagerCommonEvent && mDevice == null
                && DeviceManagerCommonEvent.DEVICE_MANAGER_ADD_OVER_RETURN_HOME_ACTION.equals(event.getCode())) {
            // A device was added while this page showed none: it loads the devices again and shows the first.
            showDevice();
        }
    }

    /**
     * Runs before onCreateView, so the flags and page read here are ready when initTitle and
     * initWiredDeviceView use them. "alarmBoxInfo" must hold an AlarmBoxDevice or the cast throws;
     * with no arguments the fields keep their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDevice = (AlarmBoxDevice) getArguments().getSerializable("alarmBoxInfo");
            currentPage = getArguments().getInt("alarm_page", PAGE_SECURITY);
            mOnlyShowSettings = getArguments().getBoolean("play_show_settings");
            mShowNoneIcon = getArguments().getBoolean("play_show_none");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initChildView must run before any other code here, because every view field is found
        // inside it.
        view = inflater.inflate(R.layout.device_moudle_alarm_box, null);
        initChildView(view);
        // Type 2 shows the alarm box layout and type 3 the wired layout; any other type leaves
        // both layouts as the XML sets them. A null mDevice leaves the choice to showDevice.
        if (mDevice != null) {
            if (mDevice.getType() == 2) {
                mAlarmBoxLL.setVisibility(View.VISIBLE);
                mWiredAlarmDeviceLL.setVisibility(View.GONE);
                mTitle.setText(mDevice.getDeviceName());
            } else if (mDevice.getType() == 3) {
                mAlarmBoxLL.setVisibility(View.GONE);
                mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
                // initWiredDeviceView already checked this same button before attaching its
                // listener. RadioGroup ignores a check of the button that is already checked, so
                // no change event fires, and switchFragment below is what loads the page.
                switch (currentPage) {
                    case PAGE_SECURITY:
                        mBottomRG.check(R.id.security_rb);
                        break;
                    case PAGE_CAMERA:
                        mBottomRG.check(R.id.camera_rb);
                        break;
                    case PAGE_PGM:
                        mBottomRG.check(R.id.pgm_rb);
                        break;
                }
                switchFragment(currentPage);
                mTitle.setText(mDevice.getDeviceName());
            }
        }
        return view;
    }

    /**
     * Every returning activity first hides the add prompt and restores the settings icon. Request
     * 110 with RESULT_OK carries a chosen "device" extra; any other result reloads the current
     * device, or with none picks the first stored device the same way showDevice does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAddBoxView.setVisibility(View.GONE);
        if (mOnlyShowSettings || mShowNoneIcon) {
            mTitleRight2.setVisibility(View.GONE);
        } else {
            mTitleRight2.setVisibility(View.VISIBLE);
            UIUtils.setEnabledWithAlpha(true, mTitleRight2);
        }
        // Both the device list launched from the title and the part detail launched from the
        // adapters use request code 110.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            mDevice = (Device) data.getSerializableExtra("device");
            if (mDevice != null) {
                LogHelper.d("blue",mDevice.getDeviceName(),null);
                mTitle.setText(mDevice.getDeviceName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmBoxInfo", mDevice);
                if (mDevice.getType() == 2) {
                    mAlarmBoxLL.setVisibility(View.VISIBLE);
                    mWiredAlarmDeviceLL.setVisibility(View.GONE);
                    mTitle.setText(mDevice.getDeviceName());
                } else if (mDevice.getType() == 3) {
                    mAlarmBoxLL.setVisibility(View.GONE);
                    mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
                    mBottomRG.setVisibility(View.VISIBLE);
                    mBottomRG.check(R.id.security_rb);
                    switchFragment(PAGE_SECURITY);
                    mTitle.setText(mDevice.getDeviceName());
                }
            }
            // Posting defers the spinner until the layout has run. onGetNewDevConfigResult, or
            // getDeviceConfig when given null, turns it off again.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            // Given a null device, getDeviceConfig only hides the progress dialog and stops the
            // spinner.
            getDeviceConfig(mDevice);
        } else {
            if (mDevice != null) {
                mTitle.setText(mDevice.getDeviceName());
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                getDeviceConfig(mDevice);
            } else {
                // The numbers passed here are the same type values that getType is compared with
                // below.
                List<Device> bDevices = DeviceManager.instance().getAllDevice(2);
                List<Device> wDevices = DeviceManager.instance().getAllDevice(3);
                if (wDevices != null && wDevices.size() > 0) {
                    totalDeviceList.addAll(wDevices);
                }

                if (bDevices != null && bDevices.size() > 0) {
                    totalDeviceList.addAll(bDevices);
                }
                if (totalDeviceList != null && totalDeviceList.size() > 0) {
                    mDevice = totalDeviceList.get(0);
                    if (mDevice != null) {
                        if (mDevice.getType() == 2) {
                            mAlarmBoxLL.setVisibility(View.VISIBLE);
                            mWiredAlarmDeviceLL.setVisibility(View.GONE);
                            mTitle.setText(mDevice.getDeviceName());
                        } else if (mDevice.getType() == 3) {
                            mAlarmBoxLL.setVisibility(View.GONE);
                            mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
                            mBottomRG.setVisibility(View.VISIBLE);
                            mBottomRG.check(R.id.security_rb);
                            switchFragment(PAGE_SECURITY);
                            mTitle.setText(mDevice.getDeviceName());
                        }
                    }
                    getDeviceConfig(mDevice);
                } else {
                    // With no device of either type, the add prompt replaces the content and the
                    // settings icon is dimmed and disabled.
                    mAddBoxView.setVisibility(View.VISIBLE);
                    UIUtils.setEnabledWithAlpha(false, mTitleRight2);
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here because the views from onCreateView exist by now and the arguments are
        // final.
        showDevice();
    }

    /** Shows the device given at creation, or else the first alarm box or wired host of the list. */
    private void showDevice() {
        // Resets the add prompt and the settings icon first, so a second call after a device is
        // added undoes the empty-state view.
        mAddBoxView.setVisibility(View.GONE);
        if (mOnlyShowSettings || mShowNoneIcon) {
            mTitleRight2.setVisibility(View.GONE);
        } else {
            mTitleRight2.setVisibility(View.VISIBLE);
            UIUtils.setEnabledWithAlpha(true, mTitleRight2);
        }
        // Reads the argument again on every call. When the bundle lacks the key, getSerializable
        // returns null and the first stored device is used instead.
        if (getArguments() != null) {
            mDevice = (Device) getArguments().getSerializable("alarmBoxInfo");
        }
        // For an argument device, onCreateView has already chosen the layout, so only the config
        // and the title are refreshed here.
        if (mDevice != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            getDeviceConfig(mDevice);
            mTitle.setText(mDevice.getDeviceName());
        } else {
            List<Device> bDevices = DeviceManager.instance().getAllDevice(2);
            List<Device> wDevices = DeviceManager.instance().getAllDevice(3);
            if (wDevices != null && wDevices.size() > 0) {
                totalDeviceList.addAll(wDevices);
            }

            if (bDevices != null && bDevices.size() > 0) {
                totalDeviceList.addAll(bDevices);
            }
            if (totalDeviceList != null && totalDeviceList.size() > 0) {
                mDevice = totalDeviceList.get(0);
                if (mDevice != null) {
                    if (mDevice.getType() == 2) {
                        mAlarmBoxLL.setVisibility(View.VISIBLE);
                        mWiredAlarmDeviceLL.setVisibility(View.GONE);
                        mTitle.setText(mDevice.getDeviceName());
                    } else if (mDevice.getType() == 3) {
                        mAlarmBoxLL.setVisibility(View.GONE);
                        mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
                        mBottomRG.setVisibility(View.VISIBLE);
                        // When the group already holds security_rb this check fires nothing, so
                        // the explicit switchFragment call is what loads the security page.
                        mBottomRG.check(R.id.security_rb);
                        switchFragment(PAGE_SECURITY);
                        mTitle.setText(mDevice.getDeviceName());
                    }
                }
                getDeviceConfig(mDevice);

            } else {
                // Empty state: a generic title, every content block hidden, and only the add
                // prompt left visible.
                mTitle.setText(getString(R.string.main_menu_alarm_all));
                mBottomRG.setVisibility(View.GONE);
                mWiredAlarmDeviceLL.setVisibility(View.GONE);
                mAlarmBoxLL.setVisibility(View.GONE);
                mAddBoxView.setVisibility(View.VISIBLE);
                UIUtils.setEnabledWithAlpha(false, mTitleRight2);
            }
        }
    }

    /**
     * The order matters only in that all three helpers must run before any field they assign is
     * used; each one finds its own views in the inflated layout.
     */
    private void initChildView(View view) {
        mTitleLayout = view.findViewById(R.id.title);
        mAlarmBoxLL = (LinearLayout) view.findViewById(R.id.alarm_box_ll);
        mWiredAlarmDeviceLL = (LinearLayout) view.findViewById(R.id.wired_alarm_device_ll);
        mAddBoxView = view.findViewById(R.id.alarmbox_add_layout);
        view.findViewById(R.id.alarmbox_add_img).setOnClickListener(this);

        initTitle(view);
        initAlarmBoxView(view);
        initWiredDeviceView(view);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The left button always opens the side menu; only its icon depends on "from_home_page". The
     * second settings icon starts dimmed and disabled until showDevice or onActivityResult finds a
     * device. mShowNoneIcon, checked last, hides both right icons whatever mOnlyShowSettings
     * chose.
     */
    private void initTitle(View view) {
        mTitle = (TextView) view.findViewById(R.id.title_center);
        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setOnClickListener(this);
        if (getArguments() != null && getArguments().getBoolean("from_home_page")) {
            titleLeft.setBackgroundResource(R.drawable.common_nav_home_selector);
        } else {
            titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        }
        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right_image);
        mTitleRight2 = (ImageView) view.findViewById(R.id.title_right_image2);
        mTitleRight2.setBackgroundResource(R.drawable.common_nav_setting_n);
        UIUtils.setEnabledWithAlpha(false, mTitleRight2);
        if (mOnlyShowSettings) {
            titleRight.setVisibility(View.VISIBLE);
            mTitleRight2.setVisibility(View.GONE);
            titleRight.setBackgroundResource(R.drawable.common_nav_setting_n);
        } else {
            titleRight.setVisibility(View.VISIBLE);
        }
        if (mShowNoneIcon) {
            mTitleRight2.setVisibility(View.GONE);
            titleRight.setVisibility(View.GONE);
        }
        titleRight.setOnClickListener(this);
        mTitleRight2.setOnClickListener(this);
    }

    /**
     * Sets up pull-to-refresh, the two part lists and the mode toggles. Both adapters open
     * PartDetailActivity for request 110, so a returned device flows through onActivityResult.
     */
    private void initAlarmBoxView(View view) {
        simStateImg = (ImageView) view.findViewById(R.id.sim_state);
        wifiStateImg = (ImageView) view.findViewById(R.id.wifi_state);
        powerStateImg = (ImageView) view.findViewById(R.id.power_state);
        contactNameListImg = (ImageView) view.findViewById(R.id.contact_namelist);
        changeModeLayout = view.findViewById(R.id.change_mode_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);
        recyclerViewGrid = (RecyclerView) view.findViewById(R.id.recyclerView_grid);
        mAdapterGrid = new AlarmPartAdapter(getActivity());
        mAdapterGrid.setListener(new AlarmPartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlarmPart part) {
                // Ignores a second tap that comes too soon, so the detail page is not opened
                // twice.
                if (!UIUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", part);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
        recyclerViewGrid.setAdapter(mAdapterGrid);
        // Two columns for the grid layout; the list uses a linear manager.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 2);
        recyclerViewGrid.setLayoutManager(manager);

        recyclerViewList = (RecyclerView) view.findViewById(R.id.recyclerView_list);
        mAdapterList = new AlarmPartAdapter(getActivity());
        mAdapterList.setMode(1);
        mAdapterList.setListener(new AlarmPartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlarmPart part) {
                if (!UIUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), PartDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("alarmPartInfo", part);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
            }
        });
        recyclerViewList.setAdapter(mAdapterList);
        FullyLinearLayoutManager manager2 = new FullyLinearLayoutManager(getActivity());
        recyclerViewList.setLayoutManager(manager2);
        girdMode = view.findViewById(R.id.gird_mode);
        girdMode.setOnClickListener(this);
        listMode = view.findViewById(R.id.list_mode);
        listMode.setOnClickListener(this);
        // Marks list mode as selected to match the initial mode of 1.
        listMode.setSelected(true);
        // The state image's click action depends on its tag, which updateBoxState,
        // onGetNewDevConfigResult and updateBoxInfo set.
        view.findViewById(R.id.state_img).setOnClickListener(this);
        girdMode1 = view.findViewById(R.id.mode1);
        girdMode2 = view.findViewById(R.id.mode2);
        ImageView view1 = (ImageView) view.findViewById(R.id.state_img);

        noParts = view.findViewById(R.id.no_part);
        username_error = view.findViewById(R.id.username_error);

        view.findViewById(R.id.change_pwd).setOnClickListener(this);
    }

    /**
     * The initial check happens before the listener is attached, so building the view does not
     * trigger a fragment switch here; onCreateView does that once the device is known.
     */
    private void initWiredDeviceView(View view) {
        mFrameLayout = (FrameLayout) view.findViewById(R.id.wired_content);
        mBottomRG = (RadioGroup) view.findViewById(R.id.bottom_rg);
        mSecurityRB = (RadioButton) view.findViewById(R.id.security_rb);
        mCameraRB = (RadioButton) view.findViewById(R.id.camera_rb);
        mPGMRB = (RadioButton) view.findViewById(R.id.pgm_rb);
        switch (currentPage) {
            case PAGE_SECURITY:
                mBottomRG.check(R.id.security_rb);
                break;
            case PAGE_CAMERA:
                mBottomRG.check(R.id.camera_rb);
                break;
            case PAGE_PGM:
                mBottomRG.check(R.id.pgm_rb);
                break;
        }
        // Maps each tab's radio id to its page id; ids not listed are ignored.
        mBottomRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.security_rb) {
                    switchFragment(PAGE_SECURITY);
                } else if (checkedId == R.id.camera_rb) {
                    switchFragment(PAGE_CAMERA);
                } else if (checkedId == R.id.pgm_rb) {
                    switchFragment(PAGE_PGM);
                }
            }
        });
    }

    /**
     * Security and PGM replace the child fragment in wired_content with a new instance that gets
     * the current device under "device". Camera instead sends linked channel ids to the player and
     * returns, leaving the child fragment and currentPage unchanged. Any other number commits an
     * empty plain Fragment.
     */
    private void switchFragment(int num) {
        Fragment targetFragment = new Fragment();
        switch (num) {
            case PAGE_SECURITY:
                targetFragment = new SecurityFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", mDevice);
                ((SecurityFragment) targetFragment).setArguments(bundle);
                mTitleLayout.setVisibility(View.VISIBLE);
                break;
            case PAGE_CAMERA:
                List<Integer> gIds = new ArrayList<>();
                // Reassigns the shared channelId field as well; a detached fragment gives null,
                // which the check below treats like an empty map.
                channelId = getAllLinkedIPC();
                if (channelId != null && channelId.entrySet().size() != 0) {
                    for (Map.Entry<String, Integer> entry : channelId.entrySet()) {
                        if (!gIds.contains(entry.getValue())) {
                            gIds.add(entry.getValue());
                        }
                        // The break comes after the add, so at most MAX_PREVIEW_SIZE distinct ids
                        // are sent, taken in the map's key order.
                        if (gIds.size() >= MAX_PREVIEW_SIZE) {
                            break;
                        }
                    }
                }
                Bundle data = new Bundle();
                data.putIntegerArrayList("gIds", (ArrayList<Integer>) gIds);
                data.putSerializable("alarm_device", mDevice);
                data.putInt("alarm_page", currentPage);
                data.putBoolean("isPushWireAlarm", true);
                startPlay(data, AppDefine.PlayType.preview.ordinal());
                return;
            case PAGE_PGM:
                targetFragment = new PGMFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("device", mDevice);
                ((PGMFragment) targetFragment).setArguments(bundle2);
                mTitleLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Keeps a reference only to the security page, which the other pages leave in place.
        if (targetFragment instanceof SecurityFragment) {

            mSecurityFragment = (SecurityFragment) targetFragment;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.wired_content, targetFragment);
        // Unlike commit, this does not throw when the activity state has already been saved; the
        // switch can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        currentPage = num;
    }

    private Map<String, Integer> channelId = null;

    /**
     * Collects the IPC channel ids linked to this host's zones from preferences. It keeps only
     * keys that contain the channel-id prefix and whose value is not -1, and returns them in
     * ascending key order. It returns null when detached and needs mDevice to be non-null for its
     * ip.
     */
    private Map<String, Integer> getAllLinkedIPC() {
        channelId = new TreeMap<>();
        if (getActivity() == null) {
            return null;
        }
        SharedPreferences sp = getActivity().getSharedPreferences(WIRED_ALARM_DEVICE_ZONE + mDevice.getIp(), Context.MODE_PRIVATE);
        if (sp == null) {
            return null;
        }
        Map map = sp.getAll();
        if (map != null) {
            Set<Map.Entry> set = map.entrySet();
            Iterator<Map.Entry> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                if (((String) entry.getKey()).contains(WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID)) {
                    // Each matching value must have been stored as an int, otherwise the cast
                    // throws ClassCastException.
                    int channelId = ((int) entry.getValue());
                    // A stored -1 marks a zone with no linked channel and is skipped.
                    if (channelId == -1) {
                        continue;
                    }
                    this.channelId.put((String) entry.getKey(), channelId);
                }
            }
        }
        // Keys compare as plain strings, so with equal prefixes a key ending "10" sorts before one
        // ending "2". The TreeMap and this sort give the same order, and refilling the map keeps
        // it.
        List<Map.Entry<String, Integer>> list = new ArrayList<>(channelId.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        channelId.clear();
        for (Map.Entry<String, Integer> entry : list) {
            channelId.put(entry.getKey(), entry.getValue());
        }
        return channelId;
    }

    /**
     * Public entry that switches to the given device and opens the player on a single channel.
     * Type 3 marks the bundle with "isPushWireAlarm" and every other type with "isPushAlarmBox".
     * The current page goes along so the player knows where the user came from.
     */
    public void switchFragment(Device device, int channelId) {
        mDevice = device;
        List<Integer> gIds = new ArrayList<>();
        gIds.add(channelId);
        Bundle data = new Bundle();
        data.putSerializable("alarm_device", mDevice);
        data.putIntegerArrayList("gIds", (ArrayList<Integer>) gIds);
        data.putInt("alarm_page", currentPage);

        if (device.getType() == 3) {
            data.putBoolean("isPushWireAlarm", true);
        } else {
            data.putBoolean("isPushAlarmBox", true);
        }
        startPlay(data, AppDefine.PlayType.preview.ordinal());
    }

    /**
     * All preview requests from this fragment go through the play provider with the preview play
     * type.
     */
    private void startPlay(Bundle bundle, int type) {
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle, type);
    }

    private View noParts;
    private View changeModeLayout;
    /**
     * The last successful "CommGlobal" result. updateBoxState and onQueryParListResult read it,
     * and the mode dialog receives it.
     */
    private CFG_COMMGLOBAL_INFO currentInfo;
    /**
     * Maps a part's sn to its state. The worker thread replaces it whole, and onQueryParListResult
     * uses it to override the stored state of each reported part.
     */
    private volatile HashMap<String, Boolean> mPartsState= new HashMap<>();

    /**
     * Does nothing until a config has arrived or while detached. It hides the Wi-Fi, SIM, power
     * and contact icons until the worker thread's messages show them, sizes the state image to
     * 100dp, and picks the image, text and mScene from the arm state.
     */
    private void updateBoxState() {
        if (currentInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The contact list becomes clickable only once a config has been read.
        contactNameListImg.setOnClickListener(this);
        simStateImg.setVisibility(View.GONE);
        wifiStateImg.setVisibility(View.INVISIBLE);
        powerStateImg.setVisibility(View.INVISIBLE);
        contactNameListImg.setVisibility(View.INVISIBLE);


        stateImg = (ImageView) view.findViewById(R.id.state_img);
        ViewGroup.LayoutParams ps = stateImg.getLayoutParams();
        ps.height = UIUtils.dip2px(getActivity(), 100);
        ps.width = UIUtils.dip2px(getActivity(), 100);
        stateImg.setLayoutParams(ps);

        TextView stateText = (TextView) view.findViewById(R.id.state_text);
        stateText.setVisibility(View.VISIBLE);

        // Tag 0 makes a tap on the image open the mode dialog; the offline path sets -1 instead.
        stateImg.setTag(0);
        // A disarmed box clears mScene, so the next part merge uses an empty alarm-input array.
        if (!currentInfo.bEnable) {
            stateImg.setImageResource(R.drawable.alarmbox_body_model_disarm_h);
            stateText.setText(R.string.alarmbox_state_disarm);
            mScene = null;
        } else {
            // Scene 2 and any unlisted scene use slot 0 of stuScense, scenes 1 and 5 use slot 1,
            // and scene 8 uses slot 2. For example, armed with scene 5 shows the outdoor image and
            // text and takes stuScense[1].
            switch (currentInfo.emCurrentScene) {
                case 2:
                    stateImg.setImageResource(R.drawable.alarmbox_body_model_home_h);
                    stateText.setText(R.string.alarmbox_state_indoor);
                    mScene = currentInfo.stuScense[0];
                    break;
                case 1:
                    stateImg.setImageResource(R.drawable.alarmbox_body_model_goout_h);
                    stateText.setText(R.string.alarmbox_state_outdoor);
                    mScene = currentInfo.stuScense[1];
                    break;
                case 8:
                    stateImg.setImageResource(R.drawable.alarmbox_body_model_custom_h);
                    stateText.setText(R.string.alarmbox_state_mystyle);
                    mScene = currentInfo.stuScense[2];
                    break;
                case 5:
                    stateImg.setImageResource(R.drawable.alarmbox_body_model_goout_h);
                    stateText.setText(R.string.alarmbox_state_outdoor);
                    mScene = currentInfo.stuScense[1];
                    break;
                default:
                    stateImg.setImageResource(R.drawable.alarmbox_body_model_home_h);
                    stateText.setText(R.string.alarmbox_state_indoor);
                    mScene = currentInfo.stuScense[0];
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mDevice != null) getDeviceConfig(mDevice);
        else {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }

    }

    /**
     * Runs on the config worker thread, so the spinner is changed through post, which runs the
     * change on the UI thread. A non-null device starts QueryParListTask, whose answer comes back
     * in onQueryParListResult.
     */
    private void refreshPartList() {
        if (mDevice != null) {
            QueryParListTask task = new QueryParListTask(mDevice, this);
            task.execute("");
        } else {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        int id = arg0.getId();


        if (id == R.id.title_left_image) {
            ProviderManager.getDMSSMainProvider().openLeftMenu(this);
        } else if (id == R.id.title_right_image) {
            // Taps within 500 ms of the previous one are dropped, so the page is not opened twice.
            if (UIUtils.isFastDoubleClick(500)) {
                return;
            }
            if (mOnlyShowSettings) {
                // The route string is used exactly as written, including its inner space.
                ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity")
                        .withSerializable("device", mDevice).withBoolean("is_from_play_page", true).navigation();
            } else {
                intent = new Intent(getActivity(), AlarmDeviceListActivity.class);
                startActivityForResult(intent, 110);
            }
        } else if (id == R.id.title_right_image2) {
            if (UIUtils.isFastDoubleClick(500)) {
                return;
            }
            ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity")
                    .withBoolean("is_from_play_page", true)
                    .withSerializable("device", mDevice)
                    .navigation();
        } else if (id == R.id.state_img) {
            // Tag 1 opens the add-device flow with request 100, tag -1 (offline or reloading)
            // ignores the tap, and any other tag, including none, opens the mode dialog. The
            // dialog needs mDevice to be an AlarmBoxDevice for the cast.
            if (arg0.getTag() != null && ((int) arg0.getTag()) == 1) {
                ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 100);
            } else {
                if (arg0.getTag() != null && ((int) arg0.getTag()) == -1) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmBoxInfo", (AlarmBoxDevice) mDevice);
                bundle.putSerializable("alarmBoxStateInfo", currentInfo);
                BoxModeChangeFragment boxModeChangeFragment = new BoxModeChangeFragment();
                // The dialog reports the chosen mode back through changeMode on this fragment.
                boxModeChangeFragment.setListener(AlarmBoxFragment.this);
                boxModeChangeFragment.setArguments(bundle);
                boxModeChangeFragment.show(getChildFragmentManager(), "1");
            }
        } else if(id == R.id.contact_namelist) {
            intent = new Intent(getActivity(), ContactNameListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmBoxInfo",mDevice);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (id == R.id.gird_mode) {
            // Each toggle acts only when the mode actually changes, so tapping the active mode
            // again does nothing.
            if (mode != 0) {
                girdMode.setSelected(true);
                listMode.setSelected(false);
                mode = 0;
                recyclerViewGrid.setVisibility(View.VISIBLE);
                recyclerViewList.setVisibility(View.GONE);

            }
        } else if (id == R.id.list_mode) {
            if (mode != 1) {
                girdMode.setSelected(false);
                listMode.setSelected(true);
                mode = 1;
                recyclerViewList.setVisibility(View.VISIBLE);
                recyclerViewGrid.setVisibility(View.GONE);
                // Leaving grid mode also hides both grid sub-views.
                girdMode1.setVisibility(View.GONE);
                girdMode2.setVisibility(View.GONE);
            }
        } else if (id == R.id.change_pwd) {
            gotoEditPage();
        } else if (id == R.id.alarmbox_add_img) {
            ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 100);
        }
    }

    /**
     * Needs a non-null mDevice. The device's ip is passed under the "sn" key and its device type
     * under "type".
     */
    private void gotoEditPage() {
        Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
        intent.putExtra("name", mDevice.getDeviceName());
        intent.putExtra("sn", mDevice.getIp());
        intent.putExtra("id", mDevice.getId());
        intent.putExtra("type", mDevice.getDeviceType());
        intent.putExtra("action", 0);
        startActivity(intent);
    }

    @Override
    public void onQueryParListResult(final int result, int deviceID, List<NET_WIRELESS_DEVICE_INFO> partList) {
        if (getActivity() != null) {
            LogHelper.i("info", "result=" + result, null);

            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            // A null list returns before the result code is checked, so that case shows no error
            // toast.
            if (partList == null) {
                return;
            }

            if (result != 0) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(getActivity(), result, "");
                showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                return;
            }

            // Keyed by part sn for the box whose sn is the device ip; the worker thread stored the
            // fresh list there just before this query ran.
            Map<String, AlarmPart> parts = AlarmPartManager.instance().getAlarmPartMapByBoxSn(mDevice.getIp());

            for (Map.Entry<String, AlarmPart> entry : parts.entrySet()) {
                LogHelper.i("info", "1:" + entry.getKey(), null);
            }

            data.clear();

            // Stays empty when no scene is selected, for example while disarmed; it is only logged
            // here.
            int[] mAlarmCount = new int[0];
            if (mScene != null)
                mAlarmCount = ArrayUtils.subarray(mScene.pnAlarmInChannels, 0, mScene.nRetAlarmInChannelsCount);

            LogHelper.i("info", ArrayUtils.toString(mAlarmCount), null);

            LogHelper.i("info", "a=" + bEables.size() + ",b=" + partList.size(), null);

            int i = 0;
            List<AlarmPart> partsList = AlarmPartManager.instance().getAlarmPartByBoxSn(mDevice.getIp());
            for (i = 0; i < partsList.size(); i++) {
                AlarmPart alarmPart = partsList.get(i);
                // Stored parts of type 9 are included from the database rather than matched
                // against the device's reply.
                if (partsList.get(i).getPartType() == 9) {
                    AlarmPart alarmPartMap = parts.get(alarmPart.getSnName());
                    AlarmBoxHelper.AlarmBoxMode mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.HOME;
                    if (currentInfo.bEnable) {
                        // Scene 2 gives HOME, 1 gives OUTSIDE and 8 gives CUSTOM; any other scene,
                        // including 5, keeps the HOME default. When disarmed the part is simply
                        // disabled.
                        switch (currentInfo.emCurrentScene) {
                            case 2:
                                mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.HOME;
                                break;
                            case 1:
                                mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.OUTSIDE;
                                break;
                            case 8:
                                mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.CUSTOM;
                                break;
                        }

                        alarmPartMap.setEnable(AlarmBoxHelper.isAlarmPartEnableInMode(mAlarmBoxMode, partsList.get(i)));

                    } else {
                        alarmPartMap.setEnable(false);
                    }
                    // These parts are always marked with state true, whatever mPartsState holds.
                    alarmPartMap.setState(true);
                    data.add(alarmPartMap);
                }
            }

            for (i = 0; i < partList.size(); i++) {

                NET_WIRELESS_DEVICE_INFO info = partList.get(i);
                String sn = "";
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run; if it did, sn would stay empty.
                    sn = new String(info.szSerialNumber, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                LogHelper.i("info", "2:" + sn, null);

                // A reported part with no stored record under the same sn is left out of the list.
                AlarmPart part = parts.get(sn);
                if (part != null) {
                    // Enabled only when the device reports online state 2, for example 2 gives
                    // true and 1 gives false. Power state 2 likewise sets the power flag.
                    part.setEnable(info.emOnlineState == 2);
                    // A part with no entry in mPartsState keeps the state it had in the database.
                    if(mPartsState.containsKey(part.getSnName()))
                        part.setState(mPartsState.get(part.getSnName()));

                    part.setPowerState(info.emPowerState == 2);
                    data.add(part);
                }
            }

            // Both loops add the same objects taken from parts, so this check finds them whether
            // or not AlarmPart overrides equals. If the database holds A, B and C and the device
            // reports only A and C, B is deleted here.
            for (AlarmPart part : parts.values()) {
                if (!data.contains(part)) {
                    AlarmPartManager.instance().delAlarmPartBySn(part.getSnName(), part.getAlarmboxsn());
                }
            }

            mPartCount = data.size();

            // Clears the error and empty views left by an earlier failure before showing whichever
            // list matches the current mode.
            username_error.setVisibility(View.GONE);
            noParts.setVisibility(View.GONE);
            girdMode1.setVisibility(View.GONE);
            girdMode2.setVisibility(View.GONE);
            recyclerViewGrid.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.GONE);
            if (mode == 0) {
                recyclerViewGrid.setVisibility(View.VISIBLE);
            } else {
                recyclerViewList.setVisibility(View.VISIBLE);
            }
            mAdapterGrid.setData(data);
            mAdapterList.setData(data);

            // An empty result shows the "no parts" view and hides the grid/list toggle.
            if (mPartCount > 0) {
                LogHelper.i("info", "mPartCount=" + mPartCount, null);
                noParts.setVisibility(View.GONE);
                changeModeLayout.setVisibility(View.VISIBLE);
            } else {
                noParts.setVisibility(View.VISIBLE);
                changeModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null device only hides the progress dialog and stops the spinner. Otherwise it starts an
     * async "CommGlobal" read with channel -1 into a new config object, and the answer arrives
     * through ConfigCallback in onGetNewDevConfigResult. changeMode also calls this from a worker
     * thread.
     */
    private void getDeviceConfig(Device device) {
        if (device == null) {
            hideProgressDialog();
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            final CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO(50);
            ConfigManager.instance().getNewDevConfigAsync(device, -1, "CommGlobal", info);
        }
    }

    @Override
    public void onGetNewDevConfigResult(final int result, int chennelNum, Object data) {
        LogHelper.i("info", "result2:" + result, null);
        hideProgressDialog();
        if (getActivity() != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
            if (result != 0) {
                TextView stateText = (TextView) view.findViewById(R.id.state_text);
                stateText.setText(R.string.alarmbox_state_offline);
                ImageView view = (ImageView) this.view.findViewById(R.id.state_img);
                view.setImageResource(R.drawable.alarmbox_body_outline_n);
                view.setTag(-1);

                ViewGroup.LayoutParams ps = view.getLayoutParams();
                ps.height = UIUtils.dip2px(getActivity(), 100);
                ps.width = UIUtils.dip2px(getActivity(), 100);
                view.setLayoutParams(ps);

                // For the two codes checked here the login-error view is shown and pull-to-refresh
                // is turned off; any other failure just hides the part content.
                if (result == -2147483548 || result == -2147483547) {
                    noParts.setVisibility(View.GONE);
                    girdMode1.setVisibility(View.GONE);
                    girdMode2.setVisibility(View.GONE);
                    recyclerViewGrid.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.GONE);
                    username_error.setVisibility(View.VISIBLE);
                    changeModeLayout.setVisibility(View.GONE);
                    refreshLayout.setEnabled(false);
                } else {
                    noParts.setVisibility(View.GONE);
                    girdMode1.setVisibility(View.GONE);
                    girdMode2.setVisibility(View.GONE);
                    recyclerViewGrid.setVisibility(View.GONE);
                    recyclerViewList.setVisibility(View.GONE);
                    changeModeLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Leaves currentInfo at its previous value, so the next merge still uses the last good
            // config.
            if (!(data instanceof CFG_COMMGLOBAL_INFO)) {
                showToastInfo(R.string.common_connect_failed, Toast.LENGTH_SHORT);

                TextView stateText = (TextView) view.findViewById(R.id.state_text);
                stateText.setText(R.string.alarmbox_state_offline);
                return;
            }

            currentInfo = (CFG_COMMGLOBAL_INFO) data;

            // Copies the config into the stored device record; mDevice must be an AlarmBoxDevice
            // for the cast.
            AlarmBoxHelper.syncDataFromNetBox(currentInfo,(AlarmBoxDevice) mDevice);


            updateBoxState();

            // The spinner stays on while the worker runs and stops in onQueryParListResult, or in
            // refreshPartList when there is no device.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });

            // The SDK queries block, so they run off the UI thread. Part states are stored before
            // refreshPartList runs at the end, so the merge sees this round's states and database
            // records. Status results go to the UI thread only as messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);

                    ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(AlarmBoxFragment.this.getContext(),loginHandle,(AlarmBoxDevice) mDevice);

                    if (list != null && list.size() > 0) {
                        List<Boolean> enables = new ArrayList<>();
                        for (AlarmPart alarmPart : list) {
                            enables.add(alarmPart.getState());
                        }
                        // The new lists and maps are built fully before being assigned, so a
                        // reader on the UI thread sees either the old value or the complete new
                        // one.
                        bEables = enables;
                        HashMap<String, Boolean> states = new HashMap<>();
                        for(AlarmPart alarmPart:list){
                            states.put(alarmPart.getSnName(),alarmPart.getState());
                        }
                        mPartsState = states;
                        // Saved before refreshPartList so that onQueryParListResult reads these
                        // parts back from the database.
                        AlarmPartManager.instance().insertAlarmPartList(list);
                    }

                    if (AlarmBoxHelper.getWIFIEnableState(loginHandle)) {
                        // Each message carries a Boolean in obj, which the handler unboxes; true
                        // shows the icon and false hides it.
                        Message msg = mHandler.obtainMessage();
                        msg.obj = true;
                        msg.what = UPDATE_WIFI_STATE;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = false;
                        msg.what = UPDATE_WIFI_STATE;
                        mHandler.sendMessage(msg);
                    }

                    if (AlarmBoxHelper.getSIMStatus(loginHandle)) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = true;
                        msg.what = UPDATE_SIM_STATE;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = false;
                        msg.what = UPDATE_SIM_STATE;
                        mHandler.sendMessage(msg);
                    }

                    if (AlarmBoxHelper.queryPowerStatus(loginHandle)) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = true;
                        msg.what = UPDATE_POWER_STATE;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = false;
                        msg.what = UPDATE_POWER_STATE;
                        mHandler.sendMessage(msg);
                    }

                    AlarmBoxHelper.getContacList(loginHandle);

                    // Runs last, after the status messages and the contact list query, and is what
                    // finally stops the spinner.
                    refreshPartList();
                }
            }).start();


        }
    }

    /**
     * These ConfigCallback results need no action on this page.
     */
    @Override
    public void OnSetNewDevConfigResult(int result) {

    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WIFI_STATE:
                    boolean isSuccess = (boolean) msg.obj;
                    if (isSuccess) {
                        wifiStateImg.setVisibility(View.VISIBLE);
                        wifiStateImg.setImageResource(R.drawable.alarmbox_body_wifi_n);
                    } else {
                        wifiStateImg.setVisibility(View.INVISIBLE);
                    }
                    break;
                case UPDATE_SIM_STATE:
                    boolean isSuccess2 = (boolean) msg.obj;
                    // The SIM icon needs both a successful query and emMode 2 in the static result
                    // that AlarmBoxHelper keeps.
                    if (isSuccess2 && AlarmBoxHelper.net_out_siminfo_get_simstate.emMode == 2) {
                        simStateImg.setVisibility(View.VISIBLE);
                        simStateImg.setImageResource(R.drawable.alarmbox_body_signal_n);
                    } else {
                        simStateImg.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_POWER_STATE:
                    boolean isSuccess3 = (boolean) msg.obj;
                    if (isSuccess3) {
                        powerStateImg.setVisibility(View.VISIBLE);
                        // The first battery's percent picks the icon: 10 gives low power, 30 low,
                        // 60 middle, 90 full. A value outside 0 to 100 keeps the previous image
                        // while the icon stays visible.
                        int power = AlarmBoxHelper.stuPowerStatus.stuBatteries[0].nPercent;
                        if (power >= 0 && power < 25) {
                            powerStateImg.setImageResource(R.drawable.alarmbox_body_state_lowpower);
                        } else if (power >= 25 && power < 50) {
                            powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_low_n);
                        } else if (power >= 50 && power < 75) {
                            powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_middle_n);
                        } else if (power >= 75 && power <= 100) {
                            powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_n);
                        }
                    } else {
                        powerStateImg.setVisibility(View.INVISIBLE);
                    }
                    break;
                case ERROR_TOAST:
                    // Expects a string resource id in obj.
                    int msgResId = (int) msg.obj;
                    Toast.makeText(getActivity(), msgResId, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Constant ints with constant initializers, so the switch above can use them as case labels
     * even though they are declared after the handler. Their values only need to be distinct.
     */
    private final int UPDATE_WIFI_STATE = 1111;
    private final int UPDATE_SIM_STATE = 2222;
    private final int UPDATE_POWER_STATE = 3333;
    private final int ERROR_TOAST = 2234343;

    /**
     * Scene config for the current armed mode, taken from currentInfo in updateBoxState; it is
     * null when disarmed and supplies the alarm-input channel list.
     */
    private CFG_SCENE_INFO mScene;

    @Override
    public void changeMode(final int mode) {
        showProgressDialog(R.string.alarmbox_state_changing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                // A zero handle means no login session exists, so the command is not sent.
                if (loginHandle.handle == 0) {
                    hideProgressDialog();
                    showToastInfo(R.string.common_login_failed, Toast.LENGTH_SHORT);
                    return;
                } else {
                    CTRL_ARM_DISARM_PARAM_EX stuMsg = new CTRL_ARM_DISARM_PARAM_EX();
                    stuMsg.stuIn = new CTRL_ARM_DISARM_PARAM_EX_IN();
                    stuMsg.stuIn.szDevID = mDevice.getIp();
                    stuMsg.stuIn.szDevPwd = mDevice.getPassWord();
                    switch (mode) {
                        case 0:
                            stuMsg.stuIn.emState = 0;
                            stuMsg.stuIn.emSceneMode = 2;
                            break;
                        case 1:
                            stuMsg.stuIn.emState = 1;
                            stuMsg.stuIn.emSceneMode = 2;
                            break;
                        case 2:
                            stuMsg.stuIn.emState = 1;
                            stuMsg.stuIn.emSceneMode = 1;
                            break;
                        case 3:
                            stuMsg.stuIn.emState = 1;
                            stuMsg.stuIn.emSceneMode = 6;
                            break;
                    }
                    // 265: arm/disarm control command
                    boolean mResult = INetSDK.ControlDevice(loginHandle.handle,
                            265,
                            stuMsg, 5000);
                    if (mResult) {
                        getDeviceConfig(mDevice);
                    } else {
                        hideProgressDialog();
                        showToastInfo(R.string.alarmbox_state_change_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        }).start();

    }

    /**
     * Public entry for switching to another device. It clears the state image, tags it -1 so taps
     * are ignored until the new config arrives, hides the state text and starts the config read.
     */
    public void updateBoxInfo(Device device) {
        mDevice = device;
        ImageView view = (ImageView) this.view.findViewById(R.id.state_img);
        view.setImageResource(-1);
        view.setTag(-1);
        ViewGroup.LayoutParams ps = view.getLayoutParams();
        ps.height = UIUtils.dip2px(getActivity(), 100);
        ps.width = UIUtils.dip2px(getActivity(), 100);
        view.setLayoutParams(ps);
        ((TextView) this.view.findViewById(R.id.state_text)).setVisibility(View.GONE);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        getDeviceConfig(mDevice);
    }
}
