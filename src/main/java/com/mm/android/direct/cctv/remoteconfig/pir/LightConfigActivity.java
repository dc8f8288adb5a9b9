/*
 * Edits the PIR-linked light settings of one device channel in one of two shapes, chosen by the
 * isCVI intent extra: a coaxial light config for CVI channels or a PIR alarm parameter for IPC
 * channels. The config object arrives serialized in the intent. It is changed in place as the user
 * toggles rows or returns from sub-screens (schedule, number pickers, mode spinner, region
 * editor), then pushed to the device through AlarmPirModule on save. Results come back
 * asynchronously through the callbacks this activity registers with AlarmPirModule and passes to
 * the motion-detect tasks. A successful set closes the screen and a failure shows a toast. For CVI
 * channels the detection region lives in a separate motion-detect config that is fetched only when
 * first needed and saved before the light info.
 */
package com.mm.android.direct.cctv.remoteconfig.pir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.NET_CFG_COAXIAL_LIGHT_INFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.company.NetSDK.SDK_TSECT;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.buss.cctv.alarmpir.AlarmPirModule;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.motiondetect.SetMotionDetectTask;

import java.util.ArrayList;
import java.util.Locale;

public class LightConfigActivity extends BaseActivity implements View.OnClickListener,AlarmPirModule.AlarmPirGetCallback,GetMotionDetectTask.OnGetMotionDetectResultListener,SetMotionDetectTask.OnSetMotionDetectResultListener{
	
