/*
 * Shows a pick list of door devices with their channels and returns the chosen channel to the
 * caller. initData fills three lists: mAllList holds every device and channel row, mParentList
 * holds device rows only, and mShowList holds the rows on screen, which starts with devices only.
 * Cloud devices from the account's DAO come first when a login password is stored, then local
 * devices. Tapping a device inserts or removes its channel rows in mShowList and may collapse
 * another open device; tapping a channel not already open returns its id, number and names through
 * setResult and finishes. Searching, pull-to-refresh and resuming all rebuild the lists, and
 * DeviceListAdapter draws whatever mShowList holds.
 */
package com.mm.android.direct.door;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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

import com.Clearview.Direct.R;
import com.cloud.buss.task.DeviceListTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceRuntime;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ListElement;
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
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements its own click, refresh and DeviceListTask callbacks, so the search buttons, the swipe
 * gesture and the cloud refresh result all arrive at methods of this class.
 */
public class DoorDeviceListActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener, DeviceListTask.DeviceListCallBack {
	/**
	 * Parent marker for local device rows; channel rows instead store their device's id as parent.
	 */
	private static final int DEVICE = -2;
	/**
	 * Id value that marks a header row: taps on it are ignored, and the adapter draws it as a
	 * small label. The adapter compares against the literal -4 rather than this constant.
	 */
	private static final int TITLE = -4;
	/**
	 * Parent marker for cloud device rows; the adapter adds the owner or shared subtitle only to
	 * rows whose parent equals this value.
	 */
	private static final int CLOUD = -5;
	/**
	 * Rows currently on screen, in display order: device rows plus the channel rows of any
	 * expanded device. The adapter and the click listener index into it by position.
	 */
	private ArrayList<ListElement> mShowList = new ArrayList<ListElement>();
	/**
	 * Top-level device rows only, scanned on each tap to find the one that is currently expanded.
	 */
	private ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
	/**
	 * Every device row followed by its channel rows; expanding a device copies matching channel
	 * rows from here into mShowList.
	 */
	private ArrayList<ListElement> mAllList = new ArrayList<ListElement>();
	/** 下拉刷新控件 */
	private SwipeRefreshLayout mRefreshLayout;

	private ListView mListView;
	private DeviceListAdapter mAdapter;
	private ListElement mCurrentElement;
	private LinearLayout mBtnAddDevice;

	/**
	 * Application context from the provider, used for the DAO lookups.
	 */
	private Context mContext;

	private View mDeviceSearchNormal;
	private View mDeviceSearchSearch;
	private View mDeviceSearchCancel;
	private View mTitle;
	private ClearPasswordEditText mDeviceSearchEdit;

	private String mType;

	/**
	 * Channel ids passed in the "openChannels" extra. Rows with these ids are marked selected and
	 * cannot be picked again.
	 */
	private ArrayList<Integer> mOpendList = new ArrayList<Integer>();

