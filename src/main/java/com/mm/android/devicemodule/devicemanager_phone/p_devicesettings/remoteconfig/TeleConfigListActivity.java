/*
 * Shows a two-level expandable list of remote settings for one device and routes each leaf entry
 * to its editor screen. The rows come from the raw XML resource tele_config, and an asynchronous
 * alarm-capability query then prunes the rows the device cannot use. Most leaf taps first open
 * ChannelChooseActivity with the entry id as request code. onActivityResult stores the picked
 * channel in one of the choose* fields and starts an asynchronous fetch. The matching callback
 * below reads that field, launches the editor with the fetched structure and resets the field to
 * 0. mParentList holds the rows on screen and mAllList holds every parsed row, so expanding and
 * collapsing only edits mParentList.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_EXALARMINPUT_INFO;
import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_NETALARMIN_INFO;
import com.company.NetSDK.CFG_NET_MONITOR_ABORT_INFO;
import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.NET_CFG_COAXIAL_LIGHT_INFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.ListElement;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmboxin.AlarmboxInActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmmotion.AlarmMotionActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmnet.AlarmNetActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmoutline.AlarmIpcOutlineActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmoutside.AlarmIpcOutsideActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.blinddetect.BlindDetectConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.blinddetect.BlindDetectManager;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.encode.ChannelConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.encode.EncodeManager;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashlightConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.motiondetect.MotionDetectConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.pir.LightConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan.RecordPlanConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan.RecordPlanManager;
import com.mm.android.mobilecommon.base.BaseListActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmboxin.AlarmboxInModule;
import com.mm.buss.cctv.alarmipcoutline.AlarmIpcOutlineModule;
import com.mm.buss.cctv.alarmipcoutside.AlarmIpcOutsideModule;
import com.mm.buss.cctv.alarmmotion.AlarmMotionModule;
import com.mm.buss.cctv.alarmnet.AlarmNetModule;
import com.mm.buss.cctv.alarmpir.AlarmPirModule;
import com.mm.buss.cctv.blinddetect.GetBlindDetectTask;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeleConfigListActivity extends BaseListActivity implements EncodeManager.EncodeCallback, AlarmMotionModule.AlarmMotionCallBack,
        AlarmNetModule.AlarmNetCallBack, AlarmIpcOutsideModule.AlarmIpcOutsideCallBack, AlarmIpcOutlineModule.AlarmIpcOutlineCallBack,
        AlarmboxInModule.AlarmboxInCallBack, GetMotionDetectTask.OnGetMotionDetectResultListener, GetBlindDetectTask.OnGetBlindDetectResultListener,
        GetRecordPlanTask.OnGetRecordPlanResultListener, ConfigManager.ConfigCallback, QueryAlarmCapsTask.OnQueryAlarmCapsResultListener, AlarmPirModule
                .AlarmPirGetCallback {
    /**
     * Rows currently shown, in display order; the adapter reads only this list. Parsing appends
     * every top-level row, and expand/collapse inserts or removes child rows in place.
     */
    private List<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Every parsed row, top-level and child; expansion copies children from here, and the
     * capability result removes unsupported rows from it.
     */
    private List<ListElement> mAllList = new ArrayList<ListElement>();
    private TreeViewAdapter mAdapter = null;
    public static final String ACTION_INTENT_DISCONNECT = "disconnect";
    /**
     * Row most recently tapped; its expanded flag is toggled on parent taps.
     */
    private ListElement mCurrentElement;
    private int mDeviceId;
    /**
     * These ids match the <id> values in the XML and also serve as request codes for
     * startActivityForResult, so onListItemClick and onActivityResult both switch on them.
     */
    private static final int STREAM = 31;
    private static final int MOTION_DETECT = 11;
    private static final int BLIND_DETECT = 12;
    private static final int TIME_SECTION = 41;
    /**
     * Left padding per tree level used by the adapter: level 0 gives 0, level 1 gives 35.
     */
    private static final int EXPANDWIDTH = 35;
    private static final int PIR_ALARM = 21;
    private static final int FLASHLIGHT = 22;
    private static final int ALARM_LOCAL = 23;
    private static final int ALARM_NETWORK = 24;
    private static final int ALARM_IPC_OUTSIDE = 25;
    private static final int ALARM_IPC_OUTLINE = 26;
    private static final int ALARM_PIR = 27;
    private static final int ALARM_BOX_IN = 61;
    private static final int PASSWORD = 51;
    /**
     * Capability flags filled in by OnQueryAlarmCapsResult; mHasPir starts false and nothing in
     * this class sets it true, so the PIR row is removed from mAllList whenever the capability
     * query succeeds.
     */
    private boolean mHasAlarm = true;
    private boolean mHasFlash = true;
    private boolean mHasPir = false;
    private boolean mHasAlarmboxIn = false;
    /**
     * References to parsed rows that the capability result may remove; checkCaps looks them up by
     * id after each parse, and they stay null if the id is absent.
     */
    private ListElement mPirAlarm = null;
    private ListElement mFlashAlarm = null;
    private ListElement mAlarm = null;
    private ListElement mAlarmIn = null;
    /**
     * Alarm-box counts and channel lists copied from the capability result; they are forwarded to
     * AlarmboxInActivity and, as "showlist", to the channel picker.
     */
    private int mAlarmBoxInCount = 0;
    private int mAlarmBoxOutCount = 0;
    private ArrayList<Integer> mAlarmBoxInArr = new ArrayList<>();
    private ArrayList<Integer> mAlarmBoxOutArr = new ArrayList<>();
    private Device mDevice;
    /**
     * Picker labels: mChannelNames is filled in openChannelActivity, mAlarmInNames in
     * getAlarmInChannels, mAlarmboxInName in getAlarmboxInChannels.
     */
    private String[] mChannelNames;
    private String[] mAlarmInNames;
    private String[] mAlarmboxInName;
    /**
     * Channel picked in ChannelChooseActivity, kept until the fetch it started answers.
     * chooseChannel serves stream, motion, blind, record plan and IPC outside/outline;
     * chooseAlarmChannel serves local, network and PIR.
     */
    private int chooseChannel;
    private int chooseAlarmChannel;
    private int chooseAlarmBoxInChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getViewElement must create mAdapter before checkCaps starts the query
        // whose callback calls notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        // initData reads the "id" extra next and overwrites this value; both lookups fall back to
        // -1.
        mDeviceId = getIntent().getIntExtra("deviceId", -1);
        setContentView(R.layout.device_module_listtree);
        initData();
        getViewElement();
        checkCaps();
    }

    @Override
    protected void onResume() {
        // Registering in onResume rather than onCreate points each module's callback back at this
        // activity every time it returns to the foreground. The motion, blind and record-plan
        // fetches pass their listener per call instead.
        EncodeManager.instance().setCallback(this);
        AlarmMotionModule.instance().setCallback(this);
        ConfigManager.instance().setCallback(this);
        AlarmNetModule.instance().setCallback(this);
        AlarmPirModule.instance().setCallback(this);
        AlarmIpcOutsideModule.instance().setCallback(this);
        AlarmIpcOutlineModule.instance().setCallback(this);
        AlarmboxInModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a progress dialog, loads the device, reparses the XML into mAllList and starts
     * QueryAlarmCapsTask. OnQueryAlarmCapsResult hides the dialog and prunes rows. If the device
     * is unknown, no query is started.
     */
    private void checkCaps() {
        showProgressDialog(R.string.common_msg_connecting, false);
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        if (mDevice != null) {
            // Clearing first keeps mAllList free of duplicates across calls; parseDemosXml also
            // appends the top-level rows to mParentList.
            mAllList.clear();
            mAllList.addAll(parseDemosXml());
            mPirAlarm = null;
            mFlashAlarm = null;
            mAlarm = null;
            mAlarmIn = null;
            // The last row with a given id wins; each reference is reset to null above, so a row
            // missing from the XML leaves it null.
            for (ListElement e : mAllList) {
                if (e.getId() == PIR_ALARM) {
                    mPirAlarm = e;
                }
                if (e.getId() == FLASHLIGHT) {
                    mFlashAlarm = e;
                }

                if (e.getId() == PIR_ALARM) {
                    mPirAlarm = e;
                }

                // Rows 2 and 6 are the ones OnQueryAlarmCapsResult removes when the device reports
                // no alarm I/O or no alarm-box inputs.
                if (e.getId() == 2) {
                    mAlarm = e;
                }
                if (e.getId() == 6) {
                    mAlarmIn = e;
                }
            }
            QueryAlarmCapsTask queryAlarmCapsTask = new QueryAlarmCapsTask(mDevice, this);
            // Runs on the shared thread pool rather than AsyncTask's default serial executor, so
            // the query is not queued behind other tasks.
            queryAlarmCapsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Only hides the progress dialog; called from exit and onDestroy so no dialog stays attached
     * to a closing window.
     */
    private void clear() {
        hindProgressDialog();
    }

    /**
     * Common way out of the screen, used by the back key, the title back button and the error
     * dialog. It finishes with the backward slide animation.
     */
    private void exit() {
        clear();
        this.finish();
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean val;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exit();
            val = true;
        } else {
            val = super.onKeyDown(keyCode, event);
        }
        return val;
    };

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Taps within 500 ms of the previous one are dropped, so a double tap cannot open two
        // pickers or start two fetches.
        if (UIUtils.isFastDoubleClick(500)) {
            return;
        }

        // position indexes mParentList because that is the list the adapter renders.
        mCurrentElement = mParentList.get(position);

        if (!mCurrentElement.isMhasChild()) {
            switch (mCurrentElement.getId()) {
                // Picker entries only open ChannelChooseActivity here; the configuration fetch
                // starts in onActivityResult once a channel comes back.
                case STREAM:
                    openChannelActivity(STREAM);
                    break;
                case MOTION_DETECT:
                    openChannelActivity(MOTION_DETECT);
                    break;
                case BLIND_DETECT:
                    openChannelActivity(BLIND_DETECT);
                    break;
                case TIME_SECTION:
                    openChannelActivity(TIME_SECTION);
                    break;
                case FLASHLIGHT:
                    // The flashlight entry skips the picker and fetches the "FlashLight" config
                    // for channel 0 directly; the answer arrives in onGetNewDevConfigResult.
                    showProgressDialog(R.string.common_msg_wait, false);
                    ConfigManager.instance().getNewDevConfigAsync(mDevice, 0, "FlashLight", new CFG_FLASH_LIGHT());
                    break;
                case ALARM_LOCAL:
                    // Local and network alarms pick from the alarm-input names built from the
                    // capability result, not from the video channel names.
                    openAlarmChannelActivity(ALARM_LOCAL);
                    break;
                case ALARM_NETWORK:
                    openAlarmChannelActivity(ALARM_NETWORK);
                    break;
                case ALARM_IPC_OUTSIDE:
                    openChannelActivity(ALARM_IPC_OUTSIDE);
                    break;
                case ALARM_IPC_OUTLINE:
                    openChannelActivity(ALARM_IPC_OUTLINE);
                    break;
                case ALARM_PIR:
                    openChannelActivity(ALARM_PIR);
                    break;
                case ALARM_BOX_IN:
                    // Alarm-box inputs pick from the alarm-box names, with the reported input list
                    // passed as "showlist".
                    openAlarmBoxChannelActivity(ALARM_BOX_IN);
                    break;
                case PASSWORD:
                    // The password editor needs no channel, so it opens directly with the device
                    // id.
                    Intent intent = new Intent();
                    intent.putExtra("deviceId", mDeviceId);
                    intent.setClass(this, ModifyPasswordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                    break;
                default:
                    break;
            }
        } else if (mCurrentElement.isExpanded()) {
            mCurrentElement.setExpanded(false);
            ArrayList<ListElement> temp = new ArrayList<ListElement>();
            // Collects the consecutive rows after the parent whose level is deeper, stopping at
            // the next row of equal or lower level. Example: parent level 0 at position 2, rows 3
            // and 4 level 1, row 5 level 0 gives temp = rows 3 and 4. They are gathered first so
            // the list is not changed while being walked.
            for (int i = position + 1; i < mParentList.size() && mCurrentElement.getLevel() < mParentList.get(i).getLevel();) {
                temp.add(mParentList.get(i++));
            }
            mParentList.removeAll(temp);
            mAdapter.notifyDataSetChanged();
        } else {
            mCurrentElement.setExpanded(true);

            // Only top-level rows get children inserted, since the parser only builds levels 0 and
            // 1.
            if (!mCurrentElement.isMhasParent()) {
                // Walks mAllList backwards and inserts each child at position + 1, so children
                // keep their XML order. Children A, B, C insert as C, then B before C, then A
                // before B, giving A, B, C. The walk stops before index 0.
                for (int i = mAllList.size() - 1; i > 0; --i) {
                    if (mCurrentElement.getId() == mAllList.get(i).getParent()) {
                        // Children are reset to collapsed each time they are inserted.
                        mAllList.get(i).setExpanded(false);
                        mParentList.add(position + 1, mAllList.get(i));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // Replaces the value set in onCreate; from here on mDeviceId comes from the "id" extra.
        mDeviceId = this.getIntent().getIntExtra("id", -1);
    }

    /**
     * Wires the title bar and attaches the adapter. The device id must already be known to
     * DeviceManager, because the title reads its name without a null check.
     */
    private void getViewElement() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_btn_back);
        title_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit();
            }
        });
        TextView title_center = (TextView) findViewById(R.id.title_center);
        Device device = DeviceManager.instance().getDeviceByID(mDeviceId);
        title_center.setText(device.getDeviceName());
        mAdapter = new TreeViewAdapter(this);
        setListAdapter(mAdapter);
    }

    /**
     * Renders mParentList as a flat list styled as a tree: top-level rows are bold, 18sp and show
     * an expand or collapse arrow, while child rows are indented text with the arrow hidden.
     * getItem returns the position, not the element.
     */
    private class TreeViewAdapter extends BaseAdapter {
        private int mIconCollapse = R.drawable.cameralist_rightopen_select;
        private int mIconExpand = R.drawable.cameralist_downopen_select;
        private LayoutInflater mInflater;

        public TreeViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mParentList == null ? 0 : mParentList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views in the view tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView Expandicon;
            ImageView deviceIcon;
            TextView deviceName;
            TextView channelName;
            ImageView channelIcon;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; later calls reuse convertView and read the holder
                // back from its tag.
                convertView = mInflater.inflate(R.layout.device_module_changel_item, null);

                holder = new ViewHolder();
                holder.Expandicon = (ImageView) convertView.findViewById(R.id.changel_id);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.changel_icon);
                holder.deviceName = (TextView) convertView.findViewById(R.id.changel_item_dname);
                holder.channelName = (TextView) convertView.findViewById(R.id.changel_item_cname);
                holder.channelIcon = (ImageView) convertView.findViewById(R.id.change_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every style is reset before branching because a recycled view may still carry a
            // previous row's bold text, size, background or visibility.
            convertView.setVisibility(View.VISIBLE);
            int level = mParentList.get(position).getLevel();
            // Indents by level * EXPANDWIDTH: level 0 gives 0 px and level 1 gives 35 px before
            // the child branch adjusts it.
            holder.Expandicon.setPadding(level * EXPANDWIDTH, holder.Expandicon.getPaddingTop(), 0, holder.Expandicon.getPaddingBottom());

            ListElement treeNode = mParentList.get(position);
            holder.channelIcon.setVisibility(View.GONE);
            holder.channelName.setTextSize(13);
            holder.channelName.setTypeface(null, Typeface.NORMAL);
            holder.deviceIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);
            // Top-level row: channelName shows the title and deviceName is hidden; the arrow
            // follows the expanded state.
            if (!treeNode.isMhasParent()) {
                convertView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                holder.channelName.setVisibility(View.VISIBLE);
                holder.channelName.setText(treeNode.getName());
                holder.channelName.setTextSize(18);
                holder.channelName.setTypeface(null, Typeface.BOLD);
                holder.deviceName.setVisibility(View.GONE);
                holder.Expandicon.setVisibility(View.VISIBLE);
                holder.Expandicon.setImageResource(treeNode.isExpanded() ? mIconExpand : mIconCollapse);
            } else if (!treeNode.isMhasChild()) {
                convertView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                holder.Expandicon.setPadding((level - 1) * EXPANDWIDTH, holder.Expandicon.getPaddingTop(), 0, holder.Expandicon.getPaddingBottom());
                holder.Expandicon.setVisibility(View.INVISIBLE);
                holder.deviceIcon.setVisibility(View.GONE);
                holder.deviceName.setVisibility(View.VISIBLE);
                holder.deviceName.setText(treeNode.getName());
                holder.channelName.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Parses res/raw/tele_config with android.sax. The text listeners of <id>, <num>, <parent> and
     * <title> fill one shared currentItem. At </item> it is copied into a new ListElement, which
     * always comes after its child elements. Fields a later item omits keep the previous item's
     * values because currentItem is reused. Top-level rows also go to mParentList, so the screen
     * starts with every parent shown collapsed.
     */
    private List<ListElement> parseDemosXml() {
        final List<ListElement> items = new ArrayList<ListElement>();
        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        // Template with expanded false; the copy at </item> snapshots it so later items do not
        // change earlier ones.
        final ListElement currentItem = new ListElement(0, 0, "", true, true, 0, "", 0, false, 0, 0, 0);
        item.setEndElementListener(new EndElementListener() {
            public void end() {
                ListElement newItem = new ListElement(currentItem.getId(), currentItem.getNum(), currentItem.getName(), currentItem.isMhasParent(),
                        currentItem.isMhasChild(), currentItem.getParent(), currentItem.getParentName(), currentItem.getLevel(), currentItem
                                .isExpanded(), currentItem.getIsOnline(), currentItem.getIsFavorite(), currentItem.getGroupId());
                // Only top-level rows have isMhasChild true, so only they start visible.
                if (newItem.isMhasChild()) {
                    mParentList.add(newItem);
                }
                items.add(newItem);
            }
        });

        item.getChild("id").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // A non-numeric body throws NumberFormatException, which the catch below turns
                // into a RuntimeException.
                currentItem.setId(Integer.parseInt(body));
            }
        });
        item.getChild("num").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                currentItem.setNum(Integer.parseInt(body));
            }
        });

        item.getChild("parent").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // A parent of -1 marks a top-level row at level 0 with children. Any other value
                // names the id of its parent row, which becomes level 1 with no children.
                if (Integer.parseInt(body) == -1) {
                    currentItem.setMhasParent(false);
                    currentItem.setMhasChild(true);
                    currentItem.setLevel(0);
                } else {
                    currentItem.setMhasParent(true);
                    currentItem.setMhasChild(false);
                    currentItem.setLevel(1);
                }
                currentItem.setParent(Integer.parseInt(body));
            }
        });
        item.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                // The title is a resource name resolved against this package; with a null type,
                // getIdentifier needs the type in the name, as in "string/name". An unknown name
                // gives id 0, and getString(0) throws, which aborts the parse.
                int id = getResources().getIdentifier(body, null, getPackageName());
                currentItem.setName(getString(id));
            }
        });

        InputStream in = this.getResources().openRawResource(R.raw.tele_config);
        try {
            Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // The close failure is ignored because the items are already built.
                in.close();
            } catch (IOException ignored) {
            }
        }
        return items;
    }

    /**
     * Shows a non-cancelable message dialog; runOnUiThread makes it callable from any thread. It
     * first hides the progress dialog and does nothing once the activity is finishing. The confirm
     * button calls exit() only when exit is true, and failures while showing are printed.
     */
    private void showMyDialog(final String msg, final boolean exit) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    try {
                        hindProgressDialog();
                        new CommonAlertDialog.Builder(TeleConfigListActivity.this)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        if (exit) {
                                            exit();
                                        }
                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onGetEncodeConfig(int hSDK, CFG_ENCODE_INFO stuEncodeInfo, EncodeCapabilities encodeCaps, VideoStandar curVideoStandar) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        if (hSDK != 0) {
            // -2147483623 is the result this class maps to the no-permission message throughout;
            // other failures use getErrorStr with the fixed code 60004.
            if (hSDK == -2147483623) {
                showToast(getString(R.string.common_msg_no_permission), Toast.LENGTH_SHORT);
            } else {
                hindProgressDialog();
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.setClass(this, ChannelConfigActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        hindProgressDialog();

    }

    @Override
    public void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO stuEncodeInfo, EncodeCapabilities encodeCaps, VideoStandar curVideoStandar, ArrayList<String> channelnamelist) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == -2147483623) {
            showToast(getString(R.string.common_msg_no_permission), Toast.LENGTH_SHORT);
        } else if (result == -2147483625) {
            showToast(getString(R.string.livepreview_function_paas_not_support), Toast.LENGTH_SHORT);
        } else if (result != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putStringArrayListExtra("channelNames", channelnamelist);
            intent.putExtra("chooseChannel", chooseChannel);
            intent.setClass(this, ChannelConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseChannel = 0;
        }

    }

    @Override
    public void onGetAlarmNetInfoConfig(int hSDK, LoginHandle handle, Integer alarmInCount, Integer alarmOutCount, CFG_NETALARMIN_INFO alarmNetInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        hindProgressDialog();
        if (hSDK != 0) {
            if (hSDK == -2147483623) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, hSDK, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            } else {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }
            return;
        }
        alarmNetInfo.nChannelID = chooseAlarmChannel;
        chooseAlarmChannel = 0;
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", handle.dvrType);
        // The Integer counts are unboxed here; they come from the module with a zero result.
        intent.putExtra("alarmInCount", alarmInCount.intValue());
        intent.putExtra("alarmOutCount", alarmOutCount.intValue());
        intent.putExtra("alamrNetInfo", alarmNetInfo);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmNetActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void onSetAlarmNetInfoConfig(int hSDK) {

    }

    @Override
    public void onGetAlarmboxInConfig(int hSDK, LoginHandle handle, CFG_LOCAL_EXT_ALARME_INFO ealarme_info) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        hindProgressDialog();
        if (hSDK != 0) {
            if (hSDK == -2147483623) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, hSDK, "");
                showToast(errorInfo);
            } else {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo);
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", handle.dvrType);
        intent.putExtra("alarmInCount", mAlarmBoxInCount);
        intent.putExtra("alarmOutCount", mAlarmBoxOutCount);
        intent.putExtra("alarmboxin", mAlarmBoxInArr);
        intent.putExtra("alarmboxout", mAlarmBoxOutArr);
        intent.putExtra("alamrNetInfo", ealarme_info);
        intent.putExtra("chooseChannel", chooseAlarmBoxInChannel);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmboxInActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        chooseAlarmBoxInChannel = 0;
    }

    @Override
    public void onSetAlarmboxInConfig(int hSDK) {

    }

    @Override
    public void onGetAlarmIpcOutlineConfig(int hSDK, LoginHandle handle, Integer alarmInCount, Integer alarmOutCount, CFG_NET_MONITOR_ABORT_INFO alarmIpcInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        hindProgressDialog();
        if (hSDK != 0) {
            if (hSDK == -2147483623) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, hSDK, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            } else {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", handle.dvrType);
        intent.putExtra("alarmInCount", alarmInCount.intValue());
        intent.putExtra("alarmOutCount", alarmOutCount.intValue());
        intent.putExtra("alamrNetInfo", alarmIpcInfo);
        intent.putExtra("chooseChannel", chooseChannel);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmIpcOutlineActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        chooseChannel = 0;
    }

    @Override
    public void onSetAlarmIpcOutlineConfig(int hSDK) {

    }

    @Override
    public void onGetAlarmIpcOutsideConfig(int hSDK, LoginHandle handle, Integer alarmInCount, Integer alarmOutCount, CFG_EXALARMINPUT_INFO alarmIpcInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        hindProgressDialog();
        if (hSDK != 0) {
            if (hSDK == -2147483623) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, hSDK, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            } else {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }
            return;
        }
        alarmIpcInfo.stuAlarmIn.nChannelID = chooseChannel;
        chooseChannel = 0;
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", handle.dvrType);
        intent.putExtra("alarmInCount", alarmInCount.intValue());
        intent.putExtra("alarmOutCount", alarmOutCount.intValue());
        intent.putExtra("alamrNetInfo", alarmIpcInfo);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmIpcOutsideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void onSetAlarmIpcOutsideConfig(int hSDK) {

    }

    @Override
    public void onGetAlarmInfoConfig(int hSDK, LoginHandle handle, Integer alarmInCount, Integer alarmOutCount, CFG_ALARMIN_INFO alarmInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        hindProgressDialog();
        if (hSDK != 0) {
            if (hSDK == -2147483623) {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, hSDK, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            } else {
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }
            return;
        }
        alarmInfo.nChannelID = chooseAlarmChannel;
        chooseAlarmChannel = 0;
        Intent intent = new Intent();
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("dvrType", handle.dvrType);
        intent.putExtra("alarmInCount", alarmInCount.intValue());
        intent.putExtra("alarmOutCount", alarmOutCount.intValue());
        intent.putExtra("alarmMotionInfo", alarmInfo);
        intent.putExtra("flashLightInfo", mHasFlash);
        intent.setClass(this, AlarmMotionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    public void onSetAlarmInfoConfig(int hSDK) {

    }

    @Override
    public void onSetEncodeConfig(int hSDK) {

    }

    @Override
    public void onSetEncodeConfigEX(int result) {

    }

    @Override
    public void OnGetMotionDetectResult(int hSDK, LoginHandle handle, int alarmout_channel, CFG_MOTION_INFO motionInfo) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (hSDK == -2147483623) {
            showToast(getString(R.string.common_msg_no_permission), Toast.LENGTH_SHORT);
        } else if (hSDK != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        } else {
            motionInfo.nChannelID = chooseChannel;
            chooseChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", handle.dvrType);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.putExtra("motionDetect", motionInfo);
            intent.putExtra("alarmout_channel", alarmout_channel);
            intent.setClass(this, MotionDetectConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }

    }

    @Override
    public void OnGetBlindDetectResult(int hSDK, LoginHandle handle, int alarmout_channel, CFG_SHELTER_INFO blindInfo) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (hSDK == -2147483623) {
            showToast(getString(R.string.common_msg_no_permission), Toast.LENGTH_SHORT);
        } else if (hSDK != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        } else {
            blindInfo.nChannelID = chooseChannel;
            chooseChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", handle.dvrType);
            intent.putExtra("motionDetect", blindInfo);
            intent.putExtra("alarmout_channel", alarmout_channel);
            intent.setClass(this, BlindDetectConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void OnGetRecordPlanResult(int hSDK, CFG_RECORD_INFO record) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (hSDK == -2147483623) {
            showToast(getString(R.string.common_msg_no_permission), Toast.LENGTH_SHORT);
        } else {
            if (hSDK != 0) {
                record = null;
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToast(errorInfo, Toast.LENGTH_SHORT);
            }

            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("recordPlan", record);
            intent.putExtra("chooseChannel", chooseChannel);
            intent.setClass(this, RecordPlanConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseChannel = 0;
        }
    }

    @Override
    public void onGetNewDevConfigResult(int result, int nChannelID, Object obj) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }

        if (result != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        } else {

            if (obj instanceof CFG_FLASH_LIGHT) {
                Intent intent = new Intent();
                intent.putExtra("deviceId", mDeviceId);
                intent.putExtra("flashLightInfo", (CFG_FLASH_LIGHT) obj);
                intent.setClass(this, FlashlightConfigActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }

        }

    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int nChannelID, Object obj) {
    }

    @Override
    public void OnQueryAlarmCapsResult(int result, int ioCount, boolean hasFlashCaps, int alarmBoxinCount, int alarmBoxoutCount, ArrayList<Integer> alarmBoxInArr, ArrayList<Integer>
            alarmBoxOutArr) {
        hindProgressDialog();
        if (result != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showMyDialog(errorInfo, true);

        } else {
            // Example: ioCount 0 removes row 2 from both lists, while ioCount 4 builds the
            // alarm-input names with suffixes 01 to 04.
            mHasAlarm = ioCount > 0;
            // Alarm-box support is judged by the size of the reported input list, not by
            // alarmBoxinCount, which only sizes the label array.
            mHasAlarmboxIn = alarmBoxInArr.size() > 0;
            mHasFlash = hasFlashCaps;

            if (!mHasAlarmboxIn) {
                // Removed from both lists because top-level rows are already on screen; if the
                // reference is null, remove finds nothing and changes nothing.
                mAllList.remove(mAlarmIn);
                mParentList.remove(mAlarmIn);
            } else {
                getAlarmboxInChannels(alarmBoxinCount);
                mAlarmBoxInCount = alarmBoxinCount;
                mAlarmBoxOutCount = alarmBoxoutCount;
                mAlarmBoxInArr.clear();
                mAlarmBoxOutArr.clear();
                mAlarmBoxInArr.addAll(alarmBoxInArr);
                mAlarmBoxOutArr.addAll(alarmBoxOutArr);
            }

            // Only mAllList is pruned for PIR and flash, and mAllList is the source for rows
            // inserted on expansion.
            if (!mHasPir) {
                mAllList.remove(mPirAlarm);
            }
            if (!mHasFlash) {
                mAllList.remove(mFlashAlarm);
            }
            if (!mHasAlarm) {
                mAllList.remove(mAlarm);
                mParentList.remove(mAlarm);
            } else {
                getAlarmInChannels(ioCount);
            }
            // Redraws after the removals and keeps the adapter's count in step with mParentList.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the channel picker over the device's normal channel names from ChannelManager, with
     * the entry id as request code. The picker returns its choice as "channelNum". mChannelNames
     * is kept because the PIR path later uses it to label the chosen channel.
     */
    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] usefulChannel = {0};

        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDeviceId).toArray(new String[0]);
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.putExtra("channelNames", mChannelNames);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Same picker, fed with the alarm-input labels. mAlarmInNames stays null until a successful
     * capability result with ioCount > 0.
     */
    private void openAlarmChannelActivity(int type) {
        Intent intent = new Intent();
        int[] usefulChannel = {0};
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.putExtra("channelNames", mAlarmInNames);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Same picker, fed with the alarm-box labels, plus the reported box-input list under
     * "showlist".
     */
    private void openAlarmBoxChannelActivity(int type) {
        Intent intent = new Intent();
        int[] usefulChannel = {0};
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.putExtra("channelNames", mAlarmboxInName);
        intent.putIntegerArrayListExtra("showlist", mAlarmBoxInArr);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Builds labels as the localized prefix plus a two-digit index. With alarmCount 3 they end in
     * " 01", " 02", " 03", and alarmCount 0 gives an empty array. Locale.US keeps the digits ASCII
     * in any device locale.
     */
    private void getAlarmInChannels(int alarmCount) {
        String tmp = getString(R.string.remote_alarm_in);

        mAlarmInNames = new String[alarmCount];

        for (int i = 0; i < alarmCount; i++) {
            String index = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmInNames[i] = index;
        }
    }

    /**
     * Same numbering as getAlarmInChannels, using the alarm-box prefix.
     */
    private void getAlarmboxInChannels(int alarmBoxCount) {
        String tmp = getString(R.string.remote_type_alarmbox_alarm_in);
        mAlarmboxInName = new String[alarmBoxCount];
        for (int i = 0; i < alarmBoxCount; i++) {
            String index = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmboxInName[i] = index;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            int choose = intent.getIntExtra("channelNum", 0);
            switch (requestCode) {
                case STREAM:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    EncodeManager.instance().getEncodeConfigEx(mDevice, chooseChannel);
                    break;
                case MOTION_DETECT:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    MotionDetectManager.instance().getMotionDetectConfig(mDevice, chooseChannel, this);
                    break;
                case BLIND_DETECT:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    BlindDetectManager.instance().getBlindDetectConfig(mDevice, chooseChannel, this);
                    break;
                case TIME_SECTION:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    RecordPlanManager.instance().getRecordPlanConfig(mDevice, chooseChannel, this);
                    break;
                case ALARM_LOCAL:
                    chooseAlarmChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    AlarmMotionModule.instance().getAlarmMotionInfoAsync(mDevice, chooseAlarmChannel);
                    break;
                case ALARM_NETWORK:
                    chooseAlarmChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    AlarmNetModule.instance().getAlarmNetInfoAsync(mDevice, chooseAlarmChannel);
                    break;
                case ALARM_BOX_IN:
                    chooseAlarmBoxInChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    // The alarm-box and PIR fetches start only when the device was loaded in
                    // checkCaps.
                    if (mDevice != null) {
                        AlarmboxInModule.instance().getAlarmboxInAsync(mDevice, chooseAlarmBoxInChannel);
                    }
                    break;
                case ALARM_IPC_OUTSIDE:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    AlarmIpcOutsideModule.instance().getAlarmIpcOutsideAsync(mDevice, chooseChannel);
                    break;
                case ALARM_IPC_OUTLINE:
                    chooseChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    AlarmIpcOutlineModule.instance().getAlarmIpcOutlineAsync(mDevice, chooseChannel);
                    break;
                case ALARM_PIR:
                    // PIR stores its pick in chooseAlarmChannel even though the picker listed
                    // video channel names. It starts a chain: hasPirLightCaps, then
                    // queryChannelType, then getCVILightInfo or getIPCLightInfo, and finally
                    // LightConfigActivity.
                    chooseAlarmChannel = choose;
                    showProgressDialog(R.string.common_msg_wait, false);
                    if (mDevice != null) {
                        AlarmPirModule.instance().hasPirLightCaps(mDevice, chooseAlarmChannel);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnGetPirLightCaps(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out) {
        if (result == 0) {
            if (out.bSupportControlLight) {
                //查询是CVI/IPC通道
                AlarmPirModule.instance().queryChannelType(mDevice, chooseAlarmChannel);
            } else {
                hindProgressDialog();
                showToast(mChannelNames[chooseAlarmChannel] + " " + getString(R.string.pir_light_not_support), Toast.LENGTH_SHORT);
            }
        } else {
            hindProgressDialog();
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnQueryChannelType(int result, int channeltype) {
        if (result == 0) {
            if (channeltype == 1) {//CVI/HCVR类型
                AlarmPirModule.instance().getCVILightInfo(mDevice, chooseAlarmChannel);
            } else if (channeltype == 2) {//IPC类型
                AlarmPirModule.instance().getIPCLightInfo(mDevice, chooseAlarmChannel);
            }
            hindProgressDialog();
        } else {
            hindProgressDialog();
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnGetCVILightInfo(int result, NET_CFG_COAXIAL_LIGHT_INFO data) {
        hindProgressDialog();
        if (result == 0) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("channelID", chooseAlarmChannel);
            intent.putExtra("isCVI", true);
            intent.putExtra("LightPara", data);
            intent.setClass(this, LightConfigActivity.class);
            startActivity(intent);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnSetCVILightInfo(int result) {

    }

    @Override
    public void OnGetIPCLightInfo(int result, NET_OUT_GET_PIR_ALARM_PARAM data) {
        hindProgressDialog();
        if (result == 0) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("channelID", chooseAlarmChannel);
            intent.putExtra("isCVI", false);
            intent.putExtra("LightPara", data);
            intent.setClass(this, LightConfigActivity.class);
            startActivity(intent);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToast(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnSetIPCLightInfo(int result) {

    }
}