	/**
	 * Looked up from the deviceId extra; stays null when that extra is absent.
	 */
	private Device mDevice;
	/**
	 * Channel number from the intent, used for the device calls and for the channel lookup before
	 * opening the region editor.
	 */
	private int mCurChannel;
	private RelativeLayout channelLayout;
	private TextView channelName;
	/**
	 * Channel names for the chooser screen, loaded once in initData.
	 */
	private String[] mChannelNames;
	private int deviceId;
	private ImageView lightEnable;
	private ImageView moreEnable,recordBtn;
	private RelativeLayout periodLayout,regionLayout,lightDulationLayout,modeLayout,dejitterLayout,levelLayout;
	private LinearLayout moreLayout;
	/**
	 * Only one of cviLightInfo and ipcLightInfo is filled, depending on isCVI; the other stays
	 * null, and every edit checks which one applies.
	 */
	private NET_CFG_COAXIAL_LIGHT_INFO cviLightInfo;
	private NET_OUT_GET_PIR_ALARM_PARAM ipcLightInfo;
	private boolean isCVI;
	/**
	 * Null until GetMotionDetectTask succeeds; once set, later region taps skip the fetch and
	 * saveConfig sends it before the light info.
	 */
	private CFG_MOTION_INFO motionInfo;
	/**
	 * Mirrors nLightDuration for IPC channels and is offered as the current value in the delay
	 * screen; it stays -1 for CVI channels.
	 */
	private int lightDualtion=-1;
	/**
	 * Request code for the region editor, matched in onActivityResult to copy the edited grid
	 * back.
	 */
	private int LIGHT_AREA = 100;
	private TextView lightDulationText,modeText,dejitterText,levelText;
	/**
	 * Index is emLightLinkType minus one, so type 1 maps to the first title and type 2 to the
	 * second.
	 */
	private ArrayList<String> itemTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_config);
		initData();
		initUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared module's callback at this activity on each resume, so the set results
		// started by saveConfig reach OnSetCVILightInfo or OnSetIPCLightInfo.
		AlarmPirModule.instance().setCallback(this);
	}
	
	private void initData() {
		// Both ids default to -1 when the extras are missing; the device lookup below is skipped
		// in that case.
		this.deviceId = getIntent().getIntExtra("deviceId", -1);
		this.mCurChannel = getIntent().getIntExtra("channelID", -1);
		this.isCVI = getIntent().getBooleanExtra("isCVI", false);
		if (isCVI) {
			this.cviLightInfo = (NET_CFG_COAXIAL_LIGHT_INFO) getIntent().getSerializableExtra("LightPara");
		}else {
			this.ipcLightInfo = (NET_OUT_GET_PIR_ALARM_PARAM) getIntent().getSerializableExtra("LightPara");
		}
		if (deviceId != -1) {
			mDevice = DeviceManager.instance().getDeviceByID(deviceId);
		}
		// Names are queried with whatever deviceId holds, including -1.
		mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId)
				.toArray(new String[0]);
		
		// Order matters: flick first and solid second line up with emLightLinkType values 1 and 2.
		itemTitles.add(getString(com.mm.logic.R.string.remote_pir_detail_mode_flick));
		itemTitles.add(getString(com.mm.logic.R.string.remote_pir_detail_mode_solid));
	}

	private void initUI() {
		TextView tv_title = (TextView) findViewById(R.id.title_center);
		tv_title.setText(com.mm.logic.R.string.remote_type_alarm_ipc);
		ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		btnBack.setOnClickListener(this);
		
		moreLayout = (LinearLayout)findViewById(R.id.more_config_layout);
		
		ImageView btnSave = (ImageView) findViewById(R.id.title_right_image);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		btnSave.setOnClickListener(this);
		
		channelLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
		channelName = (TextView) findViewById(R.id.channel_choose_text);
		lightEnable = (ImageView) findViewById(R.id.enable_btn);
		moreEnable = (ImageView) findViewById(R.id.more_config_btn);
		periodLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
		regionLayout = (RelativeLayout) findViewById(R.id.region_layout);
		lightDulationLayout = (RelativeLayout) findViewById(R.id.record_time_layout);
		lightDulationText = (TextView) findViewById(R.id.record_time_text);
		
		modeLayout = (RelativeLayout)findViewById(R.id.mode_layout);
		modeText = (TextView) findViewById(R.id.mode_text);
		modeLayout.setOnClickListener(this);
		dejitterLayout = (RelativeLayout)findViewById(R.id.dejitter_layout);
		dejitterText = (TextView) findViewById(R.id.dejitter_time);
		dejitterLayout.setOnClickListener(this);
		levelLayout = (RelativeLayout)findViewById(R.id.level_layout);
		levelText = (TextView) findViewById(R.id.level_text);
		levelLayout.setOnClickListener(this);
		recordBtn = (ImageView)findViewById(R.id.record_enable_btn);
		recordBtn.setOnClickListener(this);
		
		// For a CVI channel only the enable state is filled in; the duration, mode, dejitter,
		// level and record rows keep their layout defaults.
		if (isCVI && cviLightInfo!=null) {
			if (cviLightInfo.bEnable) {
				lightEnable.setSelected(true);
			}else {
				lightEnable.setSelected(false);
			}
		}
		
		if (!isCVI && ipcLightInfo!=null) {
			if (ipcLightInfo.stPirAlarmInfo.bEnable) {
				lightEnable.setSelected(true);
			}else {
				lightEnable.setSelected(false);
			}
			// The duration text and lightDualtion are both taken from nLightDuration so the picker
			// opens on the shown value.
			lightDulationText.setText(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration+"");
			lightDualtion = ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration;
			
			// Only types 1 and 2 have titles; for example type 2 shows itemTitles.get(1), the
			// solid title, while any other value leaves the layout text unchanged.
			if (ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType>0 
					&& ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType<=2) {
				modeText.setText(itemTitles.get(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType-1));
			}
			dejitterText.setText(ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter+"");
			// Sensitivity is read from the first detect window only, the same window the level
			// picker writes back.
			levelText.setText(ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive+"");
			recordBtn.setSelected(ipcLightInfo.stPirAlarmInfo.stPirLink.bRecordEnable);
		}
		
		// Listeners are attached after the initial values are shown, so loading the config does
		// not run any click handlers.
		moreEnable.setOnClickListener(this);
		channelLayout.setOnClickListener(this);
		lightEnable.setOnClickListener(this);
		periodLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
		lightDulationLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			break;
		case R.id.title_right_image:
			saveConfig();
			break;
		case R.id.channel_choose_layout:
			// The value 100 is both the chooser type extra and the request code; it equals
			// LIGHT_AREA, so any result the chooser returns goes through the region branch of
			// onActivityResult.
			int totalType = 100;
			choseChannel(totalType,mChannelNames,new int[]{mCurChannel},totalType);
			break;
		case R.id.enable_btn:
			onLightEnable();
			break;
		case R.id.more_config_btn:
			// The button's selected state mirrors whether the extra settings block is visible, so
			// each tap flips both together.
			if (moreEnable.isSelected()) {
				moreLayout.setVisibility(View.GONE);
				moreEnable.setSelected(false);
			}else {
				moreLayout.setVisibility(View.VISIBLE);
				moreEnable.setSelected(true);
			}
			break;
		case R.id.detect_time_layout:
			openDetectActivity();
			break;
		case R.id.record_enable_btn:
			if (isCVI || ipcLightInfo==null) break;
			if (recordBtn.isSelected()) {
				recordBtn.setSelected(false);
			}else {
				recordBtn.setSelected(true);
			}
			// The record, dejitter, level and mode rows only write ipcLightInfo, so they do
			// nothing for a CVI channel.
			ipcLightInfo.stPirAlarmInfo.stPirLink.bRecordEnable = recordBtn.isSelected();
			break;
		case R.id.record_time_layout:
			int id = R.id.record_time_layout;
			// Duration is picked in the range 10 to 300, starting from lightDualtion, which is -1
			// for a CVI channel.
			int delay = lightDualtion;
			int min = 10;
			int max = 300;
			openDelayActivity(id, delay, min, max,getString(com.mm.logic.R.string.remote_delay));
			break;
		case R.id.dejitter_layout:
			if (isCVI || ipcLightInfo==null) break;
			int dId = R.id.dejitter_layout;
			// Dejitter reuses the delay screen with a range of 0 to 100; the layout id becomes the
			// request code that routes the result.
			int dDelay = ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter;
			int dMin = 0;
			int dMax = 100;
			openDelayActivity(dId, dDelay, dMin, dMax,getString(com.mm.logic.R.string.remote_dejitter));
			break;
		case R.id.level_layout:
			if (isCVI || ipcLightInfo==null) break;
			int lId = R.id.level_layout;
			// Sensitivity also reuses the delay screen, with a range of 0 to 100, starting from
			// the first detect window's value.
			int lDelay = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive;
			int lMin = 0;
			int lMax = 100;
			openDelayActivity(lId, lDelay, lMin, lMax, getString(com.mm.logic.R.string.remote_sensitivity));
			break;
		case R.id.region_layout:
			openDetectAreaActivity();
			break;
		case R.id.mode_layout:
			if (isCVI || ipcLightInfo==null) break;
			ArrayList<Integer> selectedId = new ArrayList<Integer>(); 
			// The spinner expects a zero-based index, so emLightLinkType 1 preselects index 0.
			selectedId.add(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType-1);
			Intent intent = new Intent();
			intent.putStringArrayListExtra("item_titles", itemTitles);
			intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
			intent.putExtra("eventId", 118);
			intent.setClass(this, CommonSpinnerActivity.class);	
			startActivityForResult(intent, R.id.mode_layout);
			break;
		}
		
	}
	
	/**
	 * Opens the shared number picker. The id is used as the request code so onActivityResult can
	 * tell which field the returned "delay" extra belongs to.
	 */
	private void openDelayActivity(int id,int delay,int min,int max,String configTitle) {
		Intent delayIntent = new Intent();
		delayIntent.setClass(LightConfigActivity.this, DelaySettingActivity.class);
		delayIntent.putExtra("delay", delay);
		delayIntent.putExtra("min", min);
		delayIntent.putExtra("max", max);
		delayIntent.putExtra("configTitle", configTitle);
		startActivityForResult(delayIntent,id);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	/**
	 * Flips the enable button and writes the new state into whichever config this channel uses.
	 */
	private void onLightEnable() {
		if (lightEnable.isSelected()) {
			lightEnable.setSelected(false);
		}else {
			lightEnable.setSelected(true);
		}
		if (isCVI && cviLightInfo!=null) {
			cviLightInfo.bEnable = lightEnable.isSelected();
		}
		if (!isCVI && ipcLightInfo!=null) {
			ipcLightInfo.stPirAlarmInfo.bEnable = lightEnable.isSelected();
		}
	}
	
	/**
	 * CVI channels take their region from the motion-detect config: the first tap fetches it and
	 * OnGetMotionDetectResult opens the editor, while later taps reuse the cached motionInfo. IPC
	 * channels read it from the first PIR detect window. In both cases the region editor opens
	 * only if the channel is found by device id and number.
	 */
	private void openDetectAreaActivity() {
		if (isCVI && cviLightInfo!=null) {
			if (motionInfo == null) {
				showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
				GetMotionDetectTask motionTask = new GetMotionDetectTask(mDevice, mCurChannel, this);
				motionTask.execute(new String[0]);
			}else {
				Intent intent = new Intent();
				RegionInfo info = new RegionInfo();
				// The CVI region comes from entry 3 of the motion config's region array, the same
				// entry onActivityResult and OnGetMotionDetectResult use.
				info.byRegion = motionInfo.stuRegion[3].byRegion;
				info.nRegionCol = motionInfo.stuRegion[3].nMotionCol;
				info.nRegionRow = motionInfo.stuRegion[3].nMotionRow;
				Log.e("col", ""+info.nRegionCol);
				Log.e("row", ""+info.nRegionRow);
				intent.putExtra("regionInfo", info);
				Channel channel = ChannelManager.instance()
						.getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
				if (null != channel) {
					// The edited region returns under LIGHT_AREA, where onActivityResult copies it
					// into the matching config.
					ARouter.getInstance()
							.build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
							.withInt("channel_id", channel.getId())
							.withSerializable("regionInfo", info)
							.navigation(this, LIGHT_AREA);
				}
			}
		}
		if (!isCVI && ipcLightInfo!=null) {
			Intent intent = new Intent();
			RegionInfo info = new RegionInfo();
			// The IPC region is read from the first detect window, which is also where the edited
			// grid is copied back.
			info.byRegion = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].byRegion;
			info.nRegionCol = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nRegionCol;
			info.nRegionRow = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nRegionRow;
			Log.e("col", ""+info.nRegionCol);
			Log.e("row", ""+info.nRegionRow);
			intent.putExtra("regionInfo", info);
			Channel channel = ChannelManager.instance()
					.getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
			if (null != channel) {
				ARouter.getInstance()
						.build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
						.withInt("channel_id", channel.getId())
						.withSerializable("regionInfo", info)
						.navigation(this, LIGHT_AREA);
			}

		}
	}
	
	/**
	 * Starts the save for whichever config applies and shows a wait dialog; the dialog is closed
	 * by the matching result callback.
	 */
	private void saveConfig() {
		if (isCVI && cviLightInfo!=null) {
			showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
			// The motion config is sent only if the region was fetched, which means the user
			// opened the area screen. The light info follows only once it is saved; a motion save
			// error ends the progress dialog and keeps the screen open.
			if (motionInfo != null) {
				SetMotionDetectTask motionTask = new SetMotionDetectTask(mDevice,mCurChannel,motionInfo,this);
		        motionTask.execute(new String[0]);
			} else {
				AlarmPirModule.instance().setCVILightInfo(mDevice, mCurChannel, cviLightInfo);
			}
		}
		if (!isCVI && ipcLightInfo!=null) {
			showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
			// The IPC save is a single step; its outcome arrives in OnSetIPCLightInfo.
			AlarmPirModule.instance().setIPCLightInfo(mDevice, mCurChannel, ipcLightInfo);
		}
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A result with no intent changes nothing, whatever the request code.
    	if (null==data) {
			return;
		}
    	// The schedule comes back as 42 strings, 7 days of 6 sections each, at index i*6+j; for
    	// example day 2, section 3 is index 15.
    	if (requestCode == 103 && resultCode==RESULT_OK) {
			ArrayList<String> mTimeList = data.getStringArrayListExtra("time");
			if (mTimeList != null) {
				if (isCVI && cviLightInfo!=null) {
					for (int i = 0; i < 7; i ++) {
						for (int j=0;j<6;j++) {
							String s = mTimeList.get(i*6+j);
				            cviLightInfo.stuTimeSection[i][j] = getTimeByStr(s);
						}
					}
				}
				
				if (!isCVI && ipcLightInfo!=null) {
					for (int i = 0; i < 7; i ++) {
						for (int j=0;j<6;j++) {
							String s = mTimeList.get(i*6+j);
				            ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j] = getTimeByStr(s);
						}
					}
				}
			}
		}else if (requestCode ==LIGHT_AREA) {
			// The grid is copied cell by cell into the existing arrays. Rows follow
			// byRegion.length and columns follow the length of row 0, so the returned grid is
			// assumed to be rectangular.
			RegionInfo regionInfo = (RegionInfo)data.getSerializableExtra("regionInfo");
			if (regionInfo != null) {
				if (!isCVI && ipcLightInfo!=null) {
					for(int i = 0; i < regionInfo.byRegion.length; i++) {
						for(int j = 0; j < regionInfo.byRegion[0].length; j++) {
							ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].byRegion[i][j] = regionInfo.byRegion[i][j];
						}
					}

				}
				if (isCVI && cviLightInfo!=null) {
					for(int i = 0; i < regionInfo.byRegion.length; i++) {
						for(int j = 0; j < regionInfo.byRegion[0].length; j++) {
							motionInfo.stuRegion[3].byRegion[i][j] = regionInfo.byRegion[i][j];
						}
					}
				}
			}
		}else if (requestCode == R.id.record_time_layout) {
			// The picker's value falls back to 5 when the "delay" extra is absent; lightDualtion
			// is updated even for CVI channels, where it is not saved.
			int delay = data.getIntExtra("delay", 5);
			lightDualtion = delay;
			if (!isCVI && ipcLightInfo!=null) {
				ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration = lightDualtion;
				lightDulationText.setText(delay+"");
			}
		}else if (requestCode == R.id.dejitter_layout) {
			int dej = data.getIntExtra("delay", 5);
			if (!isCVI && ipcLightInfo!=null) {
				ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter = dej;
				dejitterText.setText(dej+"");
			}
		}else if (requestCode == R.id.level_layout) {
			int level = data.getIntExtra("delay", 5);
			if (!isCVI && ipcLightInfo!=null) {
				ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive = level;
				levelText.setText(level+"");
			}
		}else if (requestCode == R.id.mode_layout) {
        	// The spinner returns a zero-based position, so adding one restores the type; for
        	// example position 1 becomes type 2.
        	ArrayList<Integer> items = data.getIntegerArrayListExtra("item_selected_ids"); 
        	int position = items.get(0);
           	modeText.setText(itemTitles.get(position));
        	ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType = position+1;
		}
	}
    
    /**
     * Parses one schedule entry in the "E HH:MM:SS-HH:MM:SS" form built by openDetectActivity. For
     * example "1 08:00:00-17:30:00" gives bEnable 1, begin 8:0:0 and end 17:30:0. A string not in
     * that form throws a parse or index exception.
     */
    private SDK_TSECT getTimeByStr(String string) {
    	SDK_TSECT timeSection = new SDK_TSECT();
		String[] temp = string.split(" ");
        timeSection.bEnable = Integer.valueOf(temp[0]);
        
        String[] temparray = temp[1].split("-");
        String[] s = temparray[0].split(":");
        String[] e = temparray[1].split(":");
        
        timeSection.iBeginHour = Integer.parseInt(s[0]);
        timeSection.iBeginMin = Integer.parseInt(s[1]);
        timeSection.iBeginSec = Integer.parseInt(s[2]);

        timeSection.iEndHour = Integer.parseInt(e[0]);
        timeSection.iEndMin = Integer.parseInt(e[1]);
        timeSection.iEndSec = Integer.parseInt(e[2]);
		return timeSection;
	}
    
    /**
     * Flattens the 7 by 6 schedule day by day into 42 strings for the schedule screen;
     * onActivityResult reads them back in the same order under request code 103.
     */
    private void openDetectActivity() {
    	ArrayList<String> timeList = new ArrayList<String>();
    	
		for (int i = 0;i < 7; i ++) {
			for (int j=0;j<6;j++) {
				if (isCVI) {
					// Locale.US keeps the digits ASCII so getTimeByStr can parse the strings back
					// with Integer.parseInt.
					final String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 
							cviLightInfo.stuTimeSection[i][j].bEnable,
							cviLightInfo.stuTimeSection[i][j].iBeginHour,
							cviLightInfo.stuTimeSection[i][j].iBeginMin,
							cviLightInfo.stuTimeSection[i][j].iBeginSec,
							cviLightInfo.stuTimeSection[i][j].iEndHour,
							cviLightInfo.stuTimeSection[i][j].iEndMin,
							cviLightInfo.stuTimeSection[i][j].iEndSec);
					timeList.add(time);
				}else {
					final String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].bEnable,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iBeginHour,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iBeginMin,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iBeginSec,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iEndHour,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iEndMin,
							ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j].iEndSec);
					timeList.add(time);
				}
			}
		}
		
		Intent intent = new Intent();
		intent.setClass(LightConfigActivity.this, DetectShowActivity.class);
		intent.putStringArrayListExtra("time", timeList);
		startActivityForResult(intent, 103);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
    
	/**
	 * The usefulChannel array holds only the current channel.
	 */
	private void choseChannel(int type,String[] channelNames,int[] usefulChannel,int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("channelNames", channelNames);
		intent.putExtra("usefulChannel", usefulChannel);
		intent.setClass(LightConfigActivity.this, ChannelChooseActivity.class);
		startActivityForResult(intent,requestCode);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Finishes the first region tap for a CVI channel. On success it caches the motion config and
	 * opens the editor straight away; on failure it shows the error and motionInfo stays null, so
	 * the next tap fetches again.
	 */
	@Override
	public void OnGetMotionDetectResult(int msgId, LoginHandle loginHandle,	
			int channelCount, CFG_MOTION_INFO motionInfo) {
		hindProgressDialog();
		if (msgId == 0) {
			// Caching here also makes saveConfig send the motion config before the light info.
			this.motionInfo = motionInfo;
			Intent intent = new Intent();
			RegionInfo info = new RegionInfo();
			info.byRegion = motionInfo.stuRegion[3].byRegion;
			info.nRegionCol = motionInfo.stuRegion[3].nMotionCol;
			info.nRegionRow = motionInfo.stuRegion[3].nMotionRow;
			Log.e("col", ""+info.nRegionCol);
			Log.e("row", ""+info.nRegionRow);
			intent.putExtra("regionInfo", info);

			Channel channel = ChannelManager.instance()
					.getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
			if (null != channel) {
				ARouter.getInstance()
						.build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
						.withInt("channel_id", channel.getId())
						.withSerializable("regionInfo", info)
						.navigation(this, LIGHT_AREA);
			}
			
			
		}else {
			showToast(ErrorHelper.getError(msgId,
					LightConfigActivity.this), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Second step of the CVI save when a motion config is held. Success sends the light info and
	 * leaves the wait dialog up until OnSetCVILightInfo; failure closes the dialog and stops the
	 * save.
	 */
	@Override
	public void OnSetMotionDetectResult(int errorId) {
		if (errorId == 0) {
			AlarmPirModule.instance().setCVILightInfo(mDevice, mCurChannel, cviLightInfo);
		} else {
			hindProgressDialog();
			showToast(ErrorHelper.getError(errorId,
					LightConfigActivity.this), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Required by AlarmPirGetCallback; this activity makes no caps, type or get requests, so these
	 * handlers do nothing.
	 */
	@Override
	public void OnGetPirLightCaps(int msgId,
			NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS caps) {
		
	}

	@Override
	public void OnQueryChannelType(int errorId, int channelType) {
		
	}

	@Override
	public void OnGetCVILightInfo(int msgId, NET_CFG_COAXIAL_LIGHT_INFO data) {
		
	}

	/**
	 * Ends both CVI save paths: success closes the screen, while failure keeps it open with the
	 * edits intact so the user can retry.
	 */
	@Override
	public void OnSetCVILightInfo(int msgId) {
		hindProgressDialog();
		if (msgId == 0) {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
			finish();
		} else {
			showToast(ErrorHelper.getError(msgId,
					LightConfigActivity.this), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void OnGetIPCLightInfo(int msgId,
			NET_OUT_GET_PIR_ALARM_PARAM data) {
		
	}

	/**
	 * Ends the IPC save in the same way as the CVI one: success closes the screen and failure
	 * keeps the edits for another try.
	 */
	@Override
	public void OnSetIPCLightInfo(int msgId) {
		hindProgressDialog();
		if (msgId == 0) {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
			finish();
		} else {
			showToast(ErrorHelper.getError(msgId,
					LightConfigActivity.this), Toast.LENGTH_SHORT);
		}
	}

}
