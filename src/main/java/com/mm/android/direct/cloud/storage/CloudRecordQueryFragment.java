/*
 * Lists one device's cloud alarm recordings for a chosen day, on top of the base record-query
 * fragment that owns the list, calendar and edit-mode state. The title shows the device name, day
 * buttons shift the shared calendar and reload, and edit mode swaps the date bar for an action
 * bar. Through EventBus it mirrors day changes from the device-record screen, posts its own,
 * reloads today after a login success, and refreshes once cloud storage opens.
 */
package com.mm.android.direct.cloud.storage;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.storage.adapter.VideoPlaybackAdapter;
import com.mm.android.direct.cloud.storage.eventbus.CloudStorageOpenedEvent;
import com.mm.android.direct.cloud.storage.eventbus.DataSyncEvent;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.eventbus.event.AuthErrorEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudRecordQueryFragment extends BaseRecordQueryFragment implements
		CCTVMainActivity.OnKeyDownListener {
	public static final String TAG = "CloudRecordQueryFragment";

	public static final int OPEN_CLOUD = 1;
	private String deviceName;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BaseEvent event) {
		// Events are dropped while the fragment is hidden or detached, since the handlers touch
		// views and the activity.
		if (!isVisible() || !isAdded())
			return;
		if (event instanceof AuthErrorEvent) {
			hindProgressDialog();
		} else if (event instanceof LoginSuccessEvent) {
			Calendar mCalendar = Calendar.getInstance();
			initDate(mCalendar);
		}
	}

	@Override
	public void handleEventOnUI(DataSyncEvent event) {
		if (event.getId() == R.id.calendar_sync_from_device_record) {
			Calendar calendar = event.getCalendar();
			// Skips the reload when the synced day is already the one shown, avoiding a needless
			// query.
			if (!isDayEquals(calendar)) {
				initDate(calendar);
			}
		}
	}

	@Override
	protected void initCreateData() {
		super.initCreateData();
		// Fixes this screen's query to cloud alarm-message records stored in the public cloud.
		mRecordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
		mRecordType = RecordInfo.RecordType.PublicCloud;

		// Lets the screen turn off again while browsing the list; the null check covers a fragment
		// with no attached activity.
		if (getActivity() != null)
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
		initTitle(view);
		return view;
	}

	/** The title's right button (select records) shows while the day's cloud records are listed. */
	@Override
	protected void enableCommonTitleRight(boolean enable) {
		getRootView().findViewById(R.id.title_right_image).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	private void initTitle(View view) {
		ImageView left = (ImageView) view.findViewById(R.id.title_left_image);
		left.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		TextView titleText = (TextView) view.findViewById(R.id.title_center);

		// Looks up the device by its serial number, mDeviceSnCode, in the local device table of
		// the current account to title the screen.
		DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
				ProviderManager.getAccountCustomProvider().getUsername(3));
		DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDeviceSnCode);
		deviceName = deviceEntity.getDeviceName();
		titleText.setText(deviceName);

		ImageView right = (ImageView) view.findViewById(R.id.title_right_image);
		// Hidden until enableCommonTitleRight shows it; tapping it toggles edit mode.
		right.setVisibility(View.INVISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditMode(!getEditMode());
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public VideoPlaybackAdapter createVideoPlaybackAdapter() {
		return new VideoPlaybackAdapter(getActivity(), mDeviceSnCode);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ll_video_record_social_share) {

		} else if (i == R.id.ll_video_record_down_load) {

		} else if (i == R.id.ll_video_record_delete) {
			goToRecordDelete();

		} else if (i == R.id.rll_date_select_title) {

		} else if (i == R.id.tv_choose_date) {
			goToRecordQueryCalendar();
			if (getEditMode()) {
				setEditMode(false);
			}

		} else if (i == R.id.tv_last_day) {
			// Shifts the base class's calendar back one day in place, then reloads that day and
			// leaves edit mode.
			getCalendar().add(Calendar.DATE, -1);
			initDate(getCalendar());
			if (getEditMode()) {
				setEditMode(false);
			}

		} else if (i == R.id.tv_next_day) {
			getCalendar().add(Calendar.DATE, 1);
			initDate(getCalendar());
			if (getEditMode()) {
				setEditMode(false);
			}

		}
	}

	@Override
	public void isDataEmpty(boolean isEmpty) {
		// An empty day leaves nothing to select, so edit mode is closed.
		if (isEmpty && getEditMode()) {
			setEditMode(false);
		}
	}

	@Override
	public void isEditMode(boolean isEditMode) {
		// The three action buttons start disabled on each mode change; in edit mode
		// pull-to-refresh is turned off and the bottom action bar replaces the date bar, while
		// leaving it restores refresh in both directions.
		UIUtils.setEnabledEX(false, mVideoRecordSocialShareLl, mVideoRecordDownLoadLl, mVideoRecordDeleteLl);
		if (isEditMode) {
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
			mBottomBarLl.setVisibility(View.VISIBLE);
			mDateSelectTitleLl.setVisibility(View.GONE);

		} else {
			mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
			mBottomBarLl.setVisibility(View.GONE);
			mDateSelectTitleLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}

		// Returns false even after handling back, so the key is reported as not consumed.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogHelper.d("blue", "CloudRecordQueryFragment onResume", null);
		if (mVideoPlaybackAdapter != null) {
			// Re-applies the password to the adapter on every resume and redraws the list.
			mVideoPlaybackAdapter.setPassword();
			mVideoPlaybackAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void syncCalendarData() {
		int id = R.id.calendar_sync_from_cloud_record;
		// Posts a clone so receivers cannot change this fragment's calendar, which the day buttons
		// mutate in place.
		EventBus.getDefault().post(new DataSyncEvent(id, (Calendar) getCalendar().clone()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCloudOpenedEvent(CloudStorageOpenedEvent event) {
		// Keeps the old state so the list refreshes only on a change from not-open to open.
		boolean not_open = mIsCloudStorageNotOpen;
		try {
			UniChannelInfo channelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(mChannelUuid);
			if (null != channelInfo) {
				mIsCloudStorageNotOpen = channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
						|| channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
			}
		} catch (BusinessException e) {
			// A failed channel lookup counts as open, so with a previous not-open state it still
			// triggers a refresh.
			mIsCloudStorageNotOpen = false;
		}
		if (!mIsCloudStorageNotOpen && not_open) {
			Bundle bunlde = getArguments();
			if (bunlde != null) {
				// Stores the new state in the arguments so it survives the fragment being
				// recreated from them.
				bunlde.putSerializable(
						"cloud_storage_not_open",
						mIsCloudStorageNotOpen);
			}
			refreshData(true);
		}
	}

}
