/*
 * Lets the user edit a flashlight config passed in the intent for the device with the given id,
 * then send it to channel 0. Enable state, active weekdays and a daily time range are read from
 * and written into the first time section of each of the seven days, stuTimeSection[i][0].
 * Weekdays and time are chosen in WeekdayChooseActivity and DateSettingActivity, which are started
 * with request codes DATE and TIME and read back in onActivityResult. Edits change mFlashLightInfo
 * in place and reach the device only when the save button is pressed; back or the title back
 * button leaves without sending.
 */
package com.mm.android.direct.cctv.remoteconfig.flashlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_FLASH_LIGHT;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.DateSettingActivity;
import com.mm.android.direct.gdmssphone.WeekdayChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;

public class FlashlightConfigActivity extends BaseActivity implements View.OnClickListener, ConfigManager.ConfigCallback {

	private CFG_FLASH_LIGHT mFlashLightInfo;
	private ImageView       mEnableBtn;
	private RelativeLayout  mDateLayout;
	private TextView        mDaTextView;
	private RelativeLayout  mTimeLayout;
	private TextView        mTimeTextView;
	private String[]        mDayStrings;
	/**
	 * Request codes that tell onActivityResult which sub-screen returned.
	 */
	private static final int DATE = 100;
	private static final int TIME = 101;
	/**
	 * Blocks repeated saves until OnSetNewDevConfigResult clears it.
	 */
	private boolean          mIsProgressing = false;
	private Device mDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtility.checkInit(this);
		setContentView(R.layout.flashlight_config);
		// The order is needed: insertView reads the data from initData and the views from
		// initUIView.
		initData();
		initUIView();
		insertView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        
        // 对星期进行处理
		if (requestCode == DATE && resultCode == RESULT_OK && data != null) {
			ArrayList<Integer> usefulDays = data.getIntegerArrayListExtra("usefulDays");
			// Each of the seven days gets mask 1 if its index is in the returned list, otherwise
			// 0. For example, [0, 2] marks days 0 and 2 and clears days 1 and 3 to 6.
			for (int i = 0; i < 7; i++) {
				if (usefulDays.contains(i)) {
					mFlashLightInfo.stuTimeSection[i][0].dwRecordMask = 1;
				} else {
					mFlashLightInfo.stuTimeSection[i][0].dwRecordMask = 0;
				}
			}
			mDaTextView.setText(getDateString());
		} // 对时间进行赋值
		else if (requestCode == TIME && resultCode == RESULT_OK && data != null) {
			String time = data.getStringExtra("time");
			mTimeTextView.setText(time);
			// Expects "H:M:S-H:M:S" with three numeric fields per side. For example,
			// "08:00:00-18:30:00" gives begin 8/0/0 and end 18/30/0, written to every day's first
			// section regardless of its mask.
			String[] times = time.split("-");
			String startTimeStr = times[0];
			String endTimeStr = times[1];
			String[] startTime = startTimeStr.split(":");
			String[] endTime = endTimeStr.split(":");
			CFG_TIME_SECTION[][] timeSection = mFlashLightInfo.stuTimeSection;
			for (int i = 0; i < 7; i++) { // 设置的时候，每天都要设置
				timeSection[i][0].nBeginHour = Integer.valueOf(startTime[0]);
				timeSection[i][0].nBeginMin  = Integer.valueOf(startTime[1]);
				timeSection[i][0].nBeginSec  = Integer.valueOf(startTime[2]);
				timeSection[i][0].nEndHour   = Integer.valueOf(endTime[0]);
				timeSection[i][0].nEndMin    = Integer.valueOf(endTime[1]);
				timeSection[i][0].nEndSec    = Integer.valueOf(endTime[2]);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and exits without saving.
			exit();
			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initData() {
		// Registers so that the save result reaches OnSetNewDevConfigResult.
		ConfigManager.instance().setCallback(this);
		int mDeviceId  = getIntent().getIntExtra("deviceId", -1);
		mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
		// If the extra is absent this is null, and insertView leaves the fields empty.
		mFlashLightInfo = (CFG_FLASH_LIGHT) getIntent().getSerializableExtra("flashLightInfo");
        mDayStrings = getResources().getStringArray(com.mm.logic.R.array.week_short);
	}
	
	private void initUIView() {
		//标题
		((TextView)findViewById(R.id.title_center)).setText(com.mm.logic.R.string.remote_type_alarm_light);
		ImageView titleLeft = ((ImageView)findViewById(R.id.title_left_image));
		titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		titleLeft.setOnClickListener(this);
		ImageView titleRight = ((ImageView)findViewById(R.id.title_right_image));
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		titleRight.setOnClickListener(this);
		//主界面
		mEnableBtn = (ImageView) findViewById(R.id.enable_btn);
		findViewById(R.id.enable_layout).setOnClickListener(this);
		mDateLayout  = (RelativeLayout) findViewById(R.id.date_choose);
		mDaTextView  = (TextView) findViewById(R.id.date_text);
		mDateLayout.setOnClickListener(this);
		mTimeLayout   = (RelativeLayout) findViewById(R.id.time_choose);
		mTimeTextView = (TextView) findViewById(R.id.time_text);
		mTimeLayout.setOnClickListener(this);
	}
	
	private void insertView() {
		if(mFlashLightInfo != null) {
			//日期
			mDaTextView.setText(getDateString());
			//使能
			mEnableBtn.setSelected(mFlashLightInfo.bEnable);
			//时间
			String str = TimeUtils.TimeSetionToString(mFlashLightInfo.stuTimeSection[0][0]);
			mTimeTextView.setText(str);
		}
	}
	
	private void exit() {
		this.finish();
		this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}
	
	/**
	 * Returns the indexes of days whose mask is 1; these are passed to the weekday chooser.
	 */
	private ArrayList<Integer> getUsefulDays(CFG_TIME_SECTION[][] timeSection) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			if (timeSection[i][0].dwRecordMask == 1) {
				list.add(i);
			}
		}
		return list;
	}
	
