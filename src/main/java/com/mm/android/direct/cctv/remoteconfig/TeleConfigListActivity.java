/*
 * Shows a device's remote-configuration menu as a two-level foldable list and sends each chosen
 * entry to its settings page. The menu rows come from a bundled XML resource, and a capability
 * query for the device then removes the rows the device cannot use. Tapping a leaf usually opens a
 * channel picker whose request code is the row id. onActivityResult stores the chosen index in a
 * field and starts an async fetch through a module or manager; the matching callback reads that
 * field, resets it and starts the settings page with the fetched data. Callbacks are registered on
 * the modules in onResume and cleared in onDestroy.
 */
package com.mm.android.direct.cctv.remoteconfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.Clearview.Direct.R;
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
import com.mm.android.direct.cctv.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmboxin.AlarmboxInActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmmotion.AlarmMotionActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmnet.AlarmNetActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmoutline.AlarmIpcOutlineActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmoutside.AlarmIpcOutsideActivity;
import com.mm.android.direct.cctv.remoteconfig.blinddetect.BlindDetectConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.blinddetect.BlindDetectManager;
import com.mm.android.direct.cctv.remoteconfig.encode.ChannelConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.encode.EncodeManager;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashlightConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.direct.cctv.remoteconfig.pir.LightConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.recordplan.RecordPlanConfigActivity;
import com.mm.android.direct.cctv.remoteconfig.recordplan.RecordPlanManager;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.direct.gdmssphone.baseclass.BaseListActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.buss.cctv.alarmboxin.AlarmboxInModule;
import com.mm.buss.cctv.alarmipcoutline.AlarmIpcOutlineModule;
import com.mm.buss.cctv.alarmipcoutside.AlarmIpcOutsideModule;
import com.mm.buss.cctv.alarmmotion.AlarmMotionModule;
import com.mm.buss.cctv.alarmnet.AlarmNetModule;
import com.mm.buss.cctv.alarmpir.AlarmPirModule;
import com.mm.buss.cctv.blinddetect.GetBlindDetectTask;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements one result interface for each config module it calls. Every onSet method here is
 * empty because this screen only issues get requests and passes the fetched data on to the next
 * page.
 */
