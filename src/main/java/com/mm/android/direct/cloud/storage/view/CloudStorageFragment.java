/*
 * Shows the signed-in user's device channels that have cloud storage in a searchable grid, with an
 * empty-state panel for creating cloud storage and an error panel with a reload button. Channel
 * queries run on background threads and update the channel cloud state in ChannelDao. Their
 * results reach the views only through messages posted to mHandler, whose main-thread code
 * switches between the grid, empty and error panels. Two query paths share state: UpdateRunnable,
 * started from onResume or reload, batches every device into one request, and UpdateRunnableByMsg,
 * started from login or device-list events, waits on mFirstOver and then queries device by device.
 * Both paths read mResultCode after each query and take -102 as the cue to show the error panel,
 * while isReceivedLoginMsg keeps the batch path from posting a list while an event-driven run is
 * pending.
 */
package com.mm.android.direct.cloud.storage.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.cloud.storage.adapter.GridViewAdapter;
import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.direct.cloud.storage.constract.CloudStorageConstract;
import com.mm.android.direct.cloud.storage.presenter.CloudStoragePresenter;
import com.mm.android.direct.cloud.storage.ui.MyGridView;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloudstorage.ChannelRequest;
import com.mm.android.mobilecommon.entity.cloudstorage.CloudStorageInfo;
import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceListEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is created in initPresenter and is only asked for the "cctv" device list that
 * seeds each query; the view also acts as the click listener for the title, empty-state and reload
 * controls.
 */
public class CloudStorageFragment<T extends CloudStorageConstract.Presenter> extends BaseMvpFragment<T> implements View.OnClickListener, CloudStorageConstract.View {
    /**
     * Message codes handled by mHandler; each maps to one panel layout, and they only need to
     * differ from each other.
     */
    private final int UPDATE_UI = 123;
    private final int SHOW_ERROR_VIEW = 1234;
    private final int SHOW_NEW_DEVICE_VIEW = 12345;
    /**
     * Shared result of the last cloud query, written by the query helpers on worker threads and
     * read by the runnables right after each call; -101 is the reset value, and -102 makes either
     * runnable stop and show the error panel.
     */
    private int mResultCode = -101;
    /**
     * Set true by onMessageEvent before it starts UpdateRunnableByMsg and reset to false when that
     * run finishes normally; while true, UpdateRunnable does not post a non-empty list.
     */
    private boolean isReceivedLoginMsg = false;

    private RelativeLayout mNewCloudStorageRL;
    private TextView mCreateCloudStorageTV;
    private TextView mWhatIsCloudStorageTV;
    private MyGridView mCloudStorageGV;
    private ScrollView mCloudStorageSV;
    private GridViewAdapter gridViewAdapter;
    /**
     * Gate for UpdateRunnableByMsg, which spins until this is true; it is set by UpdateRunnable
     * when it finishes, or directly by onResume when the device list has not been queried yet.
     * volatile makes the write visible to the spinning thread.
     */
    private volatile boolean mFirstOver;

    /**
     * Unfiltered list behind the grid: both runnables clear it before querying, the UPDATE_UI
     * handler replaces it, search filters it, and cancelling a search restores the grid from it.
     */
    public volatile List<ChannelEntity> cloudEntityBeans = new ArrayList<ChannelEntity>();
    private RelativeLayout mErrorRL;
    private RelativeLayout mSearchLayout;//search bar container
    private RelativeLayout mDeviceSearchNormal;//search bar in idle state
    private RelativeLayout mDeviceSearchSearch;//search bar in input state
    private LinearLayout mDeviceSearchCancel;//cancel search
    private EditText mDeviceSearchEdit;//search input