	private String getDateString() {
		StringBuffer stringBuffer = new StringBuffer();
		if (mFlashLightInfo == null) {
			return stringBuffer.toString();
		}
		// A comma is placed between selected days. Index i is used directly as
		// a position in week_short.
		for (int i = 0; i < 7; i++) {
			if (mFlashLightInfo.stuTimeSection[i][0].dwRecordMask == 1) {
				if (stringBuffer.length() > 0) {
					stringBuffer.append(getString(com.mm.logic.R.string.common_title_comma));
				}
				// For example, masks of 1 on days 1 and 3 give mDayStrings[1], the comma string,
				// then mDayStrings[3].
				stringBuffer.append(mDayStrings[i]);
			}
		}
		return stringBuffer.toString();
	}
	
	private void onEnableClick() {
		// Changes only the local config; it is sent when save is pressed.
		if (mEnableBtn.isSelected()) {
			mEnableBtn.setSelected(false);
			mFlashLightInfo.bEnable = false;
		} else {
			mEnableBtn.setSelected(true);
			mFlashLightInfo.bEnable = true;
		}
	}

	private void onDateSelect() {
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra("usefulDays", getUsefulDays(mFlashLightInfo.stuTimeSection));
		intent.putExtra("type",2);
		intent.setClass(this, WeekdayChooseActivity.class);
		this.startActivityForResult(intent, DATE);
		this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
	
	private void onTimeSetionSelect() {
		Intent intent = new Intent();
		// Passes the range as currently shown, in the same text form that onActivityResult parses
		// back.
		intent.putExtra("time", mTimeTextView.getText().toString());
		intent.setClass(this, DateSettingActivity.class);
		this.startActivityForResult(intent, TIME);
		this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	private void save() {
		if(!mIsProgressing) {
			mIsProgressing = true;
			showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg, false);
			// Sends the whole edited config for channel 0; the outcome arrives in
			// OnSetNewDevConfigResult.
			ConfigManager.instance().setNewDevConfigAsync(mDevice, 0, "FlashLight", mFlashLightInfo);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.enable_layout:
			onEnableClick();
			break;
		case R.id.date_choose:
			onDateSelect();
			break;
		case R.id.time_choose:
			onTimeSetionSelect();
			break;
		case R.id.title_right_image:
			save();
			break;
		case R.id.title_left_image:
			exit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetNewDevConfigResult(int result, int nChannelNum, Object objConfig) {
	}
	
	@Override
	public void OnQueryNewSystemInfoResult(int result, int channelNum, Object objInfo) {
	}

	@Override
	public void OnSetNewDevConfigResult(int result) {
		// Result 0 shows a success toast; any other result shows the message for the fixed code
		// 20004, not for result itself.
		if (result == 0) {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success,20000);
		} else {
			showToast(ErrorHelper.getError(20004,this),0);
		}
		// The dialog is hidden and the guard cleared in both outcomes, so the user can save again.
		hindProgressDialog();
		mIsProgressing = false;
	}
}