public class TeleConfigListActivity extends BaseListActivity implements
        EncodeManager.EncodeCallback, AlarmMotionModule.AlarmMotionCallBack, AlarmNetModule.AlarmNetCallBack,
        AlarmIpcOutsideModule.AlarmIpcOutsideCallBack, AlarmIpcOutlineModule.AlarmIpcOutlineCallBack,
        AlarmboxInModule.AlarmboxInCallBack, GetMotionDetectTask.OnGetMotionDetectResultListener,
        GetBlindDetectTask.OnGetBlindDetectResultListener, GetRecordPlanTask.OnGetRecordPlanResultListener,
        ConfigManager.ConfigCallback, QueryAlarmCapsTask.OnQueryAlarmCapsResultListener,
        AlarmPirModule.AlarmPirGetCallback {
    /**
     * Left padding in pixels for each tree level of a row's expand icon; for example, level 1
     * gives 35.
     */
    private static final int EXPANDWIDTH = 35;
    /**
     * These row ids match the id values of items in the tele_config XML. They also serve as
     * request codes for the channel picker, so onActivityResult can tell which row opened it.
     */
    private static final int STREAM = 31;
    private static final int MOTION_DETECT = 11;
    private static final int BLIND_DETECT = 12;
    private static final int ALARM_LOCAL = 23;
    private static final int ALARM_NETWORK = 24;
    private static final int ALARM_IPC_OUTSIDE = 25;
    private static final int ALARM_IPC_OUTLINE = 26;
    private static final int TIME_SECTION = 41;
    public static final String ACTION_INTENT_DISCONNECT = "disconnect";
    /**
     * Device id taken from the launching intent; device lookups and the extras passed to child
     * pages use it.
     */
    private int mDeviceId;
    /**
     * Rows currently shown, in display order: the top-level groups plus the children of any
     * expanded group. The adapter reads this list, and list positions index straight into it.
     */
    private List<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Every parsed row, groups and children, in file order. Expanding a group copies its children
     * from here, so a row removed from this list never appears.
     */
    private List<ListElement> mAllList = new ArrayList<ListElement>();
    private TreeViewAdapter mAdapter = null;
    private ListElement mCurrentElement;
    /**
     * Channel index chosen for the stream, motion, blind, IPC and record-plan fetches. The
     * matching result callback reads it and then sets it back to 0.
     */
    private int chooseChannel;
    /**
     * Alarm input index chosen for the local and network alarm fetches; the PIR light chain also
     * uses it as its channel index.
     */
    private int chooseAlarmChannel;
    /**
     * Normal channel names last given to the picker. The PIR light chain indexes this array with
     * chooseAlarmChannel to build its not-supported message.
     */
    private String[] mChannelNames;

    /**
     * These flags are set from the capability result. mHasFlash is also passed as flashLightInfo
     * to most alarm pages.
     */
    private boolean mHasAlarm = true;
    private boolean mHasFlash = true;
    private boolean mHasPir = false;
    private boolean mHasAlarmboxIn = false;

    private static final int PIR_ALARM = 21;
    private static final int FLASHLIGHT = 22;
    private static final int ALARM_PIR = 27;
    private static final int PASSWORD = 51;
    private static final int ALARM_BOX_IN = 61;
    /**
     * References to rows found by id after parsing, so that the capability result can remove them
     * from the lists.
     */
    private ListElement mPirAlarm = null;
    private ListElement mFlashAlarm = null;
    private ListElement mAlarm = null;
    private ListElement mAlarmIn = null;
    private Device mDevice;
    /**
     * Alarm box counts and index lists cached from the capability query; they are passed unchanged
     * to the alarm box picker and page.
     */
    private int mAlarmBoxInCount = 0;
    private int mAlarmBoxOutCount = 0;
    private ArrayList<Integer> mAlarmBoxInArr = new ArrayList<Integer>();
    private ArrayList<Integer> mAlarmBoxOutArr = new ArrayList<Integer>();
    /**
     * Picker labels built from the capability counts: a label followed by a two-digit number.
     */
    private String[] mAlarmInNames;
    private String[] mAlarmboxInName;
    private int chooseAlarmBoxInChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceId = getIntent().getIntExtra("deviceId", -1);
        setContentView(R.layout.listtree);
        // Replaces mDeviceId with the id extra. getViewElement and checkCaps both look the device
        // up with the value it leaves.
        initData();
        getViewElement();
        // Runs after getViewElement because its result callback calls notifyDataSetChanged on the
        // adapter created there.
        checkCaps();
    }

    @Override
    protected void onResume() {
        // Each module is reached through instance() and given this activity with setCallback, so
        // results arrive here once the screen is back in front. onPause clears nothing, and the
        // callbacks check isFinishing before acting.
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
     * Loads the menu and starts the capability query. The progress dialog shown here stays up
     * until OnQueryAlarmCapsResult hides it.
     */
    private void checkCaps() {
        showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        if (mDevice != null) {
            // Parsing also appends the top-level rows to mParentList, so the visible list is
            // filled during this step as well.
            mAllList.clear();
            mAllList.addAll(parseDemosXml());
            // The references are reset before the scan, so a row missing from the XML leaves its
            // reference null, and the later remove calls then find nothing to remove.
            mPirAlarm = null;
            mFlashAlarm = null;
            mAlarm = null;
            mAlarmIn = null;
            for (ListElement le : mAllList) {
                if (le.getId() == PIR_ALARM) {
                    mPirAlarm = le;
                }
                if (le.getId() == FLASHLIGHT) {
                    mFlashAlarm = le;
                }
                if (le.getId() == PIR_ALARM) {
                    mPirAlarm = le;
                }

                if (le.getId() == 2) {
                    // line 2 is alarm
                    mAlarm = le;
                }
                // The row with id 6 is the one OnQueryAlarmCapsResult drops when no alarm box
                // inputs are reported.
                if (le.getId() == 6) {
                    mAlarmIn = le;
                }
            }

            // The task reports back through OnQueryAlarmCapsResult, which trims the rows and
            // refreshes the adapter.
            QueryAlarmCapsTask task = new QueryAlarmCapsTask(mDevice, this);
            task.execute();
        }
    }

    private void clear() {
        hindProgressDialog();
    }

    /**
     * Called by the back key, the title back button and the confirm button of the failure dialog.
     * It hides any progress dialog before finishing and plays the reverse slide animation.
     */
    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        // Back is consumed and routed through exit, so the same animation plays as for the title
        // button.
        case KeyEvent.KEYCODE_BACK:
            exit();
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Each module set up in onResume is given null here, so this destroyed activity is no
        // longer registered with any of them.
        clear();
        EncodeManager.instance().setCallback(null);
        AlarmMotionModule.instance().setCallback(null);
        ConfigManager.instance().setCallback(null);
        AlarmNetModule.instance().setCallback(null);
        AlarmPirModule.instance().setCallback(null);
        AlarmIpcOutsideModule.instance().setCallback(null);
        AlarmIpcOutlineModule.instance().setCallback(null);
        AlarmboxInModule.instance().setCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // When isFastClick reports a quick repeat, the tap is dropped before any picker or fetch
        // starts.
        if (UIUtility.isFastClick()) {
            return;
        }

        // Positions map straight into mParentList because the adapter shows that list in order.
        mCurrentElement = mParentList.get(position);
        // Leaf rows open a page or a picker; group rows fold or expand in the else branch.
        if (!mCurrentElement.isMhasChild()) {
            int itemId = mCurrentElement.getId();
            switch (itemId) {
            case FLASHLIGHT:
                // Flashlight needs no channel choice. It fetches the FlashLight config for channel
                // 0 directly, and onGetNewDevConfigResult opens the page.
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                ConfigManager.instance().getNewDevConfigAsync(mDevice, 0,
                        "FlashLight", new CFG_FLASH_LIGHT());
                break;
            // Alarm input rows use the names built from the capability query instead of channel
            // names.
            case ALARM_LOCAL:
                openAlarmChannelActivity(itemId);
                break;
            case ALARM_NETWORK:
                openAlarmChannelActivity(itemId);
                break;

            // These rows pick a video channel first; onActivityResult then receives the choice
            // under the row id.
            case MOTION_DETECT:
                openChannelActivity(itemId);
                break;
            case BLIND_DETECT:
                openChannelActivity(itemId);
                break;

            case ALARM_IPC_OUTSIDE:
                openChannelActivity(itemId);
                break;
            case ALARM_IPC_OUTLINE:
                openChannelActivity(itemId);
                break;
            case ALARM_PIR:
                openChannelActivity(itemId);
                break;
            case STREAM:
                openChannelActivity(STREAM);
                break;
            case TIME_SECTION:
                openChannelActivity(itemId);
                break;
            // Password opens its page at once, passing only the device id.
            case PASSWORD: {
                Intent intent = new Intent();
                intent.putExtra("deviceId", mDeviceId);
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            }
                break;
            case ALARM_BOX_IN:
                // Alarm box inputs use their own names and index list from the capability query.
                openAlarmBoxChannelActivity(itemId);
                break;
            }
        } else {
            if (mCurrentElement.isExpanded()) {
                // fold
                mCurrentElement.setExpanded(false);
                // Collects the rows after the group whose level is deeper than the group's own,
                // stopping at the first row at the same or a shallower level. Example: a group at
                // position 0, children at 1 and 2 and another group at 3 gives removal of rows 1
                // and 2.
                ArrayList<ListElement> temp = new ArrayList<ListElement>();
                for (int i = position + 1; i < mParentList.size(); i++) {
                    if (mCurrentElement.getLevel() < mParentList.get(i)
                            .getLevel()) {
                        temp.add(mParentList.get(i));
                    } else {
                        break;
                    }
                }
                mParentList.removeAll(temp);
                mAdapter.notifyDataSetChanged();
            } else {
                // Only top-level groups expand. Walking mAllList from the end and inserting each
                // child at position + 1 keeps the children in file order: children A, B and C are
                // inserted as C, then B ahead of it, then A ahead of that. Each child is marked
                // folded as it is inserted.
                mCurrentElement.setExpanded(true);
                if (!mCurrentElement.isMhasParent()) {
                    for (int i = mAllList.size() - 1; i > 0; i--) {
                        if (mCurrentElement.getId() == mAllList.get(i)
                                .getParent()) {
                            mAllList.get(i).setExpanded(false);
                            mParentList.add(position + 1, mAllList.get(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the id extra, defaulting to -1, over the value onCreate took from deviceId.
     */
    private void initData() {
        mDeviceId = getIntent().getIntExtra("id", -1);
    }

    /**
     * Wires the title back button to exit, shows the device name as the title, and binds the tree
     * adapter to this list view.
     */
    private void getViewElement() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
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
     * Builds the list items from the raw tele_config XML resource.
     */
    private List<ListElement> parseDemosXml() {
        final List<ListElement> items = new ArrayList<ListElement>();
        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        // One scratch element collects the child-tag values of the current item and is copied when
        // the item ends, so each row is a separate object. A tag that an item omits keeps the
        // value from the previous item.
        final ListElement currentItem = new ListElement(0, 0, "", true, true,
                0, "", 0, false, 0, 0, 0);
        // android.sax fires this after all the child tags of the item, so the scratch element is
        // complete when it is copied.
        item.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                ListElement listElement = new ListElement(currentItem.getId(),
                        currentItem.getNum(), currentItem.getName(),
                        currentItem.isMhasParent(), currentItem.isMhasChild(),
                        currentItem.getParent(), currentItem.getParentName(),
                        currentItem.getLevel(), currentItem.isExpanded(),
                        currentItem.getIsOnline(), currentItem.getIsFavorite(),
                        currentItem.getGroupId());
                // Only top-level rows have children, so this fills mParentList with the groups,
                // which all start folded because expanded is never set while parsing.
                if (listElement.isMhasChild()) {
                    mParentList.add(listElement);
                }
                items.add(listElement);

            }
        });
        item.getChild("id").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String value) {
                        // Number tags go through Integer.parseInt. A non-numeric value throws and
                        // ends up in the RuntimeException below.
                        currentItem.setId(Integer.parseInt(value));
                    }
                });
        item.getChild("num").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String value) {
                        currentItem.setNum(Integer.parseInt(value));
                    }
                });
        item.getChild("parent").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String value) {
                        // A parent of -1 marks a top-level group at level 0. Any other value makes
                        // the item a level-1 leaf under the group with that id; for example,
                        // parent 2 gives a leaf shown when row 2 is expanded.
                        if (Integer.parseInt(value) == -1) {
                            currentItem.setMhasParent(false);
                            currentItem.setMhasChild(true);
                            currentItem.setLevel(0);
                        } else {
                            currentItem.setMhasParent(true);
                            currentItem.setMhasChild(false);
                            currentItem.setLevel(1);
                        }
                        currentItem.setParent(Integer.parseInt(value));
                    }
                });
        item.getChild("title").setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String value) {
                        // The title text is looked up as a resource name in this app's package
                        // with no default type, and getString turns it into the row label.
                        int resId = getResources().getIdentifier(value, null,
                                getPackageName());
                        currentItem.setName(getString(resId));
                    }
                });
        // try-with-resources closes the raw stream. Any read or parse failure becomes a
        // RuntimeException, so a broken resource stops the screen instead of showing a partial
        // menu.
        try (InputStream in = getResources().openRawResource(R.raw.tele_config)) {
            Xml.parse(in,
                    Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return items;
    }

    /**
     * May be called from any thread: the dialog is built on the UI thread and skipped when the
     * activity is finishing. It cannot be cancelled, and when exit is set, confirming closes the
     * screen.
     */
    private void showMyDialog(final String msg, final boolean exit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Any failure while showing the dialog is printed and then dropped.
                try {
                    hindProgressDialog();
                    new CommonAlertDialog.Builder(TeleConfigListActivity.this)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(com.mm.logic.R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {

                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    if (exit) {
                                        TeleConfigListActivity.this.exit();
                                    }
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws the rows of mParentList. Groups get a bold, larger title and an expand arrow; leaves
     * get a smaller, indented name.
     */
    private class TreeViewAdapter extends BaseAdapter {
        private int mIconCollapse = com.mm.logic.R.drawable.cameralist_rightopen_select;

        private int mIconExpand = com.mm.logic.R.drawable.cameralist_downopen_select;

        private LayoutInflater mInflater;

        class ViewHolder {
            ImageView Expandicon;

            ImageView deviceIcon;

            TextView deviceName;

            TextView channelName;

            ImageView channelIcon;
        }

        public TreeViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mParentList == null ? 0 : mParentList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row; row data is read from mParentList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled, so the attributes that either branch below changes are first
            // reset to defaults after this.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.changel_item, null);
                holder = new ViewHolder();
                holder.Expandicon = (ImageView) convertView
                        .findViewById(R.id.changel_id);
                holder.deviceIcon = (ImageView) convertView
                        .findViewById(R.id.changel_icon);
                holder.deviceName = (TextView) convertView
                        .findViewById(R.id.changel_item_dname);
                holder.channelName = (TextView) convertView
                        .findViewById(R.id.changel_item_cname);
                holder.channelIcon = (ImageView) convertView
                        .findViewById(R.id.change_item_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setVisibility(View.VISIBLE);
            int level = mParentList.get(position).getLevel();
            // Indent is level * EXPANDWIDTH pixels: 0 for a group, and 35 for a level-1 row until
            // the leaf branch recomputes it.
            holder.Expandicon.setPadding(level * EXPANDWIDTH, holder.Expandicon
                    .getPaddingTop(), 0, holder.Expandicon.getPaddingBottom());
            ListElement l = mParentList.get(position);
            holder.channelIcon.setVisibility(View.GONE);
            holder.channelName.setTextSize(13);
            holder.channelName.setTypeface(null, Typeface.NORMAL);
            holder.deviceIcon.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);
            // Group rows show their name in channelName at size 18 and bold, with the arrow image
            // telling whether they are expanded.
            if (!l.isMhasParent()) {
                convertView
                        .setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_bg_selector);
                holder.channelName.setVisibility(View.VISIBLE);
                holder.channelName.setText(l.getName());
                holder.channelName.setTextSize(18);
                holder.channelName.setTypeface(null, Typeface.BOLD);

                holder.deviceName.setVisibility(View.GONE);
                holder.Expandicon.setVisibility(View.VISIBLE);
                holder.Expandicon.setImageResource(l.isExpanded() ? mIconExpand
                        : mIconCollapse);
            } else if (!l.isMhasChild()) {
                // Leaf rows recompute the padding as (level - 1) * EXPANDWIDTH, giving 0 at level
                // 1. The arrow is made INVISIBLE instead of GONE, so it still takes up its width
                // and lines leaves up under group titles.
                convertView
                        .setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_bg_selector);
                // padding for the child under the first level.
                holder.Expandicon.setPadding((level - 1) * EXPANDWIDTH,
                        holder.Expandicon.getPaddingTop(), 0,
                        holder.Expandicon.getPaddingBottom());
                holder.Expandicon.setVisibility(View.INVISIBLE);
                holder.deviceIcon.setVisibility(View.GONE);
                // The icon image is set, but the view stays hidden by the GONE just above.
                holder.deviceIcon
                        .setImageResource(com.mm.logic.R.drawable.common_list_channel_n);
                holder.deviceName.setVisibility(View.VISIBLE);
                holder.deviceName.setText(l.getName());
                holder.channelName.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void onGetEncodeConfig(int result, CFG_ENCODE_INFO encodeInfo,
            EncodeCapabilities capabilities, VideoStandar videoStandar) {
        // Result of the older encode fetch. Code 0x80000019 gets the no-permission toast, other
        // non-zero codes get the message for the fixed code 20003, and the channel page is then
        // started with only the device id.
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        if (result != 0) {
            if (result == 0x80000019) {
                showToast(getString(com.mm.logic.R.string.common_msg_no_permission),
                        Toast.LENGTH_SHORT);
            } else {
                hindProgressDialog();
                showToast(ErrorHelper.getError(20003, this),
                        Toast.LENGTH_SHORT);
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
    public void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encodeInfo,
            EncodeCapabilities capabilities, VideoStandar videoStandar,
            ArrayList<String> channelNames) {
        // The dialog is hidden before the finishing check, so it is closed on every path.
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == 0x80000019) {
            showToast(getString(com.mm.logic.R.string.common_msg_no_permission),
                    Toast.LENGTH_SHORT);
        } else if (result != 0) {
            showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
        } else {
            // On success the channel page receives the channel names from the result and the
            // picked channel. chooseChannel is then reset, so the next pick starts from 0.
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putStringArrayListExtra("channelNames", channelNames);
            intent.putExtra("chooseChannel", chooseChannel);
            intent.setClass(this, ChannelConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseChannel = 0;
        }
    }

    @Override
    public void onSetEncodeConfig(int result) {
    }

    @Override
    public void onSetEncodeConfigEX(int result) {
    }

    @Override
    public void onGetAlarmNetInfoConfig(int result, LoginHandle loginHandle,
            Integer alarmInCount, Integer alarmOutCount,
            CFG_NETALARMIN_INFO alarmInfo) {
        // Like the other alarm callbacks, this hides the dialog on both paths and shows the
        // permission code through ErrorHelper with the code itself.
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        hindProgressDialog();
        if (result != 0) {
            if (result == 0x80000019) {
                showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            }
        } else {
            // The returned struct gets the picked alarm input written into it before it is passed
            // on, and the field is reset to 0 afterwards.
            alarmInfo.nChannelID = chooseAlarmChannel;
            chooseAlarmChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("alarmInCount", alarmInCount.intValue());
            intent.putExtra("alarmOutCount", alarmOutCount.intValue());
            intent.putExtra("alamrNetInfo", alarmInfo);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.setClass(this, AlarmNetActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void onSetAlarmNetInfoConfig(int result) {
    }

    @Override
    public void onGetAlarmboxInConfig(int result, LoginHandle loginHandle,
                                      CFG_LOCAL_EXT_ALARME_INFO alarmInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        hindProgressDialog();
        if (result != 0) {
            if (result == 0x80000019) {
                showToast(ErrorHelper.getError(result, this));
            } else {
                showToast(ErrorHelper.getError(20003, this));
            }
        } else {
            // Counts and index lists come from the cached capability query, not from this result.
            // The picked alarm box input goes out as chooseChannel and is reset afterwards.
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("alarmInCount", mAlarmBoxInCount);
            intent.putExtra("alarmOutCount", mAlarmBoxOutCount);
            intent.putExtra("alarmboxin", mAlarmBoxInArr);
            intent.putExtra("alarmboxout", mAlarmBoxOutArr);
            intent.putExtra("alamrNetInfo", alarmInfo);
            intent.putExtra("chooseChannel", chooseAlarmBoxInChannel);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.setClass(this, AlarmboxInActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseAlarmBoxInChannel = 0;
        }
    }

    @Override
    public void onSetAlarmboxInConfig(int result) {
    }


    @Override
    public void onGetAlarmIpcOutlineConfig(int result, LoginHandle loginHandle,
            Integer alarmInCount, Integer alarmOutCount,
            CFG_NET_MONITOR_ABORT_INFO alarmInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        hindProgressDialog();
        if (result != 0) {
            if (result == 0x80000019) {
                showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            }
        } else {
            // Unlike the outside and network paths, the struct is not given the channel here; the
            // picked channel travels as the chooseChannel extra instead.
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("alarmInCount", alarmInCount.intValue());
            intent.putExtra("alarmOutCount", alarmOutCount.intValue());
            intent.putExtra("alamrNetInfo", alarmInfo);
            intent.putExtra("chooseChannel", chooseChannel);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.setClass(this, AlarmIpcOutlineActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseChannel = 0;
        }
    }

    @Override
    public void onSetAlarmIpcOutlineConfig(int result) {
    }

    @Override
    public void onGetAlarmIpcOutsideConfig(int result,
            LoginHandle loginHandle, Integer alarmInCount,
            Integer alarmOutCount, CFG_EXALARMINPUT_INFO alarmInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        hindProgressDialog();
        if (result != 0) {
            if (result == 0x80000019) {
                showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            }
        } else {
            // The picked channel is written into the nested alarm-in part of the struct before the
            // field is reset.
            alarmInfo.stuAlarmIn.nChannelID = chooseChannel;
            chooseChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("alarmInCount", alarmInCount.intValue());
            intent.putExtra("alarmOutCount", alarmOutCount.intValue());
            intent.putExtra("alamrNetInfo", alarmInfo);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.setClass(this, AlarmIpcOutsideActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void onSetAlarmIpcOutsideConfig(int result) {
    }

    @Override
    public void onGetAlarmInfoConfig(int result, LoginHandle loginHandle,
            Integer alarmInCount, Integer alarmOutCount,
            CFG_ALARMIN_INFO alarmInfo) {
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }

        hindProgressDialog();
        if (result != 0) {
            if (result == 0x80000019) {
                showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            }
        } else {
            // Local alarm result: the picked alarm input is written into the struct, and the page
            // receives it as alarmMotionInfo.
            alarmInfo.nChannelID = chooseAlarmChannel;
            chooseAlarmChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("alarmInCount", alarmInCount.intValue());
            intent.putExtra("alarmOutCount", alarmOutCount.intValue());
            intent.putExtra("alarmMotionInfo", alarmInfo);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.setClass(this, AlarmMotionActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void onSetAlarmInfoConfig(int result) {
    }

    @Override
    public void OnGetMotionDetectResult(int result, LoginHandle loginHandle,
            int alarmOutCount, CFG_MOTION_INFO motionInfo) {
        // The dialog is hidden before the finishing check, as in the other detect and plan
        // callbacks.
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == 0x80000019) {
            showToast(getString(com.mm.logic.R.string.common_msg_no_permission),
                    Toast.LENGTH_SHORT);
        } else if (result != 0) {
            showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
        } else {
            // The picked channel is written into the struct before it goes out as motionDetect,
            // together with the alarm output count.
            motionInfo.nChannelID = chooseChannel;
            chooseChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("flashLightInfo", mHasFlash);
            intent.putExtra("motionDetect", motionInfo);
            intent.putExtra("alarmout_channel", alarmOutCount);
            intent.setClass(this, MotionDetectConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void OnGetBlindDetectResult(int result, LoginHandle loginHandle,
            int alarmOutCount, CFG_SHELTER_INFO blindInfo) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == 0x80000019) {
            showToast(getString(com.mm.logic.R.string.common_msg_no_permission),
                    Toast.LENGTH_SHORT);
        } else if (result != 0) {
            showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
        } else {
            // Blind-detect data is sent under the same motionDetect key the motion path uses, and
            // without the flashlight flag.
            blindInfo.nChannelID = chooseChannel;
            chooseChannel = 0;
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("dvrType", loginHandle.dvrType);
            intent.putExtra("motionDetect", blindInfo);
            intent.putExtra("alarmout_channel", alarmOutCount);
            intent.setClass(this, BlindDetectConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void OnGetRecordPlanResult(int result, CFG_RECORD_INFO recordInfo) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == 0x80000019) {
            showToast(getString(com.mm.logic.R.string.common_msg_no_permission),
                    Toast.LENGTH_SHORT);
        } else {
            // Only the permission code stops here. Any other failure still opens the plan page,
            // with a null plan and an error toast.
            if (result != 0) {
                recordInfo = null;
                showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            }
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("recordPlan", recordInfo);
            intent.putExtra("chooseChannel", chooseChannel);
            intent.setClass(this, RecordPlanConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
            chooseChannel = 0;
        }
    }

    @Override
    public void onGetNewDevConfigResult(int result, int chennelNum, Object data) {
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }

        // Generic config result. Only a CFG_FLASH_LIGHT payload, requested by the flashlight row,
        // opens a page; other payload types are ignored.
        if (result != 0) {
            showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
        } else if (data instanceof CFG_FLASH_LIGHT) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("flashLightInfo", (CFG_FLASH_LIGHT) data);
            intent.setClass(this, FlashlightConfigActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum,
            Object data) {
    }

    @Override
    public void OnQueryAlarmCapsResult(int result, int ioCount,
            boolean hasFlash, int alarmboxInCount, int alarmboxOutCount,
            ArrayList<Integer> alarmboxInArr, ArrayList<Integer> alarmboxOutArr) {
        // Finishes the setup started in checkCaps. A failed query shows a dialog whose confirm
        // button closes the screen.
        hindProgressDialog();
        if (result != 0) {
            showMyDialog(ErrorHelper.getError(result, this), true);
        } else {
            mHasAlarm = ioCount > 0 ? true : false;
            // Whether alarm box inputs exist is taken from the size of the index list, while the
            // picker names use alarmboxInCount.
            mHasAlarmboxIn = alarmboxInArr.size() > 0 ? true : false;
            mHasFlash = hasFlash;
            // Groups are removed from both lists. Leaf rows are removed only from mAllList, since
            // at this point no group is expanded and leaves exist only there.
            if (!mHasAlarmboxIn) {
                mAllList.remove(mAlarmIn);
                mParentList.remove(mAlarmIn);
            } else {
                getAlarmboxInChannels(alarmboxInCount);
                mAlarmBoxInCount = alarmboxInCount;
                mAlarmBoxOutCount = alarmboxOutCount;
                mAlarmBoxInArr.clear();
                mAlarmBoxOutArr.clear();
                mAlarmBoxInArr.addAll(alarmboxInArr);
                mAlarmBoxOutArr.addAll(alarmboxOutArr);
            }
            // With mHasPir at its initial false, the row with id PIR_ALARM is dropped.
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
                // Alarm input names are built only when ioCount is above 0; for example, ioCount 4
                // gives four names.
                getAlarmInChannels(ioCount);
            }
            // Refreshes the list so that removed groups disappear.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the picker over the device's normal channels, using the row id as request code. The
     * names are kept in mChannelNames for the PIR message. type 100, key 1 and usefulChannel {0}
     * are fixed values.
     */
    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channellist = new int[1];
        channellist[0] = 0;
        List<String> list = ChannelManager.instance()
                .getNormalChannelNamesByDid(mDeviceId);
        mChannelNames = list.toArray(new String[0]);
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", channellist);
        intent.putExtra("channelNames", mChannelNames);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Same picker, over the alarm input names built from the capability query.
     */
    private void openAlarmChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channellist = new int[1];
        channellist[0] = 0;
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", channellist);
        intent.putExtra("channelNames", mAlarmInNames);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * The alarm box picker also receives the cached index list as showlist.
     */
    private void openAlarmBoxChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channellist = new int[1];
        channellist[0] = 0;
        intent.putExtra("type", 100);
        intent.putExtra("usefulChannel", channellist);
        intent.putExtra("channelNames", mAlarmboxInName);
        intent.putIntegerArrayListExtra("showlist", mAlarmBoxInArr);
        intent.putExtra("key", 1);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Builds count labels: the alarm input label, a space and a two-digit number starting at 1, so
     * count 3 gives 01, 02 and 03. Locale.US keeps the digits ASCII whatever the device language.
     */
    private void getAlarmInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp
                    + String.format(Locale.US, " %02d", Integer.valueOf(i + 1));
            mAlarmInNames[i] = name;
        }
    }

    /**
     * Same numbering with the alarm box label; a count of 0 gives an empty array.
     */
    private void getAlarmboxInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_type_alarmbox_alarm_in);
        mAlarmboxInName = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp
                    + String.format(Locale.US, " %02d", Integer.valueOf(i + 1));
            mAlarmboxInName[i] = name;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues, so a cancelled pick does nothing. The chosen index arrives as
        // channelNum, defaulting to 0.
        if (resultCode == RESULT_OK) {
            int choose = data.getIntExtra("channelNum", 0);

            // Each case stores the index in the field its result callback reads, shows the wait
            // dialog and starts the fetch. The field must be set before the call, because the
            // callback reads it.
            switch (requestCode) {
            case ALARM_LOCAL: {
                chooseAlarmChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                AlarmMotionModule.instance().getAlarmMotionInfoAsync(mDevice,
                        chooseAlarmChannel);
            }
                break;
            case ALARM_NETWORK: {
                chooseAlarmChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                AlarmNetModule.instance().getAlarmNetInfoAsync(mDevice,
                        chooseAlarmChannel);
            }
                break;
            case STREAM:
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                EncodeManager.instance().getEncodeConfigEx(mDevice,
                        chooseChannel);
                break;
            // PIR light starts a chain: a caps check, then the channel type query, then the CVI or
            // IPC light fetch. Each step is keyed by chooseAlarmChannel.
            case ALARM_PIR: {
                chooseAlarmChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                if (mDevice != null) {
                    AlarmPirModule.instance().hasPirLightCaps(mDevice,
                            chooseAlarmChannel);
                }
            }
                break;
            case ALARM_BOX_IN: {
                chooseAlarmBoxInChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                if (mDevice != null) {
                    AlarmboxInModule.instance().getAlarmboxInAsync(mDevice,
                            chooseAlarmBoxInChannel);
                }
            }
                break;

            case MOTION_DETECT: {
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                MotionDetectManager.instance().getMotionDetectConfig(mDevice,
                        chooseChannel, this);
            }
                break;
            case BLIND_DETECT: {
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                BlindDetectManager.instance().getBlindDetectConfig(mDevice,
                        chooseChannel, this);
            }
                break;
            case ALARM_IPC_OUTSIDE: {
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                AlarmIpcOutsideModule.instance().getAlarmIpcOutsideAsync(
                        mDevice, chooseChannel);
            }
                break;
            case ALARM_IPC_OUTLINE: {
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                AlarmIpcOutlineModule.instance().getAlarmIpcOutlineAsync(
                        mDevice, chooseChannel);
            }
                break;
            case TIME_SECTION:
                chooseChannel = choose;
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                RecordPlanManager.instance().getRecordPlanConfig(mDevice,
                        chooseChannel, this);
                break;
            }
        }
    }

    @Override
    public void OnGetPirLightCaps(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out) {
        if (result == 0) {
            // A channel without light control gets a toast built from mChannelNames at the picked
            // index, filled when the picker was opened.
            if (out.bSupportControlLight) {
                AlarmPirModule.instance().queryChannelType(mDevice,
                        chooseAlarmChannel);
            } else {
                hindProgressDialog();
                showToast(mChannelNames[chooseAlarmChannel] + " "
                        + getString(com.mm.logic.R.string.pir_light_not_support),
                        Toast.LENGTH_SHORT);
            }
        } else {
            hindProgressDialog();
            showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnQueryChannelType(int result, int channelType) {
        // Type 1 goes to the CVI light fetch and type 2 to the IPC one. Any other type ends the
        // chain with no page. The dialog is hidden as soon as the fetch is started, before its
        // result arrives.
        if (result == 0) {
            // 1: coaxial (CVI) channel, 2: IPC channel
            if (channelType == 1) {
                AlarmPirModule.instance()
                        .getCVILightInfo(mDevice, chooseAlarmChannel);
            } else if (channelType == 2) {
                AlarmPirModule.instance().getIPCLightInfo(mDevice,
                        chooseAlarmChannel);
            }
            hindProgressDialog();
        } else {
            hindProgressDialog();
            showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnGetCVILightInfo(int result, NET_CFG_COAXIAL_LIGHT_INFO data) {
        // Opens the light page with isCVI true and the coaxial light data as LightPara.
        hindProgressDialog();
        if (result == 0) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("channelID", chooseAlarmChannel);
            intent.putExtra("isCVI", true);
            intent.putExtra("LightPara", data);
            intent.setClass(this,
                    LightConfigActivity.class);
            startActivity(intent);
        } else {
            showToast(ErrorHelper.getError(result, this),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnSetCVILightInfo(int result) {
    }

    @Override
    public void OnGetIPCLightInfo(int result, NET_OUT_GET_PIR_ALARM_PARAM data) {
        // Opens the same light page with isCVI false and the IPC PIR parameters as LightPara.
        hindProgressDialog();
        if (result == 0) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("channelID", chooseAlarmChannel);
            intent.putExtra("isCVI", false);
            intent.putExtra("LightPara", data);
            intent.setClass(this,
                    LightConfigActivity.class);
            startActivity(intent);
        } else {
            showToast(ErrorHelper.getError(result, this),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnSetIPCLightInfo(int result) {
    }

}
