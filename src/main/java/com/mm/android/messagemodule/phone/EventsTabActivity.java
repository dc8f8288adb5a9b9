/*
 * Hosts the player for a pushed alarm event: either three tabs (video playback, picture playback,
 * live) or one door view, chosen by the "DeviceType" extra where 0 means tabs. Each fragment comes
 * from the compatible provider and is given the same extras bundle, which this activity changes in
 * place: live and door add an alarm box flag, and the playback tabs first run parseBundle to add
 * channel details and a time window. The title back button and the hardware back key both set
 * result 100 and finish. The title bar hides in landscape.
 */
package com.mm.android.messagemodule.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.Messages;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventsTabActivity extends FragmentActivity {

	private RelativeLayout titleLayout;
	private TextView titleContent;
	private Button back;
	private View videoTag;
	private View photoTag;
	private View liveTag;
	private View tabParent;
	private boolean isRequest;
	private String pushMsg;
	private int pushType;
	/**
	 * The launch extras, shared by every fragment switch and passed as the same instance to each
	 * fragment.
	 */
	private Bundle mBunlde;
	private int mDeviceType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.message_module_events_watch);
		// Must run before initTitle and before the first fragment is shown, since both read
		// mDeviceType; the show methods also need the tab views set up by initTitle.
		initData();
		initTitle();
		// Tabbed devices open on the live tab; others show only the door fragment with no tabs.
		if (mDeviceType == 0) {
			showLiveFragment();
		} else {
			showDoorLiveFragment();
		}
	}


	private void initData() {
		// The activity must be started with extras; a missing "DeviceType" reads as 0 and selects
		// the tabbed layout.
		mBunlde = getIntent().getExtras();
		int channelType = mBunlde.getInt("DeviceType");
		mDeviceType = channelType;
	}

	private void initTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.push_top);
		titleContent = (TextView) findViewById(R.id.tabs_title_center);
		back = (Button) findViewById(R.id.title_back);
		back.setBackgroundResource(R.drawable.title_btn_back);
		videoTag = findViewById(R.id.tag_video);
		photoTag = findViewById(R.id.tag_photo);
		liveTag = findViewById(R.id.tag_live);
		tabParent = findViewById(R.id.tag_parent);
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		liveTag.setOnClickListener(onClickListener);
		if (mDeviceType == 0) {
			videoTag.setVisibility(View.VISIBLE);
			photoTag.setVisibility(View.VISIBLE);
			liveTag.setVisibility(View.VISIBLE);
			tabParent.setVisibility(View.VISIBLE);
			titleContent.setVisibility(View.GONE);
		} else {
			videoTag.setVisibility(View.GONE);
			photoTag.setVisibility(View.GONE);
			liveTag.setVisibility(View.GONE);
			tabParent.setVisibility(View.GONE);
			titleContent.setVisibility(View.VISIBLE);
			titleContent.setText(R.string.mian_menu_door);
		}
	}
	
	/**
	 * Views are matched by identity against the fields set in initTitle.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same result code as the hardware back key in onKeyDown.
			if(back == v) {
				setResult(100);
				finish();
			} else if(videoTag == v) {
				showVideoFragment();
			} else if(photoTag == v) {
				showPhotoFragment();
			} else if(liveTag == v) {
				showLiveFragment();
			}
		}
	};

	private void showVideoFragment() {
		videoTag.setSelected(true);
		photoTag.setSelected(false);
		liveTag.setSelected(false);
		// parseBundle writes into and returns the same bundle, so switching tabs again only
		// rewrites the same keys.
		mBunlde = parseBundle(mBunlde);
		Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(mBunlde);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		// Unlike the live tab's commit, this does not throw if state was already saved; the change
		// may then be lost.
		ft.commitAllowingStateLoss();
	}

	private void showPhotoFragment() {
		videoTag.setSelected(false);
		photoTag.setSelected(true);
		liveTag.setSelected(false);
		mBunlde = parseBundle(mBunlde);
		Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackPictureFragment(mBunlde);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		ft.commitAllowingStateLoss();
	}

	private void showLiveFragment() {
		videoTag.setSelected(false);
		photoTag.setSelected(false);
		liveTag.setSelected(true);
		mBunlde.putBoolean("isAlarmBoxPushEvent", true);
		Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(mBunlde);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		// Plain commit throws IllegalStateException if called after the activity's state was
		// saved.
		ft.commit();
	}

	private void showDoorLiveFragment() {
		// Tab selection is not touched here because the tabs are hidden for this device type.
		mBunlde.putBoolean("isAlarmBoxPushEvent", true);
		Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(mBunlde);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		ft.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title bar is hidden in landscape and shown otherwise.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogHelper.d("alarmbox", "pushTabActivity onKeyDown", null);
		// Back is consumed so the result is set before finishing; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(100);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Bundle parseBundle(Bundle paramBundle) {
		// The bundle must hold a Messages under "Message", since its device name and alarm time
		// are read without a null check.
		Messages msg = (Messages)paramBundle.getSerializable("Message");//消息
		String deviceName = msg.getDeviceName();
		String strDateTime = msg.getAlarmTime();
		int channelID = paramBundle.getInt("ChannelID");//消息关联通道ID
		Channel channel = ChannelManager.instance().getChannelByID(channelID);
		// If the channel id is unknown the bundle is returned with nothing added.
		if(channel!=null)
		{
			paramBundle.putInt("playbackType", -1);
			paramBundle.putInt("channelId", channelID);
			paramBundle.putInt("channelNum", channel.getNum());
			paramBundle.putString("channelName", channel.getName());
			paramBundle.putString("deviceName", deviceName);
			paramBundle.putBoolean("isAlarmBoxPushEvent", true);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			Date dateTime = null;
			// A time not in "yyyy-MM-dd HH:mm:ss" form only prints the stack trace; the channel
			// fields stay set but no time window is added.
			try {
				dateTime = formatter.parse(strDateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//获取推送录像回放间隔时间
			int mVideoTime = getPeriodTime();
			if(dateTime != null) {
				// The field 13 equals Calendar.SECOND; the window runs from 10 before the alarm to
				// getPeriodTime() after it, e.g. 12:00:00 with pushTime 1 gives 11:59:50 to
				// 12:00:30.
				Date startDate = TimeUtils.addDate(dateTime, 13, -10);
				Date endDate = TimeUtils.addDate(dateTime, 13, mVideoTime);
				Calendar startCalendar = TimeUtils.Date2Calendar(startDate);
				Calendar endCalendar = TimeUtils.Date2Calendar(endDate);
				// Year, month and day come only from the start time, so an end that passes
				// midnight is cut to the last second of the start day.
				if (endCalendar.get(Calendar.YEAR) != startCalendar.get(Calendar.YEAR)
						|| endCalendar.get(Calendar.DAY_OF_YEAR) != startCalendar.get(Calendar.DAY_OF_YEAR)) {
					// E.g. 23:59:55 with a period of 10 ends at 00:00:05 the next day and is cut
					// to 23:59:59; an alarm at 00:00:05 starts at 23:59:55 of the previous day, so
					// its end is cut to 23:59:59 of that day too.
					endCalendar = (Calendar) startCalendar.clone();
					endCalendar.set(Calendar.HOUR_OF_DAY, 23);
					endCalendar.set(Calendar.MINUTE, 59);
					endCalendar.set(Calendar.SECOND, 59);
				}
				paramBundle.putInt("year", startCalendar.get(Calendar.YEAR));
				// Calendar months count from 0, so 1 is added to give 1 to 12.
				paramBundle.putInt("month", startCalendar.get(Calendar.MONTH) + 1);
				paramBundle.putInt("day", startCalendar.get(Calendar.DAY_OF_MONTH));
				paramBundle.putInt("startHour", startCalendar.get(Calendar.HOUR_OF_DAY));
				paramBundle.putInt("startMinute", startCalendar.get(Calendar.MINUTE));
				paramBundle.putInt("startSecond", startCalendar.get(Calendar.SECOND));
				paramBundle.putInt("endHour", endCalendar.get(Calendar.HOUR_OF_DAY));
				paramBundle.putInt("endMinute", endCalendar.get(Calendar.MINUTE));
				paramBundle.putInt("endSecond", endCalendar.get(Calendar.SECOND));
			}
		}
		return paramBundle;
	}

	/**
	 * 获取推送录像回放时间
	 */
	private int getPeriodTime() {
		// Maps the "pushTime" choice in the "dss_config" preferences to seconds: missing or -1
		// gives 10, 0 gives 15, 1 gives 30, 2 gives 60, 3 gives 120 and 4 gives 300; any other
		// stored value keeps the default 10 because the switch has no default branch.
		int mVideoTime = 10;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"dss_config", Context.MODE_PRIVATE);
		int time = sharedPreferences.getInt(
				"pushTime", -1);
		switch (time) {
			case -1:
				mVideoTime = 10;
				break;
			case 0:
				mVideoTime = 15;
				break;
			case 1:
				mVideoTime = 30;
				break;
			case 2:
				mVideoTime = 60;
				break;
			case 3:
				mVideoTime = 120;
				break;
			case 4:
				mVideoTime = 300;
				break;
		}
		return mVideoTime;
	}


}
