/*
 * Opens from a push notification and shows one of three tabs inside fragment_content: playback
 * video, playback pictures or live preview. onCreate reads the "msg" string and the linked channel
 * numbers from the intent, clamps the message's channel for AlarmBoxAlarm events, wires the title
 * bar, then picks the first tab from the "pushType" extra. The playback tabs parse the
 * "::"-separated message into a Bundle with the channel and a time window around the event, while
 * the live tab gets the raw message. Hosted fragments report themselves through setCurrentFragment
 * and can freeze tab switching through setRequest, and back-key handling depends on that current
 * fragment.
 */
package com.mm.android.direct.cctv.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.playback.PlaybackCloudFragment;
import com.mm.android.direct.cloud.storage.BaseRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/MainModule/activity/PushEventsTabActivity")
public class PushEventsTabActivity extends FragmentActivity {
	private Button back;
	
	/**
	 * Push message split on "::": index 0 is the device name, 1 the device id, 2 the channel
	 * number, 3 the event type and 4 the event time. It may be null, which allows only the live
	 * tab.
	 */
	private String pushMsg;
	/**
	 * Tab selector from the intent: 0 is video, 1 is photo, anything else is live.
	 * showLiveFragment rewrites it to 2 unless it is 3.
	 */
	private int pushType;
	
	private RelativeLayout titleLayout;

	private View videoTag;
	private View photoTag;
	private View liveTag;
	
	/**
	 * While true, every show*Fragment call is ignored, so the displayed fragment stays. It is
	 * changed only through setRequest.
	 */
	private boolean isRequest;
	
	/**
	 * Fragment last reported through setCurrentFragment. When it is null, the back key closes the
	 * activity.
	 */
	private Fragment mCurrentFragment;
	
