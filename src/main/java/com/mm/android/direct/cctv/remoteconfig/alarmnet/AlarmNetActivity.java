/*
 * Lets the user view and edit one network alarm input configuration (CFG_NETALARMIN_INFO) that
 * arrives in the launching Intent, then sends it back through AlarmNetModule. onCreate reads the
 * extras in startUP, builds the name tables in initData and wires the rows in initUI. A
 * REFRESHVIEW message then fills the rows through insertView. Tapping a row opens a picker
 * activity for a result, and onActivityResult writes the returned value into
 * mAlarmInfo.stuEventHandler, while on/off switches live in ImageView tags that only save reads
 * back. Picking another channel fetches its config asynchronously, and a "disconnect" broadcast
 * shows a dialog at once or defers it to onResume under the mStateFlg lock.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmnet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_NETALARMIN_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.buss.cctv.alarmnet.AlarmNetModule;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmNetActivity extends BaseActivity implements AlarmNetModule.AlarmNetCallBack
{
    /**
     * Message codes and request codes come from one chain starting at 100, so each value is
     * distinct. REFRESHVIEW 100 and CONTROLVIEW 101 go to mHandler, while OPENDETECT 102 through
     * OPENSNAPCHANNGE 112 are the request codes that onActivityResult switches on.
     */
    private static final int REFRESHVIEW = 100;
    private static final int CONTROLVIEW = REFRESHVIEW + 1;
    private static final int OPENDETECT = CONTROLVIEW + 1;
    private static final int OPENDEJITTER = OPENDETECT + 1;
    private static final int OPENLIGHTDELAY = OPENDEJITTER + 1;
    private static final int OPENRECORDDELAY = OPENLIGHTDELAY + 1;
    private static final int OPENOUTDELAY = OPENRECORDDELAY + 1;
    
    private static final int OPENSENSE = OPENOUTDELAY + 1;
    private static final int OPENCHANNEL = OPENSENSE + 1;
    /**
     * OPENINCHANNGE is OPENCHANNEL + 2 and OPENRECORDCHANNGE is OPENCHANNEL + 1, so with
     * OPENCHANNEL at 108 they are 110 and 109, and OPENOUTCHANNGE and OPENSNAPCHANNGE follow at
     * 111 and 112.
     */
    private static final int OPENINCHANNGE = OPENCHANNEL + 2;
    private static final int OPENRECORDCHANNGE = OPENCHANNEL + 1;
    private static final int OPENOUTCHANNGE = OPENINCHANNGE + 1;
    private static final int OPENSNAPCHANNGE = OPENOUTCHANNGE + 1;
    
    /**
     * A switch's state is its ImageView tag holding one of these two strings; setSwitch and
     * channgeSwitch write it and save compares it against ON.
     */
    private static final String ON = "on";
    private static final String OFF = "off";
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread creating
     * the activity. Messages posted by initData during onCreate therefore run only after onCreate
     * returns, when initUI has already looked up every view.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Messages can still be queued while the activity is finishing; they are dropped so no
            // views are touched then.
            if(isFinishing())
            {
                return;
            }
            
            switch(msg.what)
            {
                case REFRESHVIEW:
                    // arg1 carries the channel id and arg2 the alarm input index, as filled in by
                    // getAlarm and onGetAlarmNetInfoConfig.
                    int mchannelId = msg.arg1;
                    int alarmIndex = msg.arg2;
                    insertView(mchannelId,alarmIndex);
                    break;
                    
                case CONTROLVIEW:
                    controlView();
                    break;
            }
        };
    };
    /**
     * Set in initData from mAlarmInCount; when false, controlView hides the rows for choosing
     * channels.
     */
    private boolean mMutiChannel = true;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    /**
     * mCurrentId is the channel whose config mAlarmInfo holds and the one save sends to.
     * mPendingId holds a newly picked channel until onGetAlarmNetInfoConfig confirms the fetch and
     * copies it over.
     */
    private int mCurrentId = 0;
    private int mPendingId = 0;
    /**
     * Index of the alarm input named in mAlarmInText; insertView uses it only for that label.
     */
    private int mAlarmInIndex = 0;
    private TextView mChannelText;
    private ImageView mStartupImage;
    private ImageView mDetailImage;
    private TextView mAlarmInText;
    private TextView mDetectText;
    private TextView mDejitterText;
    private ImageView mSensorImage;
   
    private ImageView mLightImage;
    private TextView mLightDelayText;
    private ImageView mRecordImage;
    private TextView mRecordDelayText;
    private TextView mAlarmOutDelayText;
    private TextView mRecordChannelText;
    
    private ImageView mAlarmOutImage;
    private TextView mAlarmOutChannelText;
    
    private View mChannelLayout;
    private View mStartupLayout;
    private View mDetailLayout;
    private View mDetailParent;
    private View mAlarmInLayout;
    private View mDetectLayout;
    private View mDejitterLayout;
    private View mSensorLayout;
    private View mLightLayout;
    private View mLightDelayLayout;
    private View mRecordLayout;
    private View mRecordDelayLayout;
    private View mRecordChannelLayout;
    private View mAlarmOutLayout;
    private View mAlarmOutDelayLayout;
    private View mAlarmOutChannelLayout;
    /**
     * mAlarmInNames is indexed by channel id and by alarm index, mAlarmOutNames by alarm-out
     * position, and mChannelNames holds the device's normal channel names from ChannelManager.
     */
    private String[] mAlarmInNames;
    private String[] mAlarmOutNames;
    private String[] mChannelNames;
    private Integer mAlarmInCount = 0;
    private Integer mAlarmOutCount = 0;
    private int mDevcieID;
    private Device mLocalDevice;
    /**
     * The config being edited. Delay, mask and schedule edits are written into it at once in
     * onActivityResult, but switch states only in save. A successful fetch replaces it entirely.
     */
    private CFG_NETALARMIN_INFO mAlarmInfo;
    
    private DBHelper mDBHelper;
    
    /**
     * Starts from the Intent extra and is set to false whenever a loaded config has abFlashEn
     * false; nothing here sets it back to true.
     */
    private boolean mHasFlash = true;
   
    private Broadcast mBroadcast;
    private ImageView mSnapImage;
    private TextView mSnapChannelText;
    private View mSnapLayout;
    /**
     * Set by the receiver when a disconnect arrives while paused, so that onResume can show the
     * dialog later.
     */
    private boolean mDisconnect = false;
    private ActivityState mState;
    /**
     * A one-byte array used only as the lock object guarding mState and mDisconnect between the
     * lifecycle callbacks and the receiver.
     */
    private byte[] mStateFlg = new byte[1];
    private int mDvrType;
    private View mSnapChannelTextLayout;
    
    /**
     * Before the first onResume mState is null, which the receiver treats like Resume and so shows
     * the dialog at once.
     */
    private enum ActivityState
    {
        Pause,Resume;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // startUP must run first because it reads the Intent extras and mAlarmInfo that initData
        // and initUI rely on.
        startUP();
        setContentView(R.layout.alarm_motion_config);
        // initData runs before initUI so that mChannelNames is already filled when initUI decides
        // whether to hide the snapshot channel row. initData reaches the views only through posted
        // messages.
        initData();
        initUI();
        // Listens for the plain "disconnect" action; the receiver is removed in unRegister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
        mBroadcast = new Broadcast();
        registerReceiver(mBroadcast, filter);
    }
    
    @Override
    protected void onDestroy()
    {
        // clear unregisters the receiver. exit also calls it, and unRegister's null check turns
        // the second unregister into a no-op.
        clear();
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
    	// The lock keeps this state change from interleaving with the receiver's check-then-act on
    	// mState.
    	synchronized (mStateFlg)
        {
            mState = ActivityState.Pause;
        }
    	
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	// Under the receiver's lock, a disconnect that arrived while paused shows its dialog now
    	// that the activity is visible again.
    	synchronized (mStateFlg)
        {
            mState = ActivityState.Resume;
            if(mDisconnect)
            {
                showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
            }
        }
    	// The callback is set again on each resume so that fetch and save replies from
    	// AlarmNetModule reach this activity.
    	AlarmNetModule.instance().setCallback(this);
        super.onResume();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave mAlarmInfo unchanged. When no data Intent comes back, the delay
        // defaults to 0.
        if(resultCode == Activity.RESULT_OK)
        {
            // Delays are shown as the number followed by the localized seconds string, so 30
            // becomes "30" plus that suffix.
            String second = getString(com.mm.logic.R.string.remote_second);
            int delay = 0;
            if (data != null)
            {
                delay = data.getIntExtra("delay", 0);
            }
            // handler refers to mAlarmInfo's event handler, so the assignments below change the
            // config that save will send.
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
            
            switch(requestCode){
                case OPENDETECT:
                    if(data != null){
                        // The list must keep the 42-entry layout that openDetectActivity produced,
                        // because parseDetect reads it by fixed index.
                        ArrayList<String> timeList =  data.getStringArrayListExtra("time");
                        parseDetect(timeList);
                    }
                    break;
                    
                case OPENDEJITTER:
                    mDejitterText.setText(delay + second);
                    handler.nEventLatch = delay;
                    break;
                    
                case OPENLIGHTDELAY:
                    mLightDelayText.setText(delay + second);
                    handler.nFlashLatch = delay;
                    break;
                    
                case OPENRECORDDELAY:
                    mRecordDelayText.setText(delay + second);
                    handler.nRecordLatch = delay;
                    break;
                    
                case OPENOUTDELAY:
                    mAlarmOutDelayText.setText(delay + second);
                    handler.nAlarmOutLatch = delay;
                    break;
                    
                case OPENCHANNEL:
                    if(data != null){
                        int index = data.getIntExtra("channelNum", 0);
                        // The new channel is only pending. mCurrentId and the rows change only
                        // when the fetch succeeds in onGetAlarmNetInfoConfig.
                        mPendingId = index;
                        getAlarm(mPendingId, mAlarmInIndex,false);
                    }
                    break;
                    
                case OPENINCHANNGE:
                    if(data != null){
                        int indexIn = data.getIntExtra("channelNum", 0);
                        // Changing the alarm input only relabels and redraws from the current
                        // mAlarmInfo, with no fetch; for index 2 the label ends in " 03".
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId,mAlarmInIndex);
                    }
                    break;
                    
                case OPENRECORDCHANNGE:
                    if(data != null){
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        // The chosen ids become a bit mask, with the old mask passed in as well.
                        // The ab flag is raised only for a non-empty pick, so an empty pick leaves
                        // it as it was.
                        handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                        if(chooseChannes.length > 0){
                            handler.abRecordMask = true;
                        }
                        insertRecordChannels(chooseChannes);
                    }
                    break;
                    
                case OPENOUTCHANNGE:
                    if(data != null){
                        int[] chooseChannesOut = data.getIntArrayExtra("usefulChannel");
                        // Alarm-output picks get the same mask-and-flag handling as record
                        // channels.
                        handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
                        if(chooseChannesOut.length > 0){
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannesOut);
                    }
                    break;
                    
                case OPENSNAPCHANNGE:
                    if(data != null){
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        // Snapshot picks get the same mask-and-flag handling as record channels.
                        handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                        if(chooseChannes.length > 0){
                            handler.abSnapshot = true;
                        }
                        insertSnapChannels(chooseChannes);
                    }
                    break;
            }
            
        }
    }
    
    private void startUP()
    {
        UIUtility.checkInit(this);
        mDBHelper = new DBHelper();
        // Missing extras fall back to defaults: flash is assumed present, the device id is -1 and
        // both counts are 0.
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
        // The extra key is read exactly as spelled. The config must be present, since nChannelID
        // is read from it on the next line.
        mAlarmInfo =  (CFG_NETALARMIN_INFO) getIntent().getSerializableExtra("alamrNetInfo");
        mCurrentId = mAlarmInfo.nChannelID;
        // This may return null, a case that initData checks before loading anything.
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
        mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
        // The hide animation only plays. This listener sets mDetailParent to GONE when it ends, so
        // the panel stays visible while it slides out.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            
            @Override
            public void onAnimationStart(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation)
            {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation)
            {
                mDetailParent.setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consume = false;
        // Back goes through exit so the receiver and DB helper are released and the back
        // transition plays; consuming the key stops the default finish.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            exit();
            consume =  true;
        }
        else
        {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }
    
    private void initUI()
    {
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.remote_type_alarm_network);
        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exit();
            }
        });
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing reaches the device until this button calls save.
                save();
            }
        });
        mChannelText = (TextView) findViewById(R.id.alarm_channel);
        mChannelLayout = findViewById(R.id.alarm_channel_layout);
        mChannelLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Picking another alarm channel leads to an asynchronous fetch of that channel's
                // config.
                openChannelActivity(OPENCHANNEL);
            }
        });
        
        mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
        mStartupLayout = findViewById(R.id.alarm_startup_layout);
        mStartupLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Flips only the image tag and selection; the value is written to mAlarmInfo in
                // save.
                channgeSwitch(mStartupImage);
            }
        });
        mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
        mDetailLayout = findViewById(R.id.alarm_detail_layout);
        mDetailLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                channgeDetail();
            }
        });
        mDetailParent = findViewById(R.id.alarm_detail_parent);
        mAlarmInText = (TextView) findViewById(R.id.alarm_in);
        mAlarmInLayout = findViewById(R.id.alarm_in_layout);
        mAlarmInLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                openChannelActivity(OPENINCHANNGE);
            }
        });
        
        mDetectText = (TextView) findViewById(R.id.alarm_detect);
        mDetectLayout = findViewById(R.id.alarm_detect_layout);
        mDetectLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openDetectActivity();
            }
        });
        
        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The dejitter range is 0 to 600 seconds, capped at 100 when mDvrType is 20. This
                // row is hidden just below.
                int min = 0;
                int max = 600;
                if(20 == mDvrType){
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max,getString(com.mm.logic.R.string.remote_dejitter));
            }
        });
        // The dejitter and sensor rows are hidden, yet insertView still fills them and save still
        // reads the sensor switch tag.
        mDejitterLayout.setVisibility(View.GONE);
        
        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);
        mSensorLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                channgeSwitch(mSensorImage);
            }
        });
        mSensorLayout.setVisibility(View.GONE);
        
        
        mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
        mLightLayout = findViewById(R.id.alarm_flashlight_layout);
        mLightLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                channgeSwitch(mLightImage);
            }
        });
        
        mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
        mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
        mLightDelayLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
                // The flash delay picker is bounded to 10 through 300.
                openDelayActivity(OPENLIGHTDELAY, delay,10, 300,getString(com.mm.logic.R.string.remote_delay));
            }
        });
        
        mRecordImage = (ImageView) findViewById(R.id.alarm_record);
        mRecordLayout = findViewById(R.id.alarm_record_layout);
        mRecordLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                channgeSwitch(mRecordImage);
            }
        });
        mRecordDelayText = (TextView) findViewById(R.id.alarm_record_delay);
        mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
        mRecordDelayLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
                // The record delay picker is also bounded to 10 through 300.
                openDelayActivity(OPENRECORDDELAY, delay,10, 300,getString(com.mm.logic.R.string.remote_delay));
            }
        });
        mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
        mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
        mRecordChannelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChannelActivity(OPENRECORDCHANNGE);
            }
        });
        
        mAlarmOutImage = (ImageView) findViewById(R.id.alarm_alarmout);
        mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
        mAlarmOutLayout.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                channgeSwitch(mAlarmOutImage);
            }
        });
        
        mAlarmOutDelayText = (TextView) findViewById(R.id.alarm_alarmout_delay);
        mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
        mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
                // The alarm-out delay allows 0, unlike the flash and record delays.
                openDelayActivity(OPENOUTDELAY, delay,0, 300,getString(com.mm.logic.R.string.remote_delay));
            }
        });
        
        mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
        mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
        mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChannelActivity(OPENOUTCHANNGE);
            }
        });
        
        mSnapImage = (ImageView) findViewById(R.id.alarm_alarmout_snap);
        mSnapChannelText =  (TextView) findViewById(R.id.snap_channel);
        mSnapLayout = findViewById(R.id.alarm_alarmout_snap_layout);
        mSnapLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                channgeSwitch(mSnapImage);
            }
        });
        
        mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelTextLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChannelActivity(OPENSNAPCHANNGE);
            }
        });
        // With exactly one normal channel there is nothing to choose, so the snapshot channel row
        // is hidden. If mChannelNames is null the row stays.
        if(mChannelNames != null && 1 == mChannelNames.length){
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
    }
    
    private void insertView(int mchannelId,int alarmIndex){
        String second = getString(com.mm.logic.R.string.remote_second);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        // The channel id indexes the alarm-in names, so id 0 shows the alarm-in label followed by
        // " 01".
        mChannelText.setText(mAlarmInNames[mchannelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        // alarmIndex is 0-based and is shown 1-based with two digits.
        mAlarmInText.setText(getString(com.mm.logic.R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex+1));
        
        mDetectText.setText(""); // 移动侦测
        
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);
        
        // Only nAlarmType 1 turns the sensor switch on; save writes back 1 or 0.
        boolean sense = false;
        if(mAlarmInfo.nAlarmType == 1){
            sense = true;
        }
        setSwitch(mSensorImage, sense);
        
        // Without flash, both flash rows are hidden and their values are not drawn.
        if(mHasFlash){
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch + second);
        }else{
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        
        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch + second);
        
        // Masks are expanded into channel id lists for display; openChannelActivity uses the same
        // helper to preselect ids.
        int[] chnRec = StringUtility.getUseFulChns(handler.dwRecordMask);
        insertRecordChannels(chnRec);
        
        setSwitch(mAlarmOutImage, handler.bAlarmOutEn);
        
        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second);
        chnRec = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
        insertAlarmOutChannels(chnRec);
        
        int[] chnSnap = StringUtility.getUseFulChns(handler.dwSnapshot);
        insertSnapChannels(chnSnap);
        
        setSwitch(mSnapImage, handler.bSnapshotEn);
        
    }
    
    private void insertRecordChannels(int[] channels){
        StringBuffer recordText = new StringBuffer();
        // Ids at or past the end of mChannelNames are skipped. With names {A,B,C} and ids {0,2,5}
        // the text is "A C " with a trailing space.
        int id = 0;
        for (int i = 0; i < channels.length; i++)
        {
            id = channels[i];
            if(id < mChannelNames.length){
                recordText.append(mChannelNames[id] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }
    
    private void insertSnapChannels(int[] channels){
        StringBuffer snapText = new StringBuffer();
        int id = 0;
        for (int i = 0; i < channels.length; i++)
        {
            id = channels[i];
            if(id < mChannelNames.length){
                snapText.append(mChannelNames[id] + " ");
            }
        }
        mSnapChannelText.setText(snapText.toString());
    }
    
    /**
     * Builds mAlarmOutNames from the given ids when none exist yet. If the ids are empty the names
     * stay null and the text is not changed.
     */
    private void insertAlarmOutChannels(int[] channels){
        if(mAlarmOutNames == null){
            getAlarmOutChannels(channels);
        }
        if(mAlarmOutNames != null){
            StringBuffer recordText = new StringBuffer();
            int id = 0;
            for (int i = 0; i < channels.length; i++)
            {
                id = channels[i];
                if(id < mAlarmOutNames.length){
                    recordText.append(mAlarmOutNames[id] + " ");
                }
            }
            mAlarmOutChannelText.setText(recordText.toString());
        }
    }
    
    /**
     * Runs through CONTROLVIEW after initData. With one alarm input, the channel picker and both
     * channel-choice rows are hidden, and the record delay row gets the table_last_item
     * background.
     */
    private void controlView(){
        if(!mMutiChannel){
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(com.mm.logic.R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }
    private void setSwitch(ImageView imageView,boolean on){
        if(on){
            imageView.setTag(ON);
            imageView.setSelected(true);
        }else{
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }
    
    /**
     * OFF flips to ON, and any other tag, ON included, flips to OFF.
     */
    private void channgeSwitch(ImageView image)
    {
          
        if (image.getTag().equals(OFF))
        {
            image.setTag(ON);
            image.setSelected(true);
        }
        else
        {
            image.setTag(OFF);
            image.setSelected(false);
        }
    }
    
    /**
     * VISIBLE is set before the show animation so the panel is drawn. Hiding only starts the
     * animation, and the listener from startUP removes the panel.
     */
    private void channgeDetail(){
        if (mDetailImage.getTag().equals(OFF))
        {
            mDetailImage.setTag(ON);
            mDetailImage.setSelected(true);
            mDetailParent.setVisibility(View.VISIBLE);
            mDetailParent.startAnimation(mShowAnimation);
        }
        else
        {
            mDetailImage.setTag(OFF);
            mDetailImage.setSelected(false);
            mDetailParent.startAnimation(mHideAnimation);
        }
    }
    
    /**
     * A count of 3 gives three names ending " 01", " 02" and " 03"; a count of 0 gives an empty
     * array.
     */
    private void getAlarmInChannels(int count){
        String tmp = getString(com.mm.logic.R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for(int i=0;i < count;i++){
            String name = tmp + String.format(Locale.US, " %02d", i+1);
            mAlarmInNames[i] = name;
        }
    }
    
    /**
     * Labels use the id values rather than the array positions, so initData's ids 1..N read 01..N
     * while the array is indexed from 0. An empty array builds nothing and leaves mAlarmOutNames
     * as it was.
     */
    private void getAlarmOutChannels(int[] channels){
        int count = channels.length;
        if(count > 0){
            String tmp = getString(com.mm.logic.R.string.fun_alarm_out);
            mAlarmOutNames = new String[count];
            for(int i=0;i < count;i++){
                String name = tmp + String.format(Locale.US, " %02d", channels[i]);
                mAlarmOutNames[i] = name;
            }
        }
    }
    
    // 打开移动侦测设置界面
    private void openDetectActivity(){
        // Flattens the 7 by 6 time sections row by row into 42 strings shaped "mask
        // hh:mm:ss-hh:mm:ss". Mask 1 from 08:00:00 to 17:30:00 gives "1 08:00:00-17:30:00", and
        // parseDetect reads the same layout back.
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][]  stuNetSDKTime = mAlarmInfo.stuTimeSection;
        for(int i=0;i<7;i++){
            for(int j=0;j<6;j++){
                String time = 
                        String.format(
                                Locale.US, 
                                "%d %02d:%02d:%02d-%02d:%02d:%02d", 
                                stuNetSDKTime[i][j].dwRecordMask,
                                stuNetSDKTime[i][j].nBeginHour,
                                stuNetSDKTime[i][j].nBeginMin,
                                stuNetSDKTime[i][j].nBeginSec,
                                stuNetSDKTime[i][j].nEndHour,
                                stuNetSDKTime[i][j].nEndMin,
                                stuNetSDKTime[i][j].nEndSec);
                timeList.add(time);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time",  timeList);
        startActivityForResult(intent, OPENDETECT);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        
    }
    
    /**
     * The request code is the row's constant, which tells onActivityResult which latch to update.
     * min and max bound the picker.
     */
    private void openDelayActivity(int index,int delay,int min,int max,String configTitle)
    {
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent, index);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    private void openChannelActivity(int type)
    {
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        // OPENCHANNEL and OPENINCHANNGE send "type" 100 with the single current selection and the
        // alarm-in names. The mask-based types send the ids set in their mask with the matching
        // name table, and any other type sends null extras.
        switch (type)
        {
            case OPENCHANNEL:
                intent.putExtra("type",100);
                channelIds = new int[]{mCurrentId};
                channelNames = mAlarmInNames;
                break;
                
            case OPENINCHANNGE:
                intent.putExtra("type",100);
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
                
            case OPENRECORDCHANNGE:
                
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
                break;
                
            case OPENOUTCHANNGE:
                
                channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
                
            case OPENSNAPCHANNGE:
                
                channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
                channelNames = mChannelNames;
                break;
        }
        intent.putExtra("usefulChannel",channelIds);
        intent.putExtra("channelNames",channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    /**
     * Day i, slot j sits at index i*6+j, so i=2, j=3 is index 15; the list needs at least 42
     * entries.
     */
    private void parseDetect(ArrayList<String> timeList){
        
        CFG_TIME_SECTION[][]  stuTimeSect = mAlarmInfo.stuTimeSection;
        for(int i=0;i<7;i++){
            for(int j=0;j<6;j++){
                String timeStr = timeList.get(i*6+j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }
    
    /**
     * Parses the openDetectActivity format by splitting on a space for mask and range, on "-" for
     * start and end, and on ":" for the fields. Any other shape throws NumberFormatException or
     * ArrayIndexOutOfBoundsException.
     */
    private void getTimeByStr(String timeStr,CFG_TIME_SECTION timeSection){
        String[] tmp = timeStr.split(" ");
        int enbale = Integer.parseInt(tmp[0]);
        timeSection.dwRecordMask = enbale;
        String[] time = tmp[1].split("-");
        String[] s = time[0].split(":");
        String[] e = time[1].split(":");
        timeSection.nBeginHour = Integer.parseInt(s[0]);
        timeSection.nBeginMin = Integer.parseInt(s[1]);
        timeSection.nBeginSec = Integer.parseInt(s[2]);
        timeSection.nEndHour = Integer.parseInt(e[0]);
        timeSection.nEndMin = Integer.parseInt(e[1]);
        timeSection.nEndSec = Integer.parseInt(e[2]);
    }
    
    private void initData()
    {
        // Without a device nothing is loaded: a toast is shown and no rows are filled.
        if (mLocalDevice == null)
        {
            this.showToast(com.mm.logic.R.string.common_msg_connect_timeout, Toast.LENGTH_SHORT);
        }
        else
        {
            // More than one alarm input means there is a channel to choose.
            if(mAlarmInCount > 1){
                mMutiChannel = true;
            }else{
                mMutiChannel = false;
            }
            // Posted rather than run now, because initUI has not yet found the views.
            mHandler.sendEmptyMessage(CONTROLVIEW);
            // Output ids are 1-based, so 2 outputs give {1, 2}.
            int[] alarmChannels = new int[mAlarmOutCount];
            for(int i=0;i < mAlarmOutCount;i++){
                alarmChannels[i] = i+1;
            }
            getAlarmInChannels(mAlarmInCount);
            getAlarmOutChannels(alarmChannels);
            mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(
                    new String[0]);
            // The first draw uses the Intent's config directly, with alarm index 0.
            getAlarm(mCurrentId, 0,true);
        }
    }
    
    /**
     * When isFirst is false, a progress dialog is shown and AlarmNetModule fetches the config; the
     * reply arrives in onGetAlarmNetInfoConfig. When it is true, the rows are redrawn from
     * mAlarmInfo through the handler.
     */
    private void getAlarm(int id,int index,boolean isFirst){
        if(!isFirst)
        {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            AlarmNetModule.instance().getAlarmNetInfoAsync(mLocalDevice, id);
        }
        else
        {
            if(!mAlarmInfo.stuEventHandler.abFlashEn)
            {
                mHasFlash = false;
            }
            Message msg = new Message();
            // An id of -1 becomes 0 so that it can index mAlarmInNames.
            int mid = id == -1  ? 0 : id;
            msg.what = REFRESHVIEW;
            msg.arg1 = mid;
            msg.arg2 = index;
            mHandler.sendMessage(msg);
        }
    }
    
    private void save()
    {
        // The dialog is hidden again in onSetAlarmNetInfoConfig.
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        // Only switch states are copied here; delays, masks and the schedule are already in
        // mAlarmInfo.
        mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
        mAlarmInfo.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
        
        handler.bFlashEnable =  mLightImage.getTag().equals(ON);
        handler.bRecordEnable = mRecordImage.getTag().equals(ON);
        handler.bAlarmOutEn  = mAlarmOutImage.getTag().equals(ON);
        handler.bSnapshotEn  = mSnapImage.getTag().equals(ON);
        // The config is sent for mCurrentId, not for a still-pending channel.
        AlarmNetModule.instance().setAlarmNetInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }
    
    private class Broadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("disconnect"))
            {
            	// Holding the lock means onPause and onResume cannot change mState between this
            	// check and the choice it drives.
            	synchronized (mStateFlg)
				{
					if(mState == ActivityState.Pause)
                    {
                        mDisconnect = true;
                    }
                    else
                    {
                        showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
                    }
				}
            	// The receiver is removed after the first disconnect, so later broadcasts are not
            	// received.
            	unRegister();
            }
        }
    }
    
    private void showMyDialog(final int resId, final boolean exit)
    {
        // Posted to the UI thread, since callers may run on another thread. Nothing is shown once
        // finishing, and exceptions while showing are caught and printed. With exit true, the
        // confirm button closes the activity.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (!isFinishing())
                {
                	try {
	                    new CommonAlertDialog.Builder(AlarmNetActivity.this).setMessage(resId)
	                                    .setCancelable(false)
	                                    .setPositiveButton(com.mm.logic.R.string.common_confirm,
	                                            new CommonAlertDialog.OnClickListener()
	                                            {
	                                                @Override
	                                                public void onClick(CommonAlertDialog alertDialog,
	                                                        int which)
	                                                {
	                                                    if (exit)
	                                                    {
	                                                        exit();
	                                                    }
	                                                }
	                                            })
	                                    .show();
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            }
        });
    }
    
    private void logOut()
    {
    }
    
    /**
     * Shared by onDestroy and exit.
     */
    private void clear()
    {
        mDBHelper.close();
        logOut();
        unRegister();
    }
    
    private void exit()
    {
        // Resources are released before finish, and the back transition follows.
        clear();
        finish();
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }
    
    private void unRegister()
    {
        // The null check and reset turn a repeated call into a no-op; unregistering a receiver
        // twice throws IllegalArgumentException.
        if (mBroadcast != null)
        {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

	@Override
	public void onGetAlarmNetInfoConfig(int result, LoginHandle loginHandle,
			Integer alarmInCount, Integer alarmOutCount,
			CFG_NETALARMIN_INFO alarmInfo) {
		hindProgressDialog();
		// A result of 0 means the fetch succeeded.
		if (0 == result) 
		{
			// Replaces the whole config, so unsaved edits made for the previous channel are
			// dropped; the pending channel becomes current.
			mAlarmInfo = alarmInfo;
			mCurrentId = mPendingId;
			if(!mAlarmInfo.stuEventHandler.abFlashEn)
			{
				mHasFlash = false;
			}
			Message msg = new Message();
			if (mCurrentId == -1)
			{
				mCurrentId = 0;
			}
			msg.what = REFRESHVIEW;
			msg.arg1 = mCurrentId;
			msg.arg2 = mAlarmInIndex;
			// Posting through mHandler runs insertView on the handler's thread, whatever thread
			// delivers this callback.
			mHandler.sendMessage(msg);
		}	
		else
		{
            // On failure mCurrentId and mAlarmInfo keep their values, while mPendingId still holds
            // the failed pick.
            this.showToast(com.mm.logic.R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onSetAlarmNetInfoConfig(int result) {
		// Hides the dialog that save showed; a result of 0 means the save succeeded.
		hindProgressDialog();
		if(0 == result)
		{
			this.showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
		}
		else
		{
			this.showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
		}
	}

}