	/**
	 * Runs on the main thread through EventBus; closes this picker when another play page or the
	 * device manager is starting, matching the event code without regard to case.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BaseEvent baseEvent) {
		if (baseEvent instanceof DMSSCommonEvent) {
			String code = baseEvent.getCode();
			if (DMSSCommonEvent.OTHER_PLAY_PAGE_START
					.equalsIgnoreCase(code) ||DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START.equalsIgnoreCase(code)) {
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is dropped and full screen set before setContentView, since window
		// features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.door_device_channel_list);
		getWindow().setBackgroundDrawable(null);

		mContext = ProviderManager.getAppProvider().getAppContext();
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		// getIntegerArrayListExtra gives null when the extra is absent, which is why every use of
		// mOpendList checks for null.
		mOpendList = intent.getIntegerArrayListExtra("openChannels");
		// Lists are filled before the views exist; getViewElement then builds the adapter over the
		// already filled mShowList.
		initData();
		getViewElement();
	}

	@Override
	protected void onResume() {
		// Rebuilds the lists on every resume, so devices added through the add screens appear on
		// return, and resets the search bar. On first start this repeats the work onCreate just
		// did.
		initData();
		initSearchLayout();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A result code of 1000 from any child screen is passed straight back to this screen's
		// caller with the same data, closing the picker.
		if (resultCode == 1000) {
			setResult(1000, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Entering search mode clears the text and calls setSearchData with an empty string, which
		// empties all three lists, so the list is blank until the user types.
		case R.id.device_search_normal:
			mDeviceSearchSearch.setVisibility(View.VISIBLE);
			mDeviceSearchNormal.setVisibility(View.GONE);
			mDeviceSearchCancel.setVisibility(View.VISIBLE);
			mDeviceSearchEdit.requestFocus();
			mDeviceSearchEdit.setText("");
			showInputMethod();
			setSearchData("");
			mTitle.setVisibility(View.GONE);
			break;
		// Leaving search mode rebuilds the full list through initData and shows the title again.
		case R.id.device_search_cancel:
			mDeviceSearchSearch.setVisibility(View.GONE);
			mDeviceSearchNormal.setVisibility(View.VISIBLE);
			mDeviceSearchCancel.setVisibility(View.GONE);
			mDeviceSearchEdit.setText("");
			hindSoftKeyboard();
			initData();
			mAdapter.notifyDataSetChanged();
			mTitle.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds all three lists from storage. Cloud devices are read only when a login password
	 * exists and DeviceRuntime reports no device list request in progress; local devices are
	 * always read. mShowList gets collapsed device rows only, so every device starts closed.
	 */
	private void initData() {
		mShowList.clear();
		mAllList.clear();
		mParentList.clear();

		String token = ProviderManager.getAccountProvider().getLoginPassword();
		if (!TextUtils.isEmpty(token)) {
			boolean mDeviceListIsRequest = DeviceRuntime.getInstance().isDeviceListRequest();
			if (!mDeviceListIsRequest) {
				List<DeviceEntity> deviceEntites = DeviceDao.getInstance(
						mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getAllDeviceListWithNeed(5);
				for (DeviceEntity mDeviceEntity : deviceEntites) {
					// Cloud ids are shifted by 1000000: a cloud device with id 5 becomes row id
					// 1000005, and its channels use 1000005 as their parent, which is the value
					// the expand step matches against the device row's id.
					ListElement deviceEle = new ListElement(
							mDeviceEntity.getId() + 1000000, -1,
							mDeviceEntity.getDeviceName(), false, true, CLOUD,
							null, 0, false, 1, 0, -1);
					// getIsShared of 1 marks a device shared by another account; the adapter then
					// shows the shared subtitle instead of the account name.
					if (mDeviceEntity.getIsShared() == 1) {
						deviceEle.setShared(true);
					} else {
						deviceEle.setShared(false);
					}
					mShowList.add(deviceEle);
					mAllList.add(deviceEle);
					mParentList.add(deviceEle);

					List<ChannelEntity> entityList = ChannelDao
							.getInstance(
									mContext,
									ProviderManager.getAccountCustomProvider().getUsername(3))
							.getChannelListBySN(mDeviceEntity.getSN());
					ArrayList<ListElement> _list = new ArrayList<ListElement>();
					for (ChannelEntity entity : entityList) {
						ListElement channelEle = new ListElement(
								entity.getId() + 1000000, entity.getNum(),
								entity.getName(), true, false,
								mDeviceEntity.getId() + 1000000,
								mDeviceEntity.getDeviceName(), 1, false, 1, 0,
								-1);

						// The selection check uses the shifted channel id, so cloud channel ids in
						// mOpendList match only in that shifted form.
						if (isChannelSelected((entity.getId() + 1000000))) {
							channelEle
									.setSelectState(SELECT_STATE.ALL_SELECTED);
						} else {
							channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
						}
						_list.add(channelEle);
					}
					// Channel rows go only into mAllList; they reach the screen when their device
					// is expanded.
					mAllList.addAll(_list);
				}
			}
		}
		List<Device> localDevices = DeviceManager.instance().getAllDevice(1);
		for (Device device : localDevices) {
			ListElement deviceEle = new ListElement(device.getId(), -1,
					device.getDeviceName(), false, true, DEVICE, null, 0,
					false, 1, 0, -1);
			mShowList.add(deviceEle);
			mAllList.add(deviceEle);
			mParentList.add(deviceEle);

			List<Channel> channels = ChannelManager.instance().getChannelsByDid(
					device.getId());
			// A local device with no stored channels gets one default channel name written, and
			// the channels are read again so that record is listed.
			if (channels.size() <= 0) {
				ChannelManager.instance().updateChannelNames(device.getId(),
						new String[] { "Channel 01" });
				channels = ChannelManager.instance()
						.getChannelsByDid(device.getId());
			}

			ArrayList<ListElement> _list = new ArrayList<ListElement>();
			for (Channel channel : channels) {
				ListElement channelEle = new ListElement(channel.getId(),
						channel.getNum(), channel.getName(), true, false,
						device.getId(), device.getDeviceName(), 1, false, 1, 0,
						-1);

				if (isChannelSelected(channel.getId())) {
					channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
				} else {
					channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
				}

				// Only local channels whose preview number is -1 are offered; channels with any
				// other preview number are left out.
				int previewno = channel.getPreviewNo();
				if (-1 == previewno) {
					_list.add(channelEle);
				}
			}
			mAllList.addAll(_list);
		}
	}

	/**
	 * Builds the lists like initData but by name match: cloud devices from
	 * getDoorDeviceListLikeName and local devices from getDeviceByLike. Unlike initData it does
	 * not check whether a device list request is in progress. An empty string clears everything
	 * instead of listing all devices.
	 */
	private void setSearchData(String likeStr) {
		if ("".equals(likeStr)) {
			setClearData();
			return;
		}
		mShowList.clear();
		mAllList.clear();
		mParentList.clear();

		String token = ProviderManager.getAccountProvider().getLoginPassword();
		if (!TextUtils.isEmpty(token)) {
			List<DeviceEntity> deviceEntites = DeviceDao.getInstance(mContext,
					ProviderManager.getAccountCustomProvider().getUsername(3))
					.getDoorDeviceListLikeName(likeStr);
			for (DeviceEntity mDeviceEntity : deviceEntites) {

				ListElement deviceEle = new ListElement(
						mDeviceEntity.getId() + 1000000, -1,
						mDeviceEntity.getDeviceName(), false, true, CLOUD,
						null, 0, false, 1, 0, -1);
				if (mDeviceEntity.getIsShared() == 1) {
					deviceEle.setShared(true);
				} else {
					deviceEle.setShared(false);
				}
				mShowList.add(deviceEle);
				mAllList.add(deviceEle);
				mParentList.add(deviceEle);

				List<ChannelEntity> entityList = ChannelDao.getInstance(
						mContext,
						ProviderManager.getAccountCustomProvider().getUsername(3))
						.getChannelListBySN(mDeviceEntity.getSN());
				ArrayList<ListElement> _list = new ArrayList<ListElement>();
				for (ChannelEntity entity : entityList) {
					ListElement channelEle = new ListElement(
							entity.getId() + 1000000, entity.getNum(),
							entity.getName(), true, false,
							mDeviceEntity.getId() + 1000000,
							mDeviceEntity.getDeviceName(), 1, false, 1, 0, -1);

					if (isChannelSelected((entity.getId() + 1000000))) {
						channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
					} else {
						channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
					}
					_list.add(channelEle);
				}
				mAllList.addAll(_list);
			}
		}
		List<Device> localDevices = DeviceManager.instance().getDeviceByLike(
				likeStr, 1);
		for (Device device : localDevices) {
			ListElement deviceEle = new ListElement(device.getId(), -1,
					device.getDeviceName(), false, true, DEVICE, null, 0,
					false, 1, 0, -1);
			mShowList.add(deviceEle);
			mAllList.add(deviceEle);
			mParentList.add(deviceEle);

			List<Channel> channels = ChannelManager.instance().getChannelsByDid(
					device.getId());
			if (channels.size() <= 0) {
				ChannelManager.instance().updateChannelNames(device.getId(),
						new String[] { "channel1" });
				channels = ChannelManager.instance()
						.getChannelsByDid(device.getId());
			}

			ArrayList<ListElement> _list = new ArrayList<ListElement>();
			for (Channel channel : channels) {
				ListElement channelEle = new ListElement(channel.getId(),
						channel.getNum(), channel.getName(), true, false,
						device.getId(), device.getDeviceName(), 1, false, 1, 0,
						-1);

				if (isChannelSelected(channel.getId())) {
					channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
				} else {
					channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
				}

				int previewno = channel.getPreviewNo();
				if (-1 == previewno) {
					_list.add(channelEle);
				}
			}
			mAllList.addAll(_list);
		}
	}

	/**
	 * Empties all lists and redraws, leaving a blank list; used for an empty search string.
	 */
	private void setClearData() {
		mShowList.clear();
		mAllList.clear();
		mParentList.clear();

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds the title bar, list, search bar and refresh layout; it must run after setContentView
	 * and before initSearchLayout, which uses the search views found here.
	 */
	private void getViewElement() {
		mTitle = (View) findViewById(R.id.dev_tree_title);
		ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hindSoftKeyboard();
				finish();
			}
		});
		TextView midText = (TextView) findViewById(R.id.title_center);
		midText.setText(com.mm.logic.R.string.common_dev_list);
		ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right
				.setBackgroundResource(com.mm.logic.R.drawable.title_add_btn);

		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 100; the result only matters here if it comes back as 1000 in
				// onActivityResult.
				ProviderManager.getDMSSDeviceAddProvider()
						.goAddDeviceActivity(DoorDeviceListActivity.this, 100);
			}
		});

		mListView = (ListView) findViewById(R.id.list_tree);

		mAdapter = new DeviceListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new DevcieItemClickListener());
		mBtnAddDevice = (LinearLayout) findViewById(R.id.add_device);
		mBtnAddDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DoorDeviceListActivity.this,
						DoorDeviceConnectTypeActivity.class);
				// Request code 8; as with the add button, only a result code of 1000 is acted on.
				startActivityForResult(intent, 8);
			}
		});

		mDeviceSearchNormal = (View) findViewById(R.id.device_search_normal);
		mDeviceSearchNormal.setOnClickListener(this);
		mDeviceSearchSearch = (View) findViewById(R.id.device_search_search);
		mDeviceSearchCancel = (View) findViewById(R.id.device_search_cancel);
		mDeviceSearchCancel.setOnClickListener(this);
		mDeviceSearchEdit = (ClearPasswordEditText) findViewById(R.id.device_search_search_edit);
		// Every text change reruns the search against storage and redraws, including changes made
		// by setText("") elsewhere.
		mDeviceSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setSearchData(s.toString());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.door_device_channel_list_refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout
				.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
		mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_orange_light);
		// Pull-to-refresh is enabled only when OEMMoudle reports that a cloud account is needed
		// and a login password is stored; the refresh passes that password to DeviceListTask.
		mRefreshLayout.setEnabled(OEMMoudle.instance().isNeedCloudAccount() && !TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword()));
	}

	/**
	 * Puts the search bar back in its normal state and hides the keyboard; called on every resume,
	 * so search mode is left whenever the screen returns to the front.
	 */
	private void initSearchLayout() {
		mDeviceSearchSearch.setVisibility(View.GONE);
		mDeviceSearchNormal.setVisibility(View.VISIBLE);
		mDeviceSearchCancel.setVisibility(View.GONE);
		mTitle.setVisibility(View.VISIBLE);
		hindSoftKeyboard();
	}

	/**
	 * Draws mShowList directly; getItem and getItemId return placeholders, and the click listener
	 * reads rows from mShowList by position.
	 */
	private class DeviceListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private int mCollapseIcon;
		private int mExpandIcon;
		private int mSelectedIcon;
		private int mHalfSelectedIcon;
		private int mUnSelectedIcon;
		/**
		 * Drawable ids chosen once in the constructor: arrow icons for open and closed devices,
		 * the channel icon, and three check states.
		 */
		private int mChannelIcon;

		public DeviceListAdapter(Context context) {
			mContext = context;
			mCollapseIcon = com.mm.logic.R.drawable.cameralist_rightopen_select;
			mExpandIcon = com.mm.logic.R.drawable.cameralist_downopen_select;
			mChannelIcon = com.mm.logic.R.drawable.common_list_channel_n;
			mSelectedIcon = com.mm.logic.R.drawable.common_body_check_h;
			mHalfSelectedIcon = com.mm.logic.R.drawable.common_body_checkhalf_n;
			mUnSelectedIcon = com.mm.logic.R.drawable.common_body_check_n;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Returns 0 after clear() has set mShowList to null, so a redraw during finish sees an
		 * empty list.
		 */
		public int getCount() {
			if (mShowList == null)
				return 0;
			return mShowList.size();
		}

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
			// Child views are looked up once per inflated row and kept in a ViewHolder tag;
			// recycled rows reuse them.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.device_item, null);

				holder = new ViewHolder();
				holder.maginIcon = (ImageView) convertView
						.findViewById(R.id.device_magin);
				holder.leftIcon = (ImageView) convertView
						.findViewById(R.id.device_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.device_item_desc);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.device_arrow);
				holder.titleEx = (TextView) convertView
						.findViewById(R.id.device_item_desc_ex);
				holder.rootView = convertView.findViewById(R.id.root);
				holder.line = (View)convertView.findViewById(com.mm.logic.R.id.line);
 
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListElement element = mShowList.get(position);

			// Every attribute a branch below may change is reset first, because convertView may
			// come from a row of another kind; a header row, for example, leaves text size 14 and
			// a left padding behind.
			holder.line.setVisibility(View.GONE);
			holder.title.setText(element.getName());
			holder.maginIcon.setVisibility(View.GONE);
			holder.leftIcon.setVisibility(View.VISIBLE);
			holder.leftIcon.setPadding(0, holder.leftIcon.getPaddingTop(), 0,
					holder.leftIcon.getPaddingBottom());
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.title.setTextColor(getResources().getColorStateList(
					com.mm.logic.R.color.color_common_main_text));
			holder.titleEx.setVisibility(View.GONE);
			getResources().getDimensionPixelOffset(
					com.mm.logic.R.dimen.device_item_top_padding);
			int left = getResources().getDimensionPixelOffset(
					com.mm.logic.R.dimen.device_item_left_padding);
			// A row whose id is -4 is a header: no icons, smaller text, indented by half the item
			// left padding. With a left padding of 40 px the title is indented 20 px.
			if (element.getId() == -4) {
				holder.leftIcon.setVisibility(View.GONE);
				holder.maginIcon.setVisibility(View.GONE);
				holder.title.setText(element.getName());
				holder.title.setTextColor(getResources().getColorStateList(
						com.mm.logic.R.color.color_common_main_text));
				holder.title.setTextSize(14);
				holder.title.setPadding((int) (left / 2), 0, 0, 0);
				holder.checkIcon.setVisibility(View.GONE);
				holder.rootView
						.setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_transparent_selector);
				convertView.setPadding(0, 0, 0, 0);
			} else {
				// Normal rows undo the header's padding and text size.
				holder.title.setPadding(0, 0, 0, 0);
				holder.title.setTextSize(18);
				holder.rootView
						.setBackgroundResource(com.mm.logic.R.drawable.cameralist_list_bg_selector);

				// Device rows show the open or closed arrow from isExpanded and hide the channel
				// icon; cloud devices also get a subtitle.
				if (!element.isMhasParent()) {
					holder.checkIcon.setVisibility(View.GONE);
					holder.maginIcon.setVisibility(View.VISIBLE); // Show
																	// Parent's
																	// small
																	// icon
					if (element.isExpanded()) {
						holder.maginIcon.setBackgroundResource(mExpandIcon);
					} else {
						holder.maginIcon.setBackgroundResource(mCollapseIcon);
					}
					if (element.getParent() == CLOUD) {
						holder.titleEx.setVisibility(View.VISIBLE);
						String descEx = "";
						// Shared devices get a fixed string; owned devices get the current
						// account's display name, passed through StringHelper.getSecretEmail,
						// formatted into the prefix string.
						if (element.isShared()) {
							descEx = mContext
									.getResources()
									.getString(
											com.mm.logic.R.string.device_moudle_clouddev_othershare);
						} else {
							String acctount = ProviderManager.getAccountProvider()
									.getShowUsername();
							acctount = StringHelper.getSecretEmail(acctount);
							descEx = String
									.format(mContext
											.getResources()
											.getString(
													com.mm.logic.R.string.device_moudle_clouddev_prefiex),
											acctount);
						}
						holder.titleEx.setText(descEx);
					} else {
						holder.titleEx.setVisibility(View.GONE);
					}
					holder.leftIcon.setVisibility(View.GONE);

				} else {
					// Channel rows show the channel icon; a row whose favorite value is 1 also
					// shows the name of the device found by its channel id, and nothing extra if
					// no device is found.
					holder.checkIcon.setVisibility(View.GONE);
					holder.maginIcon.setVisibility(View.GONE);
					holder.leftIcon.setBackgroundResource(mChannelIcon);
					if (element.getIsFavorite() == 1) {
						Device device = DeviceManager.instance()
								.getDeviceByChannelID(element.getId());
						if (device != null) {
							holder.titleEx.setVisibility(View.VISIBLE);
							holder.titleEx.setText(device.getDeviceName());
						}

					}
				}
				// Maps the select state to a check drawable; any state not listed falls back to
				// the unselected icon.
				switch (element.getSelectState()) {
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
					break;
				}
			}
			return convertView;
		}

	}

	/**
	 * Handles taps: header rows are ignored, channel rows return a result, and device rows toggle
	 * open or closed.
	 */
	class DevcieItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps arriving too soon after the previous one are dropped, so a double tap cannot
			// toggle a device twice or return a result twice.
			if (UIUtility.isFastDoubleClick()) {
				return;
			}
			mCurrentElement = mShowList.get(position);
			if (mCurrentElement.getId() == TITLE) {
				return;
			}

			// The open device is found before the tapped row is toggled, so pre reflects the state
			// before this tap; only the first expanded row in mParentList is taken.
			ListElement pre = null;
			for (ListElement le : mParentList) {
				if (le.isExpanded()) {
					pre = le;
					break;
				}
			}

			if (!mCurrentElement.isMhasChild()) { // No Child
				if (mOpendList != null) {
					if (mOpendList.size() > 0) {
						for (Integer i : mOpendList) {
							// A channel already in mOpendList shows a dialog and the picker stays
							// open.
							if (i == mCurrentElement.getId()) {
								new CommonAlertDialog.Builder(
										DoorDeviceListActivity.this)
										.setMessage(com.mm.logic.R.string.preview_chn_already_open)
										.setCancelable(false)
										.setPositiveButton(
												com.mm.logic.R.string.common_confirm,
												null).show();
								return;
							}
						}
					}
				}

				hindSoftKeyboard();
				Intent data = new Intent();
				data.putExtra("channelId", mCurrentElement.getId());
				data.putExtra("channelNum", mCurrentElement.getNum());
				data.putExtra("channelName", mCurrentElement.getName());
				data.putExtra("deviceName", mCurrentElement.getParentName());
				setResult(RESULT_OK, data);
				// clear() runs before finish so the lists are released; getCount then reports 0
				// for any redraw before the activity closes.
				clear();
				finish();
			} else {
				int i;
				if (mCurrentElement.isExpanded()) { // close
					mCurrentElement.setExpanded(false);

					ArrayList<ListElement> temp = new ArrayList<ListElement>();
					// Collapsing removes the rows after the device whose level is greater than the
					// device's level, stopping at the first row at the same or a higher level.
					for (i = position + 1; i < mShowList.size(); i++) {
						if (mCurrentElement.getLevel() < mShowList.get(i)
								.getLevel()) {
							temp.add(mShowList.get(i));
						} else {
							break;
						}
					}
					mShowList.removeAll(temp);
					mAdapter.notifyDataSetChanged();
				} else { // open
					mCurrentElement.setExpanded(true);
					int level = mCurrentElement.getLevel();
					// mAllList is walked from the end and each match is inserted at position + 1,
					// so children keep their mAllList order: with channels c1, c2, c3, c3 goes in
					// first, then c2 and c1 push it down, giving c1, c2, c3. A child must have
					// this device's id as parent and the same favorite value.
					for (i = mAllList.size() - 1; i > 0; i--) {
						int nextLevel = level + 1;
						int isFav = mCurrentElement.getIsFavorite();
						if (mCurrentElement.getId() == mAllList.get(i)
								.getParent()
								&& mAllList.get(i).getIsFavorite() == isFav) {
							// Children are placed one level deeper and collapsed; the collapse
							// scan relies on that deeper level to find where the device's rows
							// end.
							mAllList.get(i).setLevel(nextLevel);
							mAllList.get(i).setExpanded(false);
							mShowList.add(position + 1, mAllList.get(i));
						}
					}
				}
				// No other device is closed when none was open, when the tapped row was itself the
				// open one, or when either row is a child; the list just scrolls to the tapped row
				// and redraws.
				if (pre == null || !pre.isExpanded() || pre.isMhasParent()
						|| mCurrentElement.isMhasParent()
						|| pre == mCurrentElement) {
					for (ListElement le : mShowList) {
						if (mCurrentElement == le) {
							mListView.setSelection((mShowList.indexOf(le)));
							break;
						}
					}

					mAdapter.notifyDataSetInvalidated();
					return;
				}

				// Otherwise a different device was open and is collapsed the same way. Example:
				// device A is open with 3 channels and device B is tapped; B's channels are
				// inserted, then A's 3 rows are removed and the list scrolls to B.
				pre.setExpanded(false);
				int index = mShowList.indexOf(pre);

				ArrayList<ListElement> _list = new ArrayList<ListElement>();
				for (i = index + 1; i < mShowList.size(); i++) {
					if (pre.getLevel() < mShowList.get(i).getLevel()) {
						_list.add(mShowList.get(i));
					} else {
						break;
					}
				}
				mShowList.removeAll(_list);

				// Scrolls to the tapped row, whose index may have moved up after the removal.
				for (ListElement le : mShowList) {
					if (mCurrentElement == le) {
						mListView.setSelection((mShowList.indexOf(le)));
						break;
					}
				}

				mAdapter.notifyDataSetInvalidated();

			}
		}
	}

	/**
	 * Cached child views of one list row, stored as the row view's tag.
	 */
	class ViewHolder {
		View rootView;
		ImageView leftIcon;
		TextView title;
		TextView titleEx;
		ImageView maginIcon;
		ImageView checkIcon;
		View line;
	}

	/**
	 * Returns true when the id is in mOpendList; callers pass channel ids, shifted by 1000000 for
	 * cloud channels. A null or empty list gives false.
	 */
	private boolean isChannelSelected(int deviceId) {
		if (mOpendList != null) {
			if (mOpendList.size() > 0) {
				for (Integer i : mOpendList) {
					if (i == deviceId) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Empties and nulls the three lists and the current row, then asks for garbage collection;
	 * called only right before finish, since the lists are null afterwards.
	 */
	private void clear() {
		if (mShowList != null) {
			mShowList.clear();
			mShowList = null;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
		if (mAllList != null) {
			mAllList.clear();
			mAllList = null;
		}
		if (mParentList != null) {
			mParentList.clear();
			mParentList = null;
		}
		mCurrentElement = null;
		System.gc();
	}

	/**
	 * Starts DeviceListTask with the stored username and login password; the outcome arrives in
	 * deviceListResult.
	 */
	public void onRefresh() {
		String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
		String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();
		LogHelper.i("info", userAddress, null);
		new DeviceListTask(DoorDeviceListActivity.this, userAddress, userLoginToken, this).execute("");
	}

	@Override
	public void deviceListResult(int result) {
		// Results arriving after the activity began closing are ignored.
		if (isFinishing()) {
			return;
		}
		mRefreshLayout.setRefreshing(false);
		// Code 20000 counts as success: the search text is cleared and the full list rebuilt.
		// Codes 40004 and 40005 end without a message; any other code shows the refresh failure
		// toast. The spinner is stopped in every case.
		if (result == 20000) {
			// If setText fires the text watcher, setSearchData("") empties the lists first;
			// initData runs after it, so the full list is what remains.
			mDeviceSearchEdit.setText("");
			initData();
			mAdapter.notifyDataSetChanged();
		} else if (result != 40004 && result != 40005) {
			showToast(com.mm.logic.R.string.cloud_device_list_refresh_fail_toast, Toast.LENGTH_SHORT);
		}
	}
}
