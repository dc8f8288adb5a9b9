/*
 * Runs the device management list screen: it inflates a pull-to-refresh list, a search box,
 * add-device and filter popups, and an export mode that selects local devices for a device card,
 * and hands user actions to the presenter built in initPresenter. Results come back through the
 * DeviceListConstract.View callbacks, chiefly showDeviceData, which creates the DeviceListAdapter
 * on first use and afterwards only replaces its data. Two pieces of state steer behavior: isFront,
 * set in onResume and cleared in onPause, gates the query-finished event, and the presenter's
 * device-card mode decides whether a tap selects a device for export or opens its settings.
 * Screens launched for a result report back through onActivityResult, which matches request and
 * result codes to either reload the list or start playback.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.DeviceCommonHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper.DeviceType;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceListPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceListAdapter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceListAdapter.ListMode;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerSynchronizeFragment;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.QRCodeActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine.PlayType;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceListEvent;
import com.mm.android.mobilecommon.eventbus.event.ShowHideBarEvent;
import com.mm.android.mobilecommon.eventbus.event.SynchronizeDeviceEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.BubbleTipView;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is its own click, refresh, item-click, long-click and text listener, so each
 * handler below branches on a view id, event type or device id rather than using separate listener
 * objects.
 */
public class DeviceListFragment<T extends DeviceListConstract.Presenter> extends BaseMvpFragment<T> implements DeviceListConstract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextWatcher {
    /**
     * Request codes for the add and edit flows. onActivityResult compares against the same numbers
     * written as literals (for example 301 equals ADDDEVICEVTO and 302 equals ADDDEVICEALARM), and
     * goDeviceSetting starts with 200 or 201, matching EDITDEVICELOCAL and EDITDEVICECLOUD.
     */
    public static final int ADDDEVICECCTV = 300;
    public static final int ADDDEVICEALARM = 302;
    public static final int ADDDEVICEVTO = 301;
    public static final int ADDDEVICEONLINE = 303;
    public static final int EDITDEVICELOCAL = 200;
    public static final int EDITDEVICECLOUD = 201;
    public static final int ADDDEVICECLOUD = 104;

    public static final int ADDDEVICELOCAL = 100;
    public static final int REQUEST_STARTPREVIEW = 101;
    private static final int REQUEST_LOGIN_DDNS = 102;
    private static final int REFREAHLIST = 103;
    private View mTitleLayout;
    private View mSearchLayout;
    private TextView mTitleText;
    private ImageView mLeftBtn;
    private ImageView mRightBtn;
    private TextView mLeftBtnEx;
    private TextView mRightBtnEx;
    private TextView mNoDevTipTxt;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Stays null until showDeviceData runs the first time; notifyListDataChange and the title-area
     * double-click scroll check for null before using it.
     */
    DeviceListAdapter mAdapter;
    private PopupWindow mAddDeviceTypePopWindow;
    private PopupWindow mFilterTypePopWindow;
    private View mDeviceSearchNormal;
    private View mDeviceSearchSearch;
    private View mDeviceSearchCancel;
    private ClearPasswordEditText mDeviceSearchEdit;
    private ImageView mDeviceExportModeImg;
    private View mCreateDevCard;
    /**
     * True between onResume and onPause; onMessageEvent only forwards a finished device query to
     * the presenter while this is set.
     */
    private boolean isFront;
    /**
     * Created in initView on the calling thread's looper and used to delay the list reset after a
     * synchronize event and to hide the refresh tip after 2000 ms.
     */
    private Handler mHandler;
    private TextView mListRefreshTipTxt;
    private LinearLayout mNoDevTipView;
    private ProgressBar mLoadingProgress;
    private ImageView mScanDevices;
    private ViewGroup mRootView;

