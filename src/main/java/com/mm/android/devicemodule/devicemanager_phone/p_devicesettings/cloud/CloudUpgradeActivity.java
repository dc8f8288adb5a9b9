/*
 * Runs a firmware upgrade for one stored device and shows its progress. It reads the version info
 * and serial number from the launching intent, looks up the device, and on confirmation starts the
 * upgrade through UpGradeModule along one of two paths. Devices with platform 2 send an upgrade
 * request and then poll for progress every two seconds on a Timer; other devices report through
 * the onPrgress and onError callbacks. Each outcome, whether it comes from a callback, a poll or a
 * DEVICE_CLOUD_UPGRAD event naming this device, becomes a message on mHandler, and only that
 * handler changes the progress views.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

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
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.IAppListener;
import com.mm.logic.utility.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CloudUpgradeActivity extends BaseMvpActivity implements IAppListener, UpgradeDeviceTask.UpgradeDeviceListener, QueryUpgradeProgressTask.QueryProgressListener{
    /**
     * Status values that check accepts in the "upgradeStatus" extra. Each one resumes the upgrade
     * through startUpgrade and maps, in this order, to onPrgress status 1, 2 or 3.
     */
    private static final String STATUS_DOWNLOAD = "download";
    private static final String STATUS_UPDATE = "upgrade";
    private static final String STATUS_REBOOT = "reboot";
    /**
     * Message codes for mHandler. MSG_UPGRADE carries the text in obj and the percent in arg2,
     * MSG_ERROR carries a code in obj that the handler never reads, and MSG_FINISH carries
     * nothing.
     */
    public static final int MSG_UPGRADE = 1;
    public static final int MSG_ERROR = 2;
    public static final int MSG_FINISH = 3;
    /**
     * Status strings returned by progress queries for platform 2 devices; check also accepts them
     * in the "upgradeStatus" extra.
     */
    public static final String MSG_DOWNLOADING = "downloading";
    public static final String MSG_UPGRADING = "upgrading";
    public static final String MSG_IDLE = "idle";

    private ImageView leftBtn;
    private ImageView rightBtn;
    private TextView titleText;
    private TextView mCurrentVersion;
    private TextView mLatestVersion;
    private TextView mUpgradeDescription;
    private TextView mUpgradeBtn;
    private View mProgressPanel;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private DeviceVersion mDeviceVersion;
    /**
     * Set only when MSG_FINISH is handled and cleared when an upgrade starts. While it is true,
     * updateProgress, onPrgress and onError send nothing.
     */
    private boolean mIsUpgradeFinish;
    private ScrollView mUpgradeContent;
    /**
     * Polls progress for platform 2 devices. Each successful UpgradeDeviceResult creates a new
     * one, and cancelQueryProgress stops it.
     */
    private Timer timer;
    private DeviceEntity mDevice;
    /**
     * Starts true, so onDestroy posts the upgrade event unless cancelQueryProgress ran first.
     * Timer ticks send a query only while it is true.
     */
    private boolean queryFlag = true;
    /**
     * Status and percent of the last query result that was applied. QueryProgressResult uses them
     * to drop a lower percent within the same status.
     */
    private int mPercent = 0;
    private String mStatus = "";

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        // The event that MSG_FINISH posts carries only a deviceId. If that event reaches this
        // method, devSN is empty and the only effect is that polling is cancelled.
        if (DMSSCommonEvent.DEVICE_CLOUD_UPGRAD.equalsIgnoreCase(code)) {
            if (mDevice != null) {
                DMSSCommonEvent dmssEvent = (DMSSCommonEvent) event;
                Bundle bundle = dmssEvent.getBundle();
                String devSN = bundle.getString("devSN");
                // Only an event with this device's serial number settles the upgrade.
                // accessUpgradeSuccess or upgradeSuccess (ignoring case) finishes it; any other
                // state, or a missing one, posts MSG_ERROR with -120.
                if (!TextUtils.isEmpty(devSN) && devSN.equals(mDevice.getSN())) {
                    String upgradeState = bundle.getString("upgradeState");
                    if (upgradeState != null && (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(upgradeState)
                            || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(upgradeState))) {
                        mHandler.sendEmptyMessage(MSG_FINISH);
                    } else {
                        Message msg = mHandler.obtainMessage(MSG_ERROR, -120);
                        mHandler.sendMessage(msg);
                    }
                } else if (!TextUtils.isEmpty(devSN)) {
                    return;
                }
            }
            // This runs for every DEVICE_CLOUD_UPGRAD event except one for another device,
            // whatever its state, and even when mDevice is null.
            cancelQueryProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is read before views are bound because updateInfo needs mDeviceVersion. check runs
        // last because it changes those views and reads mDevice.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_cloud_device_update);
        initChildData();
        initChildView();
        check();
    }

    private void initChildData() {
        // getExtras() is dereferenced directly, so the intent must carry extras. The key is
        // "deviecVersion" as written; if it is absent, mDeviceVersion is null and updateInfo fills
        // in nothing.
        mDeviceVersion = (DeviceVersion) getIntent().getExtras().getSerializable("deviecVersion");
        String sn = getIntent().getExtras().getString("devSN");
        // The device is found by serial number in the account's device table. check and
        // startUpgrade need it to be non-null.
        mDevice = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(sn);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    private void initChildView() {
        initTitle();
        mCurrentVersion = (TextView) findViewById(R.id.current_version);
        mLatestVersion = (TextView) findViewById(R.id.latest_version);
        mUpgradeDescription = (TextView) findViewById(R.id.upgrage_description);
        mUpgradeBtn = (TextView) findViewById(R.id.upgrade);
        mUpgradeContent = (ScrollView) findViewById(R.id.cloud_upgrade_content);
        mProgressPanel = findViewById(R.id.progress_panel);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        updateInfo();
        mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonAlertDialog.Builder(CloudUpgradeActivity.this)
                        .setMessage(R.string.device_settings_cloud_upgrade_hints)
                        .setNegativeButton(
                                R.string.common_cancel, new CommonAlertDialog.OnClickListener(){
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                        .setPositiveButton(
                                R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        startUpgrade();
                                    }
                                }
                        )
                        .show();
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void check() {
        // Both extras are optional. Without upgradeStatus the screen simply waits for the user to
        // confirm.
        String upgradeStatus = getIntent().getExtras().getString("upgradeStatus");
        String upgradePercent = getIntent().getExtras().getString("upgradePercent");
        LogUtil.debugLog("CloudUpgrade", "check is enter status:" + upgradeStatus + "--percent:" + upgradePercent);
        if (upgradeStatus != null) {
            // For example, "upgrade" with percent "40" restarts the upgrade and then shows 40%
            // through onPrgress(2, 40). "reboot" maps to 3, which onPrgress treats as finished.
            // The percent must be numeric or Integer.valueOf throws, and onPrgress runs even when
            // startUpgrade returned early for lack of a network.
            if (STATUS_DOWNLOAD.equals(upgradeStatus) || STATUS_UPDATE.equals(upgradeStatus) || STATUS_REBOOT.equals(upgradeStatus)){
                startUpgrade();
                if (upgradePercent != null && !"".equals(upgradePercent)) {
                    int percent = Integer.valueOf(upgradePercent);
                    int status;
                    if (STATUS_DOWNLOAD.equals(upgradeStatus)) {
                        status = 1;
                    } else if (STATUS_UPDATE.equals(upgradeStatus)) {
                        status = 2;
                    } else {
                        status = 3;
                    }
                    onPrgress(status, percent);
                }
            }
            // For platform 2 devices, the query statuses resume polling directly. Calling
            // UpgradeDeviceResult(20000) starts the timer without sending a new upgrade request,
            // and updateProgress shows the given percent at once.
            if (mDevice.getDevPlatform() == 2) {
                if (MSG_DOWNLOADING.equals(upgradeStatus) || MSG_UPGRADING.equals(upgradeStatus)) {
                    mIsUpgradeFinish = false;
                    mUpgradeBtn.setVisibility(View.GONE);
                    mProgressPanel.setVisibility(View.VISIBLE);
                    UpgradeDeviceResult(20000);
                    if (upgradePercent != null && !"".equals(upgradePercent)) {
                        updateProgress("", upgradeStatus, upgradePercent);
                    }
                }
            }

        }
    }

    private void initTitle() {
        leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.device_settings_cloud_upgrade_title);
        rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setVisibility(View.INVISIBLE);
    }

    private void updateInfo() {
        // With no version info nothing is filled in and the layout defaults stay. If the device
        // cannot be upgraded, the description, button and content are hidden and a toast reports
        // that there is no new version.
        if (mDeviceVersion != null) {
            mCurrentVersion.setText(mDeviceVersion.getSWVersion());
            mLatestVersion.setText(mDeviceVersion.getUpgradeVersion());
            if (!mDeviceVersion.isCanBeUpgrade()) {
                mUpgradeDescription.setVisibility(View.GONE);
                mUpgradeBtn.setVisibility(View.GONE);
                mUpgradeContent.setVisibility(View.GONE);
                showToastInfo(R.string.device_settings_cloud_upgrade_no_version, 0);
            } else {
                LogUtil.debugLog("CloudUpgrade", "getUpgradeDescription:" + mDeviceVersion.getUpgradeDescription());
                mUpgradeDescription.setText(mDeviceVersion.getUpgradeDescription());
                mUpgradeBtn.setVisibility(View.VISIBLE);
                mUpgradeContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from the confirmation dialog or from check. Without a network it only shows a toast
     * and leaves the views as they were. Otherwise the panel is reset to the download text at 0
     * before the request goes out.
     */
    public void startUpgrade() {
        if (!NetWorkHelper.isConnected(this)) {
            showToastInfo(R.string.common_network_exception, 0);
            return;
        } else {
            mIsUpgradeFinish = false;
            mUpgradeBtn.setVisibility(View.GONE);
            mProgressPanel.setVisibility(View.VISIBLE);
            mProgressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
            mProgressBar.setProgress(0);
            LogUtil.debugLog("CloudUpgrade", "startUpgrade getDevPlatform:" + mDevice.getDevPlatform());
            // Platform 2 sends the upgrade URL with this as listener, and UpgradeDeviceResult
            // starts polling on code 20000. Other devices receive the upgrade build time formatted
            // as yyyy-MM-dd HH:mm:ss.
            if (mDevice.getDevPlatform() == 2) {
                UpGradeModule.instance().upgradeDevice(this, mDevice.getSN(), mDeviceVersion.getUpgradeUrl());
            } else {
                UpGradeModule.instance().startUpgrade(mDevice, TimeUtils.Date2String(mDeviceVersion.getUpgradeBuild(), "yyyy-MM-dd HH:mm:ss"), this);
            }
        }
    }

    /**
     * true brings back the upgrade button and hides the panel; false shows the in-progress layout.
     */
    public void updateUI(boolean isFinished) {
        if (isFinished) {
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mProgressPanel.setVisibility(View.GONE);
        } else {
            mUpgradeBtn.setVisibility(View.GONE);
            mProgressPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns one query result into a handler message. For example, "downloading" at "45" posts
     * MSG_UPGRADE with the download text plus "45%" and moves the bar to 45. "upgrading" or "idle"
     * at "100" finishes the upgrade, and "idle" at any other percent is a failure with -123. The
     * progress branch needs a numeric percent.
     */
    public void updateProgress(String version, String status, String percent) {
        LogUtil.debugLog("CloudUpgrade", "version:" + version + "--status:" + status + "--percent:" + percent);
        if (!mIsUpgradeFinish) {
            String prgString = null;
            switch (status) {
                case MSG_DOWNLOADING:
                    prgString = getString(R.string.device_settings_cloud_upgrade_download) + percent + "%";
                    break;
                case MSG_UPGRADING:
                    prgString = getString(R.string.device_settings_cloud_upgrade_upgrading) + percent + "%";
                    break;
                case MSG_IDLE:
                    prgString = getString(R.string.device_settings_cloud_upgrade_complete);
                default:
            }
            if ((status.equals(MSG_UPGRADING) && percent.equals("100")) || (status.equals(MSG_IDLE) && percent.equals("100"))) {
                mHandler.sendEmptyMessage(MSG_FINISH);
            } else if (status.equals(MSG_IDLE)) {
                Message msg = mHandler.obtainMessage(MSG_ERROR, -123);
                mHandler.sendMessage(msg);
            } else {
                LogHelper.d("upgrade", "onPrgress " + prgString, null);
                Message msg = mHandler.obtainMessage(MSG_UPGRADE, 0, Integer.parseInt(percent), prgString);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The activity creates this handler on the UI thread while initializing its fields, so the
     * no-argument Handler binds to the main looper. Timer threads and module callbacks post here,
     * so every view change happens on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPGRADE:
                    String prgString = (String) msg.obj;
                    mProgressText.setText(prgString);
                    mProgressBar.setProgress(msg.arg2);
                    break;
                case MSG_ERROR:
                    // The code in obj is not shown. Every failure gets the same toast, and the
                    // button returns so the user can retry.
                    mUpgradeBtn.setVisibility(View.VISIBLE);
                    mProgressPanel.setVisibility(View.GONE);
                    showToastInfo(R.string.device_settings_cloud_upgrade_faild, 0);
                    break;
                case MSG_FINISH:
                    // Setting the flag first turns later progress, error and query reports into
                    // no-ops. The current version label then shows the target version, and
                    // DEVICE_CLOUD_UPGRAD listeners are notified, with the device id when mDevice
                    // is known.
                    mIsUpgradeFinish = true;
                    mCurrentVersion.setText(mDeviceVersion.getUpgradeVersion());
                    mUpgradeContent.setVisibility(View.GONE);
                    mProgressPanel.setVisibility(View.GONE);
                    showToastInfo(R.string.device_settings_cloud_upgrade_success, 20000);
                    Bundle bundle = new Bundle();
                    if (mDevice!= null) bundle.putInt("deviceId", mDevice.toDevice().getId());
                    CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * queryFlag stays false until UpgradeDeviceResult starts a new timer. After this, an already
     * scheduled tick sends no query, and onDestroy does not post the event again.
     */
    public void cancelQueryProgress() {
        queryFlag = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPrgress(int status, int progress) {
        // Progress from the non-platform-2 path, also replayed by check. Status 1 is download, 2
        // is upgrade, 3 is installing and 4 is complete. Status 2 at 100, or any status above 2,
        // finishes: (1, 100) only shows the download text at 100%, while (3, 0) finishes at once.
        // arg1 carries the status, but the handler reads only arg2.
        if (!mIsUpgradeFinish) {
            String prgString = null;
            switch (status){
                case 1:
                    prgString = getString(R.string.device_settings_cloud_upgrade_download) + progress + "%";
                    break;
                case 2:
                    prgString = getString(R.string.device_settings_cloud_upgrade_upgrading) + progress + "%";
                    break;
                case 3:
                    prgString = getString(R.string.device_settings_cloud_upgrade_installing);
                    break;
                case 4:
                    prgString = getString(R.string.device_settings_cloud_upgrade_complete);
                default:
            }
            if ((status == 2 && progress == 100) || status > 2) {
                mHandler.sendEmptyMessage(MSG_FINISH);
                LogHelper.d("upgrade", "onUpgradeFinshed", null);
            } else {
                LogHelper.d("upgrade", "onPrgress " + prgString, null);
                Message msg = mHandler.obtainMessage(MSG_UPGRADE, status, progress, prgString);
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError(int errCode, int resultCode) {
        // Errors that arrive after the finish are dropped. resultCode goes into obj, which the
        // handler ignores.
        if (!mIsUpgradeFinish) {
            Message msg = mHandler.obtainMessage(MSG_ERROR, resultCode);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onUpgradeFinshed() {
    }

    @Override
    public void UpgradeDeviceResult(final int result) {
        LogUtil.debugLog("CloudUpgrade", "UpgradeDeviceResult result:" + result);
        // 20000 is the success code, as in QueryProgressResult. The first query runs at once on
        // the Timer's own thread and then every 2000 ms at a fixed rate; each run is skipped while
        // queryFlag is false. Any other code shows the failure toast and brings the button back.
        if (result == 20000) {
            queryFlag = true;
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (queryFlag) {
                        UpGradeModule.instance().queryUpgradeProgress(CloudUpgradeActivity.this, mDevice.getSN());
                    }
                }
            }, 0, 2 * 1000);
        } else {
            showToastInfo(R.string.device_settings_cloud_upgrade_faild, 0);
            updateUI(true);
        }
    }

    @Override
    public void QueryProgressResult(int result, final String version, final String status, final String percent) {
        LogUtil.debugLog("CloudUpgrade", "QueryProgressResult result:" + result + "--version:" + version + "--status--mStatus:"
                + mStatus + "--percent:" + percent);
        // A failed query changes nothing, and polling carries on to the next tick.
        if (result != 20000) {
        } else {
            // A result is applied when the status changed or the percent did not drop. With
            // mStatus "downloading" at 60, ("downloading", "55") is skipped and ("upgrading", "5")
            // is applied. parseInt throws if percent is not numeric.
            if(!mStatus.equals(status) || mPercent <= Integer.parseInt(percent)){
                updateProgress(version, status, percent);
                mStatus = status;
                mPercent = Integer.parseInt(percent);
            }
            // Polling stops once upgrading reaches "100" or the device reports idle. When such a
            // result was applied, updateProgress has already posted the finish or error message.
            if ((status.equals(MSG_UPGRADING) && percent.equals("100")) || status.equals(MSG_IDLE)) {
                cancelQueryProgress();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // queryFlag is still true unless cancelQueryProgress ran, so leaving before a finish
        // event, a failure event or the end of polling posts the event, with the device id when
        // known. The timer is stopped afterwards.
        if (queryFlag) {
            Bundle bundle = new Bundle();
            if (mDevice != null) bundle.putInt("deviceId", mDevice.toDevice().getId());
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle);
        }
        cancelQueryProgress();
    }
}
