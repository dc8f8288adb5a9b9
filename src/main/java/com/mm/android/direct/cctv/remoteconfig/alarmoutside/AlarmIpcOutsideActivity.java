/*
 * Edits the external alarm-input configuration of one IPC channel and sends it back to the device.
 * The configuration object arrives in the launching intent. insertView mirrors it into switch
 * images and text rows. Each row opens a picker activity, and onActivityResult writes the picker's
 * result straight into mAlarmInfo's event handler. Switch states live only in the image tags until
 * save copies them into mAlarmInfo and hands it to AlarmIpcOutsideModule. Choosing another channel
 * reloads the configuration asynchronously through the module callback. A "disconnect" broadcast
 * raises a dialog that exits the activity; if the activity is paused, the dialog waits for
 * onResume, and mStateFlg guards mState and mDisconnect on both paths.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmoutside;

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
import com.company.NetSDK.CFG_EXALARMINPUT_INFO;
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
import com.mm.buss.cctv.alarmipcoutside.AlarmIpcOutsideModule;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmIpcOutsideActivity extends BaseActivity implements AlarmIpcOutsideModule.AlarmIpcOutsideCallBack{
    /**
     * Tag values kept on each switch ImageView. channgeSwitch and save compare tags against these,
     * so insertView must have called setSwitch on a switch before it is tapped or saved.
     */
    private static final String ON = "on";
    private static final String OFF = "off";
    /**
     * Handler message codes. REFRESHVIEW carries the channel id in arg1 and the zero-based
     * alarm-in index in arg2.
     */
    private static final int REFRESHVIEW = 100;
    private static final int CONTROLVIEW = 101;
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     * openChannelActivity also uses its type argument as the request code, so every value must
     * stay distinct.
     */
    private static final int OPENDETECT = 102;
    private static final int OPENDEJITTER = 103;
    private static final int OPENLIGHTDELAY = 104;
    private static final int OPENRECORDDELAY = 105;
    private static final int OPENOUTDELAY = 106;
    private static final int OPENSENSE = 107;
    private static final int OPENCHANNEL = 108;
    private static final int OPENRECORDCHANNGE = 109;
    private static final int OPENINCHANNGE = 110;
    private static final int OPENOUTCHANNGE = 111;
    private static final int OPENSNAPCHANNGE = 112;

    /**
     * Read from the intent. The value 20 lowers the dejitter picker's maximum from 600 to 100.
     */
    private int mDvrType;

    private TextView mChannelText;
    private TextView mAlarmInText;
    private TextView mDetectText;
    private TextView mDejitterText;
    private TextView mLightDelayText;
    private TextView mRecordDelayText;
    private TextView mAlarmOutDelayText;
    private TextView mRecordChannelText;
    private TextView mAlarmOutChannelText;
    private TextView mSnapChannelText;

    private ImageView mStartupImage;
    private ImageView mRecordImage;
    private ImageView mDetailImage;
    private ImageView mAlarmOutImage;
    private ImageView mLightImage;
    private ImageView mSensorImage;
    private ImageView mSnapImage;
    
    private View mChannelLayout;
    private View mAlarmInLayout;
    private View mDetectLayout;
    private View mDejitterLayout;
    private View mLightDelayLayout;
    private View mRecordDelayLayout;
    private View mAlarmOutDelayLayout;
    private View mRecordChannelLayout;
    private View mAlarmOutChannelLayout;
    private View mSnapLayout;
    private View mSnapChannelTextLayout;
    
    private View mStartupLayout;
    private View mDetailLayout;
    private View mRecordLayout;
    private View mAlarmOutLayout;
    private View mLightLayout;
    private View mSensorLayout;
    
    private View mDetailParent;
    
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    
	private Device mLocalDevice;

	/**
	 * Set in initData from mAlarmInCount > 1. When false, controlView hides the channel,
	 * record-channel and alarm-out-channel rows.
	 */
	private boolean mMutiChannel = true;
	private int mDevcieID;
	/**
	 * Channel whose configuration is shown and saved. mPendingId holds a newly picked channel
	 * until its async load succeeds and is then copied here, so a failed load leaves mCurrentId on
	 * the old channel.
	 */
	private int mCurrentId = 0;
	private int mPendingId = 0;
	/**
	 * Zero-based alarm-in index, shown one-based with two digits, e.g. 0 is displayed as " 01".
	 */
	private int mAlarmInIndex = 0;
	private Integer mAlarmInCount = 0;
	private Integer mAlarmOutCount = 0;
	
	/**
	 * mChannelNames is indexed by channel id, mAlarmInNames by zero-based alarm-in index, and
	 * mAlarmOutNames by the value taken from the alarm-out mask.
	 */
	private String[] mChannelNames;
	private String[] mAlarmInNames;
	private String[] mAlarmOutNames;
    
	private DBHelper mDBHelper;
	/**
	 * The configuration being edited. Pickers mutate its stuEventHandler in place, and a
	 * successful channel reload replaces the whole object, so unsaved edits for the previous
	 * channel are dropped.
	 */
	private CFG_EXALARMINPUT_INFO mAlarmInfo;
	
    /**
     * Starts from the intent and is only ever cleared afterwards, when a loaded configuration has
     * abFlashEn false. Once cleared, insertView keeps the flash rows hidden.
     */
    private boolean mHasFlash = true;
    private Broadcast mBroadcast;
    /**
     * Set by the receiver while the activity is paused, so that onResume can show the disconnect
     * dialog later.
     */
    private boolean mDisconnect = false;
    /**
     * One-byte array used only as the lock object for mState and mDisconnect.
     */
    private byte[] mStateFlg = new byte[1];
    private ActivityState mState;
    private enum ActivityState {
        Pause,
        Resume
    }
    
    /**
     * Posting through this handler defers view updates until the current call returns, and it runs
     * them on the thread that created the activity. Messages arriving after the activity starts
     * finishing are dropped.
     */
    private Handler mHandler = new Handler(){
        
        @Override
        public void handleMessage(Message mes) {
            if (!isFinishing()) {
                switch (mes.what) {
                case REFRESHVIEW:
                    int id = mes.arg1;
                    int alarmIndex = mes.arg2;
                    insertView(id , alarmIndex);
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
 
    /**
     * Order matters here. startUP must read the intent and mAlarmInfo before initData runs.
     * initData must fill mChannelNames before initUI reads its length. The REFRESHVIEW message
     * that initData posts is handled only after onCreate returns, when initUI has already bound
     * every view insertView touches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUP();
        setContentView(R.layout.alarm_motion_config);
        initData();
        initUI();
        
        // Unregistered by unRegister, either after the first disconnect or in clear.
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
        // Taken under the same lock as the receiver, so a disconnect is either deferred or shown,
        // never lost between the two.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            // Delivers a disconnect that arrived while the activity was paused, and clears the
            // flag so the dialog appears once.
            if (mDisconnect) {
                mDisconnect = false;
                showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
            }
        }
        // Registered again on every resume, so module results reach this instance.
        AlarmIpcOutsideModule.instance().setCallback(this);
        super.onResume();
    }
    
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results change the configuration; a cancelled picker leaves it untouched.
        if(resultCode == RESULT_OK) {
            String second = getString(com.mm.logic.R.string.remote_second);
            // Falls back to 0 if there is no intent or no "delay" extra. A returned 30 is shown as
            // "30" followed by the seconds label.
            int delay= 0;
            if (null != intent) {
                delay = intent.getIntExtra("delay", 0);
            }
            // Alias to mAlarmInfo's handler. Writes through it change the configuration directly,
            // and save later sends them.
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
            switch (requestCode) {
                case OPENDETECT:
                    if (null != intent) {
                        ArrayList<String> timeList = intent.getStringArrayListExtra("time");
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
                // A picked channel is not shown yet. getAlarm starts an async load, and the row
                // refreshes only when onGetAlarmIpcOutsideConfig succeeds.
                case OPENCHANNEL:
                    if (null != intent) {
                        int index = intent.getIntExtra("channelNum", 0);
                        mPendingId = index;
                        getAlarm(mPendingId, mAlarmInIndex, false);
                    }
                    break;
                case OPENRECORDCHANNGE:
                    if (null != intent) {
                        int[] chooseChannes = intent.getIntArrayExtra("usefulChannel");
                        // The abRecordMask flag is raised only when at least one channel came
                        // back. The row text is rebuilt from the returned array, not from the
                        // mask.
                        handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                        if (chooseChannes.length > 0) {
                            handler.abRecordMask = true;
                        }
                        insertRecordChannels(chooseChannes);
                    }
                    break;
                case OPENINCHANNGE:
                    if (null != intent) {
                        int indexIn = intent.getIntExtra("channelNum", 0);
                        // indexIn indexes mAlarmInNames, so it must be below mAlarmInCount. The
                        // view then refreshes locally, with a channel id of -1 shown as channel 0.
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId == -1 ? 0 : mCurrentId, mAlarmInIndex);
                    }
                    break;
                case OPENOUTCHANNGE:
                    if (null != intent) {
                        int[] chooseChannesOut = intent.getIntArrayExtra("usefulChannel");
                        handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
                        if (chooseChannesOut.length > 0) {
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannesOut);
                    }
                    break;
                case OPENSNAPCHANNGE:
                    if (null != intent) {
                        int[] chooseChannes = intent.getIntArrayExtra("usefulChannel");
                        handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                        if (chooseChannes.length > 0) {
                            handler.abSnapshot = true;
                        }
                        insertSnapChannels(chooseChannes);
                    }
                    break;
                default:
                    break;
            }
        }
    }
	
	/**
	 * Pulls all start-up state from the intent. The "alamrNetInfo" extra must be present, because
	 * its nChannelID is dereferenced at once.
	 */
	private void startUP() {
	    UIUtility.checkInit(this);
	    mDBHelper = new DBHelper();
	    
	    mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);

	    mDevcieID = getIntent().getIntExtra("deviceId", -1);
	    mDvrType = getIntent().getIntExtra("dvrType", 0);
	    mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
	    mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
	    mAlarmInfo = (CFG_EXALARMINPUT_INFO)getIntent().getSerializableExtra("alamrNetInfo");
	    mCurrentId = mAlarmInfo.stuAlarmIn.nChannelID;
	    
	    // May be null. initData checks for this and then skips loading and building the view.
	    mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
	    
	    mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
	    mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
	    // The detail panel keeps its space until the hide animation ends, and only then becomes
	    // GONE.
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

	/**
	 * Back goes through exit, so the receiver is unregistered and the helper closed before finish,
	 * and the back transition plays.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Binds every row. Each click either flips a switch image or opens a picker whose request code
	 * onActivityResult handles.
	 */
	private void initUI() {
	    
	    TextView title = (TextView) findViewById(R.id.title_center);
	    title.setText(com.mm.logic.R.string.remote_type_alarm_ipc_outside);
	    
	    ImageView btnBack = (ImageView)findViewById(R.id.title_left_image);
	    btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
	    btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    exit();
			}
		});
	    ImageView title_right = (ImageView)findViewById(R.id.title_right_image);
	    title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
	    title_right.setVisibility(View.VISIBLE);
	    title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    save();
			}
		});
	    
	    mChannelText = (TextView)findViewById(R.id.alarm_channel);
	    mChannelLayout = findViewById(R.id.alarm_channel_layout);
	    mChannelLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENCHANNEL);
            }
        });
	    
	    mStartupImage = (ImageView)findViewById(R.id.alarm_startup);
	    mStartupLayout = findViewById(R.id.alarm_startup_layout);
	    mStartupLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                channgeSwitch(mStartupImage);
            }
        });
	    mDetailImage = (ImageView)findViewById(R.id.alarm_detail);
	    mDetailLayout = findViewById(R.id.alarm_detail_layout);
	    mDetailLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                channgeDetail();
            }
        });
	    
	    mDetailParent = findViewById(R.id.alarm_detail_parent);
	    
	    mAlarmInText = (TextView)findViewById(R.id.alarm_in);
	    mAlarmInLayout = findViewById(R.id.alarm_in_layout);
	    mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENINCHANNGE);
            }
        });
	    
	    mDetectText = (TextView)findViewById(R.id.alarm_detect);
	    mDetectLayout = findViewById(R.id.alarm_detect_layout);
	    mDetectLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openDetectActivity();
            }
        });

	    mDejitterText = (TextView)findViewById(R.id.alarm_dejitter);
	    mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
	    mDejitterLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Dejitter range is 0 to 600, or 0 to 100 when mDvrType is 20. The picker opens on
                // the current nEventLatch.
                int max = 600;
                int min = 0;
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(com.mm.logic.R.string.remote_dejitter));
            }
        });
	    
	    mSensorImage = (ImageView)findViewById(R.id.alarm_sensor);
	    mSensorLayout = findViewById(R.id.alarm_sensor_layout);
	    mSensorLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                channgeSwitch(mSensorImage);
            }
        });
	    
	    mLightImage = (ImageView)findViewById(R.id.alarm_flash_light);
	    mLightLayout = findViewById(R.id.alarm_flashlight_layout);
	    mLightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                channgeSwitch(mLightImage);
            }
        });

	    mLightDelayText = (TextView)findViewById(R.id.alarm_flashlight_delay);
	    mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
	    mLightDelayLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nFlashLatch;
                // Flash delay is limited to 10 to 300, the same range as the record delay; the
                // alarm-out delay allows 0 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });
	    
	    mRecordImage = (ImageView)findViewById(R.id.alarm_record);
	    mRecordLayout = findViewById(R.id.alarm_record_layout);
	    mRecordLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                channgeSwitch(mRecordImage);
            }
        });

	    mRecordDelayText = (TextView)findViewById(R.id.alarm_record_delay);
	    mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
	    mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nRecordLatch;
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });
	    
	    mRecordChannelText = (TextView)findViewById(R.id.alarm_record_channel);
	    mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
	    mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENRECORDCHANNGE);
            }
        });
	    
	    mAlarmOutImage = (ImageView)findViewById(R.id.alarm_alarmout);
	    mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
	    mAlarmOutLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                channgeSwitch(mAlarmOutImage);
            }
        });

	    mAlarmOutDelayText = (TextView)findViewById(R.id.alarm_alarmout_delay);
	    mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
	    mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(com.mm.logic.R.string.remote_delay));
            }
        });
	    
	    mAlarmOutChannelText = (TextView)findViewById(R.id.alarm_alarmout_channel);
	    mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
	    mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENOUTCHANNGE);
            }
        });
	    
	    mSnapImage = (ImageView)findViewById(R.id.alarm_alarmout_snap);
	    mSnapChannelText = (TextView)findViewById(R.id.snap_channel);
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
	    // Hidden for a single-channel device. When the device was not found, mChannelNames is
	    // empty and the row stays visible.
	    if (mChannelNames.length == 1) {
	        mSnapChannelTextLayout.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Fills every row from mAlarmInfo. channelId indexes mChannelNames and must be in range;
	 * callers map -1 to 0 first. The detect row is cleared rather than summarised.
	 */
	private void insertView(int channelId , int alarmIndex) {
	    CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
	    mChannelText.setText(mChannelNames[channelId]);
	    setSwitch(mStartupImage, mAlarmInfo.stuAlarmIn.bEnable);
	    
	    mAlarmInText.setText(this.getString(com.mm.logic.R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex + 1));
	    
	    String second = this.getString(com.mm.logic.R.string.remote_second);

	    mDetectText.setText("");
	    mDejitterText.setText(String.valueOf(handler.nEventLatch) + (second));
	    
	    boolean sense = false;
	    // Only nAlarmType 1 turns the sensor switch on. save writes back 1 when it is on and 0
	    // otherwise.
	    if(mAlarmInfo.stuAlarmIn.nAlarmType == 1) {
	        sense = true;
	    }
	    setSwitch(mSensorImage, sense);
	    
	    // Without flash, both flash rows are hidden, and no path in this class shows them again.
	    if (mHasFlash) {
	        setSwitch(mLightImage, handler.bFlashEnable);
	        mLightDelayText.setText(handler.nFlashLatch + second);
	    } else {
	        mLightLayout.setVisibility(View.GONE);
	        mLightDelayLayout.setVisibility(View.GONE);
	    }
	    
	    setSwitch(mRecordImage, handler.bRecordEnable);
	    mRecordDelayText.setText(handler.nRecordLatch + second);
	    // getUseFulChns expands the mask into channel indices, which insertRecordChannels turns
	    // into names.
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
    
    /**
     * Joins the names of the given channels, each followed by a space, and skips out-of-range
     * indices. For example, {0, 2} with names A, B, C gives "A C ".
     */
    private void insertRecordChannels(int[] channels) {
        StringBuffer recordText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if(index < mChannelNames.length) {
                recordText.append(mChannelNames[index] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }
    
    /**
     * Same joining as for record channels, written to the snapshot row.
     */
    private void insertSnapChannels(int[] channels) {
        StringBuffer snapText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if(index < mChannelNames.length) {
                snapText.append(mChannelNames[index] + " ");
            }
        }
        mSnapChannelText.setText(snapText.toString());
    }
    
    /**
     * Builds mAlarmOutNames from the given channels if they are still missing. It looks up names
     * by channel value, skipping any value not below the array length.
     */
    private void insertAlarmOutChannels(int[] channels) {
        if (null == mAlarmOutNames) {
            getAlarmOutChannels(channels);
        }

        if (null != mAlarmOutNames) {
            StringBuffer recordText = new StringBuffer();
            for (int i = 0; i < channels.length; i++) {
                int index = channels[i];
                if(index < mAlarmOutNames.length) {
                    recordText.append(mAlarmOutNames[index] + " ");
                }
            }
            mAlarmOutChannelText.setText(recordText.toString());
        }
    }

	/**
	 * Only ever hides rows. With a single alarm input, the record-delay row becomes the last
	 * visible row of its group, so it takes the last-item background.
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
	 * Keeps the tag and the selected state together. The tag is what channgeSwitch and save read.
	 */
	private void setSwitch(ImageView imageView, boolean on){
	    if (on) {
	        imageView.setTag(ON);
	        imageView.setSelected(true);
	    } else {
	        imageView.setTag(OFF);
	        imageView.setSelected(false);
	    }
	}
	
	/**
	 * Flips a switch. Any tag other than OFF counts as on, so it turns off.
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
	 * Showing sets the panel VISIBLE before animating. Hiding only starts the animation, and the
	 * listener in startUP sets GONE at the end.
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
	 * For a count of 3 this gives the label plus " 01", " 02" and " 03". A count of 0 gives an
	 * empty array.
	 */
	private void getAlarmInChannels(int count) {
	    String tmp = getString(com.mm.logic.R.string.remote_alarm_in);
	    mAlarmInNames = new String[count];
	    for (int i=0; i<count; i++) {
	        String name = tmp + String.format(Locale.US, " %02d", i+1);
	        mAlarmInNames[i] = name;
	    }
	}
	
	/**
	 * The number in each name is the channel value, not its position; initData passes 1..count, so
	 * a count of 2 yields " 01" and " 02". An empty array leaves mAlarmOutNames as it was.
	 */
	private void getAlarmOutChannels(int[] channels) {
	    int count = channels.length;
	    if (count > 0) {
	        String tmp = getString(com.mm.logic.R.string.fun_alarm_out);
	        mAlarmOutNames = new String[count];
	        for (int i=0; i<count; i++) {
	            String name = tmp + String.format(Locale.US, " %02d", channels[i]);
	            mAlarmOutNames[i] = name;
	        }
	    }
	}
	
	/**
	 * Flattens the 7 by 6 grid of time sections, day-major, into 42 strings of the form "mask
	 * HH:MM:SS-HH:MM:SS". For example, mask 1 from 08:00:00 to 17:30:00 becomes "1
	 * 08:00:00-17:30:00", and parseDetect reads them back in the same order.
	 */
	private void openDetectActivity() {
        ArrayList<String> timeList = new ArrayList<String>();
        
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuAlarmIn.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                        stuNetSDKTime[i][j].dwRecordMask,
                        stuNetSDKTime[i][j].nBeginHour,stuNetSDKTime[i][j].nBeginMin,stuNetSDKTime[i][j].nBeginSec,
                        stuNetSDKTime[i][j].nEndHour,stuNetSDKTime[i][j].nEndMin,stuNetSDKTime[i][j].nEndSec);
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
	 * Passes the current value and its bounds; the picker answers with a "delay" extra. The index
	 * doubles as the request code.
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
	 * Channel and alarm-in pickers preselect one id and add a "type" extra of 100. The mask-based
	 * pickers preselect every channel currently set in their mask. The request code equals type,
	 * which is how onActivityResult knows which field to update.
	 */
	private void openChannelActivity(int type) {
	    Intent intent = new Intent();
	    int[] channelIds = null;
	    String[] channelNames = null;
	    CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
	    switch (type) {
            case OPENCHANNEL:
                intent.putExtra("type", 100);
                channelIds = new int[]{mCurrentId};
                channelNames = mChannelNames;
                break;
            case OPENRECORDCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
                break;
            case OPENINCHANNGE:
                intent.putExtra("type", 100);
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
            case OPENOUTCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
            case OPENSNAPCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
                channelNames = mChannelNames;
            default:
                break;
        }
	    intent.putExtra("usefulChannel", channelIds);
		intent.putExtra("channelNames", channelNames);
	    intent.setClass(this, ChannelChooseActivity.class);
	
	    this.startActivityForResult(intent, type);
	    overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	/**
	 * Expects at least 42 entries in the order openDetectActivity wrote them; day i, slot j reads
	 * entry i*6+j, so day 2, slot 3 reads entry 15.
	 */
	private void parseDetect(ArrayList<String> timeList){
	    CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuAlarmIn.stuEventHandler.stuTimeSection.stuTimeSection;
	    
	    for(int i = 0; i < 7; i++) {
	        for (int j = 0; j < 6; j++) {
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
	    }
	}
	
	/**
	 * Parses one entry in place. "1 08:00:00-17:30:00" sets the mask to 1, the begin time to 8, 0,
	 * 0 and the end time to 17, 30, 0. A malformed string throws from split indexing or parseInt.
	 */
	private void getTimeByStr(String timeStr,  CFG_TIME_SECTION timeSection) {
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
	
	/**
	 * If the device is missing, the code only shows a toast and sets empty channel names. No
	 * refresh is posted, so the rows keep their layout defaults.
	 */
	private void initData() {
		if (mLocalDevice == null) {
			showToast(com.mm.logic.R.string.common_msg_connect_timeout, Toast.LENGTH_SHORT);
			mChannelNames = new String[0];
		} else {
		    // More than one alarm input counts as multi-channel.
		    if(mAlarmInCount > 1) {
		        mMutiChannel = true;
		    } else {
		        mMutiChannel = false;
		    }
			mHandler.sendEmptyMessage(CONTROLVIEW);
			
			// Alarm-out channels are numbered from 1, which is why the names start at " 01".
			int[] alarmChannels = new int[mAlarmOutCount];
			for (int i = 0; i< mAlarmOutCount; i++) {
			    alarmChannels[i] = i + 1;
			}
			
			getAlarmInChannels(mAlarmInCount);
			getAlarmOutChannels(alarmChannels);
			
			mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
			// The first display uses the configuration from the intent, with no device request.
			getAlarm(mCurrentId, 0, true);
		} 
	}
	
	/**
	 * On the first call, the code renders mAlarmInfo through the handler, mapping channel -1 to 0.
	 * Later calls show a progress dialog and request the configuration asynchronously; the result
	 * arrives in onGetAlarmIpcOutsideConfig.
	 */
	private void getAlarm(int channelId, int alarmIndex, boolean isFirst){
	    if (!isFirst) {
	        showProgressDialog(com.mm.logic.R.string.common_msg_wait ,false);
	        AlarmIpcOutsideModule.instance().getAlarmIpcOutsideAsync(mLocalDevice, channelId);
	    } else {
	        if (!mAlarmInfo.stuAlarmIn.stuEventHandler.abFlashEn) {
	            mHasFlash = false;
	        }
	        Message msg = new Message();
	        int i = channelId == -1 ? 0 : channelId;
	        msg.what = REFRESHVIEW;
            msg.arg1 = i;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
	    }
	}
	
	/**
	 * Copies only the switch tags into mAlarmInfo, because delays, masks and schedules were
	 * already written by onActivityResult. It sends the configuration for mCurrentId, and
	 * onSetAlarmIpcOutsideConfig hides the progress dialog.
	 */
	private void save() {
	    showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
	    
	    CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
	    
	    mAlarmInfo.stuAlarmIn.bEnable = mStartupImage.getTag().equals(ON) ? true : false;
	    mAlarmInfo.stuAlarmIn.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
	    handler.bFlashEnable = mLightImage.getTag().equals(ON) ? true : false;
	    handler.bRecordEnable = mRecordImage.getTag().equals(ON) ? true : false;
	    handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON) ? true : false;
	    handler.bSnapshotEn= mSnapImage.getTag().equals(ON) ? true : false;

	    AlarmIpcOutsideModule.instance().setAlarmIpcOutsideInfo(mLocalDevice, mCurrentId, mAlarmInfo);
	}
	
	/**
	 * Posts to the UI thread, so it can be called from any thread, and skips the dialog once the
	 * activity is finishing. The dialog cannot be cancelled; when exit is true, confirming closes
	 * the activity.
	 */
	private void showMyDialog(final int resId, final boolean exit) {
	    runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        new CommonAlertDialog.Builder(AlarmIpcOutsideActivity.this)
                        .setMessage(resId)
                        .setCancelable(false)
                        .setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                if (exit) {
                                    AlarmIpcOutsideActivity.this.exit();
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
	
	private void logOut() {
	}
	
	/**
	 * Runs from both exit and onDestroy. unRegister clears mBroadcast, so the receiver is
	 * unregistered only once.
	 */
	private void clear() {
	    mDBHelper.close();
	    logOut();
	    unRegister();
	}
	
	private void exit(){
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
	
    /**
     * A result of 0 means success: the code adopts the new configuration, commits the pending
     * channel (mapping -1 to 0) and refreshes with the current alarm-in index. On failure, the old
     * configuration and mCurrentId stay in place.
     */
    @Override
    public void onGetAlarmIpcOutsideConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_EXALARMINPUT_INFO alarmInfo) {
        hindProgressDialog();
        if (0 == result) {
            mAlarmInfo = alarmInfo;
            mCurrentId = mPendingId;
            if (!mAlarmInfo.stuAlarmIn.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            if (mCurrentId == -1) {
                mCurrentId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1= mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        } else {
            showToast(com.mm.logic.R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A result of 0 means the device accepted the configuration; the progress dialog is hidden in
     * both cases.
     */
    @Override
    public void onSetAlarmIpcOutsideConfig(int result) {
        hindProgressDialog();
        if (0 == result) {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * Reacts to "disconnect" once. It shows the exit dialog now, or defers it while paused, and
     * then unregisters itself so later broadcasts are ignored.
     */
    private class Broadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("disconnect")) {
                synchronized (mStateFlg) {
                    if (mState == ActivityState.Pause) {
                        mDisconnect = true;
                    } else {
                        showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
                    }
                }
                unRegister();
            }
        }
        
    }
    
    /**
     * The null check makes this safe to call repeatedly from the receiver and from clear.
     */
    private void unRegister() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

}