	/**
	 * Optional linked channels from the intent. When non-empty, the first entry overrides the
	 * message's channel for playback, and the whole array is passed to the live preview.
	 */
	private int[] linkChannelNums;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.events_watch);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		Intent intent=getIntent();
		linkChannelNums=intent.getIntArrayExtra("linkChannelNums");
		pushMsg=intent.getStringExtra("msg");

		// Must run before initTitle and showFragmentByType, which both read pushMsg. initTitle
		// must in turn come before showFragmentByType, because the latter uses titleLayout and the
		// tag views.
		checkAlarmBoxAlarm();
		
		initTitle();

		showFragmentByType();
	}
	
	/**
	 * Clamps the channel index of an AlarmBoxAlarm message to the device's last channel and
	 * rebuilds pushMsg. For example, a device with 4 channels and channel 6 in the message ends up
	 * with channel 3. Other event types are left untouched.
	 */
	private void checkAlarmBoxAlarm(){
		// pushMsg eg. 2222 G2::1000675::-1::HumanDetection::2015-09-09 11:45:00::0::2::0
		if(pushMsg!=null){String[] msgs = pushMsg.split("::");
		
			if(msgs[3].equals("AlarmBoxAlarm")){
				int did=Integer.parseInt(msgs[1]);
				int cnum=Integer.parseInt(msgs[2]);
				
				Device device=DeviceManager.instance().getDeviceByID(did);
				if(cnum>=device.getChannelCount()){
					msgs[2]=""+(device.getChannelCount()-1);
				pushMsg=StringUtils.join(msgs, "::");
				}
			}
		}
	}
	
	public void setCurrentFragment(Fragment currentFragment){
		mCurrentFragment=currentFragment;
	}
	
	/**
	 * Starting in landscape hides the title and goes fullscreen. Without a message only the live
	 * tab is chosen, because the playback tabs need the parsed message.
	 */
	private void showFragmentByType(){
		if(isLandscape())
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titleLayout.setVisibility(View.GONE);
		}
		Intent intent=getIntent();LogHelper.i("info", "pushMsg-"+pushMsg, null);
		if(pushMsg!=null){
			// A missing extra defaults to 2, which leads to the live tab.
			pushType=intent.getIntExtra("pushType", 2);
			switch (pushType) {
			case 0:
				showVideoFragment();
				break;
			case 1:
				showPhotoFragment();
				break;
			case 2:
				showLiveFragment();
				break;
			case 3:
				showLiveFragment();
				break;
			default:
				showLiveFragment();
				break;
			}
		}else{
			showLiveFragment();
		}
	}

	private void initTitle() {
		titleLayout = (RelativeLayout) findViewById(R.id.push_top);
		
		back = (Button) findViewById(R.id.title_back);
		back.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		
		videoTag = findViewById(R.id.tag_video);
		photoTag = findViewById(R.id.tag_photo);
		liveTag = findViewById(R.id.tag_live);
		
		back.setOnClickListener(onClickListener);
		videoTag.setOnClickListener(onClickListener);
		photoTag.setOnClickListener(onClickListener);
		liveTag.setOnClickListener(onClickListener);
		// Device ids above 1000000 belong to the cloud table used in prasePushMsg, and for those
		// the picture tab is hidden.
		if(pushMsg!=null && Integer.parseInt(pushMsg.split("::")[1])>1000000){
			photoTag.setVisibility(View.GONE);
		}else{
			photoTag.setVisibility(View.VISIBLE);
		}
	}
	
	public void showOrHideTitle(boolean boo){
		if(boo){
			titleLayout.setVisibility(View.VISIBLE);
		}else{
			titleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passing any argument discards the parsed bundle and replaces it with flag=true and
	 * channelId=-1. The message is still parsed first, so pushMsg must be set.
	 */
	public void showVideoFragment(int... isSDCard){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if(!isRequest){
			showOrHideTitle(true);
			videoTag.setSelected(true);
			photoTag.setSelected(false);
			liveTag.setSelected(false);
			Bundle bundle = prasePushMsg(pushMsg);
			if(isSDCard.length!=0){
				bundle.clear();
				bundle.putBoolean("flag", true);
				bundle.putInt("channelId", -1);
			}
			Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, fragment);
			ft.commit();
		}
	}
	
	private void showPhotoFragment(){
		if(!isRequest){
			videoTag.setSelected(false);
			photoTag.setSelected(true);
			liveTag.setSelected(false);
			Bundle bundle = prasePushMsg(pushMsg);
			Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackPictureFragment(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, fragment);
			ft.commit();
		}
	}
	
	/**
	 * Unlike the playback tabs, the live tab receives the raw message instead of a parsed bundle,
	 * so it is the one tab chosen when pushMsg is null.
	 */
	private void showLiveFragment() {
		if(!isRequest){
			videoTag.setSelected(false);
			photoTag.setSelected(false);
			liveTag.setSelected(true);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isPushEvent", true);
			bundle.putString("msg", pushMsg);
			// anything other than the door push type is shown as a normal push
			if(pushType!=3){pushType=2;}
			bundle.putInt("pushType", pushType);
			if(null!=linkChannelNums && linkChannelNums.length>0) {
				bundle.putIntArray("linkChannelNums",linkChannelNums);
			}
			Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, fragment);
			ft.commit();
		}
	}
	
	/**
	 * Landscape always hides the title. Portrait shows it again, except while a
	 * PlaybackCloudFragment is current.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
		} else {
			if (mCurrentFragment instanceof PlaybackCloudFragment) {
				return;
			}
			
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	View.OnClickListener onClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			
			// A tap that UIUtility counts as a fast double click is dropped, so a tab is not
			// rebuilt twice.
			if(UIUtility.isFastDoubleClick()){ return;};
			
			if(back==v){
				// Result code 100 is also returned by the back key in onKeyDown when no fragment
				// is current.
				PushEventsTabActivity.this.setResult(100);
				PushEventsTabActivity.this.finish();
				PushEventsTabActivity.this.overridePendingTransition(R.anim.activity_right_back,R.anim.activity_left_back);
			}else if(videoTag==v){
				showVideoFragment();
			}else if(photoTag==v){
				showPhotoFragment();
			}else if(liveTag==v){
				showLiveFragment();
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogHelper.d("fragement", "pushTabActivity onKeyDown", null);
		// Back steps out of nested playback screens before leaving. From a record query fragment
		// it returns to the video tab. From a cloud playback fragment it pops the back stack and
		// makes the fragment tagged tag_CloudRecordQueryFragment current again. Any other fragment
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mCurrentFragment == null) {
				PushEventsTabActivity.this.setResult(100);
				PushEventsTabActivity.this.finish();
				return true;
			}
			
			if(mCurrentFragment instanceof BaseRecordQueryFragment) {
				mCurrentFragment = null;
				showVideoFragment();
				return true;
			} else if (mCurrentFragment instanceof PlaybackCloudFragment) {
				// Looked up before popping so the current reference points at the screen that
				// becomes visible. It is null if no fragment carries that tag, and then the next
				// back press finishes the activity.
				Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment");
				setCurrentFragment(fragment);
				getSupportFragmentManager().popBackStack();
				return true;
			}
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Turns the push message into the playback Bundle: channel id, number and name, device name,
	 * the isPushEvent flag and, when the time parses, a date plus start and end times.
	 */
	private Bundle prasePushMsg(String s){
		Bundle b=new Bundle();String[] ss = s.split("::");
		
		String strDevName = ss[0];
		String strDevID = ss[1];
		String strChnNum = ss[2];
		String strDateTime = ss[4];
		int mDeviceId=Integer.parseInt(strDevID);
		String channelName = null;
		int channelId = -1;
		List<Channel> channels=new ArrayList<Channel>();
		// cloud device ids are offset by 1000000
		if(mDeviceId >= 1000000) {
			// Cloud channels are looked up by the device's serial number in the per-account
			// database, then converted to Channel so both branches yield the same list type.
			DeviceDao deviceDao = DeviceDao.getInstance(PushEventsTabActivity.this , ProviderManager.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(mDeviceId - 1000000);
			ChannelDao channelDao = ChannelDao.getInstance(PushEventsTabActivity.this , ProviderManager.getAccountCustomProvider().getUsername(3));
			List<ChannelEntity> clist = channelDao.getChannelListBySN(deviceEntity.getSN());
			for(ChannelEntity channelEntity : clist) {
				Channel channel=channelEntity.toChannel();
				channels.add(channel);
			}
		}else {
			channels=ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
		}
		
		// AlarmLocal messages with at most ten fields have their channel clamped to the last index
		// of the list.
		if(ss[3].equals("AlarmLocal") && ss.length<=10){
			if(channels.size()-1<Integer.valueOf(strChnNum)){
				strChnNum = ""+ (channels.size()-1);
			}
		}
		
		// A linked channel overrides the message's channel, and the clamp below still applies.
		// With 4 channels and linkChannelNums {5}, the channel becomes 3.
		if(null!=linkChannelNums && linkChannelNums.length>0) {
			strChnNum = String.valueOf(linkChannelNums[0]);
		}
		if(Integer.parseInt(strChnNum)>channels.size()-1) {
			strChnNum = String.valueOf(channels.size()-1);
		}
		
		// Indexing requires a non-empty channel list. channelId stays -1 and channelName stays
		// null only if the chosen entry is null.
		Channel ch=channels.get(Integer.parseInt(strChnNum));
		if(ch!=null){
			channelId=ch.getId();
			channelName=ch.getName();
		}
		b.putInt("channelId", channelId);
		try {
			b.putInt("channelNum", Integer.parseInt(strChnNum));
		} catch (Exception e) {
			e.printStackTrace();
		}
		b.putString("channelName", channelName);
		b.putString("deviceName", strDevName);

		// 告诉回放，点击推送进入的回放
		b.putBoolean("isPushEvent", true);
		
		// Locale.US keeps parsing independent of the device locale. If parsing fails, no date or
		// time keys are added and the bundle carries only channel and device data.
		SimpleDateFormat whichMMdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		Date date = null;
		try {
			date = whichMMdd.parse(strDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		int mVideoTime=getPeriodTime();
		if(date!=null){
			// The window opens 10 seconds before the event and closes getPeriodTime seconds after
			// it. An event at 11:45:00 with a 30 s setting gives 11:44:50 to 11:45:30.
			Date startTime = TimeUtils.addDate(date, Calendar.SECOND, -10);
			Date endTime = TimeUtils.addDate(date, Calendar.SECOND, mVideoTime);

			Calendar calendarStart = TimeUtils.Date2Calendar(startTime);
			Calendar calendarEnd = TimeUtils.Date2Calendar(endTime);
			// Year, month and day come from the start time. An event at 00:00:05 therefore yields
			// the previous day, with a start of 23:59:55 and an end on the next day. The month is
			// stored 1-based.
			b.putInt("year", calendarStart.get(Calendar.YEAR));
			b.putInt("month", calendarStart.get(Calendar.MONDAY)+1);
			b.putInt("day", calendarStart.get(Calendar.DAY_OF_MONTH));

			b.putInt("startHour", calendarStart.get(Calendar.HOUR_OF_DAY));
			b.putInt("startMinute", calendarStart.get(Calendar.MINUTE));
			b.putInt("startSecond", calendarStart.get(Calendar.SECOND));

			b.putInt("endHour", calendarEnd.get(Calendar.HOUR_OF_DAY));
			b.putInt("endMinute", calendarEnd.get(Calendar.MINUTE));
			b.putInt("endSecond", calendarEnd.get(Calendar.SECOND));
			b.putInt("playbackType", -1);
		}
		return b;
	}

	/**
	 * Maps the saved pushTime choice in dss_config to a clip length in seconds: missing or -1
	 * gives 10, 0 gives 15, 1 gives 30, 2 gives 60, 3 gives 120 and 4 gives 300. Any other value
	 * keeps the default of 10.
	 */
	private int getPeriodTime() {
		final int SEV_S = 10;
		final int SEV_15_S = 15;
		final int HAFT_MIN = 30;
		final int ONE_MIN = 60;
		final int TWO_MIN = 2 * ONE_MIN;
		final int FIVE_MIN = 5 * ONE_MIN;
		int mVideoTime = SEV_S;
		
		SharedPreferences sp = this.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		int timeMode = sp.getInt("pushTime", -1);
		switch (timeMode) {
		case -1:
			mVideoTime = SEV_S;
			break;
		case 0:
			mVideoTime = SEV_15_S;
			break;
		case 1:
			mVideoTime = HAFT_MIN;
			break;
		case 2:
			mVideoTime = ONE_MIN;
			break;
		case 3:
			mVideoTime = TWO_MIN;
			break;
		case 4:
			mVideoTime = FIVE_MIN;
			break;
		default:
			break;
		}
		return mVideoTime;
	}
	
	
	/**
	 * While set to true, tab clicks and the initial tab selection leave the fragment unchanged.
	 */
	public void setRequest(boolean isRequest){
		this.isRequest = isRequest;
	}
	
	/**
	 * Compares raw pixel sizes instead of reading the configuration, and stores the screen density
	 * in Configure as a side effect.
	 */
	private boolean isLandscape() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int nWidth = dm.widthPixels;
		int nHeight = dm.heightPixels;
		Configure.screenDensity = dm.density;
		if(nWidth > nHeight) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * A restore with saved state does not rebuild these tabs. It starts CCTVMainActivity with the
	 * "start" flag and closes this activity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			Intent i = new Intent();
			i.putExtra("start", true);
			i.setClass(this, CCTVMainActivity.class);
			startActivity(i);
			finish();
		}
	}	
}
