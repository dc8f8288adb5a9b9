/*
 * Edits four local options: PTZ step, capture mode, push time and pre-playback time. Each is kept
 * in the "dss_config" SharedPreferences. initData reads the stored values and the label arrays,
 * then initUI shows each value. A tapped row goes through gotoSpinner to CommonSpinnerActivity
 * with request code 118 and a per-row event id. onActivityResult uses that event id to pick the
 * setting, saves the chosen position and refreshes the row's text. The back key finishes with
 * RESULT_OK.
 */
package com.mm.android.direct.cctv.localsetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalSettingActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mPTZLayout;
	private LinearLayout mCaptureLayout;
	private LinearLayout mPushVideoLayout;
	private LinearLayout mPrePlaybackLayout;

	private TextView mPTZText;
	private TextView mCaptureText;
	private TextView mPushVideoText;
	private TextView mPrePlaybackText;
	private String[] mCaptureModes;
	private String[] mPushViewTimes;
	private String[] mPrePlaybackViewTimes;
	
	private Activity mActivity;

	/**
	 * PTZ step held 1-based (1..8) and shown as its number; the other three ints are indices into
	 * their label arrays.
	 */
	private int mConfig = 5;
	private int mCaptureMode = 0;
	private int mPushViewTime = 1;
	private int mPrePlaybackViewTime = 2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is this same activity and is used for preferences and the back-key result.
		mActivity =LocalSettingActivity.this;
		setContentView(R.layout.setting_layout);

		// initData must run before initUI, because initUI indexes the label arrays with the values
		// loaded here.
		initData();

		initUI(UIUtility.getRootView(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// 118: spinner request started in gotoSpinner
		if (118 == requestCode && Activity.RESULT_OK == resultCode) {
			// Uses the same file name and mode as initData.
			SharedPreferences settings = mActivity.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			int eventId = data.getIntExtra("eventId", 0);
			ArrayList<Integer> selectedId = data.getIntegerArrayListExtra("item_selected_ids");
			// Only the first selected position is used.
			int position =  selectedId.get(0).intValue();
			// event ids match the ones set per setting item in gotoSpinner
			switch (eventId) {
			case 132:
				// Spinner positions are 0-based while the stored PTZ step is 1-based: picking the
				// third item (position 2) stores and shows 3.
				mConfig = position + 1;
				editor.putInt("ptz", mConfig);
				// commit writes the preference synchronously before the label is updated.
				editor.commit();
				mPTZText.setText(String.valueOf(mConfig));
				break;
			case 134:
				// Capture mode, push time and pre-playback time store the raw position, which also
				// indexes their label array.
				mCaptureMode = position;
				editor.putInt("captureMode", mCaptureMode);
				editor.commit();
				mCaptureText.setText(mCaptureModes[position]);
				break;
			case 136:
				mPushViewTime = position;
				editor.putInt("pushTime", mPushViewTime);
				editor.commit();
				mPushVideoText.setText(mPushViewTimes[position]);
				break;
			case 138:
				mPrePlaybackViewTime = position;
				editor.putInt("prePlaybackTime", mPrePlaybackViewTime);
				editor.commit();
				mPrePlaybackText.setText(mPrePlaybackViewTimes[position]);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Finishes with RESULT_OK and no data, then plays the backward slide. Returning true
			// consumes the key so super does not handle it as well.
			mActivity.setResult(Activity.RESULT_OK, null);
			mActivity.finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void initData() {
		SharedPreferences settings = mActivity.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
		// Stored values replace the field initializers. Absent keys fall back to the defaults
		// given here, e.g. ptz 5 and prePlaybackTime 5.
		mConfig = settings.getInt("ptz", 5);
		mCaptureMode = settings.getInt("captureMode", 0);
		mPushViewTime = settings.getInt("pushTime", 1);
		mPrePlaybackViewTime = settings.getInt("prePlaybackTime", 5);
		
		// Stored indices must lie within these arrays' lengths, or the lookups in initUI and
		// onActivityResult throw.
		mCaptureModes = getResources().getStringArray(com.mm.logic.R.array.local_cfg_capture_mode);
		mPushViewTimes = getResources().getStringArray(com.mm.logic.R.array.local_cfg_push_time);
		mPrePlaybackViewTimes = getResources().getStringArray(com.mm.logic.R.array.local_cfg_preplayback_time);
	}

	private void initUI(View view) {
		ImageView backIv = (ImageView)view.findViewById(R.id.title_left_image);
		backIv.setVisibility(View.VISIBLE);
		backIv.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
	
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		TextView titleCenterTv = (TextView)view.findViewById(R.id.title_center);
		titleCenterTv.setText(com.mm.logic.R.string.fun_local_config);

		mPTZLayout = (LinearLayout)view.findViewById(R.id.setting_ptz);

		mPTZText = (TextView)view.findViewById(R.id.setting_ptz_value);
		mPTZText.setText(String.valueOf(mConfig));
		mPTZLayout.setOnClickListener(this);

		mCaptureLayout = (LinearLayout)view.findViewById(R.id.setting_capture_mode);
		mCaptureText = (TextView)view.findViewById(R.id.setting_capture_mode_value);
		mCaptureText.setText(mCaptureModes[mCaptureMode]);
		mCaptureLayout.setOnClickListener(this);

		// The push-time row stays bound and clickable but is hidden unless getVersion returns
		// exactly "plus".
		String vserionName= UIUtility.getVersion(mActivity.getApplicationContext());

		mPushVideoLayout = (LinearLayout)view.findViewById(R.id.setting_push_time);
		mPushVideoText = (TextView)view.findViewById(R.id.setting_push_time_value);
		mPushVideoText.setText(mPushViewTimes[mPushViewTime]);
		mPushVideoLayout.setOnClickListener(this);
		if(!vserionName.equals("plus")){
			mPushVideoLayout.setVisibility(View.GONE);
		}

		mPrePlaybackLayout = (LinearLayout)view.findViewById(R.id.setting_preplayback_time);
		mPrePlaybackText = (TextView)view.findViewById(R.id.setting_preplayback_time_value);
		mPrePlaybackText.setText(mPrePlaybackViewTimes[mPrePlaybackViewTime]);
		mPrePlaybackLayout.setOnClickListener(this);
	}

	private void gotoSpinner(int id) {
		String title = "";
		int eventId = 0;
		ArrayList<String> itemTitles = new ArrayList<String>();
		ArrayList<Integer> selectedId = new ArrayList<Integer>();
		
		switch (id) {
		case R.id.setting_ptz:
			title = getString(com.mm.logic.R.string.local_cfg_ptz_step);
			// Offers the labels "1" to "8"; the preselected index is the step minus one, so the
			// default 5 preselects index 4.
			for (int i = 0; i < 8; i++) {
				itemTitles.add(String.valueOf(i + 1));
			}
			selectedId.add(Integer.valueOf(mConfig - 1));
			eventId = 132;
			break;
		case R.id.setting_capture_mode:
			title = getString(com.mm.logic.R.string.local_cfg_snapshot_mode);
			selectedId.add(Integer.valueOf(mCaptureMode));
			itemTitles.addAll(Arrays.asList(mCaptureModes));
			eventId = 134;
			break;
		case R.id.setting_preplayback_time:
			title = getString(com.mm.logic.R.string.local_cfg_preplayback_time);
			selectedId.add(Integer.valueOf(mPrePlaybackViewTime));
			itemTitles .addAll(Arrays.asList(mPrePlaybackViewTimes));
			eventId = 138;
			break;
		case R.id.setting_push_time:
			title = getString(com.mm.logic.R.string.local_cfg_push_time);
			selectedId.add(Integer.valueOf(mPushViewTime));
			itemTitles .addAll(Arrays.asList(mPushViewTimes));
			eventId = 136;
			break;
		}
		
		// onActivityResult reads eventId and item_selected_ids back from the returned data to know
		// which row changed and to what.
		Intent intent = new Intent();
		intent.putExtra("title", title);
		intent.putStringArrayListExtra("item_titles", itemTitles);
		intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
		intent.putExtra("eventId", eventId);
		intent.setClass(this, CommonSpinnerActivity.class);
		
		startActivityForResult(intent, 118);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}


	@Override
	public void onClick(View v) {
		// All four rows open the spinner with their own view id, which gotoSpinner turns into a
		// title, items and event id; any other id is ignored.
		int id = v.getId();
		switch (id) {
		case R.id.setting_ptz:
		case R.id.setting_capture_mode:
		case R.id.setting_preplayback_time:
		case R.id.setting_push_time:
			gotoSpinner(id);
			break;
		default:
			break;
		}
	}
}