    private View mTitleLayout;//title bar, hidden while searching

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent event) {
        // The event is handled 100 ms later on mHandler, so visibility and attachment are checked
        // when the work runs, not when the event arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible() && isAdded()) {
                    // An auth error only dismisses the wait dialog; no query is started.
                    if (event instanceof AuthErrorEvent) {
                        hideProgressDialog();
                    } else if (event instanceof LoginSuccessEvent) {
                        LogHelper.d("blue", "onMessageEvent login success", null);
                        isReceivedLoginMsg = true;
                        showProgressDialog(R.string.common_msg_wait, false);
                        // After login the query starts only if the device list is already loaded;
                        // otherwise the wait dialog stays up until the later QueryDeviceListEvent
                        // starts the run that hides it.
                        if (MyApplication.getInstance().ismIsQueryDeviceListOver()) {
                            getChannelInfoListByMsg(mPresenter.getDeviceListBean("cctv"));
                        }
                    } else if ((event instanceof QueryDeviceListEvent) && "CODE_QUERY_DEVICE_OVER".equals(event.getCode())) {
                        isReceivedLoginMsg = true;
                        showProgressDialog(R.string.common_msg_wait, false);
                        LogHelper.d("blue", "onMessageEvent QueryDeviceListEvent true", null);
                        getChannelInfoListByMsg(mPresenter.getDeviceListBean("cctv"));
                    }
                }

            }
        }, 100L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Drops the keep-screen-on flag from the host window so the screen can time out while
            // this page is shown.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(com.Clearview.Direct.R.layout.cloud_storage_layout, container, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    // Reads the list that updateCloudDeviceInfoList stored under the "celist" key.
                    ArrayList<ChannelEntity> celist = msg.getData().getParcelableArrayList("celist");
                    if ((celist != null) && (celist.size() > 0)) {
                        mSearchLayout.setVisibility(View.VISIBLE);
                        mNewCloudStorageRL.setVisibility(View.GONE);
                        mSearchLayout.setVisibility(View.VISIBLE);
                        mCloudStorageSV.setVisibility(View.VISIBLE);
                        mErrorRL.setVisibility(View.GONE);
                        // The delivered list becomes the source for later search filtering and for
                        // restoring the grid after a search is cancelled.
                        cloudEntityBeans = celist;
                        // Reuses the adapter when one exists; onResume replaces it with an empty
                        // one, so the first update after resume goes through setData.
                        if (gridViewAdapter == null) {
                            gridViewAdapter = new GridViewAdapter(getActivity(), celist);
                        } else {
                            gridViewAdapter.setData(celist);
                        }
                        // The adapter is set on every update because onResume may have swapped in
                        // a new adapter that the grid does not hold yet.
                        mCloudStorageGV.setAdapter(gridViewAdapter);
                        gridViewAdapter.notifyDataSetChanged();
                    } else {
                        mNewCloudStorageRL.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.GONE);
                        mCloudStorageSV.setVisibility(View.GONE);
                        mErrorRL.setVisibility(View.GONE);
                    }
                    break;
                // Posted when a query left mResultCode at -102; only the error panel with its
                // reload button is shown.
                case SHOW_ERROR_VIEW:
                    mNewCloudStorageRL.setVisibility(View.GONE);
                    mCloudStorageSV.setVisibility(View.GONE);
                    mSearchLayout.setVisibility(View.GONE);
                    mErrorRL.setVisibility(View.VISIBLE);
                    break;
                // Posted when a query found no channels, or when UpdateRunnable had no devices to
                // ask about.
                case SHOW_NEW_DEVICE_VIEW:
                    mNewCloudStorageRL.setVisibility(View.VISIBLE);
                    mSearchLayout.setVisibility(View.GONE);
                    mCloudStorageSV.setVisibility(View.GONE);
                    mErrorRL.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initPresenter() {
        // Unchecked cast: the fragment's type parameter is assumed to accept
        // CloudStoragePresenter.
        mPresenter = (T) new CloudStoragePresenter(this);
    }

    @Override
    protected void initView(View view) {

        // Title and search views are set up first, so mTitleLayout and the search fields exist
        // before onResume touches them.
        initTitleView(view);
        initSearchView(view);

        mNewCloudStorageRL = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.new_cloud_storage_rl);
        mCreateCloudStorageTV = (TextView) view.findViewById(com.Clearview.Direct.R.id.create_cloud_storage_tv);
        mCreateCloudStorageTV.setOnClickListener(this);
        mWhatIsCloudStorageTV = (TextView) view.findViewById(com.Clearview.Direct.R.id.what_is_cloud_storage_tv);
        mWhatIsCloudStorageTV.setOnClickListener(this);

        mCloudStorageSV = (ScrollView) view.findViewById(com.Clearview.Direct.R.id.gridview_sv);
        mCloudStorageGV = (MyGridView) view.findViewById(com.Clearview.Direct.R.id.cloud_storage_gv);
        // A fully transparent selector removes the pressed highlight from grid cells.
        mCloudStorageGV.setSelector(new ColorDrawable(0));

        mErrorRL = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.error_rl);
        // Reload re-runs the batch query through onClick.
        ImageView mReloadImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.reload_img);
        mReloadImg.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
        }

        // Replaces the adapter with one holding no data; the grid keeps its previous adapter until
        // the next UPDATE_UI sets this one.
        gridViewAdapter = new GridViewAdapter(getActivity(), null);
        gridViewAdapter.notifyDataSetChanged();
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        // An empty stored password opens ContainActivity with index_type 10 and "from" 3 in its
        // params, and no query is started.
        if (TextUtils.isEmpty(token)) {
            Bundle b = new Bundle();
            b.putInt("from", 3);
            Intent intent = new Intent(getActivity(), ContainActivity.class);
            intent.putExtra("index_type", 10);
            intent.putExtra("index_params", b);
            startActivity(intent);
        } else {
            showProgressDialog(R.string.common_msg_wait, false);
            LogHelper.d("blue", "CloudStoragFragment onResume", null);
            // If the device list is ready, the batch query runs now; otherwise mFirstOver is set
            // at once, so the event-driven run started by the later device-list event does not
            // spin.
            if (MyApplication.getInstance().ismIsQueryDeviceListOver()) {
                LogHelper.d("blue", "ismIsQueryDeviceListOver true", null);
                getChannelInfoList(mPresenter.getDeviceListBean("cctv"));
            } else {
                LogHelper.d("blue", "CloudStoragFragment onResume not get device list ", null);
                mFirstOver = true;
            }

            LogHelper.d("blue", "CloudStoragFragment onResume end", null);
        }
        // Clears any search text left from before the pause.
        mDeviceSearchEdit.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        mDeviceSearchNormal.setVisibility(View.VISIBLE);
        mDeviceSearchSearch.setVisibility(View.GONE);
        mDeviceSearchCancel.setVisibility(View.GONE);
        mDeviceSearchEdit.setText("");
        hideSoftKeyBoard();

    }

    /**
     * The left icon closes the activity and shows the home icon when the "from_home_page" argument
     * is true; the right icon opens the order web page.
     */
    private void initTitleView(View view) {
        mTitleLayout = view.findViewById(com.Clearview.Direct.R.id.cloud_storage_layout_title);
        ImageView left = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        if ((getArguments() != null) && (getArguments().getBoolean("from_home_page")))
            left.setBackgroundResource(R.drawable.common_nav_home_selector);
        TextView center = (TextView) view.findViewById(com.Clearview.Direct.R.id.title_center);
        center.setText(R.string.fun_cloud_storage);
        ImageView mRightImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_right_image);
        mRightImg.setBackgroundResource(R.drawable.cloudstorage_body_order_selector);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setOnClickListener(this);
    }

    /**
     * The search bar has two states, idle (mDeviceSearchNormal) and input (mDeviceSearchSearch
     * plus cancel), and only one is visible at a time.
     */
    private void initSearchView(View view) {
        mSearchLayout = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.alarm_device_search_layout);
        mDeviceSearchNormal = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.device_search_normal);
        // Entering input mode hides the title, opens the keyboard and empties the grid, so results
        // appear only once text is typed.
        mDeviceSearchNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceSearchSearch.setVisibility(View.VISIBLE);
                mDeviceSearchNormal.setVisibility(View.GONE);
                mDeviceSearchCancel.setVisibility(View.VISIBLE);
                mDeviceSearchEdit.requestFocus();
                showSoftKeyBoard();
                mTitleLayout.setVisibility(View.GONE);
                gridViewAdapter.setData(new ArrayList<>());
                gridViewAdapter.notifyDataSetChanged();
            }
        });
        mDeviceSearchSearch = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.device_search_search);
        mDeviceSearchCancel = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.device_search_cancel);
        // The keyboard is hidden first, and the views are restored 100 ms later on a new
        // main-thread Handler; the grid then shows the full cloudEntityBeans list again.
        mDeviceSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceSearchNormal.setVisibility(View.VISIBLE);
                        mDeviceSearchSearch.setVisibility(View.GONE);
                        mDeviceSearchCancel.setVisibility(View.GONE);
                        mDeviceSearchEdit.setText("");
                        gridViewAdapter.setData(cloudEntityBeans);
                        gridViewAdapter.notifyDataSetChanged();
                        mTitleLayout.setVisibility(View.VISIBLE);

                    }
                }, 100L);

            }
        });
        mDeviceSearchEdit = (EditText) view.findViewById(com.Clearview.Direct.R.id.device_search_search_edit);
        // Each text change refilters from the full list: non-empty text shows matches, and empty
        // text shows an empty grid rather than the full list.
        mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")) {
                    onSetSearchData(s.toString());
                } else {
                    LogHelper.d("blue", "onTextChanged else = " + s.toString(), null);
                    if (gridViewAdapter != null) {
                        gridViewAdapter.setData(new ArrayList<>());
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps each channel whose device name contains likeStr, ignoring case, in cloudEntityBeans
     * order; for example "cam" matches a channel whose device is named "Front CAMERA". The name is
     * found by looking up the channel's device SN in the current user's DeviceDao, so every listed
     * channel needs a device record there.
     */
    private void onSetSearchData(String likeStr) {
        List<ChannelEntity> searchDataList = new ArrayList<>();

        for (int i = 0; i < cloudEntityBeans.size(); i++) {
            ChannelEntity channelEntity = cloudEntityBeans.get(i);
            DeviceDao deviceDao = DeviceDao.getInstance(getContext(), ProviderManager.getAccountCustomLogicProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
            String deviceName = deviceEntity.getDeviceName();
            if (deviceName.toUpperCase().contains(likeStr.toUpperCase())) {
                searchDataList.add(channelEntity);
            }
        }
        if ((gridViewAdapter != null)) {
            gridViewAdapter.setData(searchDataList);
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new thread per call, used by onResume and reload; the runnable gets only a weak
     * reference to this fragment.
     */
    private void getChannelInfoList(ArrayList<DeviceListBean> mDeviceList) {
        new Thread(new UpdateRunnable(mDeviceList, CloudStorageFragment.this)).start();
    }

    /**
     * Event-driven variant; its thread first waits for mFirstOver, then queries each device
     * separately.
     */
    private void getChannelInfoListByMsg(ArrayList<DeviceListBean> mDeviceList) {
        new Thread(new UpdateRunnableByMsg(mDeviceList, CloudStorageFragment.this)).start();
    }

    /**
     * Packs the list into the message bundle so the UPDATE_UI case can show it on mHandler's
     * thread.
     */
    private void updateCloudDeviceInfoList(ArrayList<ChannelEntity> celist) {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = UPDATE_UI;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("celist", celist);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Only asks for the error panel; hiding the dialog is left to the caller.
     */
    private void showErrorView() {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = SHOW_ERROR_VIEW;
        mHandler.sendMessage(msg);
    }

    private void showNewDeviceView() {
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = SHOW_NEW_DEVICE_VIEW;
        mHandler.sendMessage(msg);
    }

    /**
     * Event-driven query: it sends one request per device and merges the results without
     * duplicates. It works on the enclosing fragment's fields directly and uses the weak reference
     * only to skip the work when the fragment is gone.
     */
    class UpdateRunnableByMsg implements Runnable {
        List<DeviceListBean> deviceListBeansTemp;

        private WeakReference<Fragment> fragmentWeakReference;

        UpdateRunnableByMsg(List<DeviceListBean> beans, Fragment fragment) {
            deviceListBeansTemp = beans;
            fragmentWeakReference = new WeakReference(fragment);
        }

        public void run() {
            // The reference is read before the wait, so a fragment collected during the wait is
            // still seen as present.
            CloudStorageFragment fragment = (CloudStorageFragment) fragmentWeakReference.get();

            // busy-wait until the first channel query has finished
            while (true) {
                if (mFirstOver) {
                    break;
                }
            }
            if (fragment != null) {
                // Clears the shared list before building the new one, so search sees no stale
                // channels while the query runs.
                cloudEntityBeans.clear();
                ArrayList<ChannelEntity> cloudEntityBeansTemp = new ArrayList<ChannelEntity>();
                if ((deviceListBeansTemp != null) && (deviceListBeansTemp.size() > 0)) {
                    for (int i = 0; i < deviceListBeansTemp.size(); i++) {
                        // One request per device; mResultCode is reset inside each call, so the
                        // check below sees only this device's outcome.
                        List<ChannelEntity> channelEntities = purchasedChannles(deviceListBeansTemp, i);
                        // A -102 from any device ends the whole run with the error panel; nothing
                        // is posted, and isReceivedLoginMsg stays true.
                        if (mResultCode == -102) {
                            hideProgressDialog();
                            showErrorView();
                            return;
                        }
                        // Adds a channel unless one with the same number and the same device SN,
                        // compared ignoring case, is already present; for example device "ab12"
                        // channel 0 arriving twice is kept once.
                        if (channelEntities.size() > 0) {
                            for (int k = 0; k < channelEntities.size(); k++) {
                                boolean hasAdded = false;
                                for (int q = 0; q < cloudEntityBeansTemp.size(); q++) {
                                    if ((channelEntities.get(k).getNum() == cloudEntityBeansTemp.get(q).getNum())
                                            && (channelEntities.get(k).getDeviceSN().equalsIgnoreCase(cloudEntityBeansTemp.get(q).getDeviceSN()))) {
                                        hasAdded = true;
                                    }
                                }

                                if (!hasAdded) {
                                    cloudEntityBeansTemp.add(channelEntities.get(k));
                                }
                            }
                        }
                    }
                }
                // A non-empty merged list is shown in the grid; an empty one shows the
                // create-cloud-storage panel.
                if (cloudEntityBeansTemp.size() > 0) {
                    updateCloudDeviceInfoList(cloudEntityBeansTemp);
                } else {
                    showNewDeviceView();
                }
                hideProgressDialog();
                LogHelper.d("blue", "UpdateRunnableByMsg isReceivedLoginMsg set false", null);
                // Clearing the flag lets later batch runs post their lists again.
                isReceivedLoginMsg = false;
            }
        }
    }

    /**
     * Batch query: every device goes into a single request, and the result goes to the grid unless
     * an event-driven run is pending.
     */
    class UpdateRunnable implements Runnable {
        List<DeviceListBean> deviceListBeansTemp;

        private WeakReference<Fragment> fragmentWeakReference;

        UpdateRunnable(List<DeviceListBean> beans, Fragment fragment) {
            deviceListBeansTemp = beans;
            fragmentWeakReference = new WeakReference<Fragment>(fragment);
        }

        public void run() {
            CloudStorageFragment fragment = (CloudStorageFragment) fragmentWeakReference.get();
            if (fragment != null) {
                try {
                    // Clears the shared list before querying; it stays empty until UPDATE_UI
                    // replaces it.
                    cloudEntityBeans.clear();
                    if ((deviceListBeansTemp != null) && (deviceListBeansTemp.size() > 0)) {
                        // The cast holds because getAllPurchasedChannels always builds an
                        // ArrayList.
                        ArrayList<ChannelEntity> channelEntities = (ArrayList<ChannelEntity>) getAllPurchasedChannels(deviceListBeansTemp);
                        // On -102 the run returns here, so mFirstOver is not set by this path.
                        if (mResultCode == -102) {
                            hideProgressDialog();
                            showErrorView();
                            return;
                        }
                        if (channelEntities.size() > 0) {
                            LogHelper.d("blue", "UpdateRunnable isReceivedLoginMsg" + isReceivedLoginMsg, null);
                            // While isReceivedLoginMsg is true, the event-driven run owns posting
                            // the list, so this result is dropped; an empty result still shows the
                            // create panel below.
                            if (!isReceivedLoginMsg) {
                                updateCloudDeviceInfoList(channelEntities);
                            }

                        } else {
                            showNewDeviceView();
                        }
                    } else {
                        showNewDeviceView();
                    }
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached after normal completion, after a caught exception, or when the fragment was
            // already gone, which releases any UpdateRunnableByMsg spinning on mFirstOver.
            mFirstOver = true;
        }
    }

    /**
     * Runs a blocking GetCloudPackage call for the device at deviceNo with channel 0 and an empty
     * string, then looks in its JSON for the entry whose ChannelID equals channelNo. A Result
     * other than 20000, a missing Result (default 404) or unparsable JSON gives -102, and a
     * missing Channels key gives -101. A single Package object counts as purchased unless
     * RemainingDays is "0", which gives -103 and keeps scanning. For example, {Result:20000,
     * Channels:[{ChannelID:1, Package:{RemainingDays:"30"}}]} with channelNo 1 returns true, sets
     * 20000 and marks that channel's cloud state 2.
     */
    private boolean isChannelPurchasedEx(List<DeviceListBean> deviceListBeansTemp, int deviceNo, int channelNo) {
        boolean purchasedFlag = false;
        ChannelDao channelDao = ChannelDao.getInstance(getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        String deviceSN = deviceListBeansTemp.get(deviceNo).deviceEntity.getSN();
        String result = Easy4IpComponentApi.instance().GetCloudPackage(deviceSN, 0, "");
        try {
            JSONObject obj = new JSONObject(result);
            int mErrorCode = obj.optInt("Result", 404);
            if (mErrorCode == 20000) {
                if (obj.has("Channels")) {
                    JSONArray array = obj.getJSONArray("Channels");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        int channelid = array.getJSONObject(j).optInt("ChannelID");
                        String remainDay;
                        if (channelid == channelNo) {
                            if (object.optJSONObject("Package") != null) {
                                remainDay = array.getJSONObject(j).optJSONObject("Package").optString("RemainingDays");
                                if (!"0".equals(remainDay)) {
                                    mResultCode = 20000;
                                    purchasedFlag = true;
                                    if (channelid >= 0) {
                                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceListBeansTemp.get(deviceNo).deviceEntity.getSN(), channelid);
                                        if (channelEntity != null) {
                                            channelEntity.setCloudState(2);
                                            channelDao.updateChannel(channelEntity);
                                        }
                                    }
                                    return purchasedFlag;
                                } else {
                                    mResultCode = -103;
                                }
                            } else if (object.optJSONArray("Package") != null) {
                                JSONArray packageArray = object.getJSONArray("Package");
                                for (int k = 0; k < packageArray.length(); k++) {
                                    JSONObject packageObject = packageArray.getJSONObject(k);
                                    if (packageObject.optInt("Condition") == 1) {
                                        mResultCode = 20000;
                                        purchasedFlag = true;
                                        if (channelid >= 0) {
                                            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceListBeansTemp.get(deviceNo).deviceEntity.getSN(), channelid);
                                            if (channelEntity != null) {
                                                channelEntity.setCloudState(2);
                                                channelDao.updateChannel(channelEntity);
                                            }
                                        }
                                        return purchasedFlag;
                                    } else if (packageObject.optInt("Condition") == 2) {
                                        mResultCode = -101;
                                    } else if (packageObject.optInt("Condition") == 0) {
                                        mResultCode = -103;
                                        purchasedFlag = true;
                                        return purchasedFlag;

                                    }
                                }
                            }
                        }
                    }
                } else {
                    mResultCode = -101;
                }
            } else {
                mResultCode = -102;
            }
        } catch (JSONException e) {
            mResultCode = -102;
            e.printStackTrace();
        }
        return purchasedFlag;
    }

    /**
     * Asks the cloud storage service about one device, sending one channel entry with id "0" and
     * the device SN, with 15000 passed as the call's timeout argument. Each answer whose status is
     * not -1 is matched to a stored channel by this device's SN and the answer's channel number,
     * and the channel's cloud state is updated and saved. Status 1 gives state 2, statuses 0 and 2
     * give state 3, and any other status keeps the stored state but the channel is still returned.
     */
    private List<ChannelEntity> purchasedChannles(List<DeviceListBean> deviceListBeansTemp, int deviceNo) {
        List<ChannelEntity> purchasedChannels = new ArrayList<ChannelEntity>();
        // clear the result of a previous query
        mResultCode = -101;
        ChannelRequest channelRequest = new ChannelRequest();
        List<ChannelRequest.ChannelBean> channelsBeens = new ArrayList<>();
        ChannelRequest.ChannelBean channelsBeen = new ChannelRequest.ChannelBean();
        channelsBeen.setChannelId("0");
        channelsBeen.setDeviceId(deviceListBeansTemp.get(deviceNo).deviceEntity.getSN());
        channelsBeens.add(channelsBeen);
        channelRequest.setChannels(channelsBeens);

        try {
            List<CloudStorageInfo> cloudStorageInfos = ProviderManager.getSassProvider().deviceCloudCurrentStorageStrategyBatchGet(channelRequest, 15000);
            if ((cloudStorageInfos != null) && (cloudStorageInfos.size() > 0)) {
                for (CloudStorageInfo storageInfo : cloudStorageInfos) {
                    ChannelDao channelDao = ChannelDao.getInstance(getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    if (storageInfo.getStatus() != -1) {
                        // A channel id that is not a number throws NumberFormatException here,
                        // which the catch below turns into -102.
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceListBeansTemp.get(deviceNo).deviceEntity.getSN(), Integer.valueOf(storageInfo.getChannelId()));
                        if (channelEntity != null) {
                            if (storageInfo.getStatus() == 1) {
                                channelEntity.setCloudState(2);
                            } else if ((storageInfo.getStatus() == 0) || (storageInfo.getStatus() == 2)) {
                                channelEntity.setCloudState(3);
                            }
                            channelDao.updateChannel(channelEntity);
                            purchasedChannels.add(channelEntity);
                        }
                    }
                }
            }
            // No matching channels leaves the result at the -101 reset value.
            if (purchasedChannels.size() == 0) {
                mResultCode = -101;
            }
        } catch (BusinessException e) {
            mResultCode = -102;
            e.printStackTrace();
        } catch (NumberFormatException e) {
            mResultCode = -102;
            e.printStackTrace();
        }

        return purchasedChannels;
    }

    /**
     * Batch form of purchasedChannles: one request entry per device, each with channel id "0".
     * Answers are matched to stored channels by the device id and channel id they carry. For
     * example, devices A and B produce entries {A,"0"} and {B,"0"}, and an answer {A, channel "3",
     * status 1} sets stored channel A#3 to cloud state 2.
     */
    private List<ChannelEntity> getAllPurchasedChannels(List<DeviceListBean> deviceListBeansTemp) {
        List<ChannelEntity> purchasedChannels = new ArrayList<ChannelEntity>();
        // clear the result of a previous query
        mResultCode = -101;
        ChannelRequest channelRequest = new ChannelRequest();
        List<ChannelRequest.ChannelBean> channelsBeens = new ArrayList<>();
        for (DeviceListBean deviceItem : deviceListBeansTemp) {
            ChannelRequest.ChannelBean channelsBeen = new ChannelRequest.ChannelBean();
            channelsBeen.setChannelId("0");
            channelsBeen.setDeviceId(deviceItem.deviceEntity.getSN());
            channelsBeens.add(channelsBeen);
        }
        channelRequest.setChannels(channelsBeens);

        try {
            List<CloudStorageInfo> cloudStorageInfos = ProviderManager.getSassProvider().deviceCloudCurrentStorageStrategyBatchGet(channelRequest, 15000);
            if ((cloudStorageInfos != null) && (cloudStorageInfos.size() > 0)) {
                for (CloudStorageInfo storageInfo : cloudStorageInfos) {
                    ChannelDao channelDao = ChannelDao.getInstance(getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    if (storageInfo.getStatus() != -1) {
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(storageInfo.getDeviceId(), Integer.valueOf(storageInfo.getChannelId()));
                        if (channelEntity != null) {
                            if (storageInfo.getStatus() == 1) {
                                channelEntity.setCloudState(2);
                            } else if ((storageInfo.getStatus() == 0) || (storageInfo.getStatus() == 2)) {
                                channelEntity.setCloudState(3);
                            }
                            channelDao.updateChannel(channelEntity);
                            purchasedChannels.add(channelEntity);
                        }
                    }
                }
            }
            if (purchasedChannels.size() == 0) {
                mResultCode = -101;
            }
        } catch (BusinessException e) {
            // Service error 2027 sends the logout broadcast and leaves mResultCode at -101, so the
            // caller sees an empty list and shows the create panel, not the error panel.
            if (e.errorCode == 2027) {
                SendBroadcastActionUtil.sendLoginOutAction(getContext(), e.errorCode);
            } else {
                mResultCode = -102;
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            mResultCode = -102;
            e.printStackTrace();
        }
        return purchasedChannels;
    }

    /**
     * Dispatches on the view id of the title icons, the two empty-state links and the reload image
     * set up in initView and initTitleView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case com.Clearview.Direct.R.id.title_left_image:
                getActivity().finish();
                break;
            case com.Clearview.Direct.R.id.title_right_image:
                WebviewHelper.goOrderWebview(getActivity());
                break;
            // Opens ContainActivity with index_type 11 for creating cloud storage.
            case com.Clearview.Direct.R.id.create_cloud_storage_tv: {
                Intent intent = new Intent();
                intent.putExtra("index_type", 11);
                intent.setClass(getActivity(), ContainActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case com.Clearview.Direct.R.id.what_is_cloud_storage_tv:
                WebviewHelper.goCloudHelpWebview(getActivity());
                break;
            // Reload shows the wait dialog and re-runs the batch query; mFirstOver is left as it
            // is.
            case com.Clearview.Direct.R.id.reload_img:
                showProgressDialog(R.string.common_msg_wait, false);
                getChannelInfoList(mPresenter.getDeviceListBean("cctv"));
                break;
        }
    }
}
