/*
 * Shows and edits the alarm-handling settings for one channel of a device, then sends the edited
 * settings back to it. onCreate reads the device, counts and starting config from the intent
 * extras, builds the channel and alarm name arrays, then posts messages to mHandler that fill the
 * rows once initUI has bound them. Each row opens a sub-screen for a result, and onActivityResult
 * writes the chosen delays, time table and channel masks straight into mAlarmInfo.stuEventHandler.
 * The on/off switches live only in ImageView tags until save() copies them into mAlarmInfo and
 * passes it to AlarmIpcOutlineModule. Fetch and save results come back through the two callback
 * methods. A "disconnect" broadcast shows a dialog that closes the screen, held back while the
 * activity is paused.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmoutline;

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
import com.company.NetSDK.CFG_NET_MONITOR_ABORT_INFO;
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
import com.mm.buss.cctv.alarmipcoutline.AlarmIpcOutlineModule;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the module callback; onResume registers this instance with the shared module, so
 * fetch and save results reach the screen on its callback methods.
 */
public class AlarmIpcOutlineActivity extends BaseActivity implements AlarmIpcOutlineModule.AlarmIpcOutlineCallBack {

    /**************视图*************/
    private static final int REFRESHVIEW = 100; //刷新UI
    private static final int CONTROLVIEW = 101; //UI控制


    /**************视图*************/
    private final static String ON = "on";
    private final static String OFF = "off";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on the same values to
     * decide which field the returned extras update.
     */
    private static final int OPENDETECT = 102; //选择探测时间
    private static final int OPENDEJITTER = 103; //选择时间
    private static final int OPENLIGHTDELAY = 104; //选择时间
    private static final int OPENRECORDDELAY = 105; //选择时间
    private static final int OPENOUTDELAY = 106; //选择时间
    private static final int OPENSENSE = 107; //选择时间
    private static final int OPENCHANNEL = 108; //选择通道
    private static final int OPENRECORDCHANNGE = 109; //选择录像通道
    private static final int OPENINCHANNGE = 110; ////联动通道
    private static final int OPENOUTCHANNGE = 111; ////联动通道
    private static final int OPENSNAPCHANNGE = 112; ////联动通道

    private View mChannelLayout; //channel选择布局
    private TextView mChannelText; //channel选择
    private ImageView mStartupImage; //布防表
    private View mStartupLayout; //布防表
    private ImageView mDetailImage; //布防细节图标
    private View mDetailLayout; //布防细节
    private View mDetailParent; //布防细节
    private TextView mAlarmInText; //alarmin通道选择
    private View mAlarmInLayout; //alarmin通道
    private TextView mDetectText; //探测时间
    private View mDetectLayout; //探测时间
    private TextView mDejitterText; //防抖时间
    private View mDejitterLayout; //防抖时间
    private ImageView mSensorImage; //传感器
    private View mSensorLayout; //传感器
    private ImageView mLightImage; //闪光灯图标
    private View mLightLayout; //闪光灯
    private TextView mLightDelayText; //闪光灯延时
    private View mLightDelayLayout; //闪光灯延时
    private ImageView mRecordImage; //录像
    private View mRecordLayout; //录像
    private TextView mRecordDelayText; //录像延时
    private View mRecordDelayLayout; //录像延时
    private TextView mRecordChannelText; //录像通道选择
    private View mRecordChannelLayout; //录像通道选择
    private ImageView mAlarmOutImage; //告警输出
    private View mAlarmOutLayout; //告警输出
    private TextView mAlarmOutDelayText; //输出延时
    private View mAlarmOutDelayLayout; //输出延时
    private TextView mAlarmOutChannelText; //输出通道
    private View mAlarmOutChannelLayout; //输出通道
    private ImageView mSnapImage; //抓图
    private View mSnapLayout; //抓图
    private TextView mSnapChannelText; //抓拍通道选择
    private View mSnapChannelTextLayout;

    /**
     * Set in initData from mAlarmInCount (true only when it is above 1) and read by controlView to
     * hide the channel pickers.
     */
    private boolean mMutiChannel = true;

    /**
     * Display names indexed by zero-based channel index; the insert methods skip any index past an
     * array's end instead of reading out of range.
     */
    private String[] mChannelNames; //通道名称
    private String[] mAlarmInNames; //alarm通道名称
    private String[] mAlarmOutNames; //alaramout通道名称
    /**
     * The config being edited; sub-screen results and save() write into it in place, and a
     * successful fetch replaces the whole object.
     */
    private CFG_NET_MONITOR_ABORT_INFO mAlarmInfo;
    private DBHelper mDBHelper;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private Broadcast mBroadcast;

