/*
 * Shows the account's cloud devices and the locally stored devices as an expandable two-level list
 * of devices and their channels, and returns the chosen channel or channels to the screen that
 * started it. initData builds three lists from the databases: every device and channel row, the
 * top-level device rows only, and the rows currently shown. Search rebuilds the lists from saved
 * device snapshots, and a tap either expands a device or picks a channel. In multi-select mode the
 * checkbox handlers keep each device's three-state tick consistent with its channels and copy a
 * tick to every channel row with the same id, refusing selections over 256 channels. The result
 * goes back through setResult, directly for the live and emap sources or after a date screen for
 * playback; clear() then drops all lists, so nothing may rebuild them once the page is finishing.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.task.DeviceListTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceRuntime;
import com.mm.android.direct.cctv.devicemanager.view.DeviceTypeActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ListElement.SELECT_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull-to-refresh listener and as the callback for DeviceListTask, so a swipe
 * starts a cloud download whose result code arrives in deviceListResult.
 */
public class DeviceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DeviceListTask.DeviceListCallBack {

    /**
     * Negative markers. DEVICE and CLOUD are stored as the parent of top-level local and cloud
     * device rows, and the adapter checks for CLOUD to add the owner line. TITLE is compared with
     * a row's id to treat that row as a header that cannot be clicked or ticked.
     */
    private static final int DEVICE = -2;
    private static final int GROUP = -3;
    private static final int TITLE = -4;
    private static final int CLOUD = -5;

    /**
     * Request code for the add-device screens, which lets onActivityResult tell their results
     * apart from the date screen, started with request code 0.
     */
    private static final int ADDDEVICELOCAL = 100;
    private MyAdapter mAdapter;
    /**
     * Channel ids already open in the caller, read from the 'openChannels' extra. They set the
     * initial ticks, and in single mode a tap on one of them shows a dialog instead of returning.
     */
    private ArrayList<Integer> mOpendList;
    /**
     * Value of the 'type' extra; only TYPE_MULTI shows checkboxes and the start-preview button,
     * and any other value, null included, behaves as single select.
     */
    private String mType;
    /**
     * One of the SOURCE_ constants. It decides whether previewed channels are listed, whether the
     * add button shows, and what a channel tap returns.
     */
    private String mSource;
    private LinearLayout mBtnAddDevice;
    private LinearLayout mBtnStartPreview;
    private ListView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    private Context mContext;
    /**
     * Row last tapped. onActivityResult reads it when the date screen returns, so it must still be
     * set then; clear() resets it to null.
     */
    private ListElement mCurrentElement;

    private TextView mTextStartPreview;

    /**
     * Overwritten each time getView binds a row; each checkbox keeps its own listener, so this
     * field only holds the most recently built one.
     */
    private OnClickListener mCBoxClickListener;

    public static final String TYPE_SINGLE = "singleopen";
    public static final String TYPE_MULTI = "multiopen";
    public static final String SOURCE_LIVE = "live";
    public static final String SOURCE_EMAP = "emap";
    /**
     * 视频回放
     */
    public static final String SOURCE_PLAYBACK = "playback";
    /**
     * 图片回放
     */
    public static final String SOURCE_PLAYPITCURE = "playpitcure";
    public static final String SOURCE_DOOR = "door";

    private View mDeviceSearchNormal;
    private View mDeviceSearchSearch;
    private View mDeviceSearchCancel;

    private ClearPasswordEditText mDeviceSearchEdit;

    private View mTitle;
    /**
     * Set on the first start-preview press, so a second press before the page closes does nothing.
     */
    private boolean mHasStartPreview = false;

    /**
     * Result code the add-device flow sends back; the 'back_device_list' extra then chooses
     * between refreshing this list and passing the data on to the caller.
     */
    public static final int RESULT_STARTPREVIEW = 101;

