/*
 * Shows one merged list of the user's devices: those from the cloud account and those stored
 * locally, each group under a header row marked by a negative id. setData rebuilds the shared
 * devData list. The inner adapter copies that list into a full list and a visible list, and its
 * show methods filter the visible one by which sections are expanded. Resume, search, refresh
 * results and event-bus messages all repeat the same rebuild, copy, filter and redraw sequence. A
 * device-card mode turns local rows into checkboxes so that up to ten devices can be exported. A
 * popup and the title buttons open add-device screens, and onActivityResult routes their results,
 * often by swapping the host activity's content fragment.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloud.buss.task.DeviceListTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.cctv.devicemanager.view.DeviceFunctionActivity;
import com.mm.android.direct.cctv.devicemanager.view.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.direct.cctv.devicemanager.view.DeviceManagerSynchronizeFragment;
import com.mm.android.direct.cctv.devicemanager.view.DeviceTypeActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.DoorDeviceConnectTypeActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceListEvent;
import com.mm.android.mobilecommon.eventbus.event.SynchronizeDeviceEvent;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.device.DeviceModule;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListTask.DeviceListCallBack, View.OnClickListener {

    /**
     * Serves both as a request code and as the result code that child screens return when the user
     * should land on a preview, door or alarm-box fragment; onActivityResult compares resultCode
     * against it in several branches.
     */
    public static final int REQUEST_STARTPREVIEW = 101;

    /**
     * Request codes for the add and edit screens started from this fragment; onActivityResult
     * switches on them to decide how to handle each result.
     */
    public static final int ADDDEVICELOCAL = 100;
    public static final int ADDDEVICECLOUD = 104;
    public static final int EDITDEVICELOCAL = 200;
    public static final int EDITDEVICECLOUD = 201;


    /**
     * Request codes per device family; onActivityResult has cases for ADDDEVICEVTO, ADDDEVICEALARM
     * and ADDDEVICEONLINE.
     */
    public static final int ADDDEVICEVTO = 301;
    public static final int ADDDEVICECCTV = 300;
    public static final int ADDDEVICEALARM = 302;
    public static final int ADDDEVICEONLINE = 303;

    /**
     * Handled by the same RESULT_OK branch as ADDDEVICELOCAL, but excluded from the preview
     * handling that follows it.
     */
    private static final int REQUEST_LOGIN_DDNS = 102;

    private static final int REFREAHLIST = 103;
    /**
     * Captured in onCreate and used for launching screens and for the casts to CCTVMainActivity
     * when content is swapped.
     */
    private Activity mActivity;

    private TextView titleText;
    private ImageView leftBtn;
    private ImageView leftBtnEx;
    private TextView rightBtnEx;
    private ImageView rightBtn;
    private View mLoginView;
    private PopupWindow mAddDeviceTypePopWindow;
    private ProgressDialog mProgressDialog;

    /**
     * devData is the full list that setData and onSetSearchData fill. The adapter keeps its own
     * copies, so changes to devData show only after adapter.setTotalList followed by a show
     * method.
     */
    private myAdapter adapter;
    private List<Device> devData;
    private PullToRefreshListView listView;

    /**
     * The device-card button. The first tap enters card mode and a tap while in card mode exports
     * the checked devices; it is disabled at half alpha while nothing is checked.
     */
    private LinearLayout loginBtn;

    private EditText mDeviceSearchEdit;
    private View mDeviceSearchSearch;
    private View mDeviceSearchNormal;
    private View mDeviceSearchCancel;
    private View mSearchLayout;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Expansion state of the cloud and local sections. The four combinations map to showAll,
     * showCloud, showLocal and showNothing, a chain repeated wherever the list is refreshed.
     */
    private boolean mOpenCloud;
    private boolean mOpenLocal;

    /**
     * True while rows act as export checkboxes; list clicks, row rendering and the device-card
     * button all branch on it.
     */
    private boolean isDeviceCardMode = false;
    private ImageView mScanDevices;
    /**
     * Set true at the end of onResume and false in onPause, so delayed event handlers only refresh
     * the list while the fragment is in front.
     */
    private boolean isFront;
    private View mTitleLayout;

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Called by greenrobot EventBus on the main thread. A QueryDeviceListEvent with code
     * CODE_QUERY_DEVICE_OVER is treated, after 300 ms, as a successful refresh by passing 20000 to
     * deviceListResult, the value that method treats as success. The isFront check skips this when
     * the user has left the screen in the meantime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof QueryDeviceListEvent) {
            if ("CODE_QUERY_DEVICE_OVER".equals(event.getCode())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFront) {
                            deviceListResult(20000);
                        }
                    }
                }, 300);
            }
        } else if (event instanceof SynchronizeDeviceEvent) {
            // A SynchronizeDeviceEvent reloads the list after 100 ms with both sections forced
            // open, so any newly synchronized devices are visible whatever the user had collapsed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOpenCloud = true;
                    mOpenLocal = true;
                    setData();
                    adapter.setTotalList(devData);
                    adapter.showAll();
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is taken before super.onCreate so that UIUtility.checkInit runs first;
        // clearing FLAG_KEEP_SCREEN_ON lets the screen sleep on this page even if a previous
        // screen kept it awake.
        mActivity = getActivity();
        UIUtility.checkInit(mActivity);
        mActivity.getWindow().clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (null != mTitleLayout)
            mTitleLayout.setVisibility(View.VISIBLE);
        // Rebuilds from storage on every resume, because add, edit and sync screens may have
        // changed devices while this fragment was paused.
        setData();
        adapter.setTotalList(devData);
        // The filter for the current flags is applied first, then both flags are set true and
        // showAll runs, so after resume the adapter's visible list is always fully expanded.
        if (mOpenCloud && mOpenLocal) {
            adapter.showAll();
        } else if (mOpenCloud && !mOpenLocal) {
            adapter.showCloud();
        } else if (!mOpenCloud && mOpenLocal) {
            adapter.showLocal();
        } else {
            adapter.showNothing();
        }
        adapter.notifyDataSetChanged();
        mOpenCloud = true;
        mOpenLocal = true;
        adapter.showAll();

        mSearchLayout.setVisibility(View.VISIBLE);

        // Leaves device-card mode and restores the normal title bar, the same reset as the
        // title_rightex_image click.
        isDeviceCardMode = false;
        if (null != mScanDevices)
            mScanDevices.setVisibility(View.VISIBLE);
        // Re-attaches the adapter and item-click listener to the list view.
        initListView();
        titleText.setText(R.string.fun_dev_manage);
        leftBtnEx.setVisibility(View.GONE);
        leftBtn.setVisibility(View.VISIBLE);
        rightBtnEx.setVisibility(View.GONE);
        rightBtn.setVisibility(View.VISIBLE);
        loginBtn.setEnabled(true);
        loginBtn.clearAnimation();
        loginBtn.setAlpha(1f);
        initSearchLayout();
        isFront = true;
        // Pull-to-refresh is allowed only when the OEM configuration needs a cloud account and a
        // login password or token is stored, since onRefresh queries the cloud with them.
        if (null != mRefreshLayout)
            mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount()
                    && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared after super.onPause so the 300 ms delayed query handler will not call
        // deviceListResult once the screen is hidden.
        isFront = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 is handled apart from the switch below. Result 1000 swaps in a door
        // fragment built from the returned extras when the host is a DoorActivity; this branch
        // never reaches super.onActivityResult.
        if (requestCode == 8) {
            switch (resultCode) {
                case 1000:
                    Fragment doorFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(data.getExtras());
                    if (getActivity() instanceof DoorActivity) {
                        ((DoorActivity) getActivity()).switchFragment(doorFragment, com.Clearview.Direct.R.id.content);
                    }
                    DoorActivity.instance.setSelectedMenu(0, 0);
                    break;
            }
        } else {
            // The cases below rely on data being non-null wherever they read extras from it
            // without a check.
            switch (requestCode) {
                case REQUEST_LOGIN_DDNS:
                case ADDDEVICELOCAL:
                    // On RESULT_OK, an optional import tip is shown when the child screen scanned
                    // devices, and then the list is rebuilt.
                    if (resultCode == Activity.RESULT_OK) {
                        if (null != data) {
                            boolean isDeviceScan = data.getBooleanExtra("DeviceScan", false);
                            int deviceScanNum = data.getIntExtra("DeviceScanNum", 0);
                            if (isDeviceScan) {
                                String deviceNumString = getResources().getString(R.string.dev_import_num);
                                // String.format fills the resource's placeholder with
                                // deviceScanNum; a result carrying DeviceScanNum 3 shows the
                                // import message with 3. The dialog is not cancelable, so only the
                                // confirm button closes it.
                                String deviceNumTip = String.format(deviceNumString, deviceScanNum);
                                new CommonAlertDialog.Builder(getActivity()).setCancelable(false)
                                        .setMessage(deviceNumTip)
                                        .setPositiveButton(
                                                R.string.common_confirm,
                                                new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            }
                        }
                        setData();
                        adapter.notifyDataSetChanged();
                    }

                // The cases above have no break, so REQUEST_LOGIN_DDNS and ADDDEVICELOCAL fall
                // through into this block. The requestCode check lets only ADDDEVICELOCAL and
                // ADDDEVICECLOUD continue when the result is REQUEST_STARTPREVIEW. A
                // back_device_list extra of "true" only reloads the list; any other value swaps in
                // a preview fragment when the host is CCTVMainActivity.
                case ADDDEVICECLOUD: {
                    if (requestCode != REQUEST_LOGIN_DDNS && resultCode == REQUEST_STARTPREVIEW) {
                        String isBackDeviceList = data.getStringExtra("back_device_list");
                        if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                            setData();
                            adapter.notifyDataSetChanged();
                        } else {
                            if (mActivity instanceof CCTVMainActivity) {
                                Fragment previewFragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(data.getExtras());
                                CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                                main_ac.switchContent(previewFragment);
                                // Selects the side-menu entry found through getListPosition(1),
                                // the same lookup used wherever this class shows the preview
                                // fragment.
                                CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(1));
                            }
                        }
                    }
                    break;
                }
                // Results from DeviceFunctionActivity for either a cloud or a local device are
                // handled the same way: return to the list or jump to a screen chosen by the
                // DeviceType extra.
                case EDITDEVICELOCAL:
                case EDITDEVICECLOUD:
                    if (resultCode == REQUEST_STARTPREVIEW) {
                        LogHelper.d("blue", "edit device result start preview", null);
                        String isBackDeviceList = data.getStringExtra("back_device_list");
                        if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                            setData();
                            adapter.notifyDataSetChanged();
                        } else {
                            //跳转到预览界面
                            if (mActivity instanceof CCTVMainActivity) {
                                //报警盒子直接进入报警盒子界面
                                if ("AlarmBox".equals(data.getStringExtra("DeviceType"))) {

                                    // box_id defaults to -1 when missing; the looked-up device is
                                    // passed to AlarmBoxFragment as the alarmBoxInfo argument.
                                    Device alarmBoxInfo = DeviceManager.instance().getDeviceByID(data.getIntExtra("box_id", -1));
                                    Fragment fragment = new AlarmBoxFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("alarmBoxInfo", alarmBoxInfo);
                                    fragment.setArguments(bundle);
                                    CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                                    main_ac.switchContent(fragment);
                                    CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(102));
                                } else if ("Door".equals(data.getStringExtra("DeviceType"))) {
                                    //门口机跳转直接进入门口机界面
                                    Fragment doorFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(data.getExtras());
                                    CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                                    main_ac.switchContent(doorFragment);
                                    CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(101));
                                } else {    //DMss直接进入预览界面
                                    Fragment previewFragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(data.getExtras());
                                    CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                                    main_ac.switchContent(previewFragment);
                                    CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(1));
                                }
                            }
                        }
                    }
                    break;

                // Result 1000 from the door-connection flow swaps in a door fragment. The cast
                // assumes the host is CCTVMainActivity; any other host would throw
                // ClassCastException.
                case ADDDEVICEVTO:
                    if (resultCode == 1000) {
                        Fragment doorFragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(data.getExtras());
                        CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                        main_ac.switchContent(doorFragment);
                        CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(101));
                    }
                    break;
                // Result from AlarmBoxDetailActivity, which the list click opens for type-3
                // devices. REQUEST_STARTPREVIEW opens the alarm-box fragment for the returned
                // box_id.
                case ADDDEVICEALARM:
                    if (resultCode == REQUEST_STARTPREVIEW) {

                        Device alarmBoxInfo = DeviceManager.instance().getDeviceByID(data.getIntExtra("box_id", -1));
                        Fragment fragment = new AlarmBoxFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarmBoxInfo", alarmBoxInfo);
                        fragment.setArguments(bundle);
                        CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                        main_ac.switchContent(fragment);
                        CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(102));
                    }
                    break;
                // The returned extras are set again as the preview fragment's arguments after the
                // provider has built it from the same bundle.
                case ADDDEVICEONLINE:
                    if (resultCode == REQUEST_STARTPREVIEW) {
                        Fragment previewFragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(data.getExtras());
                        previewFragment.setArguments(data.getExtras());
                        CCTVMainActivity main_ac = (CCTVMainActivity) mActivity;
                        main_ac.switchContent(previewFragment);
                        CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(1));
                    }
                    break;
                // A RESULT_OK under request code 1001 opens the local add-device flow.
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        addLocalDevice();
                    }
                    break;
                // Shows the spinner and starts a cloud refresh, just as if the user had pulled
                // down the list.
                case 112:
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                    break;
                default:
                    break;
            }
            // Only the branch outside request code 8 forwards the result to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The search mode hides the title area, so it is made visible again before the view goes
        // away.
        if (null != mTitleLayout)
            mTitleLayout.setVisibility(View.VISIBLE);
        // Dismisses the progress dialog and the add-device popup so that no window outlives the
        // fragment.
        dismissDialog();
        dismissPopwindow();
        super.onDestroy();
    }


    /**
     * Order matters here: devData must be created and filled before the adapter is built, because
     * the adapter constructor copies the list. initRefreshLayout and initAddDeviceTypePopWindow
     * must run before onResume and onClick use mRefreshLayout and the popup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.Clearview.Direct.R.layout.device_manager, container, false);
        mTitleLayout = view.findViewById(com.Clearview.Direct.R.id.title_area);
        mScanDevices = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_rightex_image2);
        mScanDevices.setOnClickListener(this);
        titleText = (TextView) view.findViewById(com.Clearview.Direct.R.id.title_center);
        titleText.setText(R.string.fun_dev_manage);
        leftBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_left_image);
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        rightBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_right_image);
        rightBtn.setBackgroundResource(R.drawable.title_add_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        leftBtnEx = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_leftex_image);
        leftBtnEx.setOnClickListener(this);
        rightBtnEx = (TextView) view.findViewById(com.Clearview.Direct.R.id.title_rightex_image);
        rightBtnEx.setOnClickListener(this);

        mLoginView = view.findViewById(com.Clearview.Direct.R.id.login_layout);
        mLoginView.setVisibility(View.VISIBLE);
        loginBtn = (LinearLayout) mLoginView.findViewById(com.Clearview.Direct.R.id.device_manager_device_card);
        loginBtn.setOnClickListener(this);

        devData = new ArrayList<Device>();
        setData();
        // The constructor ends with showNothing, so at first only header rows are visible until
        // onResume expands them.
        adapter = new myAdapter(mActivity, com.Clearview.Direct.R.layout.device_item, devData);

        // Without a cloud account setData adds no header rows, so showNothing would leave the list
        // empty. setData calls showLocal itself only when the adapter already exists, which is not
        // the case on this first call.
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            adapter.showLocal();
            adapter.notifyDataSetChanged();
        }

        listView = (PullToRefreshListView) view.findViewById(com.Clearview.Direct.R.id.device_listview);
        initListView();

        mSearchLayout = view.findViewById(com.Clearview.Direct.R.id.alarm_device_search_layout);
        mDeviceSearchNormal = view.findViewById(com.Clearview.Direct.R.id.device_search_normal);
        mDeviceSearchNormal.setOnClickListener(this);
        mDeviceSearchSearch = view.findViewById(com.Clearview.Direct.R.id.device_search_search);
        mDeviceSearchCancel = view.findViewById(com.Clearview.Direct.R.id.device_search_cancel);
        mDeviceSearchCancel.setOnClickListener(this);
        mDeviceSearchEdit = (EditText) view.findViewById(com.Clearview.Direct.R.id.device_search_search_edit);
        // Each keystroke reruns the database queries through onSetSearchData; programmatic
        // setText("") calls elsewhere also land here with an empty string.
        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                onSetSearchData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        initRefreshLayout(view);
        initAddDeviceTypePopWindow();

        return view;
    }

    /**
     * Uses the same enabling rule as onResume: refresh only with a cloud-account OEM setting and a
     * stored login password.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.Clearview.Direct.R.id.devicemanager_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount()
                && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));

    }

    /**
     * A full-screen popup with a transparent background; a tap on its background layout reaches
     * onClick, which dismisses it. The non-null background drawable lets outside touches dismiss
     * it as well.
     */
    private void initAddDeviceTypePopWindow() {
        mAddDeviceTypePopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View popContent = LayoutInflater.from(getActivity()).inflate(com.Clearview.Direct.R.layout.device_manager_add_device_type_pop, null);
        mAddDeviceTypePopWindow.setContentView(popContent);
        mAddDeviceTypePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAddDeviceTypePopWindow.setOutsideTouchable(true);

        popContent.findViewById(com.Clearview.Direct.R.id.device_manager_add_device_type_layout).setOnClickListener(this);
        popContent.findViewById(com.Clearview.Direct.R.id.device_manager_add_device_type_cctv).setOnClickListener(this);
        popContent.findViewById(com.Clearview.Direct.R.id.device_manager_add_device_type_vto).setOnClickListener(this);
        popContent.findViewById(com.Clearview.Direct.R.id.device_manager_add_device_type_alarm).setOnClickListener(this);
        popContent.findViewById(com.Clearview.Direct.R.id.device_manager_add_device_type_online).setOnClickListener(this);
    }

    /**
     * Puts the search bar back in its collapsed state, shows the device-card bar and hides the
     * keyboard.
     */
    private void initSearchLayout() {
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mLoginView.setVisibility(View.VISIBLE);
        hindSoftKeyboard();
    }

    /**
     * Item clicks have three outcomes: header rows toggle their section, card mode toggles
     * checkboxes, and normal mode opens a detail or function screen.
     */
    private void initListView() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Device device = (Device) arg0.getItemAtPosition(position);

                if (null != device) {
                    // Negative ids are the cloud (-1) and local (-2) section headers
                    if (device.getId() < 0) {
                        // Flips the tapped section and reapplies the filter; for example, with
                        // both open, tapping the cloud header sets mOpenCloud false and the chain
                        // picks showLocal.
                        if (device.getId() == -1) {
                            mOpenCloud = !mOpenCloud;
                        } else if (device.getId() == -2) {
                            mOpenLocal = !mOpenLocal;
                        }
                        if (mOpenCloud && mOpenLocal) {
                            adapter.showAll();
                        } else if (mOpenCloud && !mOpenLocal) {
                            adapter.showCloud();
                        } else if (!mOpenCloud && mOpenLocal) {
                            adapter.showLocal();
                        } else {
                            adapter.showNothing();
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // In card mode only local devices can be checked. Cloud rows ignore taps, and
                    // the list is capped at ten checked devices.
                    if (isDeviceCardMode) {
                        if (device.isFromCloud()) {
                            return;
                        }
                        // Once ten are checked, a tap can only uncheck: a checked row is
                        // unchecked, and the toast still shows. With ten checked, tapping an
                        // unchecked row leaves it unchecked and only shows the toast.
                        if (adapter.getSelectedCount() >= 10) {
                            if (device.isCheck()) {
                                device.setCheck(!device.isCheck());
                            }
                            showToast(R.string.dev_ouput_max);
                        } else {
                            device.setCheck(!device.isCheck());
                        }
                        adapter.notifyDataSetChanged();
                        // The select-all icon follows whether every visible local device is now
                        // checked.
                        boolean allSelected = adapter.isAllLocalDeviceSelected();
                        leftBtnEx.setSelected(allSelected);
                        if (allSelected) {
                            leftBtnEx.setBackgroundResource(R.drawable.common_nav_selectall_n);
                        } else {
                            leftBtnEx.setBackgroundResource(R.drawable.common_nav_cancelall_n);
                        }

                        // The export button stays enabled only while at least one visible
                        // non-header row is checked.
                        List<Device> devices = new ArrayList<Device>();
                        for (Device dd : adapter.getList()) {
                            if (dd.getId() != -2 && dd.getId() != -1) {
                                if (dd.isCheck()) {
                                    devices.add(dd);
                                }
                            }
                        }
                        if (devices.size() > 0) {
                            loginBtn.setEnabled(true);
                            loginBtn.setAlpha(1f);
                        } else {
                            loginBtn.setEnabled(false);
                            loginBtn.setAlpha(0.5f);
                        }

                        return;
                    }

                    // Normal mode: the search box loses focus and the keyboard closes before
                    // another screen opens.
                    mDeviceSearchEdit.clearFocus();
                    hindSoftKeyboard();
                    // Type-3 devices open AlarmBoxDetailActivity with their ip passed as the "sn"
                    // extra. The result comes back under ADDDEVICEALARM, which can then switch to
                    // the alarm-box fragment.
                    if (device.getType() == 3) {
                        Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
                        intent.putExtra("name", device.getDeviceName());
                        intent.putExtra("sn", device.getIp());
                        intent.putExtra("id", device.getId());
                        intent.putExtra("type", device.getDeviceType());
                        intent.putExtra("deviceType", 3);
                        intent.putExtra("action", 0);
                        intent.putExtra("flag",true);

                        startActivityForResult(intent, ADDDEVICEALARM);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("device", device);
                        intent.setClass(getActivity(), DeviceFunctionActivity.class);
                        // Ids of 1000000 or more use the EDITDEVICECLOUD request code and smaller
                        // ids use EDITDEVICELOCAL; onActivityResult treats both codes alike.
                        if (device.getId() >= 1000000) {
                            startActivityForResult(intent, EDITDEVICECLOUD);
                        } else {
                            startActivityForResult(intent, EDITDEVICELOCAL);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts the device-type chooser under ADDDEVICELOCAL so that its result comes back here, then
     * applies the slide-in transition.
     */
    private void addLocalDevice() {
        Intent i = new Intent();
        i.setClass(mActivity, DeviceTypeActivity.class);
        startActivityForResult(i, ADDDEVICELOCAL);
        mActivity.overridePendingTransition(com.Clearview.Direct.R.anim.activity_right, com.Clearview.Direct.R.anim.activity_left);
    }

    /**
     * The popup is dismissed before any choice is handled. "cctv" and "door" start screens for a
     * result under ADDDEVICELOCAL and ADDDEVICEVTO, while "alarm" and "online" are started through
     * the device-add provider. An unknown type only closes the popup.
     */
    private void addDeviceByType(String type) {
        mAddDeviceTypePopWindow.dismiss();
        if ("cctv".equals(type)) {
            Intent i = new Intent();
            i.setClass(mActivity, DeviceTypeActivity.class);
            startActivityForResult(i, ADDDEVICELOCAL);
        } else if ("door".equals(type)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), DoorDeviceConnectTypeActivity.class);
            startActivityForResult(intent, ADDDEVICEVTO);
        } else if ("alarm".equals(type)) {
            ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 101);
        } else if ("online".equals(type)) {
            // Online adding needs Wi-Fi in the CONNECTED state. Otherwise a non-cancelable dialog
            // explains this, and the add screen is not opened.
            ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifi != NetworkInfo.State.CONNECTED) {
                new CommonAlertDialog.Builder(getActivity())
                        .setMessage(R.string.no_wifi_tips)
                        .setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }).setCancelable(false).show();
            } else {
                ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 102);
            }
        }
    }

    /**
     * The reference is cleared only when the dialog was showing, so a dialog that was created but
     * never shown keeps its reference.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void dismissPopwindow() {
        if (null != mAddDeviceTypePopWindow) {
            mAddDeviceTypePopWindow.dismiss();
        }
    }

    /**
     * Two paths. A null or whitespace-only query clears devData down to header rows and keeps the
     * user's current expansion flags. Any other text reloads matching devices and forces both
     * sections open so that matches are not hidden under a collapsed header.
     */
    private void onSetSearchData(String likeStr) {
        if (likeStr == null || "".equals(likeStr.trim())) {
            devData.clear();
            // In the blank-query path the cloud header is always added, but the local header only
            // when a cloud account is needed; no devices are added, so only headers show until the
            // search is cancelled or text is typed.
            Device cloudTitle = new Device();
            cloudTitle.setId(-1);
            devData.add(cloudTitle);
            if (OEMMoudle.instance().isNeedCloudAccount()) {
                Device localTitle = new Device();
                localTitle.setId(-2);
                devData.add(localTitle);
            }
            adapter.setTotalList(devData);
            if (mOpenCloud && mOpenLocal) {
                adapter.showAll();
            } else if (mOpenCloud && !mOpenLocal) {
                adapter.showCloud();
            } else if (!mOpenCloud && mOpenLocal) {
                adapter.showLocal();
            } else {
                adapter.showNothing();
            }
            adapter.notifyDataSetChanged();
            return;
        }
        devData.clear();
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        // Cloud matches come from the local DeviceDao cache for the current user, and only when a
        // login password is stored; each entity is converted with toDevice. For example, typing
        // "cam" adds the cloud header and every cached cloud device whose name matches.
        if (!TextUtils.isEmpty(token)) {
            Device cloudTitle = new Device();
            cloudTitle.setId(-1);
            devData.add(cloudTitle);
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            List<DeviceEntity> cloudDevices = DeviceDao.getInstance(
                    getActivity(), userName).getAllDeviceListLikeName(likeStr);
            for (DeviceEntity deviceEntity : cloudDevices) {
                devData.add(deviceEntity.toDevice());
            }
        }


        if (OEMMoudle.instance().isNeedCloudAccount()) {
            Device localTitle = new Device();
            localTitle.setId(-2);
            devData.add(localTitle);
        }
        // Local matches are gathered per device type 0 to 3 in that order, so the list groups
        // local devices by type.
        List<Device> devices = DeviceManager.instance().getDeviceByLike(likeStr, 0);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(likeStr, 1);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(likeStr, 2);
        devData.addAll(devices);
        devices = DeviceManager.instance().getDeviceByLike(likeStr, 3);
        devData.addAll(devices);
        adapter.setTotalList(devData);
        // Both flags are set just before the chain, so it always takes the showAll branch here.
        mOpenCloud = true;
        mOpenLocal = true;
        if (mOpenCloud && mOpenLocal) {
            adapter.showAll();
        } else if (mOpenCloud && !mOpenLocal) {
            adapter.showCloud();
        } else if (!mOpenCloud && mOpenLocal) {
            adapter.showLocal();
        } else {
            adapter.showNothing();
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds devData in display order: the cloud header, cloud devices, the local header, then
     * local devices of types 0, 1, 2 and 3. For example, with an account, two cached cloud devices
     * and one local device, the list is [-1, cloud, cloud, -2, local]. Callers still need
     * setTotalList and a show method for the change to appear.
     */
    private void setData() {
        devData.clear();
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            Device cloudTitle = new Device();
            cloudTitle.setId(-1);
            devData.add(cloudTitle);
        }

        String token = ProviderManager.getAccountProvider().getLoginPassword();

        // Cloud rows are added only with a stored login password, and left out while
        // MyApplication's mDeviceListIsRequest flag is set.
        if (!TextUtils.isEmpty(token)) {

            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            if (!MyApplication.getInstance().mDeviceListIsRequest) {
                DeviceDao dDao = DeviceDao.getInstance(getActivity(), userName);

                List<DeviceEntity> cloudDeviceList = dDao.getALLDeviceList();

                    for (DeviceEntity entity : cloudDeviceList) {
                        devData.add(entity.toDevice());
                    }


            }

        }
        // Without a cloud account there are no headers, so the local section is forced open. The
        // showLocal call filters the adapter's previous full list, because devData reaches the
        // adapter only when the caller calls setTotalList.
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            Device localTitle = new Device();
            localTitle.setId(-2);
            devData.add(localTitle);
        } else {
            mOpenLocal = true;
            if (adapter != null) {
                adapter.showLocal();
            }
        }
        List<Device> devices = DeviceManager.instance().getAllDevice(0);
        devData.addAll(devices);
        devices = DeviceManager.instance().getAllDevice(1);
        devData.addAll(devices);
        devices = DeviceManager.instance().getAllDevice(2);
        devData.addAll(devices);
        devices = DeviceManager.instance().getAllDevice(3);
        devData.addAll(devices);
    }


    @Override
    public void onRefresh() {
        // Runs a DeviceListTask with the account username and login password; the task reports
        // back through deviceListResult on this fragment.
        String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
        String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();

        LogHelper.i("info", userAddress, null);
        new DeviceListTask(getActivity(), userAddress, userLoginToken,
                DeviceManagerFragment.this).execute("");
    }

    @Override
    public void deviceListResult(int result) {
        // The spinner is always stopped, even when the fragment is no longer visible and the rest
        // is skipped.
        mRefreshLayout.setRefreshing(false);
        LogHelper.i("blue", "deviceListResult over", null);
        if (!isVisible()) {
            LogHelper.i("blue", "deviceListResult return", null);
        } else {
            LogHelper.i("blue", "deviceListResult not return", null);
            // 20000 is treated as success. Clearing the search text first fires the text watcher,
            // which briefly leaves only headers; setData then rebuilds the full list, and the
            // current expansion flags choose the filter. Codes 40004 and 40005 end silently, and
            // any other code shows a failure toast.
            if (result == 20000) {
                mDeviceSearchEdit.setText("");
                setData();
                adapter.setTotalList(devData);
                if (mOpenCloud && mOpenLocal) {
                    adapter.showAll();
                } else if (mOpenCloud && !mOpenLocal) {
                    adapter.showCloud();
                } else if (!mOpenCloud && mOpenLocal) {
                    adapter.showLocal();
                } else {
                    adapter.showNothing();
                }
                adapter.notifyDataSetChanged();
                // After a reload in card mode the select-all icon is reset to the unselected
                // state.
                if (isDeviceCardMode) {
                    leftBtnEx.setSelected(false);
                    leftBtnEx.setBackgroundResource(R.drawable.common_nav_cancelall_n);
                }
            } else if (result != 40004 && result != 40005) {
                showToast(R.string.cloud_device_list_refresh_fail_toast, 0);
            }
        }
    }

    /**
     * Caches the views of one row; it is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView deviceImage;
        TextView deviceName;
        ImageView deleteImage;
        ImageView deviceStateImg;
        View deviceSynchronize;
        View root;
        View line;
    }

    /**
     * Keeps mTotalList, the full list copied from devData, and mList, the filtered list actually
     * shown. As an inner class it reads isDeviceCardMode, the expansion flags and the fragment's
     * resources.
     */
    private class myAdapter extends BaseAdapter {
        private int mResouce;
        private LayoutInflater mInflater;
        private List<Device> mList;
        private List<Device> mTotalList;

        /**
         * Copies the given list instead of keeping it, then shows only header rows.
         */
        public myAdapter(Context context, int textViewResourceId, List<Device> lists) {
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
            mTotalList = new ArrayList<Device>();
            mList = new ArrayList<Device>();
            mTotalList.addAll(lists);
            showNothing();
        }

        /**
         * Replaces the full list with a copy. mList keeps its old rows until a show method runs.
         */
        public void setTotalList(List<Device> lists) {
            mTotalList.clear();
            mTotalList.addAll(lists);
        }

        public void showAll() {
            mList.clear();
            mList.addAll(mTotalList);
        }

        /**
         * Keeps cloud devices plus both header rows, so the collapsed local section still shows
         * its header to tap.
         */
        public void showCloud() {
            mList.clear();
            for (Device device : mTotalList) {
                if (device.isFromCloud()) {
                    mList.add(device);
                }
                if (device.getId() == -1 || device.getId() == -2) {
                    mList.add(device);
                }
            }
        }

        /**
         * Keeps every entry whose isFromCloud is false.
         */
        public void showLocal() {
            mList.clear();
            for (Device device : mTotalList) {
                if (!device.isFromCloud()) {
                    mList.add(device);
                }
            }
        }

        /**
         * Keeps only the two header rows, with ids -1 and -2.
         */
        public void showNothing() {
            mList.clear();
            for (Device device : mTotalList) {
                if (device.getId() == -1 || device.getId() == -2) {
                    mList.add(device);
                }
            }
        }

        /**
         * Ignores header rows and returns true for a list with no device rows.
         */
        public boolean isAllSelected() {
            for (Device device : mList) {
                if (device.getId() != -1 && device.getId() != -2) {
                    if (!device.isCheck()) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Ignores headers and cloud devices; returns true when no local device is visible.
         */
        public boolean isAllLocalDeviceSelected() {
            for (Device device : mList) {
                if (device.getId() != -1 && device.getId() != -2) {
                    if (!device.isFromCloud()) {
                        if (!device.isCheck()) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Counts checked rows with positive ids only, so header rows and any id of 0 are not
         * counted; the list click compares this count against the cap of ten.
         */
        public int getSelectedCount() {
            int count = 0;
            for (Device device : mList) {
                if (device.getId() > 0) {
                    if (device.isCheck()) {
                        count += 1;
                    }
                }
            }

            return count;
        }

        /**
         * Returns the live visible list, not a copy; callers read check states straight from it.
         */
        public List<Device> getList() {
            return mList;
        }

        /**
         * Forces the local section open so the rows being checked are visible, reapplies the
         * filter through the outer adapter field (this same instance), then sets the check state
         * on every visible non-cloud row.
         */
        public void changeAllSelect(boolean select) {
            mOpenLocal = true;
            if (mOpenCloud && mOpenLocal) {
                adapter.showAll();
            } else if (mOpenCloud && !mOpenLocal) {
                adapter.showCloud();
            } else if (!mOpenCloud && mOpenLocal) {
                adapter.showLocal();
            } else {
                adapter.showNothing();
            }
            for (Device device : mList) {
                if (!device.isFromCloud()) {
                    device.setCheck(select);
                }
            }

            notifyDataSetChanged();
        }

        public int getCount() {
            return mList.size();
        }

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        /**
         * Rows are styled by id: ids of 0 or more are devices, -1 is the cloud header and -2 is
         * the local header. Recycled views keep earlier settings, so each branch resets padding,
         * background, visibility and text style.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Device device = mList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                convertView.setBackgroundResource(R.color.color_common_all_list_bg_n);
                holder.root = convertView.findViewById(com.Clearview.Direct.R.id.root);
                holder.deviceImage = (ImageView) convertView.findViewById(com.Clearview.Direct.R.id.device_icon);
                holder.deviceName = (TextView) convertView.findViewById(com.Clearview.Direct.R.id.device_item_desc);
                holder.deleteImage = (ImageView) convertView.findViewById(com.Clearview.Direct.R.id.device_arrow);
                holder.deviceStateImg = (ImageView) convertView.findViewById(com.Clearview.Direct.R.id.device_state_img);
                holder.deviceSynchronize = convertView.findViewById(com.Clearview.Direct.R.id.device_item_local_synchronize);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hidden by default and shown again only for device rows, so a recycled header view
            // does not keep a divider.
            holder.line.setVisibility(View.GONE);
            if (device.getId() >= 0) {
                holder.root.setPadding(getResources().getDimensionPixelSize(R.dimen.dp12), getResources().getDimensionPixelSize(R.dimen.dp8),
                        getResources().getDimensionPixelSize(R.dimen.dp4), getResources().getDimensionPixelSize(R.dimen.dp8));
                holder.root.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.deviceSynchronize.setVisibility(View.GONE);
                // For local devices the icon is first chosen by whether a user name is stored,
                // then overwritten by the type icon for types 0 to 3. The user-name icon therefore
                // stays only for other type values.
                if (!device.isFromCloud()) {
                    holder.line.setVisibility(View.VISIBLE);
                    if (device.getUserName() != null && !"".equals(device.getUserName())) {
                        holder.deviceImage.setBackgroundResource(R.drawable.devicemanager_device_select);
                    } else {
                        holder.deviceImage.setBackgroundResource(R.drawable.devicemanager_device_error_select);
                    }
                    holder.deviceImage.setVisibility(View.VISIBLE);
                    if (device.getType() == 0) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_livepreview_n);
                    } else if (device.getType() == 1) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_vto_n);
                    } else if (device.getType() == 2 || device.getType() == 3) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_alrambox_n);
                    }
                    // In card mode the arrow becomes a checkbox whose selected state mirrors
                    // isCheck; in normal mode it reverts to the arrow drawable.
                    if (isDeviceCardMode) {
                        holder.deleteImage.setImageResource(R.drawable.common_body_check_selector);
                        if (device.isCheck()) {
                            holder.deleteImage.setSelected(true);
                        } else {
                            holder.deleteImage.setSelected(false);
                        }

                    } else {
                        holder.deleteImage.setImageResource(R.drawable.devicemanager_arrow_select);

                    }
                    holder.deviceName.setText(device.getDeviceName());
                    holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_main_text));
                    holder.deviceName.setTextSize(18);
                    // A local device marked with getFromCloudLocal() == 1 shows a sync badge, but
                    // only while a login password is stored.
                    String token = ProviderManager.getAccountProvider().getLoginPassword();
                    if (device.getFromCloudLocal() == 1 && !TextUtils.isEmpty(token)) {
                        holder.deviceStateImg.setVisibility(View.VISIBLE);
                        holder.deviceStateImg.setBackgroundResource(R.drawable.devicemanager_synchro_list_localdevice_n);
                    } else {
                        holder.deviceStateImg.setVisibility(View.GONE);
                    }
                } else {
                    // Cloud rows take their name from the wrapped cloud device. In card mode the
                    // name is drawn in the secondary text color, since cloud rows cannot be
                    // checked. A getIsShared() value of 1 shows the shared badge.
                    holder.line.setVisibility(View.VISIBLE);
                    holder.deleteImage.setImageResource(R.drawable.devicemanager_arrow_select);
                    holder.deviceImage.setVisibility(View.VISIBLE);
                    holder.deviceName.setText(device.getCloudDevice().getDeviceName());

                    if (isDeviceCardMode) {
                        holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_level2_text));
                    } else {
                        holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_main_text));

                    }
                    if (device.getType() == 0) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_livepreview_n);
                    } else if (device.getType() == 1) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_vto_n);
                    } else if (device.getType() == 2 || device.getType() == 3) {
                        holder.deviceImage.setBackgroundResource(R.drawable.common_list_alrambox_n);
                    }
                    holder.deviceName.setTextSize(18);
                    if (device.getCloudDevice().getIsShared() == 1) {
                        holder.deviceStateImg.setVisibility(View.VISIBLE);
                        holder.deviceStateImg.setBackgroundResource(R.drawable.devicemanager_synchro_list_share_n);
                    } else {
                        holder.deviceStateImg.setVisibility(View.GONE);
                    }
                }
            } else if (device.getId() == -1) {
                holder.root.setPadding(getResources().getDimensionPixelSize(R.dimen.dp12), getResources().getDimensionPixelSize(R.dimen.dp4),
                        getResources().getDimensionPixelSize(R.dimen.dp4), getResources().getDimensionPixelSize(R.dimen.dp4));
                holder.root.setBackgroundResource(R.color.color_common_all_page_bg);
                holder.line.setVisibility(View.GONE);
                holder.deviceImage.setVisibility(View.GONE);
                holder.deviceName.setText(R.string.cloud_device);
                holder.deviceName.setTextSize(14);
                holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_main_text));
                holder.deleteImage.setVisibility(View.GONE);
                holder.deviceSynchronize.setVisibility(View.GONE);
                holder.deviceStateImg.setVisibility(View.GONE);
            } else if (device.getId() == -2) {
                holder.root.setPadding(getResources().getDimensionPixelSize(R.dimen.dp12), getResources().getDimensionPixelSize(R.dimen.dp4),
                        getResources().getDimensionPixelSize(R.dimen.dp4), getResources().getDimensionPixelSize(R.dimen.dp4));
                holder.root.setBackgroundResource(R.color.color_common_all_page_bg);
                holder.line.setVisibility(View.GONE);
                holder.deviceImage.setVisibility(View.GONE);
                holder.deviceName.setText(R.string.local_device);
                holder.deviceName.setTextSize(14);
                holder.deviceName.setTextColor(getResources().getColor(R.color.color_common_main_text));
                holder.deleteImage.setVisibility(View.GONE);
                holder.deviceStateImg.setVisibility(View.GONE);
                // The synchronize button on the local header is shown only when the OEM
                // configuration asks for it; its click listener is set again on every bind.
                if (OEMMoudle.instance().isNeedSynchronize()) {
                    holder.deviceSynchronize.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceSynchronize.setVisibility(View.GONE);
                }
                holder.deviceSynchronize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only with a stored login password. It gathers local devices of
                        // types 0 to 3 whose getFromCloudLocal() is 0, and the gathered list only
                        // decides whether the DeviceManagerSynchronizeFragment dialog is shown.
                        String token = ProviderManager.getAccountProvider().getLoginPassword();
                        if (!TextUtils.isEmpty(token)) {

                            List<Device> mDevices = new ArrayList<Device>();
                            List<Device> devicesTempCCTV = DeviceManager.instance().getAllDevice(0);
                            for (Device device : devicesTempCCTV) {
                                if (device.getFromCloudLocal() == 0) {
                                    mDevices.add(device);
                                }
                            }
                            List<Device> devicesTempDOOR = DeviceManager.instance().getAllDevice(1);
                            for (Device device : devicesTempDOOR) {
                                if (device.getFromCloudLocal() == 0) {
                                    mDevices.add(device);
                                }
                            }

                            List<Device> devicesTempALARM = DeviceManager.instance().getAllDevice(2);
                            for (Device device : devicesTempALARM) {
                                if (device.getFromCloudLocal() == 0) {
                                    mDevices.add(device);
                                }
                            }
                            List<Device> devicesTempALARMHost = DeviceManager.instance().getAllDevice(3);
                            for (Device device : devicesTempALARMHost) {
                                if (device.getFromCloudLocal() == 0) {
                                    mDevices.add(device);
                                }
                            }
                            if (mDevices != null && mDevices.size() > 0) {
                                DeviceManagerSynchronizeFragment deviceManagerSynchronizeFragment = new DeviceManagerSynchronizeFragment();
                                deviceManagerSynchronizeFragment.show(getActivity().getSupportFragmentManager(), "deviceManagerSynchronizeFragment");

                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Single handler for the title buttons, the device-card button, the search controls, the
     * add-device popup entries and the scan icon.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Leaves card mode: restores the search bar, the scan icon, the normal title and
            // buttons, and a fully enabled device-card button.
            case com.Clearview.Direct.R.id.title_rightex_image:
                mSearchLayout.setVisibility(View.VISIBLE);
                isDeviceCardMode = false;
                if (null != mScanDevices)
                    mScanDevices.setVisibility(View.VISIBLE);
                initListView();
                titleText.setText(R.string.fun_dev_manage);
                leftBtnEx.setVisibility(View.GONE);
                leftBtn.setVisibility(View.VISIBLE);
                rightBtnEx.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                loginBtn.setEnabled(true);
                loginBtn.clearAnimation();
                loginBtn.setAlpha(1f);
                break;
            // In card mode this exports. The local section is reopened, the checked non-header
            // rows are collected, more than ten shows a toast, and otherwise a dialog offers two
            // ways on. An empty selection does nothing, and the button is disabled in that state
            // anyway.
            case com.Clearview.Direct.R.id.device_manager_device_card:
                if (isDeviceCardMode) {
                    mOpenLocal = true;
                    if (mOpenCloud && mOpenLocal) {
                        adapter.showAll();
                    } else if (mOpenCloud && !mOpenLocal) {
                        adapter.showCloud();
                    } else if (!mOpenCloud && mOpenLocal) {
                        adapter.showLocal();
                    } else {
                        adapter.showNothing();
                    }
                    List<Device> devices1 = new ArrayList<Device>();
                    for (Device device : adapter.getList()) {
                        if (device.getId() != -2 && device.getId() != -1) {
                            if (device.isCheck()) {
                                devices1.add(device);
                            }
                        }
                    }
                    if (!devices1.isEmpty()) {
                        if (devices1.size() > 10) {
                            showToast(R.string.dev_ouput_max, 0);
                        } else {
                            // The confirm button opens the password screen with the chosen
                            // devices. The cancel button builds a QR string from them with an
                            // empty second argument and shows it in QRCodeActivity.
                            final ArrayList<Device> allDevice = new ArrayList<Device>();
                            allDevice.addAll(devices1);
                            new CommonAlertDialog.Builder(mActivity)
                                    .setMessage(R.string.device_manager_export_device_tips)
                                    .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                            Intent intent = new Intent();
                                            intent.putExtra("allDevice", allDevice);
                                            intent.setClass(mActivity, DeviceManagerDeviceCardPwdActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                            String encodeResult = DeviceModule.instance().creatQRCodeString(allDevice, "");
                                            Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                                            intent.putExtra("encodeResult", encodeResult);
                                            startActivity(intent);
                                        }
                                    }).show();
                        }
                    }
                    return;
                } else {
                    // Entering card mode hides the search bar and scan icon, swaps the title
                    // buttons, unchecks every local device and disables the button until a row is
                    // checked.
                    mSearchLayout.setVisibility(View.GONE);
                    isDeviceCardMode = true;
                    if (null != mScanDevices)
                        mScanDevices.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.INVISIBLE);
                    leftBtnEx.setVisibility(View.VISIBLE);
                    rightBtnEx.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.INVISIBLE);
                    titleText.setText(R.string.dev_device_card_title);
                    leftBtnEx.setSelected(false);
                    leftBtnEx.setBackgroundResource(R.drawable.common_nav_cancelall_n);
                    adapter.changeAllSelect(false);
                    adapter.notifyDataSetChanged();
                    loginBtn.setEnabled(false);
                    loginBtn.setAlpha(0.5f);
                }
                break;
            // Opening search hides the title area and the device-card bar. setText("") fires the
            // watcher, so the list drops to header rows until the user types.
            case com.Clearview.Direct.R.id.device_search_normal:
                mDeviceSearchSearch.setVisibility(View.VISIBLE);
                mDeviceSearchNormal.setVisibility(View.GONE);
                mDeviceSearchCancel.setVisibility(View.VISIBLE);
                mDeviceSearchEdit.requestFocus();
                mDeviceSearchEdit.setText("");
                mLoginView.setVisibility(View.GONE);
                showInputMethod();
                mTitleLayout.setVisibility(View.GONE);
                break;
            // Cancelling search restores the bars and the keyboard state, then reloads the full
            // list with both sections open.
            case com.Clearview.Direct.R.id.device_search_cancel:
                mDeviceSearchSearch.setVisibility(View.GONE);
                mDeviceSearchNormal.setVisibility(View.VISIBLE);
                mDeviceSearchCancel.setVisibility(View.GONE);
                mLoginView.setVisibility(View.VISIBLE);
                hindSoftKeyboard();
                setData();
                adapter.setTotalList(devData);
                mOpenCloud = true;
                mOpenLocal = true;
                if (mOpenCloud && mOpenLocal) {
                    adapter.showAll();
                } else if (mOpenCloud && !mOpenLocal) {
                    adapter.showCloud();
                } else if (!mOpenCloud && mOpenLocal) {
                    adapter.showLocal();
                } else {
                    adapter.showNothing();
                }
                adapter.notifyDataSetChanged();
                mTitleLayout.setVisibility(View.VISIBLE);
                break;
            // Select-all works only on visible local devices and respects the cap of ten. With
            // twelve local devices it only shows the toast and changes nothing; with three it
            // toggles all three and updates the export button.
            case com.Clearview.Direct.R.id.title_leftex_image:
                List<Device> devices2 = new ArrayList<Device>();
                for (Device device : adapter.getList()) {
                    if (device.getId() != -2 && device.getId() != -1) {
                        if (!device.isFromCloud()) {
                            devices2.add(device);
                        }
                    }
                }

                if (!devices2.isEmpty()) {
                    if (devices2.size() > 10) {
                        showToast(R.string.dev_ouput_max);
                    } else {

                        if (leftBtnEx.isSelected()) {
                            leftBtnEx.setSelected(false);
                            leftBtnEx.setBackgroundResource(R.drawable.common_nav_cancelall_n);
                            // When deselecting, the export button is disabled and dimmed with an
                            // alpha animation; selecting all clears that animation.
                            adapter.changeAllSelect(false);
                            loginBtn.setEnabled(false);
                            loginBtn.setAnimation(UIUtility.changeAlpha());
                            loginBtn.setAlpha(0.5f);
                        } else {
                            leftBtnEx.setSelected(true);
                            leftBtnEx.setBackgroundResource(R.drawable.common_nav_selectall_n);
                            adapter.changeAllSelect(true);
                            loginBtn.setEnabled(true);
                            loginBtn.clearAnimation();
                            loginBtn.setAlpha(1f);
                        }
                    }
                }
                break;
            case com.Clearview.Direct.R.id.title_right_image:
                // The full-screen popup is anchored below the add button; its entries come back to
                // this method through the listeners set in initAddDeviceTypePopWindow.
                mAddDeviceTypePopWindow.showAsDropDown(v);
                break;
            case com.Clearview.Direct.R.id.title_left_image:
                // Opens the side menu and marks the entry found by getListPosition(3) as selected
                // in CCTVMainActivity.
                UIUtility.showLeftMainMenu(this);
                CCTVMainActivity.instance.setSelectedMenu(CCTVMainActivity.instance.getListPosition(3));
                break;
            case com.Clearview.Direct.R.id.device_manager_add_device_type_layout:
                mAddDeviceTypePopWindow.dismiss();
                break;
            case com.Clearview.Direct.R.id.device_manager_add_device_type_cctv:
                addDeviceByType("cctv");
                break;
            case com.Clearview.Direct.R.id.device_manager_add_device_type_vto:
                addDeviceByType("door");
                break;
            case com.Clearview.Direct.R.id.device_manager_add_device_type_alarm:
                addDeviceByType("alarm");
                break;
            case com.Clearview.Direct.R.id.device_manager_add_device_type_online:
                addDeviceByType("online");
                break;
            // Scanning needs the camera. Without permission, a dialog names the app using the
            // app_name meta-data from the manifest, left empty if the package lookup fails. It
            // then asks through HiPermission and opens the scan flow only in onGuarantee; closing
            // or denying does nothing.
            case com.Clearview.Direct.R.id.title_rightex_image2:
                if (!HiPermission.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String msgStr = String.format(getString(R.string.permission_camera_tips), appName);

                    new CommonAlertDialog.Builder(getActivity())
                            .setMessage(msgStr)
                            .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(getActivity())
                                            .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onClose() {
                                                }

                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 100);
                                                }
                                            });

                                }
                            }).show();
                } else {
                    // With the permission already granted, the scan flow opens directly with the
                    // same argument used after a grant.
                    ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(getActivity(), 100);
                }
                break;
            default:
                break;
        }

    }
}
