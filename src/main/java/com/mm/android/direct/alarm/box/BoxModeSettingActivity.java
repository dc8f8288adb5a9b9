/*
 * Lets the user set, for each part of an alarm box, whether it is enabled in home, outside and
 * custom mode, then saves the result to the device. onCreate loads the parts and fills mMap
 * (serial name to mode state) after getHomeConfig runs, then shows a BoxModeFragment for the mode
 * given in the intent. Every click first copies the fragment's states into mMap. Save then reads
 * the "CommGlobal" config asynchronously; onGetNewDevConfigResult rebuilds each scene's channel
 * list from mMap and writes it back. OnSetNewDevConfigResult then stores all modes in preferences
 * and closes the activity.
 */
package com.mm.android.direct.alarm.box;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper.AlarmBoxMode;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.buss.alarmbox.SetAlarmBoxModeTask;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, SetAlarmBoxModeTask.SetModeFininshListener,ConfigManager.ConfigCallback {
	TextView mTitleCenter;
	ImageView mTitleRight;
	ImageView mTitleLeft;
	BoxModeFragment mModeFragment;
	View mHomeView;
	View mOutSideView;
	View mCustomView;
	AlarmBoxDevice mCurAlarmBox;
	/**
	 * Serial name to mode state for every part, shared by all three mode tabs.
	 */
	HashMap<String, Integer> mMap;
	SharedPreferences mPrefs;
	/**
	 * Numeric scene name for the current mode: 2 home, 1 outside, 8 custom. These are the emName
	 * values that setDeviceConfig checks.
	 */
	int mMode;
	AlarmBoxMode mCurrentMode;
	CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO;
	/**
	 * Scene position in stuScense for the current mode: outside 0, home 1, custom 2.
	 */
	int mSceneIndex = 0;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.alarmbox_mode_setting);
		initView();
		// Must follow initView, because initModeData passes mPrefs to getHomeConfig and mPrefs is
		// set in initView.
		initData();
		AlarmBoxMode mode = (AlarmBoxMode) getIntent().getSerializableExtra(
				"mode");
		gotoFragment(mode);
		// Registers this activity for ConfigManager results, which arrive in
		// onGetNewDevConfigResult and OnSetNewDevConfigResult.
		ConfigManager.instance().setCallback(this);
	}

	private void initView() {
		initTitle();
		mHomeView = (View) this.findViewById(R.id.home_mode_setting_view);
		mOutSideView = (View) this.findViewById(R.id.outside_mode_setting_view);
		mCustomView = (View) this.findViewById(R.id.custom_mode_setting_view);
		mHomeView.setOnClickListener(this);
		mOutSideView.setOnClickListener(this);
		mCustomView.setOnClickListener(this);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	private void initTitle() {
		mTitleLeft = (ImageView) this.findViewById(R.id.title_left_image);
		mTitleLeft
				.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleRight = (ImageView) this.findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setOnClickListener(this);
	}

	private void initData() {
		mCurAlarmBox = (AlarmBoxDevice) getIntent().getSerializableExtra(
				"alarmBoxInfo");
		mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO)getIntent()
				.getSerializableExtra("alarmBoxStateInfo");
		initModeData();
	}

	/**
	 * Each part's mode state is copied into mMap after getHomeConfig has been given the
	 * preferences and the box, so the map holds whatever states that call leaves in the parts.
	 */
	private void initModeData() {
		ArrayList<AlarmPart> tempList  = 
				(ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(mCurAlarmBox.getIp());
		mCurAlarmBox.setChildDevices(tempList);
		mMap = new HashMap<String, Integer>();
		AlarmBoxHelper.getHomeConfig(mPrefs, mCurAlarmBox);
		for (AlarmPart part : mCurAlarmBox.getChildDevices()) {
			mMap.put(part.getSnName(), part.getModeState());
		}
	}

	/**
	 * Reads scene 0 as outside, 1 as home and 2 as custom, and sets a part's state from whether
	 * its channel is listed. A scene with a count of zero leaves the part unchanged. Nothing
	 * happens without an "alarmBoxStateInfo" extra.
	 */
	private void syncDataFromBox() {
		if (null == mCfg_COMMGLOBAL_INFO) {
			return;
		}
		for (AlarmPart part : mCurAlarmBox.getChildDevices()) {
			/*outside mode*/
			CFG_SCENE_INFO tempScene = mCfg_COMMGLOBAL_INFO.stuScense[0];
			if (0 != tempScene.nRetAlarmInChannelsCount) {
				for (int i = 0; i < tempScene.nRetAlarmInChannelsCount; i++) {
					if (part.getChannelID() == tempScene.pnAlarmInChannels[i]) {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.OUTSIDE,
										part, true);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					} else {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.OUTSIDE,
										part, false);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					}
				}
			}
			/*home mode*/
			tempScene = mCfg_COMMGLOBAL_INFO.stuScense[1];
			if (0 != tempScene.nRetAlarmInChannelsCount) {
				for (int i = 0; i < tempScene.nRetAlarmInChannelsCount; i++) {
					if (part.getChannelID() == tempScene.pnAlarmInChannels[i]) {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.HOME,
										part, true);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					} else {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.HOME,
										part, false);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					}
				}
			}
			/*custom mode*/
			tempScene = mCfg_COMMGLOBAL_INFO.stuScense[2];
			if (0 != tempScene.nRetAlarmInChannelsCount) {
				for (int i = 0; i < tempScene.nRetAlarmInChannelsCount; i++) {
					if (part.getChannelID() == tempScene.pnAlarmInChannels[i]) {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.CUSTOM,
										part, true);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					} else {
						int tempState = AlarmBoxHelper
								.convertModeToNum(AlarmBoxMode.CUSTOM,
										part, false);
						mMap.put(part.getSnName(), tempState);
						part.setModeState(tempState);
					}
				}
			}
		}
	}
	
	/**
	 * Each switch builds a new fragment holding the same box object, so cached states carry over
	 * through refresh.
	 */
	private void gotoFragment(AlarmBoxMode mode) {
		mCurrentMode = mode;
		mModeFragment = new BoxModeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mode", mode);
		bundle.putSerializable("alarmBoxInfo", mCurAlarmBox);
		mModeFragment.setArguments(bundle);
		switchFragment(mModeFragment, R.id.mode_container);
		switch (mode) {
		case HOME:
			mHomeView.setSelected(true);
			mOutSideView.setSelected(false);
			mCustomView.setSelected(false);
			mMode = 2;
			mSceneIndex = 1;
			break;
		case OUTSIDE:
			mHomeView.setSelected(false);
			mOutSideView.setSelected(true);
			mCustomView.setSelected(false);
			mMode = 1;
			mSceneIndex = 0;
			break;
		case CUSTOM:
			mHomeView.setSelected(false);
			mOutSideView.setSelected(false);
			mCustomView.setSelected(true);
			mMode = 8;
			mSceneIndex = 2;
			break;
		default:
			break;
		}
	}

	/**
	 * A null fragment is ignored. replace drops whatever fragment the container held before.
	 */
	public void switchFragment(Fragment v, int contentId) {
        if (v == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentId, v);
        ft.commit();
    }
	
	@Override
	public void onClick(View v) {
		// Runs before every branch, so edits made under one mode survive a tab switch and are
		// included when saving.
		saveModeCache(mCurrentMode);
		switch (v.getId()) {
		case R.id.title_right_image:
			mCurAlarmBox
					.setChildDevices(mModeFragment.getChilds());
			showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg,false);
			getDeviceConfig(mCurAlarmBox);
			break;
		case R.id.home_mode_setting_view:
			gotoFragment(AlarmBoxMode.HOME);
			break;
		case R.id.outside_mode_setting_view:
			gotoFragment(AlarmBoxMode.OUTSIDE);
			break;
		case R.id.custom_mode_setting_view:
			gotoFragment(AlarmBoxMode.CUSTOM);
			break;
		default:
			break;
		}
	}

	@Override
	public void callbackSetMode(boolean result) {
		if (result) {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
			AlarmBoxHelper.saveModeConfig(mPrefs, mCurAlarmBox, mCurrentMode);
		} else {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, 0);
		}
		hindProgressDialog();
		finish();
	}
	
	private void getDeviceConfig(AlarmBoxDevice device) {
		// The CommGlobal structure is created with the part count. The read result arrives in
		// onGetNewDevConfigResult.
		int channel_count = mModeFragment.getChilds().size();
		CFG_COMMGLOBAL_INFO commGlobalInfo = new CFG_COMMGLOBAL_INFO(channel_count);
		ConfigManager.instance().getNewDevConfigAsync(device, -1, "CommGlobal", commGlobalInfo);
	}
	
	private void setDeviceConfig(AlarmBoxDevice device) {
		// Each scene's mode comes from its emName (2 home, 1 outside, 8 custom, otherwise home).
		// Channels of parts enabled in that mode are packed at the front, and the count is set.
		// For example, parts on channels 3, 5 and 7 with only 3 and 7 enabled give 3, 7 and a
		// count of 2.
		for(int i=0;i<3;i++){
			CFG_SCENE_INFO tempScene = mCfg_COMMGLOBAL_INFO.stuScense[i];
			AlarmBoxMode mode = AlarmBoxMode.HOME;
			if (tempScene.emName == 2) {
				mode = AlarmBoxMode.HOME;
			} else if(tempScene.emName == 1){
				mode = AlarmBoxMode.OUTSIDE;
			}else if (tempScene.emName == 8){
				mode = AlarmBoxMode.CUSTOM;
			}
			int j = 0;
			for (AlarmPart part : mModeFragment.getChilds()) {
				// Every part shown must have an entry in mMap; unboxing a missing entry throws.
				int state = mMap.get(part.getSnName());
				if (AlarmBoxHelper.isAlarmPartEnableInMode(mode,state)) {
					tempScene.pnAlarmInChannels[j] = part.getChannelID();
					j++;
				}
			}
			tempScene.nAlarmInChannelsCount = j;
			mCfg_COMMGLOBAL_INFO.stuScense[i] = tempScene;
		}
		ConfigManager.instance().setNewDevConfigAsync(device, -1,
				"CommGlobal",
				mCfg_COMMGLOBAL_INFO);
	}

	@Override
	public void onGetNewDevConfigResult(int result, int n2, Object data) {
		// A non-zero result, or data that is not a CFG_COMMGLOBAL_INFO, ends the save with a
		// failure toast. Otherwise the fetched config is edited and written back.
		if (result != 0) {
			hindProgressDialog();
			showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, 0);
		} else {
			if (data instanceof CFG_COMMGLOBAL_INFO) {
				mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO)data;
				setDeviceConfig(mCurAlarmBox);
			} else {
				hindProgressDialog();
				showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, 0);
			}
		}
	}

	@Override
	public void OnSetNewDevConfigResult(int arg0) {
		// On failure the activity stays open so the user can save again. On success every mode is
		// stored in preferences before closing.
		hindProgressDialog();
		if (arg0 != 0) {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, 0);
		} else {
			showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
			AlarmBoxHelper.saveAllModeConfig(mPrefs, mCurAlarmBox);
			finish();
		}
	}

	@Override
	public void OnQueryNewSystemInfoResult(int arg0, int arg1, Object arg2) {
		
	}

	public void saveModeCache(AlarmBoxMode mode) {
		for (AlarmPart part : mModeFragment.getChilds()) {
			mMap.put(part.getSnName(), part.getModeState());
		}
	}

	/**
	 * The mode argument is not used. One map serves all modes, because each int state is tested
	 * per mode by isAlarmPartEnableInMode.
	 */
	public HashMap<String, Integer> getCacheByMode(AlarmBoxMode mode) {
		return mMap;
	}
}
