/*
 * Shows one door-access device: its lock state, its preview and open buttons, and a short list of
 * recent open records. All device work goes through the presenter, and results come back through
 * the view callbacks. Choosing a device stores it in mCurrentDevice and asks for its status. The
 * status reply saves the unlock hold interval and requests up to 11 records, and the records reply
 * fills the list and ends any pull-down refresh. Opening the door disables the button until the
 * result arrives; a delayed handler message then returns the display to the normal state after the
 * hold interval, and the records are reloaded half a second later.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.AccessControlConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.AccessControlPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter.AccessRecordListAdapter;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class AccessControlFragment<T extends AccessControlConstract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, AccessControlConstract.View, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Message that returns the door display to its normal state once the unlock hold interval has
     * passed; it is also removed when a close succeeds and on destroy.
     */
    private static final int MSG_OPENDOOR = 10001;

    /**
     * Records currently shown; after a non-empty reply this refers to the list passed in by the
     * presenter rather than the one created in initData.
     */
    private List<AccessControlOpenRecord> mOpenRecords;
    private TextView mTitle;
    private ImageView mTitleRight;
    private ImageView mTitleRight2;
    private View mTitleContainer;
    private Device mCurrentDevice;
    private RelativeLayout mTopContainer;
    private LinearLayout mNoDeviceTip;
    private RelativeLayout mDeviceContainer;
    private ConstraintLayout mHeader;
    private PullToRefreshListView mRecordRecyclerview;
    private AccessRecordListAdapter mAccessAdapter;

    private ImageView mAccessStateIV;
    private TextView mAccessStateTV;

    private RelativeLayout mPreviewContainer;
    private ImageView mPreviewIv;
    private TextView mPreviewTv;

    private RelativeLayout mOpenCloseContainer;
    private ImageView mOpenCloseIv;
    private TextView mOpenCloseTv;
    private RelativeLayout mProgressBarContainer;
    private RelativeLayout mNoRecordContainer;
    private TextView mNoRecordTv;

    private boolean doorIsOpen;


    /**
     * Handler bound to the thread that creates the fragment; it carries both the delayed reset
     * message and the delayed record reload posted by openAccessDeviceResult.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the fragment is detached; with no activity the views are
            // left untouched.
            if (null == getActivity()) {
                return;
            }
            switch (msg.what) {
                case MSG_OPENDOOR: {
                    showOpenDoorState(false);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * At most this many records are listed; requests ask for 11 so that a surplus record shows
     * that more exist.
     */
    private static final int SHOW_RECORD_MAX_LEN = 10;

    /**
     * Time in milliseconds, as used by sendEmptyMessageDelayed, that the door display stays open
     * after a successful open; it is 0 until the first status reply, so an open before that reply
     * resets at once.
     */
    private int mUnlockHoldInterval;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if(event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            // A rename applies only when the event's deviceId equals the current device's numeric
            // id as a string, e.g. id 42 matches "42".
            if(DMSSCommonEvent.DEVICE_NAME_MODITY.equalsIgnoreCase(code)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String deviceId = bundle.getString("deviceId");
                String deviceName = bundle.getString("devName");
                if(mCurrentDevice!=null && String.valueOf(mCurrentDevice.getId()).equalsIgnoreCase(deviceId)) {
                    mTitle.setText(deviceName);
                    mCurrentDevice.setDeviceName(deviceName);
                }
            } else if(DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(code)) {
                // Deletion closes the hosting activity whatever device the event names.
                if (getActivity() == null) return;
                getActivity().finish();
            }
        }
    }

    /**
     * A null bundle leaves the arguments unset; initTitle then shows the back icon.
     */
    public static AccessControlFragment newInstance(Bundle bundle) {
        AccessControlFragment fragment = new AccessControlFragment();
        if (null != bundle) fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_access_control, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        mTopContainer = view.findViewById(R.id.access_control_top_container);
        mNoDeviceTip = view.findViewById(R.id.no_device_tip);
        mDeviceContainer = view.findViewById(R.id.access_control_rl_device_container);
        mHeader = view.findViewById(R.id.access_control_rl_header_container);
        mRecordRecyclerview = view.findViewById(R.id.access_control_recyclerview);
        mRecordRecyclerview.setOnRefreshListener(this);
        mAccessAdapter = new AccessRecordListAdapter(mOpenRecords, getContext());
        // The load-more item opens the full record screen for the current device.
        mAccessAdapter.setListener(new AccessRecordListAdapter.OnItemClickListener() {
            @Override
            public void onLoadMoreClick() {
                Intent intent = new Intent(getContext().getApplicationContext(), AccessControlOpenRecordActivity.class);
                intent.putExtra("device", mCurrentDevice);
                startActivity(intent);
            }
        });
        mRecordRecyclerview.setAdapter(mAccessAdapter);
        mAccessStateIV = view.findViewById(R.id.access_control_iv_statu);
        mAccessStateTV = view.findViewById(R.id.access_control_tv_statu);

        mPreviewContainer = view.findViewById(R.id.access_control_btn_preview);
        mPreviewContainer.setOnClickListener(this);
        mPreviewIv = view.findViewById(R.id.access_control_iv_preview);
        mPreviewTv = view.findViewById(R.id.access_control_tv_preview);

        mOpenCloseContainer = view.findViewById(R.id.access_control_btn_open_close);
        mOpenCloseContainer.setOnClickListener(this);
        mOpenCloseIv = view.findViewById(R.id.access_control_iv_open_close);
        mOpenCloseTv = view.findViewById(R.id.access_control_tv_open_close);
        mProgressBarContainer = view.findViewById(R.id.progressbar_rl_container);
        mNoRecordContainer = view.findViewById(R.id.norecord_rl_container);
        mNoRecordTv = view.findViewById(R.id.norecord_tv);
        // Starts in the normal, closed state with the open button enabled.
        showOpenDoorState(false);
    }

    private void initTitle(View view) {
        mTitleContainer = view.findViewById(R.id.title);
        mTitle = view.findViewById(R.id.title_center);
        ImageView titleLeft = view.findViewById(R.id.title_left_image);
        titleLeft.setOnClickListener(this);
        // When launched from the home page the left button shows the home icon; in both cases
        // onClick opens the left menu.
        if (null != getArguments() && getArguments().getBoolean("from_home_page")) {
            titleLeft.setBackgroundResource(R.drawable.common_nav_home_selector);
        } else {
            titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        }
        mTitleRight = view.findViewById(R.id.title_right_image);
        mTitleRight2 = view.findViewById(R.id.title_right_image2);
        mTitleRight2.setBackgroundResource(R.drawable.title_setting_btn_selector);
        mTitleRight.setOnClickListener(this);
        mTitleRight2.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast: T must accept an AccessControlPresenter.
        this.mPresenter = (T) new AccessControlPresenter(this);
    }

    @Override
    protected void initData() {
        // Passes the launch arguments, possibly null, to the presenter before the record list is
        // created.
        mPresenter.dispatchBundleData(getArguments());
        mOpenRecords = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before a device is known there is nothing to load; the count 11 is one more than
        // SHOW_RECORD_MAX_LEN.
        if (null != mPresenter && null != mCurrentDevice) {
            mPresenter.getAccessDeviceOpenRecords(mCurrentDevice, 11, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down asks for the status rather than the records; the status reply then reloads the
        // records, and their reply or an error ends the refresh.
        mPresenter.getAccessDeviceStatu(mCurrentDevice, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void stopRefresh() {
        if (mRecordRecyclerview != null) {
            mRecordRecyclerview.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.title_left_image) {
            ProviderManager.getDMSSMainProvider().openLeftMenu(this);
        } else if (id == R.id.title_right_image) {
            // Ignores a second tap within 500 ms.
            if (UIUtils.isFastDoubleClick(500)) {
                return;
            }
            if (mCurrentDevice != null) {
                ProviderManager.getDMSSMainProvider().openDoorAccessDeviceList(this, mCurrentDevice.getId(), "singleopen_access");
            } else {
                // Without a device the list opens with id 0.
                ProviderManager.getDMSSMainProvider().openDoorAccessDeviceList(this, 0, "singleopen_access");
            }
        } else if (id == R.id.title_right_image2) {
            if (UIUtils.isFastDoubleClick(500)) {
                return;
            }
            ARouter.getInstance().build("/DeviceModule/activity/ DeviceFunctionActivity").withBoolean("is_from_play_page", true).withSerializable("device", mCurrentDevice).navigation();
        } else if (id == R.id.access_control_btn_preview) {
            // Preview needs a device; the bundle carries its id under gIds and hides the player's
            // settings.
            if (null != mCurrentDevice) {
                Bundle bundle = new Bundle();
                bundle.putInt("gIds", mCurrentDevice.getId());
                bundle.putBoolean("play_show_settings", false);
                bundle.putBoolean("play_show_none", true);
                ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle, AppDefine.PlayType.access.ordinal());
            }
        } else if (id == R.id.access_control_btn_open_close) {
            // The button stays disabled while the open request runs; openAccessDeviceResult
            // enables it again on failure, and on success the reset message does so after the hold
            // interval.
            mPresenter.openAccessDevice(mCurrentDevice);
            showOpenCloseBtnState(false);
        }
    }

    @Override
    public void showNoAccessControlDevice() {
        // Empty state: hides the device panels and lists, shows the tip, and keeps the settings
        // button visible but disabled because there is no device to configure.
        mTopContainer.setBackground(null);
        mTitleContainer.setBackgroundColor(getResources().getColor(R.color.color_common_all_nav_bg));
        mDeviceContainer.setVisibility(View.GONE);
        mHeader.setVisibility(View.GONE);
        mNoDeviceTip.setVisibility(View.VISIBLE);
        mRecordRecyclerview.setVisibility(View.GONE);
        mProgressBarContainer.setVisibility(View.GONE);
        mNoRecordContainer.setVisibility(View.GONE);

        mTitleRight2.setVisibility(View.VISIBLE);
        UIUtils.setEnabledWithAlpha(false, mTitleRight2);

        mTitleRight.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.device_type_door_access));
    }

    @Override
    public void showAccessControlDevices(Device currentDevice) {
        // A null device falls back to the empty state.
        if (null != currentDevice) {
            mRecordRecyclerview.setVisibility(View.VISIBLE);
            mNoDeviceTip.setVisibility(View.GONE);

            mTitleRight2.setVisibility(View.VISIBLE);
            UIUtils.setEnabledWithAlpha(true, mTitleRight2);

            mTitleRight.setVisibility(View.VISIBLE);

            // Stored before requesting the status because showAccessDeviceState acts only on
            // replies for this exact object.
            mCurrentDevice = currentDevice;
            mTitle.setText(currentDevice.getDeviceName());
            mPresenter.getAccessDeviceStatu(currentDevice, true);
        } else {
            showNoAccessControlDevice();
        }
    }

    @Override
    public void showAccessDeviceOpenRecords(List<AccessControlOpenRecord> list) {
        LogUtil.debugLog("lyw", "showAccessDeviceOpenRecords is enter list:" + list);
        stopRefresh();
        if (null != list) {
            mOpenRecords.clear();
            // A reply longer than 10 loses the element at index 10 and gains a marker record built
            // with -1; e.g. 11 records become the first 10 plus the marker, 11 items in all.
            if (list.size() > SHOW_RECORD_MAX_LEN) {
                list.remove(SHOW_RECORD_MAX_LEN);
                AccessControlOpenRecord openRecord = new AccessControlOpenRecord(-1);
                list.add(openRecord);
            }
            // An empty list counts as a successful query with no records; null counts as a
            // failure.
            if (list.size() > 0) {
                // From here the field and the adapter are given the same list.
                mOpenRecords = list;
                mAccessAdapter.setData(list);
                showIsHasOpenRecord(true, true);
            } else {
                showIsHasOpenRecord(false, true);
            }
        } else {
            showIsHasOpenRecord(false, false);
        }
    }

    @Override
    public void showFindRecordError(int error) {
        // A failed query also ends a pull-down refresh and shows the no-record message.
        stopRefresh();
        showIsHasOpenRecord(false, false);
    }

    @Override
    public void showAccessDeviceStateError(int error) {
        // Connection failure: the preview and open buttons are disabled and the status text shows
        // the failure, while the device panel stays visible.
        showPreviewBtnState(false);
        mDeviceContainer.setVisibility(View.VISIBLE);
        mAccessStateTV.setText(getResources().getString(R.string.common_connect_failed));

        showOpenCloseBtnState(false);
        stopRefresh();
    }

    @Override
    public void showLoadingProgress(boolean show) {

    }

    @Override
    public void showLoadingOpenRecord(boolean show) {
        // The inline progress bar appears only when the base class's progress dialog exists and is
        // not already showing; otherwise it is hidden.
        if (show && null != mProgressDialog && !mProgressDialog.isShowing()) {
            mProgressBarContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressBarContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void showTitleRight2Btn(boolean show) {
        if (show) {
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleRight2.setVisibility(View.VISIBLE);
        } else {
            mTitleRight.setVisibility(View.GONE);
            mTitleRight2.setVisibility(View.GONE);
        }
    }

    @Override
    public void openAccessDeviceResult(boolean result) {
        // The result can arrive after the fragment is gone.
        if (null == getActivity() || null == mHandler) return;

        if (result) {
            showOpenDoorState(true);
            // Removing first restarts the timer, so repeated opens keep the door shown as open for
            // a full interval from the latest success.
            mHandler.removeMessages(MSG_OPENDOOR);
            mHandler.sendEmptyMessageDelayed(MSG_OPENDOOR, mUnlockHoldInterval);

        } else {
            showOpenCloseBtnState(true);
        }

        // In both cases the records are reloaded after 500 ms so the new attempt appears;
        // onDestroy cancels this if it is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getAccessDeviceOpenRecords(mCurrentDevice, 11, false);
            }
        }, 500);
    }

    /**
     * Only the closed branch updates the button label and re-enables the button; the open branch
     * leaves it as onClick disabled it.
     */
    public void showOpenDoorState(boolean isOpen) {

        if (isOpen) {
            doorIsOpen = true;
            mAccessStateTV.setText(getResources().getString(R.string.device_module_door_open));
            mAccessStateIV.setImageResource(R.drawable.access_body_opendoor_n);

        } else {
            doorIsOpen = false;
            mAccessStateTV.setText(getResources().getString(R.string.device_module_door_normal));
            mOpenCloseTv.setText(getResources().getString(R.string.device_module_open));
            showOpenCloseBtnState(true);
            mAccessStateIV.setImageResource(R.drawable.access_body_closedoor_n);
        }
    }

    /**
     * The header and list stay visible either way; without records the list is emptied and the
     * no-record message is shown over it.
     */
    public void showIsHasOpenRecord(boolean hasRecord, boolean isSuccess) {
        if (hasRecord) {
            mHeader.setVisibility(View.VISIBLE);
            mNoRecordContainer.setVisibility(View.GONE);
            mRecordRecyclerview.setVisibility(View.VISIBLE);
        } else {
            // Clears whichever list mOpenRecords currently refers to, then refreshes the adapter.
            mOpenRecords.clear();
            mAccessAdapter.notifyDataSetChanged();
            mHeader.setVisibility(View.VISIBLE);
            mRecordRecyclerview.setVisibility(View.VISIBLE);
            mNoRecordContainer.setVisibility(View.VISIBLE);
            if (isSuccess) {
                mNoRecordTv.setText(getResources().getString(R.string.device_function_open_door_record_no));
            } else {
                mNoRecordTv.setText(getResources().getString(R.string.device_function_open_door_record_no));
            }
        }
    }

    /**
     * Dims and disables the icon and label together with the container that receives the click.
     */
    private void showOpenCloseBtnState(boolean enabled) {
        UIUtils.setEnabledWithAlpha(enabled, mOpenCloseTv);
        UIUtils.setEnabledWithAlpha(enabled, mOpenCloseIv);
        mOpenCloseContainer.setEnabled(enabled);
    }

    private void showPreviewBtnState(boolean enabled) {
        UIUtils.setEnabledWithAlpha(enabled, mPreviewTv);
        UIUtils.setEnabledWithAlpha(enabled, mPreviewIv);
        mPreviewContainer.setEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 120 with RESULT_OK switches the device, using the Device
        // stored under the "device" extra.
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            Device currentDevice = (Device) data.getSerializableExtra("device");
            showAccessControlDevices(currentDevice);
        }
    }

    @Override
    public void closeAccessDeivceResult(boolean result) {
        // A successful close shows the normal state and cancels the pending reset, which is no
        // longer needed.
        if (result) {
            showOpenDoorState(false);
            mHandler.removeMessages(MSG_OPENDOOR);
        }
    }

    @Override
    public void showAccessDeviceState(final Device device, int state, int unlockHoldInterval) {

        // Reference comparison: a reply for any device object other than the current one, e.g.
        // after the user switched devices, is ignored.
        if (mCurrentDevice == device) {
            showPreviewBtnState(true);
            mDeviceContainer.setVisibility(View.VISIBLE);
            // Saved for the next successful open.
            mUnlockHoldInterval = unlockHoldInterval;
            //查询开门记录
            mPresenter.getAccessDeviceOpenRecords(device, 11, true);
            // 0 is normal, and opening is allowed; 1 is always closed and 2 is always open, and
            // both disable the open button. Any other value changes nothing beyond the preview
            // button and the panel.
            if (state == 0) {
                mAccessStateTV.setText(getResources().getString(R.string.device_module_door_normal));
                showOpenCloseBtnState(true);
            } else if (state == 1) {
                mAccessStateIV.setImageResource(R.drawable.access_body_closedoor_n);
                mAccessStateTV.setText(getResources().getString(R.string.device_module_door_always_close));
                showOpenCloseBtnState(false);

            } else if (state == 2) {
                mAccessStateIV.setImageResource(R.drawable.access_body_opendoor_n);
                mAccessStateTV.setText(getResources().getString(R.string.device_module_door_always_open));
                showOpenCloseBtnState(false);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending reset and record reload so that neither runs after destroy.
        if (null != mHandler) mHandler.removeCallbacksAndMessages(null);
    }
}
