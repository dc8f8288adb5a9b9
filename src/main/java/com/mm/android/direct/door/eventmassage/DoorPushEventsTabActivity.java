/*
 * Opens from a door push message and shows one of three views for the event's device: a playback
 * fragment covering a window around the event time, a picture playback view, or the live door
 * view. The msg extra is a "::"-separated string whose fields give a device name, a device id, a
 * channel number, a field compared with AlarmLocal, and a yyyy-MM-dd HH:mm:ss time.
 * showFragmentByType picks the first view from the pushType extra, and the tab buttons switch
 * views later. Each view replaces the fragment in fragment_content, and none is shown while
 * isRequest is set. The back key and configuration changes act on mCurrentFragment.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Intent;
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
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route(path = "/MainModule/activity/DoorPushEventsTabActivityPath")
public class DoorPushEventsTabActivity extends FragmentActivity {
    /**
     * While this is true, showVideoFragment, showPhotoFragment and showLiveFragment return without
     * doing anything; it is set through setRequest.
     */
    private boolean isRequest;
    private Fragment mCurrentFragment;

    private RelativeLayout titleLayout;
    private Button back;
    private View videoTag;
    private View photoTag;
    private View liveTag;

    private String pushMsg;
    private int pushType;
    /**
     * This optional intent extra, when it has entries, makes its first value override the channel
     * number parsed from msg in prasePushMsg.
     */
    private int[] linkChannelNums;

    /**
     * Taps that UIUtility flags as a fast double click are ignored. Back closes with result code
     * 100 and plays the back animation pair; each tab button switches to its view.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!UIUtility.isFastDoubleClick()) {
                if (back == v) {
                    setResult(100);
                    finish();
                    overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
                } else if (videoTag == v) {
                    showVideoFragment();
                } else if (photoTag == v) {
                    showPhotoFragment();
                } else if (liveTag == v) {
                    showLiveFragment();
                }
            }
        }
    };

    
    /**
     * Call when the Activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.events_watch);

        // initTitle must run first, because showFragmentByType hides titleLayout and the show
        // methods set selection on the tab views that initTitle finds.
        initTitle();
        showFragmentByType();
        
    }

    /**
     * Sets the fragment that onKeyDown and onConfigurationChanged treat as current. The show
     * methods do not call it, so a shown fragment counts as current only after this has been
     * called.
     */
    public void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    private void showFragmentByType() {
        // In landscape, the window goes fullscreen and the tab title is hidden before any fragment
        // is shown.
        if (isLandscape()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleLayout.setVisibility(View.GONE);
        }
        
        Intent intent = getIntent();
        // The extras are read here, after the views exist, because every show method below needs
        // both the tab views and pushMsg.
        linkChannelNums = intent.getIntArrayExtra("linkChannelNums");
        pushMsg = intent.getStringExtra("msg");
        
        LogHelper.i("info", "pushMsg-" + pushMsg, null);
        if (pushMsg != null) {
            // pushType 0 plays back video and 1 shows pictures. Types 2 and 3, any other value,
            // and a missing extra (default 2) all show the live view. A null msg also goes to the
            // live view, which shows nothing without a device.
            pushType = intent.getIntExtra("pushType", 2);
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
        } else {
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
        
        // The picture tab is hidden, so the user cannot select it; the picture view is reached
        // only through pushType 1.
        photoTag.setVisibility(View.GONE);
    }

    public void showOrHideTitle(boolean state) {
        if (state) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Field 1 of msg minus 1000000 gives the stored device id, and field 2 gives the channel
     * number. If either lookup finds nothing, the method returns before changing tab selection or
     * fragments, so the current view stays. The channel id is passed on with 1000000 added back.
     */
    public void showVideoFragment() {
        if (!isRequest) {
            showOrHideTitle(true);

            DeviceEntity d = DeviceDao.getInstance(DoorPushEventsTabActivity.this, ProviderManager.getAccountCustomLogicProvider().getUsername(3))
                    .getDeviceById(Integer.parseInt(pushMsg.split("::")[1]) - 1000000);
            if(d == null){
                return;
            }
            ChannelEntity c = ChannelDao.getInstance(DoorPushEventsTabActivity.this, ProviderManager.getAccountCustomLogicProvider().getUsername(3))
                    .getChannelBySNAndNum(d.getSN(), Integer.parseInt(pushMsg.split("::")[2]));
            if(c == null)
            {
                return;
            }
            videoTag.setSelected(true);
            photoTag.setSelected(false);
            liveTag.setSelected(false);
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPushEvent", true);
            bundle.putInt("channelId", c.getId() + 1000000);
            
            //判断推送时间范围
            int mVideoTime = getPeriodTime();
            
            // The window starts 10 seconds before the event time and ends getPeriodTime seconds
            // after it: an event at 12:00:00 with pushTime mode 1 gives 11:59:50 to 12:00:30.
            Date date = TimeUtils.stringToDate(pushMsg.split("::")[4], "yyyy-MM-dd HH:mm:ss");
            
            Date startTime = com.mm.logic.utility.TimeUtils.addDate(date, Calendar.SECOND, -10);
            Date endTime = com.mm.logic.utility.TimeUtils.addDate(date, Calendar.SECOND, mVideoTime);
            bundle.putSerializable("startTime", startTime);
            bundle.putSerializable("endTime", endTime);
            Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackFragment(bundle);
            
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_content,fragment);
            ft.commit();
        }
    }

    private void showPhotoFragment() {
        if (!isRequest) {
            videoTag.setSelected(false);
            photoTag.setSelected(true);
            liveTag.setSelected(false);
            
            Bundle bundle = prasePushMsg(pushMsg);
            Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPlaybackPictureFragment(bundle);
            
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_content,fragment);
            ft.commit();
        }
    }

    private void showLiveFragment() {
        if (!isRequest) {
            // The device id is found the same way as in showVideoFragment, field 1 minus 1000000,
            // and the device's serial is what the door fragment receives.
            DeviceEntity d = pushMsg == null ? null : DeviceDao.getInstance(DoorPushEventsTabActivity.this, ProviderManager.getAccountCustomLogicProvider().getUsername(3))
                    .getDeviceById(Integer.parseInt(pushMsg.split("::")[1]) - 1000000);
            //为空处理
            if(d != null){
                videoTag.setSelected(false);
                photoTag.setSelected(false);
                liveTag.setSelected(true);
                
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMsgIntentPush", true);
                bundle.putString("deviceSN", d.getSN());
                Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getDoorFragment(bundle);
                
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_content,fragment);
                ft.commit();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the title. In portrait, the title is shown again unless a
        // PlaybackCloudFragment is current, in which case its visibility is left as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        } else if (mCurrentFragment instanceof PlaybackCloudFragment) {
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHelper.d("fragement", "pushTabActivity onKeyDown", null);
        // Back with no current fragment closes with result 100. From a BaseRecordQueryFragment it
        // clears the current fragment and reloads the video view. From a PlaybackCloudFragment it
        // makes the fragment tagged tag_CloudRecordQueryFragment current and pops the back stack.
        // Other keys and other fragments fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (mCurrentFragment == null) {
                setResult(100);
                finish();
                return true;
            }
            //云存储和本地的返回
            if (mCurrentFragment instanceof BaseRecordQueryFragment) {
                mCurrentFragment = null;
                showVideoFragment();
                return true;
            }else if (mCurrentFragment instanceof PlaybackCloudFragment) {
                setCurrentFragment(getSupportFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment"));
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the arguments for the picture view from msg, reading fields 0 to 4, so msg needs at
     * least five fields. Device ids of 1000000 or more are looked up in DeviceDao after
     * subtracting 1000000, and their channels are converted to Channel. Smaller ids use
     * ChannelManager's normal channels for that id.
     */
    private Bundle prasePushMsg(String msg) {
        Bundle bundle = new Bundle();
        
        String[] pushMsg = msg.split("::");
        String channelName = null;
        int channelID = -1;
        
        String deviceName = pushMsg[0];
        String strDevID = pushMsg[1];
        String strChnNum = pushMsg[2];
        String strDateTime = pushMsg[4];
        
        int mDeviceId = Integer.parseInt(strDevID);
        
        List<Channel> channels = new ArrayList<Channel>();
        if(mDeviceId >= 1000000){
            DeviceEntity deviceEntity = DeviceDao.getInstance(DoorPushEventsTabActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(mDeviceId - 1000000);
        
            if (deviceEntity != null) {
                List<ChannelEntity> clist = ChannelDao.getInstance(DoorPushEventsTabActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceEntity.getSN());
                for (ChannelEntity channelEntity : clist) {
                    channels.add(channelEntity.toChannel());
                }
            }
        }else{
            channels = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
        }
        
        // For AlarmLocal events, a channel number beyond the list is clamped to the last index:
        // with 4 channels, 6 becomes 3. With no channels it becomes -1, which then finds no
        // channel.
        if(pushMsg[3].equals("AlarmLocal") && channels.size() - 1 < Integer.valueOf(strChnNum)){
            strChnNum = (channels.size() - 1) + "";
        }
        
        if (linkChannelNums != null && linkChannelNums.length > 0) {
            strChnNum = String.valueOf(linkChannelNums[0]);
        }
        
        // The channel number is used directly as an index into channels. A number outside the
        // list gives no channel.
        int chnIndex = Integer.parseInt(strChnNum);
        Channel channel = chnIndex >= 0 && chnIndex < channels.size() ? channels.get(chnIndex) : null;
        if (channel != null) {
            channelID = channel.getId();
            channelName = channel.getName();
        }

        // channelId stays -1 and channelName stays null when no channel is found at that index.
        bundle.putInt("channelId", channelID);
        
        try{
            // This records the same number that was parsed as the list index above.
            bundle.putInt("channelNum", Integer.parseInt(strChnNum));
        }catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("channelName", channelName);
        bundle.putString("deviceName", deviceName);
        
        bundle.putBoolean("isPushEvent", true);
        
        // Locale.US keeps parsing independent of the device locale. A time that cannot be parsed
        // leaves date null, and the bundle then carries no time or playbackType fields.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = simple.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        //判断推送时间范围
        int mVideoTime = getPeriodTime();
        
        if(date != null){
            Date startTime = com.mm.logic.utility.TimeUtils.addDate(date, Calendar.SECOND, -10);

            Date endTime = com.mm.logic.utility.TimeUtils.addDate(date, Calendar.SECOND, mVideoTime);
            
            Calendar startCalendar = com.mm.logic.utility.TimeUtils.Date2Calendar(startTime);
            Calendar endCalendar = com.mm.logic.utility.TimeUtils.Date2Calendar(endTime);
            // The year, month and day come from the start time only. Calendar months count from 0,
            // hence the +1.
            bundle.putInt("year", startCalendar.get(Calendar.YEAR));
            bundle.putInt("month", startCalendar.get(Calendar.MONTH)+1);
            bundle.putInt("day", startCalendar.get(Calendar.DAY_OF_MONTH));
            
            bundle.putInt("startHour", startCalendar.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("startMinute", startCalendar.get(Calendar.MINUTE));
            bundle.putInt("startSecond", startCalendar.get(Calendar.SECOND));
            
            bundle.putInt("endHour", endCalendar.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("endMinute", endCalendar.get(Calendar.MINUTE));
            bundle.putInt("endSecond", endCalendar.get(Calendar.SECOND));
            
            bundle.putInt("playbackType", -1);
        }
        
        return bundle;
    }
    
    /**
     * 获取配置的回放时间范围
     */
    private int getPeriodTime(){
        // Maps the pushTime mode stored in dss_config to seconds of clip after the event: missing
        // (-1) gives 10, 0 gives 15, 1 gives 30, 2 gives 60, 3 gives 120 and 4 gives 300. Any
        // other value keeps the default of 10.
        int mVideoTime = 10;
        int timeMode = getSharedPreferences("dss_config", MODE_PRIVATE).getInt(
                "pushTime", -1);
        switch(timeMode){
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
            default:
                break;
        }
        return mVideoTime;
    }

    

    public void setRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    private boolean isLandscape() {
        // Compares the current pixel width with the height, so a square screen counts as not
        // landscape. As a side effect, it stores the display density in Configure.screenDensity.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        Configure.screenDensity = dm.density;
        return screenWidth > screenHeight ? true : false;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // When the system restores this activity from saved state, it starts CCTVMainActivity with
        // the start extra set to true and finishes itself instead of staying open.
        if(savedInstanceState != null) {
            Intent i = new Intent();
            i.putExtra("start", true);
            i.setClass(this,CCTVMainActivity.class);
            startActivity(i);
            finish();
        }
    }
}