    /**
     * Handles two event types: a finished device query is reported to the presenter along with
     * whether the refresh was manual, and a synchronize event resets the list to show every
     * device.
     */
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof QueryDeviceListEvent) {
            if ("CODE_QUERY_DEVICE_OVER".equals(event.getCode())) {
                // A query that finishes while the fragment is paused is ignored here; onResume
                // reloads the list anyway through getDeviceDataByType.
                if (this.isFront) {
                    this.mPresenter.deviceListResult(20000, ((QueryDeviceListEvent)event).ismIsManualRefresh());
                }
            }
        } else if (event instanceof SynchronizeDeviceEvent) {
            // After a 100 ms delay the adapter mode is set back to showAll, all devices are
            // fetched again and the adapter is told to show all and redraw, so any collapsed
            // section or filter is cleared.
            this.mHandler.postDelayed(new Runnable() {
                public void run() {
                    DeviceListFragment.this.mAdapter.updateCurListMode(ListMode.showAll);
                    DeviceListFragment.this.mPresenter.getDeviceDataByType(DeviceType.all);
                    DeviceListFragment.this.mAdapter.showAll();
                    DeviceListFragment.this.mAdapter.notifyDataSetChanged();
                }
            }, 100L);
        }

    }

    /**
     * Matches request and result codes in order, and the first matching branch wins. Most branches
     * either reload all devices or start playback through the presenter with the returned extras,
     * using the preview or door play type.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 returns at once, and it is the only path that skips the call to
        // super.onActivityResult at the end.
        if (requestCode == 8) {
            return;
        }

        // Request 100 with RESULT_OK is handled here, while request 100 with result 101 falls to
        // the next branch, so branch order decides which handler runs.
        if ((requestCode == 100 || requestCode == 102) && resultCode == Activity.RESULT_OK) {
            // Only this branch allows a null intent. When the "DeviceScan" extra is true, a dialog
            // reports "DeviceScanNum" formatted into the dev_import_num string, e.g. 3 imported
            // devices; the full list is reloaded either way.
            if (data != null) {
                boolean isDeviceScan = data.getBooleanExtra("DeviceScan", false);
                int deviceScanNum = data.getIntExtra("DeviceScanNum", 0);
                if (isDeviceScan) {
                    String deviceNumString = this.getResources().getString(R.string.dev_import_num);
                    String deviceNumTip = String.format(deviceNumString, deviceScanNum);
                    (new CommonAlertDialog.Builder(this.getActivity())).setCancelable(false).setMessage(deviceNumTip).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

            this.mPresenter.getDeviceDataByType(DeviceType.all);
        } else if ((requestCode == 100 || requestCode == 104) && resultCode == 101) {
            // An extra "back_device_list" equal to "true" means go back to the list and reload it;
            // any other value, including a missing extra, starts a preview with the returned
            // extras.
            String isBackDeviceList = data.getStringExtra("back_device_list");
            if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                this.mPresenter.getDeviceDataByType(DeviceType.all);
            } else {
                this.mPresenter.startPlay(data.getExtras(), PlayType.preview.ordinal());
            }
        } else if ((requestCode == 200 || requestCode == 201) && resultCode == 101) {
            LogHelper.d("blue", "edit device result start preview", null);
            String isBackDeviceList = data.getStringExtra("back_device_list");
            if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                this.mPresenter.getDeviceDataByType(DeviceType.all);
            } else {
                Device alarmBoxDevice;
                Bundle bundle;
                // The "DeviceType" extra selects the target: "AlarmBox" looks up the device by
                // "box_id" (default -1) and opens the function page with it, "Door" plays with the
                // door type, and anything else plays a preview.
                if ("AlarmBox".equals(data.getStringExtra("DeviceType"))) {
                    alarmBoxDevice = DeviceManager.instance().getDeviceByID(data.getIntExtra("box_id", -1));
                    bundle = new Bundle();
                    bundle.putSerializable("alarmBoxInfo", alarmBoxDevice);
                    ProviderManager.getDMSSMainProvider().goFunctionPage(this.getActivity(), bundle, 4);
                } else if ("Door".equals(data.getStringExtra("DeviceType"))) {
                    this.mPresenter.startPlay(data.getExtras(), PlayType.door.ordinal());
                } else {
                    this.mPresenter.startPlay(data.getExtras(), PlayType.preview.ordinal());
                }
            }
        } else if (requestCode == 301 && resultCode == 1000) {
            this.mPresenter.startPlay(data.getExtras(), PlayType.door.ordinal());
        } else if (requestCode == 302 && resultCode == 101) {
            Device alarmBoxDevice = DeviceManager.instance().getDeviceByID(data.getIntExtra("box_id", -1));
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmBoxInfo", alarmBoxDevice);
            ProviderManager.getDMSSMainProvider().goFunctionPage(this.getActivity(), bundle, 4);
        } else if (requestCode == 303 && resultCode == 101) {
            this.mPresenter.startPlay(data.getExtras(), PlayType.preview.ordinal());
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            this.mPresenter.addLocalDevice();
        } else if (requestCode == 112) {
            this.updateRefreshState(true);
            this.onRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_device_manager_list, container, false);
        return view;
    }

    /**
     * Builds the screen once. mHandler and mRootView are set before the helpers run, because
     * initBubbleView anchors its tip to mRootView; the popups are built here so onClick can show
     * them without null checks.
     */
    protected void initView(View view) {
        this.mHandler = new Handler();
        this.mRootView = (ViewGroup)view.findViewById(R.id.root_view);
        this.initTitle(view);
        this.initSearchView(view);
        this.initDeviceExportView(view);
        this.initListView(view);
        this.initRefreshLayout(view);
        this.initAddDeviceTypePopWindow();
        this.initFilterTypePopWindow();
        this.initBubbleView();
    }

    /**
     * Wires the title bar. mScanDevices is the title_rightex_image2 view, which onClick uses to
     * open the filter popup; the left image is made INVISIBLE rather than GONE so it still takes
     * up its space in the layout.
     */
    private void initTitle(View view) {
        this.mTitleLayout = view.findViewById(R.id.title_area);
        this.mTitleLayout.setOnClickListener(this);
        this.mScanDevices = (ImageView)view.findViewById(R.id.title_rightex_image2);
        this.mScanDevices.setOnClickListener(this);
        this.mTitleText = (TextView)view.findViewById(R.id.title_center);
        this.mTitleText.setText(R.string.fun_dev_manage);
        this.mLeftBtn = (ImageView)view.findViewById(R.id.title_left_image);
        this.mLeftBtn.setVisibility(View.INVISIBLE);
        this.mLeftBtn.setOnClickListener(this);
        this.mRightBtn = (ImageView)view.findViewById(R.id.title_right_image);
        this.mRightBtn.setBackgroundResource(R.drawable.title_add_btn);
        this.mRightBtn.setVisibility(View.VISIBLE);
        this.mRightBtn.setOnClickListener(this);
        this.mLeftBtnEx = (TextView)view.findViewById(R.id.title_leftex_txt);
        this.mLeftBtnEx.setOnClickListener(this);
        this.mRightBtnEx = (TextView)view.findViewById(R.id.title_rightex_image);
        this.mRightBtnEx.setOnClickListener(this);
    }

    /**
     * The create-card button starts GONE; changeModeUI shows it only while the presenter is in
     * device-card mode.
     */
    private void initDeviceExportView(View view) {
        this.mDeviceExportModeImg = (ImageView)view.findViewById(R.id.device_export_img);
        this.mDeviceExportModeImg.setOnClickListener(this);
        this.mCreateDevCard = view.findViewById(R.id.device_manager_device_card);
        this.mCreateDevCard.setOnClickListener(this);
        this.mCreateDevCard.setVisibility(View.GONE);
    }

    /**
     * The search box has a collapsed view (normal), an expanded view (search) and a cancel button,
     * and onClick switches between them. Typing goes through this fragment's TextWatcher, so each
     * change triggers a search.
     */
    private void initSearchView(View view) {
        this.mSearchLayout = view.findViewById(R.id.alarm_device_search_layout);
        this.mDeviceSearchNormal = view.findViewById(R.id.device_search_normal);
        this.mDeviceSearchNormal.setOnClickListener(this);
        this.mDeviceSearchSearch = view.findViewById(R.id.device_search_search);
        this.mDeviceSearchCancel = view.findViewById(R.id.device_search_cancel);
        this.mDeviceSearchCancel.setOnClickListener(this);
        this.mDeviceSearchEdit = (ClearPasswordEditText)view.findViewById(R.id.device_search_search_edit);
        this.mDeviceSearchEdit.addTextChangedListener(this);
        this.mDeviceSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // It only hides the keyboard, because onTextChanged already searches on every
                // keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DeviceListFragment.this.hideSoftKeyBoard();
                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * The list, the no-device tip and the loading bar occupy the same area; showDeviceData,
     * showNoDevTip and showLoadingProgress toggle between them.
     */
    private void initListView(View view) {
        this.mListView = (ListView)view.findViewById(R.id.device_listview);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnItemLongClickListener(this);
        this.mNoDevTipView = (LinearLayout)view.findViewById(R.id.no_device_tip);
        this.mNoDevTipTxt = (TextView)view.findViewById(R.id.no_device_tip_txt);
        this.mLoadingProgress = (ProgressBar)view.findViewById(R.id.loading_progress);
    }

    private void initRefreshLayout(View view) {
        this.mRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.devicemanager_refresh_layout);
        this.mRefreshLayout.setOnRefreshListener(this);
        this.mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        this.mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        this.mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // Pull-to-refresh is enabled only when the OEM module needs a cloud account and the stored
        // login password is not empty; onResume checks the same condition again so a later login
        // or logout is picked up.
        this.mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));
        this.mListRefreshTipTxt = (TextView)view.findViewById(R.id.list_refresh_tip);
    }

    /**
     * The popup offers scan, IP, online and import entries, mapped in onClick to goDeviceAdd types
     * 100, 101, 102 and 103. Tapping the outer layout dismisses it.
     */
    private void initAddDeviceTypePopWindow() {
        // A non-null background is set so that touches outside can dismiss the window.
        this.mAddDeviceTypePopWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.device_module_device_manager_device_add_type_pop, null);
        this.mAddDeviceTypePopWindow.setContentView(view);
        this.mAddDeviceTypePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.mAddDeviceTypePopWindow.setOutsideTouchable(true);
        view.findViewById(R.id.device_manager_add_device_type_layout).setOnClickListener(this);
        view.findViewById(R.id.device_manager_add_device_type_scan).setOnClickListener(this);
        view.findViewById(R.id.device_manager_add_device_type_ip).setOnClickListener(this);
        view.findViewById(R.id.device_manager_add_device_type_online).setOnClickListener(this);
        View importView;
        // When either local-data provider check returns true, the import entry is made visible and
        // the online entry gets the middle-item selector background, so it no longer appears as
        // the last item.
        if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite() || ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus()) {
            importView = view.findViewById(R.id.device_manager_add_device_type_import);
            importView.setOnClickListener(this);
            importView.setVisibility(View.VISIBLE);
            importView = view.findViewById(R.id.device_manager_add_device_type_online);
            importView.setBackgroundResource(R.drawable.color_livepreview_pop_item_middle_selector);
        }

    }

    /**
     * Entries map to device types in onClick: all, all_common, all_door, all_alarm and
     * local_door_access. The alarm and door-access entries are hidden, so in practice only the
     * first three can be chosen.
     */
    private void initFilterTypePopWindow() {
        this.mFilterTypePopWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.device_module_device_manager_filterdevice_type_pop, null);
        this.mFilterTypePopWindow.setContentView(view);
        this.mFilterTypePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.mFilterTypePopWindow.setOutsideTouchable(true);
        view.findViewById(R.id.device_manager_filter_device_type_layout).setOnClickListener(this);
        view.findViewById(R.id.device_manager_filter_device_type_all).setOnClickListener(this);
        view.findViewById(R.id.device_manager_filter_device_type_cctv).setOnClickListener(this);
        view.findViewById(R.id.device_manager_filter_device_type_vto).setOnClickListener(this);
        view.findViewById(R.id.device_manager_filter_device_type_alarm).setVisibility(View.GONE);// 过滤设备中不显示报警服务器
        view.findViewById(R.id.device_manager_filter_device_type_alarm).setOnClickListener(this);
        view.findViewById(R.id.device_manager_filter_device_type_dooraccess).setVisibility(View.GONE);
        view.findViewById(R.id.device_manager_filter_device_type_dooraccess).setOnClickListener(this);
    }

    /**
     * The add-device hint bubble points at the title add button. The flag is stored right after it
     * is shown, so a later check that reads it back as true skips the bubble.
     */
    private void initBubbleView() {
        if (!ProviderManager.getDMSSLocalDataProvider().isShowDeviceAddTip()) {
            BubbleTipView addTipsView = new BubbleTipView(this.getActivity());
            String code = this.getResources().getString(R.string.device_module_add_tips);
            addTipsView.showBubbleTipAsDropDown(code, this.mRootView, R.id.title_right_image);
            ProviderManager.getDMSSLocalDataProvider().setDeviceAddTipFlag(true);
        }

    }

    /**
     * The cast to T is unchecked; it works because DeviceListPresenter is the presenter type that
     * callers use for T, and showDeviceData casts it back the same way for the adapter.
     */
    protected void initPresenter() {
        this.mPresenter = (T) new DeviceListPresenter<>(this);
    }

    /**
     * Left empty because loading happens in onResume, which fetches every device each time the
     * screen returns to the front.
     */
    protected void initData() {
    }

    /**
     * Collapses the search box back to its normal state and hides the keyboard. changeModeUI is
     * called in between so the export and card buttons match the current mode.
     */
    private void initSearchLayout() {
        this.mDeviceSearchSearch.setVisibility(View.GONE);
        this.mDeviceSearchNormal.setVisibility(View.VISIBLE);
        this.mDeviceSearchCancel.setVisibility(View.GONE);
        this.changeModeUI();
        this.hideSoftKeyBoard();
    }

    /**
     * Each resume resets the screen to normal list mode: it reloads every device, leaves
     * device-card mode, restores the title and its buttons, collapses search and re-checks whether
     * pull-to-refresh is allowed.
     */
    public void onResume() {
        super.onResume();
        this.isFront = true;
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setVisibility(View.VISIBLE);
        }

        // The load is requested before the card mode is cleared below; the adapter is updated
        // through showDeviceData when the presenter returns the data.
        this.mPresenter.getDeviceDataByType(DeviceType.all);
        this.mSearchLayout.setVisibility(View.VISIBLE);
        this.mPresenter.updateDeviceCardMode(false);
        if (this.mScanDevices != null) {
            this.mScanDevices.setVisibility(View.VISIBLE);
        }

        this.mTitleText.setText(R.string.fun_dev_manage);
        this.mLeftBtnEx.setVisibility(View.GONE);
        this.mLeftBtn.setVisibility(View.INVISIBLE);
        this.mRightBtnEx.setVisibility(View.GONE);
        this.mRightBtn.setVisibility(View.VISIBLE);
        this.initSearchLayout();
        this.isFront = true;
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));
        }

    }

    /**
     * Clears isFront so late query events are dropped, and posts the show action so the host's bar
     * is visible again if card mode had hidden it.
     */
    public void onPause() {
        super.onPause();
        this.isFront = false;
        (new ShowHideBarEvent("device_manager_card_show_action")).notifyEvent();
    }

    /**
     * Both popups are dismissed before super.onDestroy so neither stays attached after the
     * fragment ends.
     */
    public void onDestroy() {
        this.dismissPopwindow();
        super.onDestroy();
    }

    /**
     * An empty list hides the list view and the export icon, greys out export and shows the tip,
     * worded for no search results when isSearchMode is true. A non-empty list shows the export
     * icon only outside card mode.
     */
    public void showDeviceData(List<Device> deviceList, boolean isSearchMode) {
        if (deviceList.size() <= 0) {
            this.mListView.setVisibility(View.GONE);
            this.mNoDevTipView.setVisibility(View.VISIBLE);
            this.mDeviceExportModeImg.setVisibility(View.GONE);
            this.updateExportView(false);
            this.mDeviceExportModeImg.setVisibility(View.GONE);
            if (isSearchMode) {
                this.mNoDevTipTxt.setText(R.string.device_module_no_search_device_tip);
            } else {
                this.mNoDevTipTxt.setText(R.string.device_module_no_device_tip_lead);
            }
        } else {
            this.mListView.setVisibility(View.VISIBLE);
            if (!this.mPresenter.isDeviceCardMode()) {
                this.mDeviceExportModeImg.setVisibility(View.VISIBLE);
            }

            this.mNoDevTipView.setVisibility(View.GONE);
            this.updateExportView(true);
        }

        // The adapter is built once from the first list and given the presenter; later calls only
        // replace its data. In both cases refreshListMode applies the current section mode, such
        // as a collapsed local or cloud group.
        if (this.mAdapter == null) {
            this.mAdapter = new DeviceListAdapter(R.layout.device_module_device_item, deviceList, this.getActivity());
            this.mAdapter.initPresenter((DeviceListPresenter)this.mPresenter);
            this.mListView.setAdapter(this.mAdapter);
        } else {
            this.mAdapter.replaceData(deviceList);
        }

        this.mAdapter.refreshListMode();
    }

    /**
     * Shows or hides the pull-to-refresh spinner; onActivityResult turns it on before triggering a
     * refresh itself.
     */
    public void updateRefreshState(boolean refresh) {
        this.mRefreshLayout.setRefreshing(refresh);
    }

    /**
     * Clearing the text would fire onTextChanged and start a search, so the watcher is detached
     * while the text is emptied and attached again afterwards.
     */
    public void clearSearchEdit() {
        this.mDeviceSearchEdit.setTextWathcher(null);
        this.mDeviceSearchEdit.removeTextChangedListener(this);
        this.mDeviceSearchEdit.setText("");
        this.mDeviceSearchEdit.setTextWathcher(this);
    }

    /**
     * Only acts in card mode: it resets the select-all button to its unselected "select all"
     * state.
     */
    public void updateTitleMode() {
        if (this.mPresenter.isDeviceCardMode()) {
            this.mLeftBtnEx.setSelected(false);
            this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_select_all));
        }

    }

    public void goSyncDevicePage() {
        DeviceManagerSynchronizeFragment deviceManagerSynchronizeFragment = new DeviceManagerSynchronizeFragment();
        deviceManagerSynchronizeFragment.show(this.getActivity().getSupportFragmentManager(), "deviceManagerSynchronizeFragment");
    }

    public void goAlarmBoxPage(Bundle bundle) {
        ProviderManager.getDMSSMainProvider().goFunctionPage(this.getActivity(), bundle, 4);
    }

    /**
     * Sets the success or failure text, slides the tip in, and schedules it to slide out and hide
     * after 2000 ms on mHandler.
     */
    public void showRefreshTip(boolean isAllDeviceRefreshSuccess) {
        if (isAllDeviceRefreshSuccess) {
            this.mListRefreshTipTxt.setText(R.string.device_module_list_refresh_tip);
        } else {
            this.mListRefreshTipTxt.setText(R.string.cloud_device_list_refresh_fail_toast);
        }

        TranslateAnimation animation = DeviceCommonHelper.getShowAnim();
        this.mListRefreshTipTxt.setAnimation(animation);
        this.mListRefreshTipTxt.setVisibility(View.VISIBLE);
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                TranslateAnimation animation = DeviceCommonHelper.getHidAnim();
                DeviceListFragment.this.mListRefreshTipTxt.setAnimation(animation);
                DeviceListFragment.this.mListRefreshTipTxt.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    /**
     * A non-cancelable confirmation; only the delete button calls realDelDevice with the given
     * device, and cancel just closes the dialog.
     */
    public void showDeleteTipDialog(final Device device) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this.getActivity());
        builder.setMessage(R.string.device_delete_push_cancel).setCancelable(false).setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialog, int id) {
                DeviceListFragment.this.mPresenter.realDelDevice(device);
            }
        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialogInterface, int which) {
            }
        }).show();
    }

    /**
     * Removes the device from the adapter's list; nothing happens while the adapter has not been
     * created.
     */
    public void notifyListDataChange(Device device) {
        if (this.mAdapter != null) {
            this.mAdapter.removeData(device);
        }

    }

    /**
     * Showing the loader hides the no-device tip first so the two never overlap; hiding the loader
     * leaves the tip as it is.
     */
    public void showLoadingProgress(boolean isShow) {
        if (isShow) {
            this.showNoDevTip(false);
        }

        this.mLoadingProgress.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showNoDevTip(boolean isShow) {
        this.mNoDevTipView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull-to-refresh only asks the presenter to fetch cloud devices; the spinner is stopped
     * through updateRefreshState once the presenter reports back.
     */
    public void onRefresh() {
        this.mPresenter.fetchCloudDeviceData();
    }

    /**
     * One dispatcher for every registered view. Popup entries add devices or filter, title buttons
     * open popups or switch card mode, and the export icon and create-card button share one branch
     * whose action depends on the current mode.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.device_manager_add_device_type_layout) {
            this.mAddDeviceTypePopWindow.dismiss();
        } else if (viewId == R.id.device_manager_filter_device_type_layout) {
            this.mFilterTypePopWindow.dismiss();
        } else if (viewId == R.id.device_manager_add_device_type_scan) {
            this.goDeviceAdd(100);
        } else if (viewId == R.id.device_manager_add_device_type_ip) {
            this.goDeviceAdd(101);
        } else if (viewId == R.id.device_manager_add_device_type_online) {
            this.goDeviceAdd(102);
        } else if (viewId == R.id.device_manager_add_device_type_import) {
            this.goDeviceAdd(103);
        } else if (viewId == R.id.device_manager_filter_device_type_all) {
            this.filterDevice(DeviceType.all);
        } else if (viewId == R.id.device_manager_filter_device_type_cctv) {
            this.filterDevice(DeviceType.all_common);
        } else if (viewId == R.id.device_manager_filter_device_type_vto) {
            this.filterDevice(DeviceType.all_door);
        } else if (viewId == R.id.device_manager_filter_device_type_alarm) {
            this.filterDevice(DeviceType.all_alarm);
        } else if (viewId == R.id.device_manager_filter_device_type_dooraccess) {
            this.filterDevice(DeviceType.local_door_access);
        } else if (viewId == R.id.title_right_image) {
            // The popup is dropped below the button and shifted right by the button's own x
            // position in the window, with no vertical offset.
            int[] btnPosition = this.getLocation(v);
            int x = btnPosition[0];
            int y = btnPosition[1];
            this.mAddDeviceTypePopWindow.showAsDropDown(v, x, 0);
        } else if (viewId == R.id.title_rightex_image2) {
            int[] btnPosition = this.getLocation(v);
            int x = btnPosition[0];
            int y = btnPosition[1];
            this.mFilterTypePopWindow.showAsDropDown(v, x, 0);
        } else if (viewId == R.id.title_leftex_txt) {
            // Select all only counts local devices: ids -1 and -2 and cloud devices are skipped.
            // With more than 10 local devices a toast is shown and the selection is left
            // unchanged.
            List<Device> allDevices = new ArrayList();
            Iterator iterator = this.mAdapter.getList().iterator();

            Device device;
            while(iterator.hasNext()) {
                device = (Device)iterator.next();
                if (device.getId() != -1 && device.getId() != -2 && !device.isFromCloud()) {
                    allDevices.add(device);
                }
            }

            if (!allDevices.isEmpty()) {
                if (allDevices.size() > 10) {
                    this.showToastInfo(R.string.dev_ouput_max);
                } else {
                    // The button's selected state acts as a toggle: selected means every device is
                    // already selected, so the tap clears all and disables the card button, and
                    // the reverse case selects all and enables it.
                    if (this.mLeftBtnEx.isSelected()) {
                        this.mLeftBtnEx.setSelected(false);
                        this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_select_all));
                        this.mAdapter.changeAllSelect(false);
                        this.updateCreatCardView(false);
                    } else {
                        this.mLeftBtnEx.setSelected(true);
                        this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_unselect_all));
                        this.mAdapter.changeAllSelect(true);
                        this.updateCreatCardView(true);
                    }

                    // The title shows the adapter's selected count appended to the card title,
                    // e.g. "<title> (4)" after selecting four devices.
                    String titleIn = this.getResources().getString(R.string.dev_device_card_title);
                    titleIn = titleIn + " (%s)";
                    int selectedCount = this.mAdapter.getSelectedCount();
                    String title = String.format(titleIn, selectedCount);
                    this.mTitleText.setText(title);
                }
            }
        } else if (viewId == R.id.title_rightex_image) {
            // Leaves card mode and restores the same title bar as onResume, then posts the show
            // action so the host's bar comes back.
            this.mSearchLayout.setVisibility(View.VISIBLE);
            this.mPresenter.updateDeviceCardMode(false);
            if (this.mScanDevices != null) {
                this.mScanDevices.setVisibility(View.VISIBLE);
            }

            this.mTitleText.setText(R.string.fun_dev_manage);
            this.mLeftBtnEx.setVisibility(View.GONE);
            this.mLeftBtn.setVisibility(View.INVISIBLE);
            this.mRightBtnEx.setVisibility(View.GONE);
            this.mRightBtn.setVisibility(View.VISIBLE);
            this.changeModeUI();
            (new ShowHideBarEvent("device_manager_card_show_action")).notifyEvent();
        } else if (viewId != R.id.device_export_img && viewId != R.id.device_manager_device_card) {
            if (viewId == R.id.device_search_normal) {
                this.mDeviceSearchSearch.setVisibility(View.VISIBLE);
                this.mDeviceSearchNormal.setVisibility(View.GONE);
                this.mDeviceSearchCancel.setVisibility(View.VISIBLE);
                this.mDeviceSearchEdit.requestFocus();
                this.showSoftKeyBoard();
                // Setting the text goes through the text watcher, so the presenter's searchDevice
                // runs with the empty text as soon as the search box opens.
                this.mDeviceSearchEdit.setText("");
                this.mDeviceExportModeImg.setVisibility(View.GONE);
                this.mTitleLayout.setVisibility(View.GONE);
            } else if (viewId == R.id.device_search_cancel) {
                this.mDeviceSearchSearch.setVisibility(View.GONE);
                this.mDeviceSearchNormal.setVisibility(View.VISIBLE);
                this.mDeviceSearchCancel.setVisibility(View.GONE);
                this.mDeviceExportModeImg.setVisibility(View.VISIBLE);
                this.hideSoftKeyBoard();
                // Cancelling search reloads the full device list rather than keeping the last
                // search result.
                this.mPresenter.getDeviceDataByType(DeviceType.all);
                this.mTitleLayout.setVisibility(View.VISIBLE);
            } else if (viewId == R.id.title_area && UIUtils.isFastDoubleClick() && this.mAdapter != null && this.mAdapter.getCount() > 0) {
                this.mListView.smoothScrollToPosition(0);
            }
        } else if (this.mPresenter.isDeviceCardMode()) {
            this.mAdapter.keepShowLocal();
            this.mAdapter.refreshListMode();
            final List<Device> allLocalDevices = new ArrayList();
            Iterator iterator = this.mAdapter.getList().iterator();

            Device device;

            while(iterator.hasNext()) {
                device = (Device)iterator.next();
                if (device.getId() != -1 && device.getId() != -2 && device.isCheck()) {
                    allLocalDevices.add(device);
                }
            }

            if (!allLocalDevices.isEmpty()) {
                if (allLocalDevices.size() > 10) {
                    this.showToastInfo(R.string.dev_ouput_max, 0);
                } else {
                    // The selection is copied into an ArrayList, which is Serializable, so it can
                    // be placed in the intent extra "allDevice".
                    final ArrayList<Device> allDevice = new ArrayList<>();
                    allDevice.addAll(allLocalDevices);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this.getActivity());
                    // Confirm opens the card password screen with the selected devices, while the
                    // other button builds a QR code string from the same devices with an empty
                    // second argument and opens the QR code screen with it.
                    builder.setMessage(R.string.device_manager_export_device_tips).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                        public void onClick(CommonAlertDialog dialogInterface, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("allDevice", (Serializable)allDevice);
                            intent.setClass(DeviceListFragment.this.getActivity(), DeviceManagerDeviceCardPwdActivity.class);
                            DeviceListFragment.this.startActivity(intent);
                        }
                    }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        public void onClick(CommonAlertDialog dialogInterface, int which) {
                            String encodeResult = DeviceModule.instance().creatQRCodeString(allDevice, "");
                            Intent intent = new Intent(DeviceListFragment.this.getActivity(), QRCodeActivity.class);
                            intent.putExtra("encodeResult", encodeResult);
                            DeviceListFragment.this.startActivity(intent);
                        }
                    }).show();
                }
            }
        } else {
            // Outside card mode the tap enters it: the list scrolls to the presenter's
            // local-device start position, search and the filter button are hidden, and the title
            // switches to the card title with a count of 0.
            this.mListView.smoothScrollToPositionFromTop(this.mPresenter.getLocalDevStartPos(), 0);
            this.mSearchLayout.setVisibility(View.GONE);
            this.mPresenter.updateDeviceCardMode(true);
            if (this.mScanDevices != null) {
                this.mScanDevices.setVisibility(View.GONE);
            }

            this.mLeftBtn.setVisibility(View.INVISIBLE);
            this.mLeftBtnEx.setVisibility(View.VISIBLE);
            this.mRightBtnEx.setVisibility(View.VISIBLE);
            this.mRightBtn.setVisibility(View.INVISIBLE);
            String titleIn = this.getResources().getString(R.string.dev_device_card_title);
            String fomat = titleIn + " (%s)";
            String title = String.format(fomat, 0);
            this.mTitleText.setText(title);
            this.mLeftBtnEx.setSelected(false);
            this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_select_all));
            // All selections are cleared on entry so the count of 0 in the title matches; the hide
            // action is then posted so the host hides its bar.
            this.mAdapter.changeAllSelect(false);
            this.changeModeUI();
            (new ShowHideBarEvent("device_manager_card_hide_action")).notifyEvent();
        }

    }

    /**
     * Returns the view's top-left corner in window coordinates as {x, y}.
     */
    private int[] getLocation(View view) {
        int[] position = new int[2];
        view.getLocationInWindow(position);
        return position;
    }

    /**
     * Type 100, 101, 102 or 103 is passed unchanged to the add-device provider, and the add popup
     * is closed after the screen is requested.
     */
    private void goDeviceAdd(int type) {
        ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(this.getActivity(), type);
        this.mAddDeviceTypePopWindow.dismiss();
    }

    /**
     * Asks the presenter for the chosen device type and closes the filter popup; the list updates
     * through showDeviceData.
     */
    private void filterDevice(DeviceType type) {
        this.mPresenter.getDeviceDataByType(type);
        this.mFilterTypePopWindow.dismiss();
    }

    private void dismissPopwindow() {
        if (this.mAddDeviceTypePopWindow != null) {
            this.mAddDeviceTypePopWindow.dismiss();
        }

        if (this.mFilterTypePopWindow != null) {
            this.mFilterTypePopWindow.dismiss();
        }

    }

    /**
     * Ids -1 and -2 mark section header rows and switch the adapter's list mode; in card mode a
     * tap toggles a local device's selection, and otherwise it opens the device's settings.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = (Device)parent.getItemAtPosition(position);
        if (device != null) {
            if (device.getId() < 0) {
                // Header -1 switches showAll and showLocal into each other, and showNone and
                // showCloud into each other; e.g. showAll becomes showLocal and tapping again
                // gives showAll.
                if (device.getId() == -1) {
                    switch(this.mAdapter.getCurListMode()) {
                        case showAll:
                            this.mAdapter.updateCurListMode(ListMode.showLocal);
                            break;
                        case showNone:
                            this.mAdapter.updateCurListMode(ListMode.showCloud);
                            break;
                        case showCloud:
                            this.mAdapter.updateCurListMode(ListMode.showNone);
                            break;
                        case showLocal:
                            this.mAdapter.updateCurListMode(ListMode.showAll);
                    }
                } else if (device.getId() == -2) {
                    switch(this.mAdapter.getCurListMode()) {
                        case showAll:
                            this.mAdapter.updateCurListMode(ListMode.showCloud);
                            break;
                        case showNone:
                            this.mAdapter.updateCurListMode(ListMode.showLocal);
                            break;
                        case showCloud:
                            this.mAdapter.updateCurListMode(ListMode.showAll);
                            break;
                        case showLocal:
                            this.mAdapter.updateCurListMode(ListMode.showNone);
                    }
                }

                this.mAdapter.refreshListMode();
            } else if (this.mPresenter.isDeviceCardMode()) {
                Iterator iterator;
                if (!device.isFromCloud()) {
                    // With 10 or more already selected, a tap can only unselect a checked device,
                    // and the limit toast is shown in both cases; below 10 the tap toggles the
                    // selection.
                    if (this.mAdapter.getSelectedCount() >= 10) {
                        if (device.isCheck()) {
                            device.setCheck(!device.isCheck());
                        }

                        this.showToastInfo(R.string.dev_ouput_max);
                    } else {
                        device.setCheck(!device.isCheck());
                    }

                    // After each toggle the title count, the list rows, and the select-all
                    // button's state and text are refreshed so they match the adapter's selection.
                    String titleIn = this.getResources().getString(R.string.dev_device_card_title);
                    titleIn = titleIn + " (%s)";
                    int selectedCount = this.mAdapter.getSelectedCount();
                    String title = String.format(titleIn, selectedCount);
                    this.mTitleText.setText(title);
                    this.mAdapter.notifyDataSetChanged();
                    boolean isAllLocalDeviceSelected = this.mAdapter.isAllLocalDeviceSelected();
                    this.mLeftBtnEx.setSelected(isAllLocalDeviceSelected);
                    if (isAllLocalDeviceSelected) {
                        this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_unselect_all));
                    } else {
                        this.mLeftBtnEx.setText(this.getResources().getText(R.string.device_module_select_all));
                    }

                    // The create-card button is enabled when at least one non-header device is
                    // checked and greyed out when none are.
                    List<Device> allLocalDevices = new ArrayList();
                    iterator = this.mAdapter.getList().iterator();

                    while(iterator.hasNext()) {
                        Device dd = (Device)iterator.next();
                        if (dd.getId() != -1 && dd.getId() != -2 && dd.isCheck()) {
                            allLocalDevices.add(dd);
                        }
                    }

                    if (allLocalDevices.size() > 0) {
                        this.updateCreatCardView(true);
                    } else {
                        this.updateCreatCardView(false);
                    }
                }
            } else {
                // Outside card mode the search box loses focus and the keyboard is hidden before
                // the settings screen opens.
                this.mDeviceSearchEdit.clearFocus();
                this.hideSoftKeyBoard();
                this.goDeviceSetting(device);
            }
        }

    }

    /**
     * Returning true consumes the long press, so no item click follows. The presenter decides how
     * deletion proceeds and may call back into showDeleteTipDialog.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ret = false;
        Device item = (Device)parent.getItemAtPosition(position);
        if (item != null) {
            this.mDeviceSearchEdit.clearFocus();
            this.hideSoftKeyBoard();
            this.mPresenter.deleteDeviceAction(item, this.getActivity());
            ret = true;
        }

        return ret;
    }

    /**
     * The settings screen is started for a result so onActivityResult can reload the list or start
     * playback when it closes.
     */
    private void goDeviceSetting(Device device) {
        Intent intent = new Intent();
        intent.putExtra("device", device);
        intent.setClass(this.getActivity(), DeviceFunctionActivity.class);
        // Ids of 1000000 or more use request 201 and smaller ids use 200; onActivityResult handles
        // both codes the same way.
        if (device.getId() >= 1000000) {
            this.startActivityForResult(intent, 201);
        } else {
            this.startActivityForResult(intent, 200);
        }

    }

    /**
     * In card mode the card button is shown but disabled until something is selected, and the
     * export icon is hidden. Otherwise the card button is hidden and the export icon returns only
     * when the list itself is visible.
     */
    private void changeModeUI() {
        if (this.mPresenter.isDeviceCardMode()) {
            this.mCreateDevCard.setVisibility(View.VISIBLE);
            this.mDeviceExportModeImg.setVisibility(View.GONE);
            this.updateCreatCardView(false);
        } else {
            this.mCreateDevCard.setVisibility(View.GONE);
            if (this.mListView.getVisibility() != View.GONE) {
                this.mDeviceExportModeImg.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A disabled button is drawn at half opacity (0.5), and an enabled one at full opacity.
     */
    private void updateCreatCardView(boolean clickable) {
        this.mCreateDevCard.setEnabled(clickable);
        float alpha = clickable ? 1.0F : 0.5F;
        this.mCreateDevCard.setAlpha(alpha);
    }

    /**
     * Uses the same enabled/alpha pairing for the export icon; showDeviceData greys it out when
     * the list is empty.
     */
    private void updateExportView(boolean clickable) {
        this.mDeviceExportModeImg.setEnabled(clickable);
        float alpha = clickable ? 1.0F : 0.5F;
        this.mDeviceExportModeImg.setAlpha(alpha);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Every text change, including deletions, sends the whole current text to the presenter's
     * search; clearSearchEdit detaches this listener to avoid that.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.mPresenter.searchDevice(s.toString());
    }

    public void afterTextChanged(Editable s) {
    }
}
