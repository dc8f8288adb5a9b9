/*
 * Edits the event-handling configuration of one alarm-box input on a connected device and sends it
 * back to the device. The activity starts from a configuration object passed in its launching
 * intent and draws every row from it. Each row either flips an on/off switch or opens a picker
 * screen for a delay, a channel set or a weekly schedule. Picker results are written straight into
 * that shared configuration object in onActivityResult. Save copies the switch states in and hands
 * the whole object to the AlarmboxInModule singleton. Fetch and save results come back through the
 * module callback, and a "disconnect" broadcast shows a blocking dialog that exits the screen.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmboxin;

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

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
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
import com.mm.buss.cctv.alarmboxin.AlarmboxInModule;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The screen registers itself as the module callback in onResume, so fetch and save replies reach
 * onGetAlarmboxInConfig and onSetAlarmboxInConfig.
 */
public class AlarmboxInActivity extends BaseActivity implements AlarmboxInModule.AlarmboxInCallBack{

    /**
     * The first two codes are message codes for mHandler; the OPEN codes are request codes for
     * startActivityForResult and are matched again in onActivityResult.
     */
    private static final int REFRESHVIEW = 100;
    private static final int CONTROLVIEW = 101;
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
     * Set in initData: true only when more than one alarm input exists; when false, controlView
     * hides the rows that choose channels.
     */
    private boolean mMutiChannel = true;
    /**
     * The alarm-box input whose configuration is shown and sent by save; -1 is treated as 0
     * wherever a view refresh is posted.
     */
    private int mCurrentId = 0;
    /**
     * The channel picked in the channel picker while its configuration is still being fetched; it
     * moves into mCurrentId only when the fetch succeeds.
     */
    private int mPendingId = 0;
    /**
     * Index chosen in the alarm-input picker; it only changes the row label and the index passed
     * to insertView, and it never triggers a fetch.
     */
    private int mAlarmInIndex = 0;
    private DBHelper mDBHelper;
    private ActivityState mState;
    private Integer mAlarmInCount = 0;
    private Integer mAlarmOutCount = 0;
    private ArrayList<Integer> mAlarmBoxInArr = null;
    private ArrayList<Integer> mAlarmBoxOutArr = null;
    private TextView mChannelText;
    private TextView mAlarmInText;
    private TextView mDetectText;
    private TextView mDejitterText;
    private TextView mLightDelayText;
    private TextView mRecordDelayText;
    private TextView mAlarmOutDelayText;
    private TextView mAlarmOutChannelText;
    private TextView mRecordChannelText;
    private ImageView mStartupImage;
    private ImageView mDetailImage;
    private ImageView mSensorImage;
    private ImageView mLightImage;
    private ImageView mRecordImage;
    private ImageView mAlarmOutImage;
    private ImageView mSnapImage;
    private TextView mSnapChannelText;
    private View mChannelLayout;
    private View mDetailLayout;
    private View mDetailParent;


    private View mSensorLayout;
    private View mLightLayout;
    private View mLightDelayLayout;
    private View mRecordLayout;
    private View mRecordDelayLayout;
    private View mRecordChannelLayout;
    private View mAlarmInLayout;
    private View mAlarmOutLayout;
    private View mAlarmOutDelayLayout;
    private View mAlarmOutChannelLayout;
    private View mStartupLayout;
    private View mSnapLayout;
    private View mSnapChannelTextLayout;
    private View mDetectLayout;
    private View mDejitterLayout;
    /**
     * Names of the device's normal video channels; record and snapshot channel indexes are looked
     * up in this array.
     */
    private String[] mChannelNames;
    /**
     * Built with one entry per alarm input, with labels numbered from 01.
     */
    private String[] mAlarmInNames;
    private String[] mAlarmBoxInNames;
    private String[] mAlarmOutNames;
    /**
     * Switch state is kept as one of these strings in each switch ImageView's tag; save later
     * compares the tag with ON.
     */
    private static final String OFF  = "off";
    private static final String ON  = "on";
    /**
     * Starts from the intent extra but is forced to false whenever the loaded configuration has
     * abFlashEn false, and is never set back to true.
     */
    private boolean mHasFlash = true;
    private Broadcast mBroadcast;

