/*
 * Shows a device's current and offered firmware versions and runs a firmware upgrade, with
 * progress shown in a bar and text. Devices whose platform is 2 go through upgradeDevice: its
 * result starts a Timer that polls queryUpgradeProgress every 2 seconds, and QueryProgressResult
 * feeds updateProgress. Other devices go through UpGradeModule.startUpgrade with this activity as
 * listener, which reports back through onPrgress and onError. Every callback posts a message to
 * mHandler, and only mHandler changes the progress, error and finish views. Once MSG_FINISH sets
 * mIsUpgradeFinish, later progress and error callbacks do nothing, and an "upgradeComplete"
 * SettingsEvent for this device's SN also ends the upgrade and stops polling.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cloud.buss.upgrade.QueryUpgradeProgressTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.cloud.buss.upgrade.UpgradeDeviceTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.event.SettingsEvent;
import com.mm.android.direct.cloud.utils.Base64Utils;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.IAppListener;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class CloudUpgradeActivity extends BaseActivity implements IAppListener,UpgradeDeviceTask.UpgradeDeviceListener,QueryUpgradeProgressTask.QueryProgressListener{
	/**
	 * Cleared by cancelQueryProgress and set again when polling starts. The timer task checks it
	 * before each query.
	 */
	private boolean queryFlag =  true;
	/**
	 * Status strings returned by the progress query for platform-2 devices; "idle" counts as
	 * finished only with progress "100" and otherwise as a failure.
	 */
	public static final String MSG_IDLE = "idle";
	public static final String MSG_DOWNLOADING = "downloading";
	public static final String MSG_UPGRADING = "upgrading";
	private TextView mCurrentVersion;
	private TextView mLatestVersion;
	private TextView mUpgradeDescription;
	private TextView mUpgradeBtn;
	private View mProgressPanel;
	private ProgressBar mProgressBar;
	private TextView mProgressText;
	private ScrollView mUpgradeContent;
	private DeviceVersion mDeviceVersion;
	private DeviceEntity mDevice;
	private Timer timer;
	private ImageView leftBtn;
	private TextView titleText;
	private ImageView rightBtn;
	/**
	 * Set only by MSG_FINISH and cleared when an upgrade starts; while true, onPrgress,
	 * updateProgress and onError return without posting anything.
	 */
	private boolean mIsUpgradeFinish;
	/**
	 * Last percent and status that QueryProgressResult passed on, used to drop a poll whose
	 * percent fell back within the same status.
	 */
	private int mPercent = 0;
	private String mStatus = "";
	public static final int MSG_UPGRADE = 1;
	public static final int MSG_ERROR = 2;
	public static final int MSG_FINISH = 3;
	/**
	 * Status values that can arrive in the intent's "upgradeStatus" extra; check maps them to
	 * onPrgress types 1, 2 and 3.
	 */
	private static final String STATUS_DOWNLOAD = "download";
	private static final String STATUS_REBOOT = "reboot";
	private static final String STATUS_UPDATE = "upgrade";

	@Override
	public void onMessageEvent(MessageEvent event) {
		if (event instanceof SettingsEvent) {
			// Only an upgradeComplete event naming this device's SN changes the UI and stops polling.
			if (event.getmMessage().equals("upgradeComplete")) {
				if (mDevice!=null) {
					Bundle mBundle = event.getmBundle();
					String devSn = mBundle.getString("devSN");
					if (!TextUtils.isEmpty(devSn)&&devSn.equals(mDevice.getSN())) {
						String upgradeState = mBundle.getString("upgradeState");
						// Either success name matches regardless of case; any other value, or a
						// missing one, is reported as a failure.
						if (upgradeState!= null && (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(upgradeState) || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(upgradeState))) {
							mHandler.sendEmptyMessage(MSG_FINISH);
						} else {
							Message message = mHandler.obtainMessage(MSG_ERROR,-120);
							mHandler.sendMessage(message);
						}
						// Polling stops whether the device reported success or failure.
						cancelQueryProgress();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.Clearview.Direct.R.layout.cloud_device_update);
		// initData must run first, because updateInfo inside initView reads mDeviceVersion and
		// check reads mDevice.
		initData();
		initView();
		check();
	}
	private void initData(){
		mDeviceVersion = (DeviceVersion) getIntent().getExtras().getSerializable("deviecVersion");
		String deviceSN = getIntent().getExtras().getString("devSN");
		// mDevice is looked up by SN for the current account and is read later by check,
		// startUpgrade and the polling task.
		mDevice = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(deviceSN);
	}
	private void initView() {
		initTitle();
		mCurrentVersion = (TextView) findViewById(com.Clearview.Direct.R.id.current_version);
		mLatestVersion = (TextView) findViewById(com.Clearview.Direct.R.id.latest_version);
		mUpgradeDescription = (TextView) findViewById(com.Clearview.Direct.R.id.upgrage_description);
		mUpgradeBtn = (TextView) findViewById(com.Clearview.Direct.R.id.upgrade);
		mUpgradeContent = (ScrollView) findViewById(com.Clearview.Direct.R.id.cloud_upgrade_content);
		mProgressPanel = findViewById(com.Clearview.Direct.R.id.progress_panel);
		mProgressBar =  (ProgressBar) findViewById(com.Clearview.Direct.R.id.progressbar);
		mProgressText = (TextView) findViewById(com.Clearview.Direct.R.id.progress_text);
		updateInfo();
		// The upgrade starts only after the user confirms the dialog; cancel just dismisses it.
		mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CommonAlertDialog.Builder(CloudUpgradeActivity.this).setMessage(R.string.device_settings_cloud_upgrade_hints)
				.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog dialog, int which) {
						startUpgrade();
					}
				}).show();
			}
		});
	}
	//Resumes an upgrade according to the status and percent passed in the intent
	private void check(){
		// Example: status "download" with percent "35" calls startUpgrade, then onPrgress(1, 35),
		// which shows the download text with 35%. "reboot" maps to type 3, and onPrgress treats
		// that as finished.
		String upgradeStatus = getIntent().getExtras().getString("upgradeStatus");
		String upgradePercent = getIntent().getExtras().getString("upgradePercent");
		if (upgradeStatus!= null) {
			if (STATUS_DOWNLOAD.equals(upgradeStatus) || STATUS_UPDATE.equals(upgradeStatus) || STATUS_REBOOT.equals(upgradeStatus)) {
				startUpgrade();
				if (upgradePercent!=null&&!"".equals(upgradePercent)) {
					int percent = Integer.valueOf(upgradePercent);
					int status = 0;
					if (STATUS_DOWNLOAD.equals(upgradeStatus)) {
						status = 1;
					}else if (STATUS_UPDATE.equals(upgradeStatus)) {
						status = 2;
					}else {
						status = 3;
					}
					onPrgress(status,percent);
				}
			}
			// For platform 2 with "downloading" or "upgrading", the progress panel is shown and
			// UpgradeDeviceResult(20000) is called directly, so polling starts without sending a
			// new upgrade request.
			if (mDevice.getDevPlatform() == 2 && (MSG_DOWNLOADING.equals(upgradeStatus) || MSG_UPGRADING.equals(upgradeStatus))) {
				mIsUpgradeFinish = false;
				mUpgradeBtn.setVisibility(View.GONE);
				mProgressPanel.setVisibility(View.VISIBLE);
				UpgradeDeviceResult(20000);
				if (upgradePercent!=null&&!"".equals(upgradePercent)) {
					updateProgress("", upgradeStatus, upgradePercent);
				}
			}
		}
	}
	private void initTitle(){
		leftBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
		leftBtn.setBackgroundResource(R.drawable.title_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleText = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
		titleText.setText(R.string.device_settings_cloud_upgrade_title);
		rightBtn = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
		rightBtn.setVisibility(View.INVISIBLE);
	}

	private void updateInfo(){
		if (mDeviceVersion != null) {
			mCurrentVersion.setText(mDeviceVersion.getSWVersion());
			mLatestVersion.setText(mDeviceVersion.getUpgradeVersion());
			// If the current build is equal to or later than the offered one, the details and
			// button stay hidden and a "no new version" toast is shown.
			if (mDeviceVersion.getSoftBuild().compareTo(mDeviceVersion.getUpgradeBuild())>=0) {
				mUpgradeDescription.setVisibility(View.GONE);
				mUpgradeBtn.setVisibility(View.GONE);
				mUpgradeContent.setVisibility(View.GONE);
				showToast(R.string.device_settings_cloud_upgrade_no_version,0);
			}else {
				try {
					// The description is decoded with Base64Utils.upgradeDecode and read as UTF-8;
					// if the charset is rejected, the text stays unset but the button is still
					// shown.
					mUpgradeDescription.setText(new String(Base64Utils.upgradeDecode(mDeviceVersion.getUpgradeDescription()) ,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mUpgradeBtn.setVisibility(View.VISIBLE);
				mUpgradeContent.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void startUpgrade(){
		// Without a network connection only a toast appears and the views stay as they were.
		if(NetWorkHelper.isConnected(this)) {
			mIsUpgradeFinish = false;
			mUpgradeBtn.setVisibility(View.GONE);
			mProgressPanel.setVisibility(View.VISIBLE);
			mProgressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
			mProgressBar.setProgress(0);
			// Platform 2 sends the upgrade URL, and the answer arrives at UpgradeDeviceResult;
			// other devices pass the upgrade build formatted as "yyyy-MM-dd HH:mm:ss" and receive
			// onPrgress/onError callbacks.
			if (mDevice.getDevPlatform() == 2) {
				UpGradeModule.instance().upgradeDevice(CloudUpgradeActivity.this,mDevice.getSN(), mDeviceVersion.getUpgradeUrl());
			}else {
				UpGradeModule.instance().startUpgrade(mDevice,TimeUtils.Date2String(mDeviceVersion.getUpgradeBuild(), "yyyy-MM-dd HH:mm:ss"), CloudUpgradeActivity.this);
			}
		} else{
			showToast(R.string.common_network_exception,0);
		}

	}
	//When stopped, shows the upgrade button again and hides the progress panel
	public void updateUI(boolean flag){
		if (flag) {
			mUpgradeBtn.setVisibility(View.VISIBLE);
			mProgressPanel.setVisibility(View.GONE);
		}else {
			mUpgradeBtn.setVisibility(View.GONE);
			mProgressPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Examples: ("upgrading", "100") or ("idle", "100") posts MSG_FINISH; ("idle", "40") posts
	 * MSG_ERROR; ("downloading", "40") posts MSG_UPGRADE with arg2 = 40. Any other status posts
	 * MSG_UPGRADE with a null text. progress is parsed with Integer.parseInt.
	 */
	public void updateProgress(String version,String upgradeStatus,String progress){
		if(!mIsUpgradeFinish){
			String msg = null;
			switch (upgradeStatus) {
			case MSG_DOWNLOADING:
				msg = getString(R.string.device_settings_cloud_upgrade_download) + progress + "%";
				break;
			case MSG_UPGRADING:
				msg = getString(R.string.device_settings_cloud_upgrade_upgrading) + progress + "%";
				break;
			case MSG_IDLE:
				msg = getString(R.string.device_settings_cloud_upgrade_complete);
				break;
			default:
				break;
			}
			if ((upgradeStatus.equals(MSG_UPGRADING)&&progress.equals("100")) || (upgradeStatus.equals(MSG_IDLE)&&progress.equals("100"))) {
				mHandler.sendEmptyMessage(MSG_FINISH);
			} else if (upgradeStatus.equals(MSG_IDLE)) {
				Message message = mHandler.obtainMessage(MSG_ERROR,-123);
				mHandler.sendMessage(message);
			}else {
			LogHelper.d("upgrade", "onPrgress " + msg, null);
			Message message = mHandler.obtainMessage(MSG_UPGRADE,0,Integer.parseInt(progress),msg);
			mHandler.sendMessage(message);
			}
		}
	}
	/**
	 * Cancelling stops future timer runs; clearing the flag also keeps a run that is already under
	 * way from querying. A cancelled Timer cannot be reused, so UpgradeDeviceResult creates a new
	 * one.
	 */
	public void cancelQueryProgress(){
		queryFlag = false;
		if (timer!=null) {
			timer.cancel();
		}

	}
	/**
	 * Type 1 is download, 2 upgrade, 3 installing and 4 complete. Example: (2, 60) posts
	 * MSG_UPGRADE with 60; (2, 100), (3, x) or (4, x) posts MSG_FINISH, so the type 3 and 4 texts
	 * are never displayed.
	 */
	@Override
	public void onPrgress(int iType, int progress) {
		if (!mIsUpgradeFinish) {
			String msg = null;
			switch (iType) {
			case 1:
				msg = getString(R.string.device_settings_cloud_upgrade_download) + progress + "%";
				break;
			case 2:
				msg = getString(R.string.device_settings_cloud_upgrade_upgrading) + progress + "%";
				break;
			case 3:
				msg = getString(R.string.device_settings_cloud_upgrade_installing);
				break;
			case 4:
				msg = getString(R.string.device_settings_cloud_upgrade_complete);
				break;
			default:
				break;
			}
			if ((iType == 2&&progress == 100) || iType > 2) {
				mHandler.sendEmptyMessage(MSG_FINISH);
				LogHelper.d("upgrade", "onUpgradeFinshed", null);
			} else {
				LogHelper.d("upgrade", "onPrgress " + msg, null);
				Message message = mHandler.obtainMessage(MSG_UPGRADE,iType, progress, msg);
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onError(int arg0, int result) {
		// The result code is carried as obj, but the MSG_ERROR case of mHandler does not read it.
		if (!mIsUpgradeFinish) {
			Message message = mHandler.obtainMessage(MSG_ERROR,result);
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onUpgradeFinshed() {
	}

	/**
	 * For MSG_UPGRADE, obj is the text and arg2 the percent. MSG_ERROR brings back the upgrade
	 * button. MSG_FINISH locks out further callbacks and shows the upgraded version as the current
	 * one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPGRADE:
				String tip = (String) msg.obj;
				mProgressText.setText(tip);
				mProgressBar.setProgress(msg.arg2);
				break;
			case MSG_ERROR:
				mUpgradeBtn.setVisibility(View.VISIBLE);
				mProgressPanel.setVisibility(View.GONE);
				showToast(R.string.device_settings_cloud_upgrade_faild,0);
				break;
			case MSG_FINISH:
				mIsUpgradeFinish = true;
				mCurrentVersion.setText(mDeviceVersion.getUpgradeVersion());
				mUpgradeContent.setVisibility(View.GONE);
				mProgressPanel.setVisibility(View.GONE);
				showToast(R.string.device_settings_cloud_upgrade_success,20000);
				break;
			default:
				break;
			}
		};
	};


	@Override
	public void UpgradeDeviceResult(int result) {
		// Only 20000 starts polling, with the first query sent at once and then every 2000 ms; any
		// other result shows the failure toast and brings back the button.
		if (result == 20000) {
			queryFlag = true;
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (queryFlag) {
						UpGradeModule.instance().queryUpgradeProgress(CloudUpgradeActivity.this,mDevice.getSN());
					}
				}
			},0,2000);
		}else {
			showToast(R.string.device_settings_cloud_upgrade_faild,0);
			updateUI(true);
		}
	}

	@Override
	public void QueryProgressResult(int result, String version,
			String upgradeStatus, String progress) {
		if (result == 20000) {
			// Example: after ("downloading", 50), a poll of ("downloading", 40) is skipped, while
			// ("upgrading", 10) passes because the status changed; an equal percent also passes.
			if (!mStatus.equals(upgradeStatus) || mPercent <= Integer.parseInt(progress)) {
				updateProgress(version,upgradeStatus,progress);
				mStatus = upgradeStatus;
				mPercent = Integer.parseInt(progress);
			}
			// Polling stops at "upgrading" 100 or at any "idle", even when the progress check
			// above skipped the update.
			if ((upgradeStatus.equals(MSG_UPGRADING)&&progress.equals("100")) || (upgradeStatus.equals(MSG_IDLE))) {
				cancelQueryProgress();
			}
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no progress query is sent after the activity is destroyed.
		cancelQueryProgress();
	}
}