    /**
     * mCurrentId is the channel the shown config belongs to and the one save() targets; mPendingId
     * holds a newly picked channel and is copied into mCurrentId only when its fetch succeeds, so
     * a failed fetch keeps saves aimed at the old channel.
     */
    private int mCurrentId = 0;
    private int mPendingId = 0;
    private int mAlarmInIndex = 0; //alarmin对应的cctv

    /**************权限管理*************/
    private Integer mAlarmInCount = 0; //alarmIn 数量
    private Integer mAlarmOutCount = 0; //alarmout 数量
    private boolean mHasFlash = true; //是否含有闪光灯等
    /**
     * Set by the receiver when a disconnect arrives while paused, so onResume can show the dialog
     * later.
     */
    private boolean mDisconnect = false;//判断是否断线
    private ActivityState mState;
    /**
     * Used only as a lock object, guarding mState and mDisconnect between the lifecycle methods
     * and the receiver.
     */
    private byte[] mStateFlg = new byte[1];

    /***************设备数据保存******************/
    private int mDevcieID; //设备ID
    private int mDvrType;
    private Device mLocalDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startUP must run first because initData reads the counts, device and config it loads.
        // initData must come before initUI, which reads mChannelNames to hide the snap chooser.
        // The messages initData posts are handled only after onCreate returns, when initUI has
        // bound the views they fill.
        startUP();
        setContentView(R.layout.alarm_motion_config);
        initData();
        initUI();
        // The receiver is removed in unRegister, which both clear and the receiver itself call.
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
        mBroadcast = new Broadcast();
        registerReceiver(mBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Recording the paused state makes the receiver defer its dialog rather than show it while
        // the screen is hidden.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            if(mDisconnect){
                mDisconnect = false;
                showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
            }
        }
        // Setting the callback on each resume makes this instance the target of the module's later
        // results.
        AlarmIpcOutlineModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is applied, so cancelling a sub-screen leaves the config and rows as they
        // were. delay falls back to 0 when no data comes back; a returned 30 shows as "30"
        // followed by the seconds string.
        if (resultCode == RESULT_OK) {
            String second = getString(com.mm.logic.R.string.remote_second);
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            // Alias for the event handler inside mAlarmInfo; writes through it land in the config
            // that save() sends.
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
            switch (requestCode) {
                case OPENDETECT:
                    if (data != null) {
                        ArrayList<String> timeList = data.getStringArrayListExtra("time");
                        parseDetect(timeList);
                    }
                    break;

                case OPENDEJITTER:
                    mDejitterText.setText(delay + second);
                    handler.nEventLatch = delay;
                    break;

                // Picking a channel does not change mCurrentId here; the pick is parked in
                // mPendingId and committed when the async fetch reports success.
                case OPENCHANNEL:
                    if (data != null) {
                        int index = data.getIntExtra("channelNum", 0);
                        mPendingId = index;
                        getAlarm(mPendingId, mAlarmInIndex, false);
                    }
                    break;

                // Changing the alarm-in only relabels the screen: insertView redraws every row
                // from the current mAlarmInfo with the new index, and no fetch is made.
                case OPENINCHANNGE:
                    if (data != null) {
                        int indexIn = data.getIntExtra("channelNum", 0);
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId, mAlarmInIndex);
                    }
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

                case OPENRECORDCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        // The picked indexes are merged into the existing mask by
                        // StringUtility.intArrayToMask. The matching ab flag is set only when at
                        // least one channel was picked, and an empty pick leaves the flag as it
                        // was.
                        handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                        if(chooseChannes.length > 0){
                            handler.abRecordMask = true;
                        }
                        // The label is rebuilt from the picked indexes themselves, not from the
                        // merged mask.
                        insertRecordChannels(chooseChannes);
                    }
                    break;

                case OPENOUTCHANNGE:
                    if (data != null) {
                        int[] chooseChannesOut = data.getIntArrayExtra("usefulChannel");
                        handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
                        if(chooseChannesOut.length > 0){
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannesOut);
                    }

                    break;

                case OPENSNAPCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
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

    private void startUP() {
        UIUtility.checkInit(this);
        mDBHelper = new DBHelper();
        // Flash rows start enabled by default and are turned off later if the config's abFlashEn
        // flag is false (see getAlarm and the fetch callback).
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);//判断是否有闪光灯，灯光报警等
        mDevcieID = getIntent().getIntExtra("deviceId", -1); //设备ID
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0); //alarmin 数量
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0); //alarmout 数量
        // The starting config comes from the caller, so the first display needs no fetch from the
        // device.
        mAlarmInfo = (CFG_NET_MONITOR_ABORT_INFO) getIntent().getSerializableExtra("alamrNetInfo");
        // Starting channel; a value of -1 is mapped to 0 before display in getAlarm.
        mCurrentId = getIntent().getIntExtra("chooseChannel", 0);
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
        mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
        // Hiding the detail panel only when the slide-out animation ends keeps the animation
        // visible; the show path in channgeDetail sets the panel visible before it animates.
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so the receiver is unregistered and the back transition plays;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.remote_type_alarm_ipc_outline);

        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mChannelText = (TextView) findViewById(R.id.alarm_channel); //channel选择
        mChannelLayout = findViewById(R.id.alarm_channel_layout); //channel选择
        mChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENCHANNEL);
            }
        });
        mStartupImage = (ImageView) findViewById(R.id.alarm_startup); //布防表
        mStartupLayout = findViewById(R.id.alarm_startup_layout); //布防表
        mStartupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mStartupImage);
            }
        });

        mDetailImage = (ImageView) findViewById(R.id.alarm_detail); //布防细节图标
        mDetailLayout = findViewById(R.id.alarm_detail_layout); //布防细节
        mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeDetail();
            }
        });
        mDetailParent = findViewById(R.id.alarm_detail_parent); //布防细节

        mAlarmInText = (TextView) findViewById(R.id.alarm_in); //alarmin通道选择
        mAlarmInLayout = findViewById(R.id.alarm_in_layout); //alarmin通道
        mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENINCHANNGE);
            }
        });
        mDetectText = (TextView) findViewById(R.id.alarm_detect); //探测时间
        mDetectLayout = findViewById(R.id.alarm_detect_layout); //探测时间
        mDetectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetectActivity();
            }
        });
        // The detect, dejitter and sensor rows are bound but hidden, and nothing later in this
        // class shows them again.
        mDetectLayout.setBackgroundResource(com.mm.logic.R.color.color_common_all_list_bg_n);
        mDetectLayout.setVisibility(View.GONE);

        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dejitter range is 0 to 600, narrowed to 0 to 100 when the dvr type extra is 20;
                // the current nEventLatch is passed as the start value.
                int min = 0;
                int max = 600;
                if(20 == mDvrType){
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(com.mm.logic.R.string.remote_dejitter));
            }
        });
        mDejitterLayout.setVisibility(View.GONE);

        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor); //传感器
        mSensorLayout = findViewById(R.id.alarm_sensor_layout); //传感器
        mSensorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mSensorImage);
            }
        });
        mSensorLayout.setVisibility(View.GONE);

        mLightImage = (ImageView) findViewById(R.id.alarm_flash_light); //闪光灯图标
        mLightLayout = findViewById(R.id.alarm_flashlight_layout); //闪光灯
        mLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mLightImage);
            }
        });
        mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
        mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
        mLightDelayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
                // Flash and record delays use a range of 10 to 300, and the alarm-out delay below
                // uses 0 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });

        mRecordImage = (ImageView) findViewById(R.id.alarm_record);
        mRecordLayout = findViewById(R.id.alarm_record_layout);
        mRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mRecordImage);
            }
        });
        mRecordDelayText = (TextView) findViewById(R.id.alarm_record_delay);
        mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout); //录像延时
        mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });
        mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
        mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
        mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENRECORDCHANNGE);
            }
        });

        mAlarmOutImage = (ImageView) findViewById(R.id.alarm_alarmout);
        mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
        mAlarmOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mAlarmOutImage);
            }
        });
        mAlarmOutDelayText = (TextView) findViewById(R.id.alarm_alarmout_delay);
        mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
        mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });
        mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
        mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
        mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENOUTCHANNGE);
            }
        });

        mSnapImage = (ImageView)findViewById(R.id.alarm_alarmout_snap);
        mSnapChannelText = (TextView) findViewById(R.id.snap_channel);
        mSnapLayout = findViewById(R.id.alarm_alarmout_snap_layout);
        mSnapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mSnapImage);
            }
        });

        mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENSNAPCHANNGE);
            }
        });
        // The snap channel chooser is hidden when the device has exactly one normal channel. This
        // depends on initData having filled mChannelNames; when no device was found the array is
        // null and the row stays.
        if(mChannelNames != null && mChannelNames.length == 1){
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
    }

    /********************************************/
    /**********************封装***********************/
    /*******************************************/

    // UI显示
    private void insertView(int channelId, int alarmIndex) {
        // Redraws every row from mAlarmInfo. The switches go through setSwitch, which also sets
        // the tags save() reads. channelId must be a valid index into mChannelNames.
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mChannelNames[channelId]); //channel
        setSwitch(mStartupImage, mAlarmInfo.bEnable); //布防表
        // The label is built from the index rather than from mAlarmInNames, e.g. index 2 gives the
        // alarm-in string followed by " 03".
        mAlarmInText.setText(getString(com.mm.logic.R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex + 1)); //alarmin名称
        String second = getString(com.mm.logic.R.string.remote_second);
        mDetectText.setText(""); //探测时间
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);  //防抖时间
        // When there is no flash the two flash rows are hidden; nothing in this class makes them
        // visible again, so the hiding lasts for the life of the screen.
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable); //闪光灯开启
            mLightDelayText.setText(handler.nFlashLatch + second); //闪光灯延时
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        setSwitch(mRecordImage, handler.bRecordEnable); //alarmin触发录像开启
        mRecordDelayText.setText(handler.nRecordLatch + second); //录像延时
        // Each bit mask is turned into an array of channel indexes by StringUtility.getUseFulChns
        // before the matching label is rebuilt.
        int[] chnRec = StringUtility.getUseFulChns(handler.dwRecordMask);//录像通道支持
        insertRecordChannels(chnRec);
        setSwitch(mAlarmOutImage, handler.bAlarmOutEn); //alarmout开启
        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second); //alarmout延时
        chnRec = StringUtility.getUseFulChns(handler.dwAlarmOutMask); //告警输出联动
        insertAlarmOutChannels(chnRec);
        int[] chnSnap = StringUtility.getUseFulChns(handler.dwSnapshot); //抓拍
        insertSnapChannels(chnSnap);
        setSwitch(mSnapImage, handler.bSnapshotEn); //抓拍开闭
    }

    /**
     * Joins the names of the given indexes, each followed by a space, skipping indexes past the
     * name array; {0, 2} with names {A, B, C} gives "A C ".
     */
    private void insertRecordChannels(int[] channels) {
        StringBuffer recordText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                recordText.append(mChannelNames[index] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }

    private void insertSnapChannels(int[] channels) {
        StringBuffer snapText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                snapText.append(mChannelNames[index] + " ");
            }
        }
        mSnapChannelText.setText(snapText.toString());
    }

    /**
     * Given an empty array, max stays -1, a zero-length array is built, getAlarmOutChannels
     * creates nothing, and the label is left unchanged. For {0, 3} it builds {1, 2, 3, 4}, so
     * index 3 shows as the alarm-out string plus " 04".
     */
    private void insertAlarmOutChannels(int[] channels) {
        // When initData built no output names, they are built here from the given channels. In
        // that case enough are built to cover the highest given channel, numbered as in initData.
        if(mAlarmOutNames == null){
            int max = -1;
            for (int c : channels) {
                if (c > max) {
                    max = c;
                }
            }
            int[] allChannels = new int[max + 1];
            for (int i = 0; i <= max; i++) {
                allChannels[i] = i + 1;
            }
            getAlarmOutChannels(allChannels);
        }

        if (mAlarmOutNames != null) {
            StringBuffer recordText = new StringBuffer();
            for (int i = 0; i < channels.length; i++) {
                int index = channels[i];
                if (index < mAlarmOutNames.length) {
                    recordText.append(mAlarmOutNames[index] + " ");
                }
            }
            mAlarmOutChannelText.setText(recordText.toString());
        }
    }

    /**
     * With a single alarm-in, the channel, record channel and alarm-out channel rows are hidden,
     * and the record delay row gets the last-item background because it is now the last row of its
     * group.
     */
    private void controlView() {
        if (!mMutiChannel) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(com.mm.logic.R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps the tag and the selected state together: the tag is what save() and the toggles read,
     * and the selected state is what the image shows.
     */
    private void setSwitch(ImageView imageView, boolean on) {
        if (on) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    /**
     * Flips between ON and OFF; any tag other than OFF counts as on, so the first toggle turns it
     * off.
     */
    private void channgeSwitch(ImageView imageView) {
        if (imageView.getTag().equals(OFF)) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    /**
     * Same toggle as channgeSwitch, but it also shows or hides the detail panel; on hide, the
     * visibility change waits for the animation listener set in startUP.
     */
    private void channgeDetail() {
        if (mDetailImage.getTag().equals(OFF)) {
            mDetailImage.setTag(ON);
            mDetailImage.setSelected(true);
            mDetailParent.setVisibility(View.VISIBLE);
            mDetailParent.startAnimation(mShowAnimation);
        } else {
            mDetailImage.setTag(OFF);
            mDetailImage.setSelected(false);
            mDetailParent.startAnimation(mHideAnimation);
        }
    }

    /**
     * Builds count labels numbered from 01, e.g. count 3 gives suffixes " 01", " 02", " 03"; a
     * count of 0 gives an empty array.
     */
    private void getAlarmInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmInNames[i] = name;
        }
    }

    /**
     * Numbers come from the array values, not their positions, so initData passes 1..count. An
     * empty array leaves mAlarmOutNames as it was, which may be null.
     */
    private void getAlarmOutChannels(int[] channels) {
        int count = channels.length;
        if (count > 0) {
            String tmp = getString(com.mm.logic.R.string.fun_alarm_out);
            mAlarmOutNames = new String[count];
            for (int i = 0; i < count; i++) {
                String name = tmp + String.format(Locale.US, " %02d", channels[i]);
                mAlarmOutNames[i] = name;
            }
        }
    }

    /********************************************/
    /************页面跳转请求***********************/
    /*******************************************/

    private void openDetectActivity() {
        // Flattens the 7 by 6 time table row by row into 42 strings of the form "mask
        // HH:MM:SS-HH:MM:SS", e.g. "1 08:00:00-17:30:00"; parseDetect reads the returned list back
        // in the same order.
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", stuNetSDKTime[i][j].dwRecordMask,
                        stuNetSDKTime[i][j].nBeginHour, stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
                        stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin, stuNetSDKTime[i][j].nEndSec);
                timeList.add(time);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time", timeList);
        startActivityForResult(intent, OPENDETECT);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * The picker gets the current value and the allowed min and max, and returns the choice in the
     * "delay" extra under the request code given as index.
     */
    private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent, index);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * The channel and alarm-in pickers get a single current selection plus a "type" extra of 100.
     * The three mask pickers get every channel set in their mask. For the alarm-out picker the
     * names array can be null when the device reports no outputs.
     */
    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        switch (type) {
            case OPENCHANNEL:
                intent.putExtra("type", 100);
                channelIds = new int[]{mCurrentId};
                channelNames = mChannelNames;
                break;
            case OPENINCHANNGE:
                intent.putExtra("type", 100); //点选模式
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
            case OPENRECORDCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
                break;
            case OPENSNAPCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
                channelNames = mChannelNames;
                break;
            case OPENOUTCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
        }
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Entry i * 6 + j fills table cell [i][j], matching openDetectActivity's order, so the
     * returned list must hold at least 42 entries.
     */
    private void parseDetect(ArrayList<String> timeList) {
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }

    /**
     * Parses "mask HH:MM:SS-HH:MM:SS" into the section, e.g. "1 08:00:00-17:30:00" gives mask 1,
     * begin 8:0:0 and end 17:30:0. Malformed text throws from parseInt or array indexing, and
     * fields set before the failure keep their new values.
     */
    private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection) {
        String[] tmp = timeStr.split(" ");
        int enbale = Integer.parseInt(tmp[0]);
        timeSection.dwRecordMask = enbale; //使能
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

    /********************************************/
    /***********调用sdk***********************/
    /*******************************************/

    private void initData() {
        // Without a device, only a toast is shown: the name arrays stay null and no refresh is
        // posted.
        if(mLocalDevice == null){
            showToast(com.mm.logic.R.string.common_msg_connect_timeout, Toast.LENGTH_SHORT);
        }else{
            if (mAlarmInCount > 1) {
                mMutiChannel = true;
            } else {
                mMutiChannel = false;
            }
            mHandler.sendEmptyMessage(CONTROLVIEW);
            // Alarm-out channels are numbered from 1, so a count of 4 gives {1, 2, 3, 4} and
            // labels ending " 01" to " 04".
            int[] alarmChannels = new int[mAlarmOutCount];
            for(int i =0; i < mAlarmOutCount; i++){
                alarmChannels[i] = i + 1;
            }
            getAlarmInChannels(mAlarmInCount); //alarmin 名称
            getAlarmOutChannels(alarmChannels); //alarmout 名称
            // Channel names come from the local channel store for this device ID and are used for
            // the channel, record and snap labels.
            mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
            // The first display uses the config from the intent, and the alarm-in index starts at
            // 0.
            getAlarm(mCurrentId, 0, true);
        }
    }


    /***
     * 获取设备告警
     */
    private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
        // A later channel change fetches asynchronously behind a progress dialog; the result
        // arrives in onGetAlarmIpcOutlineConfig.
        if (!isFirst) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            AlarmIpcOutlineModule.instance().getAlarmIpcOutlineAsync(mLocalDevice, channelId);

        } else {
            // The first path refreshes at once, dropping flash support when the config marks flash
            // as absent and mapping a channel of -1 to 0.
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }

            Message msg = new Message();
            channelId = (channelId == -1) ? 0 : channelId;
            msg.what = REFRESHVIEW;
            msg.arg1 = channelId;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
        }
    }


    // 保存
    private void save() {
        // Only the switch states are copied here; delays, masks and the time table were written
        // into mAlarmInfo when each sub-screen returned. The config is sent for mCurrentId, and
        // the outcome arrives in onSetAlarmIpcOutlineConfig.
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mAlarmInfo.bEnable = (mStartupImage.getTag().equals(ON)) ? true : false;
        handler.bFlashEnable = (mLightImage.getTag().equals(ON)) ? true : false;
        handler.bRecordEnable = (mRecordImage.getTag().equals(ON)) ? true : false;
        handler.bAlarmOutEn = (mAlarmOutImage.getTag().equals(ON)) ? true : false;
        handler.bSnapshotEn = (mSnapImage.getTag().equals(ON)) ? true : false;
        AlarmIpcOutlineModule.instance().setAlarmIpcOutlineInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    /********************************************/
    /***********断线兼收尾***********************/
    /*******************************************/


    private void showMyDialog(final int resId, final boolean exit) {
        // Posts to the UI thread because it is called from the receiver and from onResume. Nothing
        // is shown once finishing, and any exception from building or showing the dialog is caught
        // and printed. When exit is true, confirming closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    try {
                        new CommonAlertDialog.Builder(AlarmIpcOutlineActivity.this)
                                .setMessage(resId)
                                .setCancelable(false)
                                .setPositiveButton(com.mm.logic.R.string.common_confirm,
                                        new CommonAlertDialog.OnClickListener() {
                                            public void onClick(
                                                    CommonAlertDialog dialog,
                                                    int which) {
                                                if (exit) {
                                                    AlarmIpcOutlineActivity.this.exit();
                                                }
                                            }
                                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void logOut() {
    }

    /**
     * Shared by onDestroy and exit; unRegister's null check lets it run more than once without
     * unregistering twice.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    /**
     * Cleans up before finishing and plays the back transition instead of the default one.
     */
    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Clearing the field after unregistering makes later calls do nothing.
     */
    private void unRegister() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A disconnect while paused is only flagged for onResume; otherwise the dialog is
            // shown now. The receiver then unregisters itself, so only the first disconnect is
            // handled.
            if (intent.getAction().equals("disconnect")) {
                synchronized (mStateFlg) {
                    if (mState == ActivityState.Pause) {
                        mDisconnect = true;
                    }else{
                        showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
                    }
                }
                unRegister();
            }
        }

    }

    /**
     * Messages arriving after the activity has started finishing are dropped, so no views are
     * filled on a closing screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case REFRESHVIEW:
                        int channelId = msg.arg1;
                        int alarmIndex = msg.arg2;
                        insertView(channelId, alarmIndex);
                        break;

                    case CONTROLVIEW:
                        controlView();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private enum ActivityState {
        Pause, Resume
    }

    @Override
    public void onGetAlarmIpcOutlineConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_NET_MONITOR_ABORT_INFO alarmInfo) {
        hindProgressDialog();
        if(result == 0){
            mAlarmInfo = alarmInfo;
            mCurrentId = mPendingId;
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }

            Message msg = new Message();
            if(mCurrentId == -1){
                mCurrentId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1 = mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        }else{
            showToast(com.mm.logic.R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSetAlarmIpcOutlineConfig(int result) {
        hindProgressDialog();
        if(result == 0){
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        }else{
            showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
        }
    }
}