    /**
     * Runs on the main thread and closes this page when a play page or the device manager is being
     * started elsewhere; other event types and codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof DMSSCommonEvent) {
            String code = baseEvent.getCode();
            if (DMSSCommonEvent.OTHER_PLAY_PAGE_START.equalsIgnoreCase(code)
                    || DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START.equalsIgnoreCase(code)) {
                finish();
            }
        } 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无标题，必须设置在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.device_channel_list);
        getWindow().setBackgroundDrawable(null);
        // The application context is used for the database lookups in this class, while the
        // adapter keeps its own activity context.
        mContext = ProviderManager.getAppProvider().getAppContext();

        // The extras must be read before getViewElement, which checks mType and mSource while
        // setting up the buttons.
        mOpendList = getIntent().getIntegerArrayListExtra("openChannels");
        mType = getIntent().getStringExtra("type");
        mSource = getIntent().getStringExtra("source");

        // Only builds the views and listeners; the list data is first filled in onResume.
        getViewElement();
    }

    @Override
    protected void onResume() {
        // The search box is reset before the rebuild. Clearing its text fires the watcher, which
        // empties the lists, so the rebuild has to come afterwards.
        // A result that closed this page has already cleared its lists.
        if (!isFinishing()) {
            initSearchLayout();
            initData(false);
            mAdapter.notifyDataSetChanged();
            // Enables or disables the start button and sets its count from the ticks that initData
            // restored from mOpendList.
            updateConfirnText();
        }
        super.onResume();
    }

    /**
     * Empties and nulls every row list and both snapshots. mShowList is nulled before the adapter
     * is notified, so getCount reports zero rows. Afterwards initData, setSearchData and the
     * selection helpers must not run, because they use the lists without null checks.
     */
    private void clear() {
        if (null != mShowList) {
            mShowList.clear();
            mShowList = null;
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
        if (null != mAllList) {
            mAllList.clear();
            ;
            mAllList = null;
        }

        if (null != mParentList) {
            mParentList.clear();
            ;
            mParentList = null;
        }

        if (null != mOriginalCloudDevice) {
            mOriginalCloudDevice.clear();
            mOriginalCloudDevice = null;
        }
        if (null != mOriginalLocalDevice) {
            mOriginalLocalDevice.clear();
            mOriginalLocalDevice = null;
        }
        mCurrentElement = null;
        // Only requests a collection after the lists are released; the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the add-device flow. RESULT_STARTPREVIEW either refreshes the list or
        // forwards the data to the caller, and RESULT_OK only refreshes. A result with null data
        // is ignored by both branches.
        if (requestCode == ADDDEVICELOCAL && data != null) {

            if (RESULT_STARTPREVIEW == resultCode) {
                String isBackDeviceList = data
                        .getStringExtra("back_device_list");
                // Only the exact string 'true' returns to the list; any other value, or a missing
                // extra, passes the data on and closes the page.
                if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                    // 界面刷新
                    initData(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Forwards the add flow's data under result code 1, the same code the
                    // start-preview button returns.
                    setResult(1, data);// 打开预览界面
                    clear();
                    finish();
                }
            } else if (resultCode == Activity.RESULT_OK) {

                // 说明就是添加成功了,

                // 界面刷新
                initData(false);
                mAdapter.notifyDataSetChanged();

            }

        } else if (resultCode == Activity.RESULT_OK && data != null) {

            // Any other request code reaching this point is the date screen started from a
            // playback channel tap. Its RESULT_OK data gets the tapped channel's details added and
            // is returned to the caller.
            Device device = DeviceManager.instance().getDeviceByChannelID(mCurrentElement.getId());
            // Defaults to 1 when no local device owns the channel id; otherwise the owning
            // device's playback type is passed on.
            int subType = 1;
            if (device != null) {
                subType = device.getPlaybackType();
            }
            data.putExtra("subType", subType);

            data.putExtra("channelId", mCurrentElement.getId());
            data.putExtra("channelNum", mCurrentElement.getNum());
            data.putExtra("channelName", mCurrentElement.getName());
            data.putExtra("deviceName", mCurrentElement.getParentName());
            setResult(Activity.RESULT_OK, data);// 打开预览界面
            clear();
            finish();

        }

    }

    /**
     * Rows currently visible: top-level device rows plus the children of the expanded device, in
     * display order. The adapter and the click positions index into this list.
     */
    private ArrayList<ListElement> mShowList = new ArrayList<ListElement>(); // 展现的list
    /**
     * Top-level device rows only; used to find a channel's parent row and the expanded device.
     */
    private ArrayList<ListElement> mParentList = new ArrayList<ListElement>(); // 展现的list
    /**
     * Every device and channel row that was built, visible or not; all selection state is computed
     * over this list.
     */
    private ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
    /**
     * Snapshots of the device records last read by initData(false); initData(true) and search read
     * these instead of the device tables.
     */
    private ArrayList<DeviceEntity> mOriginalCloudDevice = new ArrayList<DeviceEntity>();
    private ArrayList<Device> mOriginalLocalDevice = new ArrayList<Device>();

    /**
     * Rebuilds all three row lists. With cache false it reads devices from the databases and
     * refills the snapshots; with cache true it reuses the snapshots but still reads channels from
     * the database. Cloud devices come first, then local ones. Each device row is followed in
     * mAllList by its channels, and its tick is derived from them once they are in place.
     */
    private void initData(boolean cache) {
        // 设备列表
        String token = ProviderManager.getAccountProvider().getLoginPassword();

        // The lists are cleared in place, so the adapter keeps working on the same mShowList
        // object.
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();
        if (!cache) {
            mOriginalLocalDevice.clear();
            mOriginalCloudDevice.clear();
        }
        // Cloud devices are listed only when a login password is stored and isDeviceListRequest()
        // returns false; otherwise only local devices appear.
        if (!TextUtils.isEmpty(token)) {
            boolean mDeviceListIsRequest = DeviceRuntime.getInstance().isDeviceListRequest();
            if (mDeviceListIsRequest) {} else {
                List<DeviceEntity> deviceEntities = new ArrayList<DeviceEntity>();
                if (cache) {
                    deviceEntities.addAll(mOriginalCloudDevice);
                } else {
                    deviceEntities = DeviceDao.getInstance(
                            mContext,
                            ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
                }
                for (DeviceEntity deviceEntity : deviceEntities) {
                    // Cloud device and channel ids get an offset of 1000000, and code elsewhere
                    // treats any id of at least 1000000 as cloud and subtracts it again. Cloud
                    // device 42 becomes row 1000042, and its channels name 1000042 as their
                    // parent.
                    ListElement deviceEle = new ListElement(deviceEntity.getId() + 1000000, -1,
                            deviceEntity.getDeviceName(), false, true, CLOUD, null, 0, false, 1, 0,
                            -1);
                    // Only an isShared value of 1 marks the row as shared, which the adapter shows
                    // as a share from another account; any other value shows the owner line.
                    if (deviceEntity.getIsShared() == 1) {
                        deviceEle.setShared(true);
                    } else {
                        deviceEle.setShared(false);
                    }
                    // A device row goes into all three lists, but its channels go only into
                    // mAllList; they enter mShowList when the device is expanded.
                    mShowList.add(deviceEle);
                    mAllList.add(deviceEle);
                    mParentList.add(deviceEle);
                    if (!cache) {
                        mOriginalCloudDevice.add(deviceEntity);
                    }
                    List<ChannelEntity> channelEntities = ChannelDao.getInstance(
                            mContext,
                            ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(
                            deviceEntity.getSN());
                    List<ListElement> commonListElements = new ArrayList<ListElement>();

                    for (ChannelEntity channelEntity : channelEntities) {
                        ListElement channelEle = new ListElement(channelEntity.getId() + 1000000,
                                channelEntity.getNum(), channelEntity.getName(), true, false,
                                deviceEntity.getId() + 1000000, deviceEntity.getDeviceName(), 1,
                                false, 1, 0, -1);
                        // A channel starts ticked when the caller listed its id as already open.
                        if (isChannelSelected(channelEntity.getId() + 1000000)) {
                            channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                        } else {
                            channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                        }
                        commonListElements.add(channelEle);
                    }

                    mAllList.addAll(commonListElements);
                    // Runs after the channels are in mAllList, since the parent state is counted
                    // from them; favorite flag 0 selects the non-favorite rows built here.
                    deviceEle.setSelectState(getParentSelectedState(
                            deviceEntity.getId() + 1000000, 0));

                }
            }
        }
        /**
         * 本地设备列表
         */
        List<Device> devices = new ArrayList<Device>();
        // Local devices come from the snapshot or from the database under the same cache rule as
        // cloud devices.
        if (cache) {
            devices.addAll(mOriginalLocalDevice);
        } else {
            devices = DeviceManager.instance().getAllDevice(0);
        }
        for (Device device : devices) {
            ListElement deviceEle = new ListElement(device.getId(), -1, device.getDeviceName(),
                    false, true, DEVICE, null, 0, false, 1, 0, -1);
            mShowList.add(deviceEle);
            mAllList.add(deviceEle);
            mParentList.add(deviceEle);
            if (!cache) {
                mOriginalLocalDevice.add(device);
            }

            List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
            List<ListElement> commonListElements = new ArrayList<ListElement>();
            for (Channel channel : channels) {
                ListElement channelEle = new ListElement(channel.getId(), channel.getNum(),
                        channel.getName(), true, false, device.getId(), device.getDeviceName(), 1,
                        false, 1, 0, -1);
                if (isChannelSelected(channel.getId())) {
                    channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                } else {
                    channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                }
                // A channel whose previewNo is not -1 goes into mAllList at once, ahead of its
                // device's other channels, and only for the live source; other sources leave it
                // out. Channels with -1 are collected and appended after the loop.
                int previewno = channel.getPreviewNo();
                if (-1 != previewno) {
                    // previewNum != -1 的通道表示该通道已经登录
                    if (SOURCE_LIVE.equals(mSource)) {
                        channelEle.setPreviewNum(previewno);
                        mAllList.add(channelEle);
                    }
                } else {
                    commonListElements.add(channelEle);
                }
            }
            mAllList.addAll(commonListElements);
            // Local device ids carry no offset, so the device id itself is the parent key.
            deviceEle.setSelectState(getParentSelectedState(device.getId(), 0));

        }
    }

    /**
     * Rebuilds the lists for a name filter. An empty string leaves an empty list. Otherwise device
     * names are matched as case-insensitive substrings against the snapshots, or through
     * getDeviceListLikeName and getDeviceByLike when a snapshot is empty. Channels are always read
     * from the database and built as in initData. The snapshots are read here but never changed.
     */
    private void setSearchData(String likeStr) {
        /**
         * 如果为空则清空列表
         */
        if ("".equals(likeStr)) {
            setClearData();
        } else {

            mShowList.clear();
            mAllList.clear();
            mParentList.clear();
            // 设备列表
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            // As in initData, cloud devices need a stored login password; the isDeviceListRequest
            // check is not applied here.
            if (!TextUtils.isEmpty(token)) {
                // 读DB

                List<DeviceEntity> deviceEntities = new ArrayList<DeviceEntity>();
                // From the snapshot, only device types 2, 3, 7 and 10 with a non-empty name are
                // searched; the database query below is not filtered by type here. Example: 'Cam'
                // matches 'Front camera' because both sides are lower-cased.
                if (null != mOriginalCloudDevice && mOriginalCloudDevice.size() > 0) {
                    for (DeviceEntity deviceEntity : mOriginalCloudDevice) {
                        String deviceName = deviceEntity.getDeviceName();
                        if (deviceEntity.getDeviceType() == 2 || deviceEntity.getDeviceType() == 3
                                || deviceEntity.getDeviceType() == 7
                                || deviceEntity.getDeviceType() == 10) {
                            if (!TextUtils.isEmpty(deviceName)) {
                                if (deviceName.toLowerCase().contains(likeStr.toLowerCase())) {
                                    deviceEntities.add(deviceEntity);
                                }
                            }
                        }
                    }
                } else {
                    deviceEntities = DeviceDao.getInstance(
                            mContext,
                            ProviderManager.getAccountCustomProvider().getUsername(3))
                            .getDeviceListLikeName(likeStr);
                }

                for (DeviceEntity deviceEntity : deviceEntities) {
                    ListElement deviceEle = new ListElement(deviceEntity.getId() + 1000000, -1,
                            deviceEntity.getDeviceName(), false, true, CLOUD, null, 0, false, 1, 0,
                            -1);
                    if (deviceEntity.getIsShared() == 1) {
                        deviceEle.setShared(true);
                    } else {
                        deviceEle.setShared(false);
                    }
                    mShowList.add(deviceEle);
                    mAllList.add(deviceEle);
                    mParentList.add(deviceEle);
                    List<ChannelEntity> channelEntities = ChannelDao.getInstance(
                            mContext,
                            ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(
                            deviceEntity.getSN());
                    List<ListElement> commonListElements = new ArrayList<ListElement>();

                    for (ChannelEntity channelEntity : channelEntities) {
                        ListElement channelEle = new ListElement(channelEntity.getId() + 1000000,
                                channelEntity.getNum(), channelEntity.getName(), true, false,
                                deviceEntity.getId() + 1000000, deviceEntity.getDeviceName(), 1,
                                false, 1, 0, -1);
                        if (isChannelSelected(channelEntity.getId() + 1000000)) {
                            channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                        } else {
                            channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                        }
                        commonListElements.add(channelEle);
                    }

                    mAllList.addAll(commonListElements);
                    deviceEle.setSelectState(getParentSelectedState(
                            deviceEntity.getId() + 1000000, 0));

                }
            }
            List<Device> devices = new ArrayList<Device>();
            if (null != mOriginalLocalDevice && mOriginalLocalDevice.size() > 0) {
                for (Device device : mOriginalLocalDevice) {
                    String deviceName = device.getDeviceName();
                    // Local snapshot entries are searched only when getType() returns 0.
                    if (device.getType() == 0) {
                        if (!TextUtils.isEmpty(deviceName)) {
                            if (deviceName.toLowerCase().contains(likeStr.toLowerCase())) {
                                devices.add(device);
                            }
                        }
                    }
                }
            } else {
                devices = DeviceManager.instance().getDeviceByLike(likeStr, 0);
            }
            for (Device device : devices) {
                ListElement deviceEle = new ListElement(device.getId(), -1, device.getDeviceName(),
                        false, true, DEVICE, null, 0, false, 1, 0, -1);
                mShowList.add(deviceEle);
                mAllList.add(deviceEle);
                mParentList.add(deviceEle);
                List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
                List<ListElement> commonListElements = new ArrayList<ListElement>();
                for (Channel channel : channels) {
                    ListElement channelEle = new ListElement(channel.getId(), channel.getNum(),
                            channel.getName(), true, false, device.getId(), device.getDeviceName(),
                            1, false, 1, 0, -1);
                    if (isChannelSelected(channel.getId())) {
                        channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                    } else {
                        channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                    }
                    int previewno = channel.getPreviewNo();
                    // Previewed channels follow the same live-only rule and ordering as in
                    // initData.
                    if (-1 != previewno) {
                        // previewNum != -1 的通道表示该通道已经登录
                        if (SOURCE_LIVE.equals(mSource)) {
                            channelEle.setPreviewNum(previewno);
                            mAllList.add(channelEle);
                        }
                    } else {
                        commonListElements.add(channelEle);
                    }
                }
                mAllList.addAll(commonListElements);
                deviceEle.setSelectState(getParentSelectedState(device.getId(), 0));

            }

        }
    }

    /**
     * Empties the three row lists but not the snapshots, so cancelling the search can rebuild from
     * them with initData(true).
     */
    private void setClearData() {
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();
        ProviderManager.getAccountProvider().getLoginPassword();

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Collects the cloud channel records in a group's channel map. Keys of at least 1000000 are
     * looked up after the offset is removed, smaller keys are skipped, and so are ids the database
     * does not find. Example: key 1000007 loads channel 7.
     */
    private List<ChannelEntity> onGetCloudFavChannels(Group group) {

        List<ChannelEntity> cloudChannelList = new ArrayList<ChannelEntity>();
        for (Iterator<Map.Entry<Integer, String>> it = group.getChannelMap().entrySet().iterator(); it
                .hasNext();) {
            Map.Entry<Integer, String> entry = it.next();
            int channelId = entry.getKey();
            if (channelId >= 1000000) {

                ChannelDao channelDao = ChannelDao.getInstance(
                        mContext,
                        ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (channelEntity != null) {
                    cloudChannelList.add(channelEntity);
                }
            }
        }
        return cloudChannelList;
    }

    /**
     * Finds the views and wires every listener. It runs once from onCreate, while mAllList is
     * still empty, so in multi mode the start button begins disabled.
     */
    private void getViewElement() {
        mTitle = findViewById(R.id.dev_tree_title);
        ImageView title_left = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_btn_back);
        title_left.setVisibility(View.INVISIBLE);
        findViewById(com.Clearview.Direct.R.id.title_left_image).setVisibility(View.GONE);
        ((TextView) findViewById(com.Clearview.Direct.R.id.title_center)).setText(R.string.common_dev_list);
        ImageView title_right = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_add_btn);

        mListView = (ListView) findViewById(R.id.list_tree);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new DevcieItemClickListener());

        title_left.setVisibility(View.VISIBLE);
        // The back arrow hides the keyboard and closes without setting a result, so the caller
        // gets the default canceled result.
        title_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hindSoftKeyboard();
                finish();
            }
        });
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title add button goes through the add-device provider with ADDDEVICELOCAL,
                // so its result takes the add-device branch of onActivityResult.
                ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(DeviceListActivity.this,
                        ADDDEVICELOCAL);
            }
        });
        // Only the live source keeps the title add button visible.
        if (!SOURCE_LIVE.equals(mSource)) {
            title_right.setVisibility(View.INVISIBLE);
        }
        mBtnAddDevice = (LinearLayout) findViewById(R.id.add_parent);
        mBtnStartPreview = (LinearLayout) findViewById(R.id.start_parent);

        mTextStartPreview = (TextView) findViewById(R.id.start_preview);

        int channelNum = getSelectedChannels().size();

        String text = getString(R.string.dev_start_preview);
        mTextStartPreview.setText(text);
        // Multi mode shows the start button beside the add button, with mirrored inner paddings;
        // single mode pads the add button evenly on both sides.
        if (null != mType && mType.equals(TYPE_MULTI)) {
            mBtnStartPreview.setVisibility(View.VISIBLE);

            mBtnAddDevice.setPadding(dp2Px(10), dp2Px(12), dp2Px(5), dp2Px(12));
            mBtnStartPreview.setPadding(dp2Px(5), dp2Px(12), dp2Px(10), dp2Px(12));
            if (channelNum == 0) {
                mBtnStartPreview.setEnabled(false);
                mBtnStartPreview.setAlpha(0.5f);
            }
        } else {
            mBtnAddDevice.setPadding(dp2Px(10), dp2Px(12), dp2Px(10), dp2Px(12));
        }

        mBtnAddDevice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addLocalDevice();
            }

        });

        mBtnStartPreview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogHelper.d("dmssopt", "DeviceListActivity.onClick, begin play channels...", null);
                if (!mHasStartPreview) {
                    mHasStartPreview = true;
                    ArrayList<Integer> channelIDs = getSelectedChannels();
                    int len = channelIDs.size();
                    if (len == 0) {
                        mHasStartPreview = true;

                    } else {
                        // Returns result code 1 with the selected channel ids under 'gIds', then
                        // drops the lists and closes.
                        Intent data = new Intent();
                        data.putIntegerArrayListExtra("gIds", channelIDs);
                        DeviceListActivity.this.setResult(1, data);// 打开预览界面
                        clear();
                        DeviceListActivity.this.finish();

                    }
                }
            }

        });
        mDeviceSearchNormal = findViewById(R.id.device_search_normal);
        // Opening search swaps the title for the edit box and shows an empty list until text is
        // typed.
        mDeviceSearchNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeviceSearchSearch.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                mDeviceSearchNormal.setVisibility(View.GONE);
                mDeviceSearchCancel.setVisibility(View.VISIBLE);
                mDeviceSearchEdit.requestFocus();
                showInputMethod();
                setSearchData("");
                mAdapter.notifyDataSetChanged();
                updateConfirnText();
            }
        });
        mDeviceSearchSearch = findViewById(R.id.device_search_search);
        mDeviceSearchCancel = findViewById(R.id.device_search_cancel);
        // Cancelling search clears the text first, which fires the watcher and empties the lists,
        // and only then rebuilds from the snapshots without reading the device tables again.
        mDeviceSearchCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeviceSearchSearch.setVisibility(View.GONE);
                mTitle.setVisibility(View.VISIBLE);
                mDeviceSearchNormal.setVisibility(View.VISIBLE);
                mDeviceSearchCancel.setVisibility(View.GONE);
                mDeviceSearchEdit.setText("");
                hindSoftKeyboard();
                initData(true);
                mAdapter.notifyDataSetChanged();
                updateConfirnText();
            }
        });

        mDeviceSearchEdit = (ClearPasswordEditText) findViewById(R.id.device_search_search_edit);
        // Every text change rebuilds the lists from scratch, so after each change only device rows
        // are shown.
        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSearchData(s.toString());
                mAdapter.notifyDataSetChanged();
                updateConfirnText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.device_channel_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // Pull-to-refresh is enabled only when the build needs a cloud account and a login
        // password is stored.
        mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount()
                && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));
    }

    /**
     * Puts the search bar back in its closed state with empty text and the keyboard hidden.
     */
    private void initSearchLayout() {
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mDeviceSearchEdit.setText("");
        hindSoftKeyboard();
    }

    /**
     * Converts dp to pixels with the screen density, rounding to the nearest pixel: at density
     * 1.5, 12 dp gives 12 × 1.5 + 0.5 = 18.5, which the cast turns into 18.
     */
    private int dp2Px(float num) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (num * scale + 0.5f);
    }

    /**
     * Opens the device-type screen under ADDDEVICELOCAL, with custom enter and exit animations.
     */
    private void addLocalDevice() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceTypeActivity.class);
        startActivityForResult(intent, ADDDEVICELOCAL);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Starts a cloud device-list download for the stored user name and password; DeviceListTask
     * reports back through deviceListResult.
     */
    @Override
    public void onRefresh() {
        String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
        String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();
        LogHelper.i("info", userAddress, null);
        new DeviceListTask(this, userAddress, userLoginToken, this).execute("");
    }

    @Override
    public void deviceListResult(int result) {
        // The finishing check matters because clear() may already have nulled the lists a rebuild
        // would use.
        if (isFinishing()) {
            return;
        }
        mRefreshLayout.setRefreshing(false);

        // On code 20000 the search text is cleared, the list is reloaded from the databases, the
        // snapshots are replaced, and a CheckMessageEvent and a LIST_REFRESH_ACTION event are
        // posted. Codes 40004 and 40005 end without a message, and any other code shows a failure
        // toast.
        if (result == 20000) {
            mDeviceSearchEdit.setText("");
            initData(false);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new CheckMessageEvent("checkShare"));
            DMSSCommonEvent dmssCommonEvent = new DMSSCommonEvent(
                    DMSSCommonEvent.LIST_REFRESH_ACTION);
            EventBus.getDefault().post(dmssCommonEvent);
        } else {
            // Session过期
            if (result == 40004
                    || result == 40005) {

            } else {
                showToast(R.string.cloud_device_list_refresh_fail_toast, Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Closes the database helper before dropping the lists.
        DBHelper.instance().close();
        clear();
        super.onDestroy();
        System.gc();
    }

    /**
     * Child views of one recycled row, stored as the row view's tag so getView can skip the
     * lookups.
     */
    class ViewHolder {
        ImageView maginIcon;
        ImageView leftIcon;
        TextView title;
        ImageView checkIcon;
        TextView titleEx;
        View line;
        View rootView;
    }

    /**
     * Toggles one row in multi mode. Unticking a device clears all its children. Ticking a device
     * sets them through syncPrarentElement, unless its unpreviewed channel count plus the current
     * selection exceeds 256; in that case only a toast appears. For a channel row the same limit
     * is checked with one more channel, then the device's three-state tick and every copy of the
     * channel are updated.
     */
    private void upDateChannelState(ListElement listElement) {
        if (!listElement.isMhasParent()) {
            if (isSelected(listElement)) {
                listElement.setSelectState(SELECT_STATE.NO_SELECTED);
                syncPrarentElement(listElement);
            } else {
                int addNum = getChildCount(listElement);
                int preNum = getSelectedChannels().size();
                // Example: with 250 channels ticked, a device with 10 unpreviewed channels gives
                // 260, which is over 256, so nothing changes.
                if (addNum + preNum > 256) {
                    showToast(R.string.preview_atmost_open_max_camera, Toast.LENGTH_SHORT);
                } else {
                    listElement.setSelectState(SELECT_STATE.ALL_SELECTED);
                    syncPrarentElement(listElement);
                }
            }
        } else {
            if (isSelected(listElement)) {
                listElement.setSelectState(SELECT_STATE.NO_SELECTED);
            } else {
                // Ticking a previewed channel first unticks the channels that getZeroChannelsByDid
                // returns for its device.
                if (listElement.previewNum != -1) {
                    // previewNum != -1 的通道表示该通道已经登录
                    checkZeroChannelHasSelectedById(listElement.getId());
                }
                // Counts the selection before this row is ticked, so one more channel must still
                // fit within 256.
                int selectLen = getSelectedChannels().size();
                if (selectLen + 1 > 256) {
                    showToast(R.string.preview_atmost_open_max_camera, Toast.LENGTH_SHORT);
                } else {
                    listElement.setSelectState(SELECT_STATE.ALL_SELECTED);
                }
            }
            refreshParentStatus(listElement);
            refreshSameChannel(listElement);
        }
        updateConfirnText();
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirnText() {
        String text = getString(R.string.dev_start_preview);
        int selectLen = getSelectedChannels().size();
        if (selectLen == 0) {
            mBtnStartPreview.setEnabled(false);
            mBtnStartPreview.setAlpha(0.5f);
        } else {
            mBtnStartPreview.setEnabled(true);
            mBtnStartPreview.setAlpha(1);
            text = text + "(" + selectLen + ")";
        }
        mTextStartPreview.setText(text);
    }

    /**
     * Copies a device's tick to its children with the same favorite flag: ALL_SELECTED stays
     * ALL_SELECTED, and any other state becomes NO_SELECTED. A previewed child is skipped when the
     * device is ticked. The changed children are collected first and then copied to their other
     * rows with refreshSameChannel.
     */
    private void syncPrarentElement(ListElement parent) {
        List<ListElement> childElements = new ArrayList<ListElement>();
        for (ListElement element : mAllList) {
            int isFav = parent.getIsFavorite();
            if (parent.getId() == element.getParent() && element.getIsFavorite() == isFav) {
                // 若预览了同样一个通道 但被收藏了 那么收藏项通道不会被选择，全选的话，收藏项会被选中
                if (element.previewNum != -1 && isSelected(parent)) {// 预览了同一个通道收藏不被选中
                } else {
                    element.setSelectState(getChildStateByParentState(parent));
                    childElements.add(element);
                }
            }
        }
        for (ListElement listElement : childElements) {
            refreshSameChannel(listElement);
        }

    }

    /**
     * Finds every other non-device row with the same id, copies this row's tick to it and
     * recomputes that copy's parent. Device rows are excluded, so only channel rows are matched by
     * id.
     */
    private void refreshSameChannel(ListElement listElement) {
        for (ListElement element : mAllList) {
            if (listElement != element && listElement.getId() == element.getId()
                    && !element.isMhasChild()) {
                element.setSelectState(listElement.getSelectState());
                refreshParentStatus(element);
            }
        }

    }

    /**
     * Recomputes the tick of the top-level row this channel belongs to; nothing happens when
     * mParentList holds no matching row.
     */
    private void refreshParentStatus(ListElement childElement) {
        int parentId = childElement.getParent();
        ListElement parentElement = getParentById(childElement);
        if (null != parentElement) {
            int isFav = childElement.getIsFavorite();
            parentElement.setSelectState(getParentSelectedState(parentId, isFav));
        }
    }

    /**
     * Counts a device's children with the same favorite flag, leaving out previewed channels,
     * whether they are ticked or not; used only for the 256 limit.
     */
    private int getChildCount(ListElement parent) {
        int childCount = 0;
        for (ListElement listElement : mAllList) {
            // 需要过滤预览过的通道
            if (parent.getId() == listElement.getParent()
                    && parent.getIsFavorite() == listElement.getIsFavorite()) {
                if (listElement.previewNum == -1) {
                    childCount++;
                }
            }
        }
        return childCount;
    }

    /**
     * Returns the children that decide the parent state, chosen by the same rules as in
     * getChildCount.
     */
    private ArrayList<ListElement> getChildElements(int parentId, int isFav) {
        ArrayList<ListElement> childs = new ArrayList<ListElement>();
        for (ListElement listElement : mAllList) {
            // 过滤预览过的通道
            if (parentId == listElement.getParent()
                    && isFav == listElement.getIsFavorite()) {
                if (listElement.previewNum == -1) {
                    childs.add(listElement);
                }
            }
        }
        return childs;

    }

    /**
     * Binds a checkbox to its row, so a tap on the tick toggles that row without going through the
     * list's item click.
     */
    class CBoxClickListener implements OnClickListener {

        private ListElement listElement;

        public CBoxClickListener(ListElement listElement) {
            super();
            this.listElement = listElement;
        }

        @Override
        public void onClick(View v) {
            upDateChannelState(listElement);
        }

    }

    /**
     * A linear scan of the caller's open ids; the Integer is unboxed for ==, so values are
     * compared by number, not by object.
     */
    private boolean isChannelSelected(int channelId) {
        for (Integer i : mOpendList) {
            if (i == channelId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Derives a device's tick from its unpreviewed children: none ticked gives NO_SELECTED, some
     * gives HALF_SELECTED, all gives ALL_SELECTED. Example: 4 children with 2 ticked is
     * HALF_SELECTED; a device with no such children is NO_SELECTED, since the count stays 0.
     */
    private SELECT_STATE getParentSelectedState(int parentId, int isFav) {
        ArrayList<ListElement> childs = getChildElements(parentId, isFav);
        int childCount = 0;
        for (ListElement listElement : childs) {
            if (listElement.getParent() == parentId && listElement.getIsFavorite() == isFav) {
                if (!listElement.isMhasChild()) {
                    /**
                     * 如果该通道预览过了，就不应该被tick选中
                     */
                    if (listElement.previewNum == -1) {
                        if (isSelected(listElement)) {
                            childCount++;
                        }
                    }
                }
            }
        }

        return childCount == 0 ? SELECT_STATE.NO_SELECTED : ((childCount > 0 && childCount < childs
                .size()) ? SELECT_STATE.HALF_SELECTED : SELECT_STATE.ALL_SELECTED);
    }

    /**
     * Returns the first top-level row whose id equals the child's parent and whose favorite flag
     * matches, or null when there is none.
     */
    private ListElement getParentById(ListElement childElement) {
        for (ListElement element : mParentList) {
            if (element.getId() == childElement.getParent()) {
                if (element.getIsFavorite() == childElement.getIsFavorite()) {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * A half-ticked parent passes NO_SELECTED down to its children.
     */
    private SELECT_STATE getChildStateByParentState(ListElement parent) {
        return parent.getSelectState() == SELECT_STATE.ALL_SELECTED ? SELECT_STATE.ALL_SELECTED
                : SELECT_STATE.NO_SELECTED;
    }

    private boolean isSelected(ListElement listElement) {
        return listElement.getSelectState() == SELECT_STATE.ALL_SELECTED;
    }

    /**
     * For the local device that owns channelId, unticks each row whose id is among the device's
     * zero channels and copies that to the row's other copies. Does nothing when no local device
     * owns the id.
     */
    private void checkZeroChannelHasSelectedById(int channelId) {
        Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
        if (null != device) {
            List<Channel> channels = ChannelManager.instance().getZeroChannelsByDid(device.getId());
            for (ListElement listElement : mAllList) {

                for (Channel channel : channels) {
                    if (channel.getId() == listElement.getId() && !listElement.isMhasChild()) {
                        listElement.setSelectState(SELECT_STATE.NO_SELECTED);
                        refreshSameChannel(listElement);
                    }
                }

            }
        }
    }

    /**
     * This selection drives the button count, the 256 limit and the 'gIds' result; only ticked
     * channel rows count.
     */
    private ArrayList<Integer> getSelectedChannels() {
        ArrayList<Integer> selectedChannels = new ArrayList<Integer>();
        for (ListElement listElement : mAllList) {
            // 收藏项中的通道不计入，同一通道只计一次
            if (!listElement.isMhasChild() && isSelected(listElement)
                    && listElement.getIsFavorite() != 1
                    && !selectedChannels.contains(listElement.getId())) {
                selectedChannels.add(listElement.getId());
            }
        }
        return selectedChannels;
    }

    /**
     * Handles a row tap. A channel row is toggled in multi mode or returned to the caller; a
     * device row expands or collapses, and any other expanded top-level device is closed.
     */
    class DevcieItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores the tap when UIUtility.isFastDoubleClick() reports a fast repeat.
            if (UIUtility.isFastDoubleClick()) {
                return;
            }
            mCurrentElement = mShowList.get(position);
            if (mCurrentElement.getId() == TITLE) {
                return;
            }
            // The expanded device is found before this tap changes anything, so it can be
            // collapsed below if a different device was tapped.
            ListElement pre = null;
            for (ListElement le : mParentList) {
                if (le.isExpanded()) {
                    pre = le;
                    break;
                }
            }

            if (!mCurrentElement.isMhasChild()) {
                // 支持多选
                if (null != mType && mType.equals(TYPE_MULTI)) {
                    upDateChannelState(mCurrentElement);
                    return;
                }
                // In single mode, tapping a channel the caller already has open shows a dialog and
                // returns nothing; the emap source uses its own message.
                for (Integer selectedId : mOpendList) {
                    // 如果点击恰好就是用户选择的【单画面】/[地图] 对应的通道，就不用回退了
                    if (selectedId.equals(mCurrentElement.getId())) {// 如果通道已经加入

                        int resId = R.string.preview_chn_already_open;
                        if (null != mSource) {
                            if (mSource.equals(SOURCE_EMAP)) {
                                resId = R.string.emap_chn_already_bind;
                            }
                        }
                        new CommonAlertDialog.Builder(DeviceListActivity.this)
                                .setMessage(resId).setCancelable(false)
                                .setPositiveButton(R.string.common_confirm, null).show();
                        return;
                    }
                }
                // For a previewed channel, the tap is ignored without a message if any channel
                // that getZeroChannelsByCid returns is already open in the caller.
                if (mCurrentElement.previewNum != -1) {
                    int channelId = mCurrentElement.getId();
                    List<Channel> zeroChannelIds = ChannelManager.instance()
                            .getZeroChannelsByCid(channelId);
                    for (Channel channel : zeroChannelIds) {
                        if (mOpendList.contains(channel.getId())) {
                            return;
                        }
                    }
                }
                // 实况预览，返回通道对象id（唯一），返回RESULT_OK
                if (SOURCE_LIVE.equals(mSource) || SOURCE_EMAP.equals(mSource)) {
                    // Live and emap sources return at once with RESULT_OK and the channel's id,
                    // number, name and device name, then drop the lists and close.
                    hindSoftKeyboard();
                    Intent data = new Intent();
                    data.putExtra("channelId", mCurrentElement.getId());
                    data.putExtra("channelNum", mCurrentElement.getNum());
                    data.putExtra("channelName", mCurrentElement.getName());
                    data.putExtra("deviceName", mCurrentElement.getParentName());
                    DeviceListActivity.this.setResult(Activity.RESULT_OK, data);// 打开预览界面
                    clear();
                    finish();

                }
                // 设备回放，启动时间选择界面
                else if (SOURCE_PLAYBACK.equals(mSource)
                        || SOURCE_PLAYPITCURE.equals(mSource)) {
                    // Playback sources open the date screen with request code 0; its result
                    // reaches the second branch of onActivityResult, which adds this row's channel
                    // details.
                    boolean isPicture = SOURCE_PLAYPITCURE.equals(mSource);
                    Intent dateIntent = new Intent();
                    dateIntent.putExtra("picture", isPicture);
                    dateIntent.setClass(DeviceListActivity.this, DateActivity.class);
                    startActivityForResult(dateIntent, 0);
                }

            } else {
                // Collapsing removes the rows right after this one while their level is deeper,
                // stopping at the first row of the same or a shallower level.
                if (mCurrentElement.isExpanded()) {
                    mCurrentElement.setExpanded(false);
                    ArrayList<ListElement> temp = new ArrayList<ListElement>();
                    for (int i = position + 1; i < mShowList.size(); i++) {
                        if (mCurrentElement.getLevel() < mShowList.get(i).getLevel()) {
                            temp.add(mShowList.get(i));
                        } else {
                            break;
                        }
                    }
                    mShowList.removeAll(temp);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mCurrentElement.setExpanded(true);
                    int level = mCurrentElement.getLevel();
                    // 倒序遍历，每次插在当前项之后，子项保持原有顺序
                    int offset = 1;
                    int nextLevel = level + 1;
                    // Stops before index 0: both builders add a device row before its channels, so
                    // the first entry of mAllList is never a child.
                    for (int i = mAllList.size() - 1; i > 0; i--) {
                        int isFav = mCurrentElement.getIsFavorite();
                        // Children are matched by parent id and favorite flag, then set one level
                        // below the device and collapsed.
                        if (mCurrentElement.getId() == mAllList.get(i).getParent()
                                && mAllList.get(i).getIsFavorite() == isFav) {
                            mAllList.get(i).setLevel(nextLevel);
                            mAllList.get(i).setExpanded(false);
                            mShowList.add(position + offset, mAllList.get(i));
                        }
                    }
                }
                // When the tapped row and the earlier expanded row are both top-level and
                // different, the earlier one is collapsed, so only one device stays open.
                if (null != pre && pre.isExpanded()) {
                    if (!pre.isMhasParent() && !mCurrentElement.isMhasParent()) {
                        if (pre != mCurrentElement) {
                            pre.setExpanded(false);
                            int index = mShowList.indexOf(pre);
                            ArrayList<ListElement> close = new ArrayList<ListElement>();
                            for (int i = index + 1; i < mShowList.size(); i++) {
                                if (pre.getLevel() < mShowList.get(i).getLevel()) {
                                    close.add(mShowList.get(i));
                                } else {
                                    break;
                                }
                            }
                            mShowList.removeAll(close);
                        }
                    }
                }
                // Scrolls the list to the tapped device's new position.
                for (ListElement element : mShowList) {
                    if (mCurrentElement == element) {
                        mListView.setSelection(mShowList.indexOf(element));
                        break;
                    }
                }
                mAdapter.notifyDataSetInvalidated();

            }

        }

    }

    /**
     * Draws the rows of mShowList: headers, top-level devices with an expand arrow and an owner
     * line, and channel rows with a tick icon. Ticks appear only in multi mode.
     */
    private class MyAdapter extends BaseAdapter {

        private Context mContext;

        private int mCollapseIcon;
        private int mExpandIcon;

        private int mChannelIcon;

        private int mSelectedIcon;
        private int mHalfSelectedIcon;
        private int mUnSelectedIcon;

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mContext = context;
            mCollapseIcon = R.drawable.cameralist_rightopen_select;
            mExpandIcon = R.drawable.cameralist_downopen_select;

            mChannelIcon = R.drawable.common_list_channel_n;

            mSelectedIcon = R.drawable.common_body_check_h;
            mHalfSelectedIcon = R.drawable.common_body_checkhalf_n;
            mUnSelectedIcon = R.drawable.common_body_check_n;// unselected
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows once clear() has nulled mShowList.
            return mShowList == null ? 0 : mShowList.size();
        }

        /**
         * The click listener reads rows from mShowList by position instead of through getItem.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.device_item, null);

                holder = new ViewHolder();
                holder.maginIcon = (ImageView) convertView.findViewById(R.id.device_magin);
                holder.leftIcon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.title = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
                holder.titleEx = (TextView) convertView.findViewById(R.id.device_item_desc_ex);
                holder.line = convertView.findViewById(R.id.line);
                holder.rootView = convertView.findViewById(R.id.root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ListElement l = mShowList.get(position);
            // Resets every view property the branches below may change, because a recycled view
            // keeps the settings of the row it last showed.
            holder.line.setVisibility(View.GONE);
            holder.title.setText(l.getName());

            // A fresh listener on every bind, because a recycled view may now show a different
            // row.
            mCBoxClickListener = new CBoxClickListener(l);

            holder.checkIcon.setOnClickListener(mCBoxClickListener);
            holder.maginIcon.setVisibility(View.GONE);
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setPadding(0, holder.leftIcon.getPaddingTop(), 0,
                    holder.leftIcon.getPaddingBottom());
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(getResources().getColorStateList(
                    R.color.color_common_main_text));
            holder.titleEx.setVisibility(View.GONE);

            getResources().getDimensionPixelOffset(R.dimen.device_item_top_padding);
            int left = getResources().getDimensionPixelOffset(R.dimen.device_item_left_padding);
            // Header rows hide both icons and the tick, use smaller text indented by half the item
            // padding, and use a transparent background.
            if (l.getId() == TITLE) {
                holder.leftIcon.setVisibility(View.GONE);
                holder.maginIcon.setVisibility(View.GONE);
                holder.title.setText(l.getName());
                holder.title
                        .setTextColor(getResources().getColorStateList(R.color.color_common_main_text));
                holder.title.setTextSize(14);
                holder.title.setPadding(left / 2, 0, 0, 0);
                holder.checkIcon.setVisibility(View.GONE);
                holder.rootView.setBackgroundResource(R.drawable.cameralist_list_transparent_selector);
                convertView.setPadding(0, 0, 0, 0);
            } else {
                holder.title.setPadding(0, 0, 0, 0);
                holder.title.setTextSize(18);
                holder.rootView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
                if (!l.isMhasParent()) {

                    // 适应多选和单选
                    if (null != mType && mType.equals(TYPE_MULTI)) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                    }

                    holder.maginIcon.setVisibility(View.VISIBLE);
                    if (l.isExpanded()) {
                        holder.maginIcon.setBackgroundResource(mExpandIcon);
                    } else {
                        holder.maginIcon.setBackgroundResource(mCollapseIcon);
                    }

                    // Cloud devices, marked by the CLOUD parent, get a second line: a
                    // shared-device label, or an owner line built from the shown account name
                    // after StringHelper.getSecretEmail.
                    if (l.getParent() == CLOUD) {

                        holder.titleEx.setVisibility(View.VISIBLE);
                        String descEx;
                        if (l.isShared()) {
                            descEx = mContext.getResources().getString(
                                    R.string.device_moudle_clouddev_othershare);
                        } else {
                            String acctount = ProviderManager.getAccountProvider().getShowUsername();
                            acctount = StringHelper.getSecretEmail(acctount);
                            descEx = String.format(mContext.getResources().getString(

                                    R.string.device_moudle_clouddev_prefiex), acctount);
                        }

                        holder.titleEx.setText(descEx);
                    } else {
                        holder.titleEx.setVisibility(View.GONE);
                    }
                    holder.leftIcon.setVisibility(View.GONE);
                } else {
                    // 支持多选
                    if (null != mType && mType.equals(TYPE_MULTI)) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                    }
                    holder.maginIcon.setVisibility(View.GONE);
                    holder.leftIcon.setBackgroundResource(mChannelIcon);
                    // Favorite channel rows show their device's name as a second line. Ids of at
                    // least 1000000 are looked up in the cloud tables after the offset is removed
                    // and get the account icon; other ids are looked up among local devices. If no
                    // device is found, the line stays hidden.
                    if (l.getIsFavorite() == 1) {
                        if (l.getId() >= 1000000) {
                            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager
                                    .getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(l
                                    .getId() - 1000000);
                            if (channelEntity != null) {
                                DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager
                                        .getAccountCustomProvider().getUsername(3));
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity
                                        .getDeviceSN());
                                if (deviceEntity != null) {
                                    holder.titleEx.setVisibility(View.VISIBLE);
                                    holder.titleEx.setText(deviceEntity.getDeviceName());
                                }
                            }
                            holder.leftIcon.setVisibility(View.VISIBLE);
                            holder.leftIcon
                                    .setBackgroundResource(R.drawable.common_body_list_account_n);
                        } else {
                            Device device = DeviceManager.instance().getDeviceByChannelID(l.getId());
                            if (device != null) {
                                holder.titleEx.setVisibility(View.VISIBLE);
                                holder.titleEx.setText(device.getDeviceName());
                            }
                            holder.leftIcon.setVisibility(View.GONE);
                        }
                    }
                }

                // The tick icon follows the three-state value, and any other value is drawn as
                // unticked.
                switch (l.getSelectState()) {
                case ALL_SELECTED:
                    holder.checkIcon.setBackgroundResource(mSelectedIcon);
                    break;
                case HALF_SELECTED:
                    holder.checkIcon.setBackgroundResource(mHalfSelectedIcon);
                    break;
                case NO_SELECTED:
                    holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
                    break;
                default:
                    holder.checkIcon.setBackgroundResource(mUnSelectedIcon);

                }
            }
            return convertView;
        }
    }

}