    private Animation mShowAnimation;
    private Animation mHideAnimation;

    private Device mLocalDevice;
    private int mDevcieID;
    private int mDvrType;
    /**
     * Set by the broadcast receiver while the screen is paused, so that onResume can show the
     * disconnect dialog later.
     */
    private boolean mDisconnect = false;
    /**
     * Used only as a lock object guarding mState and mDisconnect between the receiver and the
     * lifecycle callbacks.
     */
    private byte[] mStateFlg = new byte[1];
    /**
     * The configuration being edited; picker results and save mutate its stuEventHandler in place,
     * and a successful fetch replaces the whole object.
     */
    private CFG_LOCAL_EXT_ALARME_INFO mAlarmInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras must be read before initData, which needs the device, the counts and
        // mAlarmInfo.
        startUP();
        setContentView(R.layout.alarm_box_in_config);
        // initData runs before initUI so that mChannelNames exists for the snapshot-row check; its
        // view updates are posted to mHandler and run only after onCreate returns, when initUI has
        // already found every view.
        initData();
        initUI();
        // The receiver stays registered until the first disconnect, or until clear calls
        // unRegister.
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
        // State changes are made under the same lock the receiver takes, so a disconnect cannot be
        // lost between the check and the flag update.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Shows a dialog for a disconnect that arrived while the screen was paused; confirming
        // that dialog exits.
        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            if (mDisconnect) {
                showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
            }
        }
        // Registered on every resume, so the module sends its replies to this instance again after
        // another screen has been in front.
        AlarmboxInModule.instance().setCallback(this);
	    super.onResume();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers change nothing; every picker's result writes into the handler taken
        // from mAlarmInfo below.
        if (resultCode == RESULT_OK) {
            String second = getString(com.mm.logic.R.string.remote_second);
            int delay = 0;
            if (null != data) {
                delay = data.getIntExtra("delay", 0);
            }
            // The handler is a reference into mAlarmInfo, not a copy, so the assignments below
            // become part of what save sends.
            CFG_ALARM_MSG_HANDLE handler =  mAlarmInfo.stuEventHandler;
            switch (requestCode) {
            case OPENCHANNEL:
                if (data != null) {
                    int index = data.getIntExtra("channelNum", 0);
                    // Switching channels starts an async fetch; mCurrentId stays unchanged until
                    // onGetAlarmboxInConfig reports success.
                    mPendingId = index;
                    getAlarm(mPendingId, mAlarmInIndex, false);
                }
                break;
            case OPENINCHANNGE:
                if (data != null) {
                    int index = data.getIntExtra("channelNum", 0);
                    mAlarmInText.setText(mAlarmInNames[index]);
                    mAlarmInIndex = index;
                    // Redraws the rows from the current mAlarmInfo with the new alarm-input label;
                    // no new configuration is requested.
                    insertView(mCurrentId, mAlarmInIndex);
                }
                break;
            case OPENDEJITTER:
                // The four delay cases follow one pattern: show the seconds from the "delay"
                // extra, which defaults to 0, and store it in the matching latch field.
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
            case OPENOUTCHANNGE:
                if (data != null) {
                    int[] chooseChannesOut = data.getIntArrayExtra("usefulChannel");
                    // The picked indexes are folded into the existing mask by
                    // StringUtility.intArrayToMask, and the matching ab flag is set only when at
                    // least one channel was picked.
                    handler.dwExAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwExAlarmOutMask);
                    if (chooseChannesOut.length > 0) {
                        handler.abAlarmOutMask = true;
                    }
                    insertAlarmOutChannels(chooseChannesOut);
                }
                break;
            case OPENSNAPCHANNGE:
                if (data != null) {
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                    if (chooseChannes.length > 0) {
                        handler.abSnapshot = true;
                    }
                    insertSnapChannels(chooseChannes);
                }
                break;
            case OPENRECORDCHANNGE:
                if (data != null) {
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                    if (chooseChannes.length > 0) {
                        handler.abRecordMask = true;
                    }
                    insertRecordChannels(chooseChannes);
                }
                break;
            case OPENDETECT:
                if (data != null) {
                    ArrayList<String> timeList = data.getStringArrayListExtra("time");
                    // The schedule screen returns the same 42 strings that openDetectActivity
                    // sent, possibly edited, and parseDetect writes them back into the time
                    // sections.
                    parseDetect(timeList);
                }
                break;
            default:
                break;
            }

        }
    }

    /**
     * Reads every launch parameter; the device ID defaults to -1, and if no device has that ID,
     * mLocalDevice stays null and initData stops early.
     */
    private void startUP() {
        UIUtility.checkInit(this);
        mDBHelper = new DBHelper();
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);

        mAlarmBoxInArr = getIntent().getIntegerArrayListExtra("alarmboxin");
        mAlarmBoxOutArr = getIntent().getIntegerArrayListExtra("alarmboxout");

        // Extra key spelled "alamrNetInfo", as the launching screen supplies it; this object is
        // edited in place until a fetch replaces it.
        mAlarmInfo =  (CFG_LOCAL_EXT_ALARME_INFO) getIntent().getSerializableExtra("alamrNetInfo");
        mCurrentId = getIntent().getIntExtra("chooseChannel", 0);
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
        mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
        // The detail panel is hidden only when the slide-out animation ends, so it stays visible
        // while it animates away.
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
        boolean ret = false;
        // Back is consumed so that leaving always goes through exit, which releases resources and
        // plays the reverse transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initUI() {
        TextView title = (TextView)findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.remote_type_alarmbox_alarm_in);
        ImageView btnBack = (ImageView)findViewById(R.id.title_left_image);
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
        // Save sends the whole configuration, including picker changes already written into
        // mAlarmInfo.
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				save();
			}
		});

        mChannelText = (TextView) findViewById(R.id.alarm_channel);
        mChannelLayout = findViewById(R.id.alarm_channel_layout);
        mChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                openChannelActivity(OPENCHANNEL);
			}
		});
        mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
        mStartupLayout = findViewById(R.id.alarm_startup_layout);
        mStartupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                channgeSwitch(mStartupImage);
			}
		});
        mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
        mDetailLayout = findViewById(R.id.alarm_detail_layout);
        mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                channgeDetail();
			}
		});
        mDetailParent = findViewById(R.id.alarm_detail_parent);
        mAlarmInText = (TextView) findViewById(R.id.alarm_in);
        mAlarmInLayout = findViewById(R.id.alarm_in_layout);
        mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENINCHANNGE);
            }
        });

        mDetectText = (TextView) findViewById(R.id.alarm_detect);
        mDetectLayout = findViewById(R.id.alarm_detect_layout);
        mDetectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetectActivity();
            }
        });
        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int min = 0;
                int max = 600;
                // Device type 20 limits dejitter to 0–100 seconds; every other type allows 0–600.
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(com.mm.logic.R.string.remote_dejitter));
            }
        });
        // The dejitter and sensor rows are hidden here and never shown again by this code, even
        // though insertView still fills the dejitter text.
        mDejitterLayout.setVisibility(View.GONE);

        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);
        mSensorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                channgeSwitch(mSensorImage);
			}
		});
        mSensorLayout.setVisibility(View.GONE);

        mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
        mLightLayout = findViewById(R.id.alarm_flashlight_layout);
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
                // Flash and record delays use a 10–300 second range; the alarm-output delay below
                // allows 0–300.
                openDelayActivity(OPENLIGHTDELAY,delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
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
        mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
        mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
                openDelayActivity(OPENRECORDDELAY,  delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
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
                // The current latch value is passed so the delay screen starts from it; its result
                // returns under OPENOUTDELAY.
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
        mSnapImage = (ImageView) findViewById(R.id.alarm_alarmout_snap);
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
        // 只有一个通道时隐藏抓拍通道选择菜单
        if (mChannelNames != null && mChannelNames.length == 1) {
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
	}


    /**
     * Redraws every row from mAlarmInfo; it runs from mHandler after the initial load, after each
     * successful fetch, and after a new alarm input is picked.
     */
    private void insertView(int channelId, int alarmIndex) {
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mAlarmBoxInNames[channelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        // Numbers the label from 1 with two digits, for example index 0 gives " 01" and index 11
        // gives " 12".
        mAlarmInText.setText(getString(com.mm.logic.R.string.remote_alarm_in)
                + String.format(Locale.US, " %02d", alarmIndex + 1));
        String second = getString(com.mm.logic.R.string.remote_second);
        mDetectText.setText("");
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);
        // Without flash support, both flash rows are hidden, and their switch keeps whatever tag
        // it already had.
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch  + second);
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch  + second);
        // The record mask is expanded into channel indexes by StringUtility.getUseFulChns, then
        // rendered as names.
        int[] chnRec = StringUtility.getUseFulChns(handler.dwRecordMask);
        insertRecordChannels(chnRec);
        setSwitch(mAlarmOutImage, handler.bAlarmOutEn);
        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second);

        chnRec = StringUtility.getUseFulChns(handler.dwExAlarmOutMask);
        insertAlarmOutChannels(chnRec);
        int[] chnSnap = StringUtility.getUseFulChns(handler.dwSnapshot);
        insertSnapChannels(chnSnap);
        setSwitch(mSnapImage, handler.bSnapshotEn);
    }
    /**
     * Joins channel names with a trailing space; indexes past the end of mChannelNames are
     * skipped, for example {0, 2, 9} with three names gives "name0 name2 ".
     */
    private void insertRecordChannels(int[] channels) {
        StringBuffer recordText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            // Guards against a mask that names more channels than the device list holds.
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
     * Builds the alarm-output names on demand when initData could not build them; if they are
     * still null, the text is left as it was.
     */
    private void insertAlarmOutChannels(int[] channels) {
        if (mAlarmOutNames == null) {
            getAlarmOutChannels(channels);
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
     * Handles the app-wide "disconnect" action; it unregisters itself after the first one, so the
     * dialog appears only once.
     */
    private class Broadcast extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("disconnect")) {
                synchronized (mStateFlg) {
                    // When paused, it only records the disconnect; showing the dialog is deferred
                    // to onResume.
                    if (mState == ActivityState.Pause) {
                        mDisconnect = true;
                    } else {
                        showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
                    }
                }
                // Leaves mBroadcast null, so the later unRegister calls from clear do nothing.
                unRegister();
            }
        }
    }

    /**
     * Runs through mHandler after initUI; with a single alarm input, the channel rows are hidden
     * and the record-delay row takes the last-row background.
     */
    private void controlView() {
        if (mMutiChannel == false) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(com.mm.logic.R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tag and the selected state in step; the selected state drives the drawable and the
     * tag is what save reads.
     */
    private void setSwitch(ImageView imageView, boolean on) {
        if (on) {// on
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {// off
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    /**
     * Toggles from the tag, so the view needs a tag set beforehand, as insertView does through
     * setSwitch.
     */
    private void channgeSwitch(ImageView imageView) {
        if (imageView.getTag().equals(OFF)) {// off
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {// on
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }

    }

    /**
     * Showing makes the panel visible before its animation; hiding leaves the GONE step to the
     * hide animation's listener.
     */
    private void channgeDetail() {
        if (mDetailImage.getTag().equals(OFF)) {// off
            mDetailImage.setTag(ON);
            mDetailImage.setSelected(true);
            mDetailParent.setVisibility(View.VISIBLE);
            mDetailParent.startAnimation(mShowAnimation);
        } else {// on
            mDetailImage.setTag(OFF);
            mDetailImage.setSelected(false);
            mDetailParent.startAnimation(mHideAnimation);
        }
    }

    /**
     * Builds labels such as "<alarm in> 01" … for count inputs; a count of 0 gives an empty array.
     */
    private void getAlarmInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_alarm_in);// 报警输入
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmInNames[i] = name;
        }
    }

    private void getAlarmboxInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_type_alarmbox_alarm_in);// 报警输入
        mAlarmBoxInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmBoxInNames[i] = name;
        }
    }


    /**
     * Labels use each channel value itself, not value+1; initData passes 1..n, so three outputs
     * give 01, 02 and 03. With no channels, nothing is assigned.
     */
    private void getAlarmOutChannels(int[] channels) {
        int count = channels.length;
        if (count > 0) {
            String tmp = getString(com.mm.logic.R.string.fun_alarm_out);// 报警输出
            mAlarmOutNames = new String[count];
            for (int i = 0; i < count; i++) {
                String name = tmp + String.format(Locale.US, " %02d", channels[i]);
                mAlarmOutNames[i] = name;
            }
        }

    }
    /**
     * Flattens the 7-day by 6-section schedule into 42 strings in day-major order for the schedule
     * screen.
     */
    private void openDetectActivity() {
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                stuNetSDKTime[i][j].dwRecordMask,
                stuNetSDKTime[i][j].nBeginHour, stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
                stuNetSDKTime[i][j].nEndHour,   stuNetSDKTime[i][j].nEndMin,   stuNetSDKTime[i][j].nEndSec);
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
     * The delay screen returns its value under the "delay" extra, which onActivityResult routes by
     * the request code passed as index.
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
     * The current selection goes out as "usefulChannel" and the labels as "channelNames"; the
     * request code is the type, so the reply reaches the matching case in onActivityResult.
     */
    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        switch (type) {
        case OPENRECORDCHANNGE:
            channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
            channelNames = mChannelNames;
            break;
        // This case and the next also pass type 100 and a one-element current selection, and their
        // replies come back as a single "channelNum" index.
        case OPENCHANNEL:
            intent.putExtra("type", 100);
            intent.putExtra("showlist", mAlarmBoxInArr);
            channelIds = new int[]{mCurrentId};
            channelNames = mAlarmBoxInNames;
            break;
        case OPENINCHANNGE:
            intent.putExtra("type", 100);
            channelIds = new int[]{mAlarmInIndex};
            channelNames = mAlarmInNames;
            break;
        // Uses the alarm-output labels and the alarm-box output list; mAlarmOutNames is null when
        // the device reports no outputs.
        case OPENOUTCHANNGE:
            intent.putExtra("showlist", mAlarmBoxOutArr);
            channelIds = StringUtility.getUseFulChns(handler.dwExAlarmOutMask);
            channelNames = mAlarmOutNames;
            break;
        case OPENSNAPCHANNGE:
            channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
            channelNames = mChannelNames;
            break;
        default:
            break;
        }
        // An unmatched type sends null for both extras.
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Expects at least 42 strings in the order openDetectActivity produced, where entry i*6+j is
     * day i, section j; for example day 2, section 3 is entry 15.
     */
    private void parseDetect(ArrayList<String> timeList) {
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                // A shorter list throws IndexOutOfBoundsException, and earlier sections are
                // already overwritten by then.
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }

    /**
     * Splits on the space, then on '-', then on ':'; any missing part or non-numeric field throws,
     * leaving the section partly updated.
     */
    private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection) {
        String[] tmp = timeStr.split(" ");
        int enbale = Integer.parseInt(tmp[0]);
        timeSection.dwRecordMask = enbale;
        String[] time = tmp[1].split("-");
        String[] s =  time[0].split(":");
        String[] e =  time[1].split(":");
        timeSection.nBeginHour = Integer.parseInt(s[0]);
        timeSection.nBeginMin = Integer.parseInt(s[1]);
        timeSection.nBeginSec = Integer.parseInt(s[2]);
        timeSection.nEndHour = Integer.parseInt(e[0]);
        timeSection.nEndMin = Integer.parseInt(e[1]);
        timeSection.nEndSec = Integer.parseInt(e[2]);
    }

    /**
     * Without a device, only a toast is shown; the name arrays stay null and no refresh message is
     * posted.
     */
    private void initData() {
        if (mLocalDevice == null) {
            showToast(com.mm.logic.R.string.common_msg_connect_timeout);
            return;
        }

        // With zero or one alarm input, the single-channel layout is used.
        if (mAlarmInCount > 1) {
            mMutiChannel = true;
        } else {
            mMutiChannel = false;
        }
        mHandler.sendEmptyMessage(CONTROLVIEW);
        // Output channels are numbered from 1, for example a count of 3 gives {1, 2, 3}.
        int[] alarmChannels = new int[mAlarmOutCount];
        for (int i = 0; i < mAlarmOutCount; i++) {
            alarmChannels[i] = i + 1;
        }
        getAlarmInChannels(mAlarmInCount);
        getAlarmboxInChannels(mAlarmInCount);
        getAlarmOutChannels(alarmChannels);
        // Converts the device's normal channel name list to an array for the record and snapshot
        // rows.
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[]{});
        // The first load renders the configuration from the intent without a device request.
        getAlarm(mCurrentId, 0, true);
    }

    /**
     * With isFirst false, it shows a progress dialog and fetches asynchronously, and channelId
     * must already be in mPendingId for the reply to commit it; with isFirst true, it only posts a
     * refresh of the current mAlarmInfo.
     */
    private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
        if (!isFirst) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            AlarmboxInModule.instance().getAlarmboxInAsync(mLocalDevice, channelId);
        } else {
            // Configurations without flash support hide the flash rows for the rest of the
            // screen's life.
            if (mAlarmInfo.stuEventHandler.abFlashEn == false) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // -1 means no channel was chosen, so the first input is shown.
            int i = channelId ==  -1 ? 0 : channelId;
            msg.what = REFRESHVIEW;
            msg.arg1 = i;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Copies the five switch tags into the configuration; delays, masks and schedules are already
     * there from onActivityResult.
     */
    private void save() {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler =  mAlarmInfo.stuEventHandler;
        mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
        handler.bFlashEnable = mLightImage.getTag().equals(ON);
        handler.bRecordEnable = mRecordImage.getTag().equals(ON);
        handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
        handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
        // Saves for mCurrentId, the channel whose configuration was last fetched successfully;
        // onSetAlarmboxInConfig hides the progress dialog.
        AlarmboxInModule.instance().setAlarmboxInInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    /**
     * Built on the thread that creates the activity, so its messages run on the UI thread after
     * the current callback returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops refreshes once the activity is finishing, so views are not touched during
            // exit.
            if (!isFinishing())
            switch (msg.what) {
            case REFRESHVIEW :
                int channelId = msg.arg1;
                int alarmIndex = msg.arg2;
                insertView(channelId, alarmIndex);
            break;

            case CONTROLVIEW :
                controlView();
                break;
            }
        }
    };

    /**
     * Posts to the UI thread because it can be called from the receiver; the dialog cannot be
     * dismissed without pressing confirm.
     */
    private void showMyDialog(final int resId, final boolean exit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try{
                        // Any exception while the dialog is built or shown is caught and printed,
                        // and no dialog appears.
                        new CommonAlertDialog.Builder(AlarmboxInActivity.this).setMessage(resId)
                                .setCancelable(false).setPositiveButton(
                                        com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener

                                                () {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int which

                                            ) {
                                                if (exit) {
                                                    exit();
                                                }
                                            }
                                        }).show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                
                }
            }
        });
    };

    /**
     * Result 0 means success; the returned object replaces mAlarmInfo and the pending channel
     * becomes current.
     */
    @Override
    public void onGetAlarmboxInConfig(int result, LoginHandle loginHandle, CFG_LOCAL_EXT_ALARME_INFO alarmInfo) {
        hindProgressDialog();
        if (result == 0) {
            mAlarmInfo = alarmInfo;
            // Done only on success, so a failed fetch keeps the screen and save on the previous
            // channel.
            mCurrentId = mPendingId;
            if (mAlarmInfo.stuEventHandler.abFlashEn == false) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // Maps -1 to the first channel, as getAlarm does on the first load.
            if (mCurrentId ==  -1) {
                mCurrentId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1 = mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        } else {
            // On failure, mPendingId keeps the channel that could not be fetched.
            showToast(com.mm.logic.R.string.common_msg_get_cfg_failed);
        }
    }

    /**
     * Result 0 is reported as success; any other value is reported as failure.
     */
    @Override
    public void onSetAlarmboxInConfig(int result) {
        hindProgressDialog();
        if (result == 0) {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success);
        } else {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_failed);
        }
    }

    private void logOut() {
    };

    /**
     * Called from both exit and onDestroy; unRegister's null check makes the second call leave the
     * receiver alone.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    /**
     * Cleanup runs before finish, and the back transition animation is applied afterwards.
     */
    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Nulling mBroadcast makes repeated calls, from the receiver, exit or onDestroy, no-ops.
     */
    private void unRegister() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    };

    /**
     * Only two states are tracked, because the receiver needs to know just whether the dialog can
     * be shown now.
     */
    private enum ActivityState {
        Pause, Resume
    };

}
