/*
 * Shows the settings screen for one device and sends the user on to each per-device feature. A
 * DeviceFunctionPresenter created in initPresenter holds the device. initData hands it the launch
 * intent, then updateUI shows or hides rows based on the device's id, type and cloud fields. The
 * presenter is then asked for share, upgrade, IoT, XVR and Wi-Fi state and reports back through
 * the View callbacks further down. A tap either opens another screen, often for a result that
 * makes onActivityResult reload the device and redraw, or asks the presenter for data whose
 * callback then opens the screen. Preview and deletion take separate local or cloud paths chosen
 * by the device id, with login, cloud and database work on background threads and UI changes
 * posted back with runOnUiThread.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.task.UnBindDeviceTask;
import com.cloud.buss.task.UnShareConfigTask;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceFunctionConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceFunctionPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessControlOpenRecordActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxConfigPeriodActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceEditActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceTimeZoneActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeLatestActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelListActivity;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.TeleConfigListActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk.DiskStateActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar.SolarSystemActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption.VideoEncryptionActivity;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.eventbus.event.AlarmboxEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.nameSolution.INameSolution;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.SynchronizeLocalDeviceHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.chennelname.ChannelNameModule;
import com.mm.buss.commonmodule.push.PushConfigServer;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;
import com.mm.db.PushMsgManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Routed by ARouter under the path shown, so it can be opened by route string as well as by class.
 * It is the presenter's View and the click listener for every row bound in initView. It also
 * receives UnShareConfigTask results when a cloud device shared to this account is removed.
 */
@Route(path = "/DeviceModule/activity/ DeviceFunctionActivity")
public class DeviceFunctionActivity<T extends DeviceFunctionConstract.Presenter> extends BaseMvpActivity<T> implements DeviceFunctionConstract.View, View.OnClickListener, UnShareConfigTask.OnShareConfigResultListener {
    private TextView mTitleText;
    private View mEditView;
    private View mVolumeView;
    private View mAboutVTOView;
    private View mShareView;
    private View mCloudUpgradeView;
    private View mRemoteConfigView;
    private View mAlarmOutView;
    private View mStartPreview;
    private View mAreaSettingView;
    private View mStreamConfigView;
    private View mSearchlightSettingView;
    private View mBellSettingView;
    private View mWifiConfigView;
    private View mWhitelightSettingView;
    private TextView mDeviceNameTxt;
    private TextView mShareState;
    private TextView mCloudUpgradeSate;
    private View mAboutRingView;
    private View mSDManagerView;
    /**
     * Its selected state mirrors the device's XVR protection switch. onGetXVRProtectState sets it
     * from the device reply. A tap requests the opposite of the current state, and
     * onSetXVRProtectStateResult flips it only after a zero result.
     */
    private ImageView mXVRSwitch;
    private View mXVRProtectView;
    private View mAlarmAreaSetView;
    private View mAlarmPGMSetView;
    private View mLinkChannelView;
    /**
     * Label of the start-preview row; updateUI replaces its text for type 2 devices.
     */
    private TextView mStartText;
    private View mSolarSystemView;
    /**
     * Capability flags handed unchanged to GatewayActivity. onGetIotCapResult writes both of them
     * when either is true, and each of the two capability event codes in onMessageEvent sets its
     * own flag to true.
     */
    private boolean mUsbCap;
    private boolean mCameraCap;
    private View mGatewayView;
    private View mAlarmboxTimeSetView;
    private View mAlarmboxSoundSetView;
    private View mTimeZoneView;
    private View mPIRAreaView;
    /**
     * Shows the current SSID on the Wi-Fi row. It is filled by updateWifiConfigCurWifi, either
     * from the presenter or from the Wi-Fi config screen's result.
     */
    private TextView mWifiConfigCurWifi;
    private View mCustomVideoEncryption;
    private View mOpenDoorRecordView;//开门记录（门禁）

    /**
     * Shows the open label when the cloud device's encrypt mode is 1 and empty text otherwise. It
     * is set in updateUI and again when request 203 returns.
     */
    private TextView mCustomVideoEncryptionState;


    /**
     * Reacts to app-wide events while the screen is open; super runs first so the base class's
     * handling is kept. A DEVICE_DELETED code closes this screen whichever device was deleted,
     * since no bundle is read for it. An upgrade event only refreshes the upgrade label when the
     * bundle's int deviceId equals this device's id.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            if (DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(code)) {
                finish();
            }else if(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD.equals(code)){
                Device dev = mPresenter.getDevice();
                // Without a bundle the event is ignored. The id is read with getInt, so the sender
                // must store it as an int; a missing key reads as 0.
                if (((DMSSCommonEvent)event).getBundle() != null && dev.getId() == ((DMSSCommonEvent)event).getBundle().getInt("deviceId")) {
                    mPresenter.getUpgradeState();
                }
            }
        }else if (event instanceof DeviceManagerCommonEvent) {
            // Either capability event alone is enough to reveal the gateway row. Each sets only
            // its own flag, so the other keeps whatever onGetIotCapResult last wrote.
            if ("device_manager_get_usb_cap_action".equals(event.getCode())) {
                mGatewayView.setVisibility(View.VISIBLE);
                mUsbCap = true;
            }else if ("device_manager_get_camera_cap_action".equals(event.getCode())) {
                mGatewayView.setVisibility(View.VISIBLE);
                mCameraCap = true;
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_new);
    }

    /**
     * Binds the rows and registers this activity as the click listener of each, so every tap
     * arrives in onClick and is told apart by view id. Visibility is not decided here; updateUI
     * sets it once the presenter has the device.
     */
    @Override
    protected void initView() {
        ImageView leftView = (ImageView) findViewById(R.id.title_left_image);
        leftView.setBackgroundResource(R.drawable.title_btn_back);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

        mTitleText = (TextView) findViewById(R.id.title_center);

        mEditView = findViewById(R.id.device_function_edit);
        mEditView.setOnClickListener(this);

        mDeviceNameTxt = (TextView) findViewById(R.id.device_function_edit_value);

        mVolumeView = findViewById(R.id.device_function_volume);
        mVolumeView.setOnClickListener(this);

        mAboutVTOView = findViewById(R.id.device_function_about_vto);
        mAboutVTOView.setOnClickListener(this);

        mShareView = findViewById(R.id.device_function_share);
        mShareView.setOnClickListener(this);

        mCloudUpgradeView = findViewById(R.id.device_function_cloud_upgrade);
        mCloudUpgradeView.setOnClickListener(this);

        mAboutRingView = findViewById(R.id.device_function_about_ring);
        mAboutRingView.setOnClickListener(this);

        mTimeZoneView = findViewById(R.id.device_function_cloud_time_zone);
        mTimeZoneView.setOnClickListener(this);

        mPIRAreaView = findViewById(R.id.device_function_cloud_pir);
        mPIRAreaView.setOnClickListener(this);

        mRemoteConfigView = findViewById(R.id.device_function_cloud_remote_config);
        mRemoteConfigView.setOnClickListener(this);

        mGatewayView = findViewById(R.id.device_function_cloud_gateway_info);
        mGatewayView.setOnClickListener(this);

        mXVRProtectView = findViewById(R.id.device_function_xvr_protect);
        // The listener goes on the switch image, not on the XVR row, so onClick receives the
        // switch itself and can read its selected state.
        mXVRSwitch = (ImageView) findViewById(R.id.xvr_protect_switch);
        mXVRSwitch.setOnClickListener(this);

        mAlarmOutView = findViewById(R.id.device_function_cloud_alarm_out);
        mAlarmOutView.setOnClickListener(this);

        mSDManagerView = findViewById(R.id.device_function_cloud_sd_manager);
        mSDManagerView.setOnClickListener(this);

        mAlarmboxTimeSetView = findViewById(R.id.device_function_alarmbox_time_set);
        mAlarmboxTimeSetView.setOnClickListener(this);

        mAlarmboxSoundSetView = findViewById(R.id.device_function_alarmbox_sound_set);
        mAlarmboxSoundSetView.setOnClickListener(this);

        mAlarmAreaSetView = findViewById(R.id.device_function_alarm_area_setting);
        mAlarmAreaSetView.setOnClickListener(this);

        mAlarmPGMSetView = findViewById(R.id.device_function_pgm_setting);
        mAlarmPGMSetView.setOnClickListener(this);

        mLinkChannelView = findViewById(R.id.device_function_channel_info);
        mLinkChannelView.setOnClickListener(this);

        mStreamConfigView = findViewById(R.id.device_function_stream_config);
        mStreamConfigView.setOnClickListener(this);

        mStartText = (TextView) findViewById(R.id.device_function_start_text);
        mStartPreview = findViewById(R.id.device_function_start_preview);
        mStartPreview.setOnClickListener(this);

        View deleteView = findViewById(R.id.device_function_delete);
        deleteView.setOnClickListener(this);

        mShareState = (TextView) findViewById(R.id.device_function_share_value);

        mCloudUpgradeSate = (TextView) findViewById(R.id.device_function_cloud_upgrade_value);

        mSolarSystemView = findViewById(R.id.device_function_other_parameters);
        mSolarSystemView.setOnClickListener(this);

        mAreaSettingView = findViewById(R.id.device_function_area_setting);
        mAreaSettingView.setOnClickListener(this);

        mSearchlightSettingView = findViewById(R.id.device_function_searchlight_setting);
        mSearchlightSettingView.setOnClickListener(this);

        mBellSettingView = findViewById(R.id.device_function_bell_setting);
        mBellSettingView.setOnClickListener(this);

        mWhitelightSettingView = findViewById(R.id.device_function_whitelight_setting);
        mWhitelightSettingView.setOnClickListener(this);

        mWifiConfigView = findViewById(R.id.device_function_wifi_setting);
        mWifiConfigView.setOnClickListener(this);

        mWifiConfigCurWifi = (TextView) findViewById(R.id.device_function_wifi_setting_value);

        mCustomVideoEncryption = findViewById(R.id.device_custom_video_encryption);
        mCustomVideoEncryption.setOnClickListener(this);

        mCustomVideoEncryptionState = (TextView) findViewById(R.id.device_function_encryption);

        mOpenDoorRecordView = findViewById(R.id.device_function_open_door_record);
        mOpenDoorRecordView.setOnClickListener(this);
    }

    /**
     * The presenter receives this activity as its View, which is how the callbacks further down
     * get called.
     */
    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceFunctionPresenter(this);
    }

    @Override
    protected void initData() {
        // dispatchIntentData must come first: updateUI and each query below read the device that
        // the presenter takes from the launch intent.
        mPresenter.dispatchIntentData(getIntent());
        updateUI();
        // These answers come back through onShareState or onIsShareState, onUpgradeState,
        // onGetIotCapResult, onQueryXVRProtectStateCap and updateWifiConfigCurWifi, which fill in
        // the labels and rows that updateUI leaves unset.
        mPresenter.getShareState();
        mPresenter.getUpgradeState();
        mPresenter.getIotCap();
        mPresenter.queryXVRProtectStateCap();
        mPresenter.getCurWifiInfo();
    }

    /**
     * Presenter resources are released before super.onDestroy tears the activity down.
     */
    @Override
    protected void onDestroy() {
        mPresenter.recycleResource();
        super.onDestroy();
    }

    /**
     * Recomputes row visibility, enabled state and labels from the presenter's current device. It
     * is re-run after the edit, remote config, stream and solar screens return. Ids of 1000000 or
     * more take the branch that reads getCloudDevice(); smaller ids use the local branch. Rules
     * run in sequence and a later rule overrides an earlier one for the same row, so the order of
     * the blocks decides the final state. A null device only logs.
     */
    protected void updateUI() {
        Device dev = mPresenter.getDevice();
        if (dev != null) {
            // Example for platform 2 and cloud type 5: share, PIR and ring rows are shown, volume
            // and VTO rows hidden. Upgrade and time zone are shown, and the non-type-6 block shows
            // preview, config, alarm out and SD. The type 5/8/9/11/12 block then hides config,
            // alarm out and SD again.
            if (dev.getId() >= 1000000) {
                mTitleText.setText(dev.getCloudDevice().getDeviceName());
                mDeviceNameTxt.setText(dev.getCloudDevice().getDeviceName());
                if (dev.getCloudDevice().getDevPlatform() == 2 && dev.getCloudDevice().getDeviceType() == 5) {//雷达
                    mShareView.setVisibility(View.VISIBLE);
                    mPIRAreaView.setVisibility(View.VISIBLE);
                    mAboutRingView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mAboutVTOView.setVisibility(View.GONE);
                } else if (dev.getCloudDevice().getDevPlatform() == 2 && dev.getCloudDevice().getDeviceType() == 6) {//VTO
                    mPIRAreaView.setVisibility(View.GONE);
                    mAboutRingView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.VISIBLE);
                    mAboutVTOView.setVisibility(View.VISIBLE);
                    mShareView.setVisibility(View.GONE);
                } else {
                    mShareView.setVisibility(View.VISIBLE);
                    mPIRAreaView.setVisibility(View.GONE);
                    mAboutRingView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mAboutVTOView.setVisibility(View.GONE);
                }
                // Only platform 2 devices other than type 6 keep the encryption row, with its
                // label set from the encrypt mode; every other cloud device hides it. This method
                // never sets it visible.
                if (dev.getCloudDevice().getDevPlatform() == 2 && dev.getCloudDevice().getDeviceType() != 6) {
                    mCustomVideoEncryptionState.setText(mPresenter.getDevice().getCloudDevice().getEncryptMode() == 1 ? getText(R.string.common_button_open) : "");
                } else {
                    mCustomVideoEncryption.setVisibility(View.GONE);
                }
                // Platform 0 hides upgrade and time zone, and any other platform shows both; the
                // type 6 block below can hide time zone again.
                if (dev.getCloudDevice().getDevPlatform() == 0) {
                    mCloudUpgradeView.setVisibility(View.GONE);
                    mTimeZoneView.setVisibility(View.GONE);
                } else {
                    mCloudUpgradeView.setVisibility(View.VISIBLE);
                    mTimeZoneView.setVisibility(View.VISIBLE);
                }
                // The else repeats the platform rule for time zone so a device that is not type 6
                // ends with the same time-zone state as above. It also restores preview, remote
                // config, alarm out and SD before the exclusions that follow.
                if (dev.getCloudDevice().getDeviceType() == 6) {//VTO设备特殊处理
                    mTimeZoneView.setVisibility(View.GONE);
                    mStartPreview.setVisibility(View.GONE);
                    mRemoteConfigView.setVisibility(View.GONE);
                    mAlarmOutView.setVisibility(View.GONE);
                    mSDManagerView.setVisibility(View.GONE);
                } else {
                    if (dev.getCloudDevice().getDevPlatform() == 0) {
                        mTimeZoneView.setVisibility(View.GONE);
                    } else {
                        mTimeZoneView.setVisibility(View.VISIBLE);
                    }
                    mStartPreview.setVisibility(View.VISIBLE);
                    mRemoteConfigView.setVisibility(View.VISIBLE);
                    mAlarmOutView.setVisibility(View.VISIBLE);
                    mSDManagerView.setVisibility(View.VISIBLE);
                }
                //这些设备不支持配置、告警输出、存储管理
                if (dev.getCloudDevice().getDeviceType() == 5 || dev.getCloudDevice().getDeviceType() == 8
                        || dev.getCloudDevice().getDeviceType() == 9 || dev.getCloudDevice().getDeviceType() == 11 || dev.getCloudDevice().getDeviceType() == 12) {
                    mRemoteConfigView.setVisibility(View.GONE);
                    mAlarmOutView.setVisibility(View.GONE);
                    mSDManagerView.setVisibility(View.GONE);
                }
                // Solar and the wired area and PGM rows are always hidden for ids in this branch.
                // In this branch the linked-channel row is only made visible, when there is more
                // than one channel, and is never hidden.
                mSolarSystemView.setVisibility(View.GONE);
                mAlarmAreaSetView.setVisibility(View.GONE);
                mAlarmPGMSetView.setVisibility(View.GONE);
                if (dev.getChannelCount() > 1) {
                    mLinkChannelView.setVisibility(View.VISIBLE);
                }

                // The local type from getType is also checked for cloud devices: types 1 and 2
                // drop alarm out and SD even if they were shown above.
                if (dev.getType() == 1 ||
                        dev.getType() == 2) {
                    mAlarmOutView.setVisibility(View.GONE);
                    mSDManagerView.setVisibility(View.GONE);
                }

                //分享设备
                if (dev.getCloudDevice().getIsShared() == 1) {
                    // A shared device keeps these rows at their current visibility but disabled
                    // and dimmed to alpha 0.5, so taps on them do not reach onClick. Preview and
                    // delete are not in this list and stay usable, and delete then goes through
                    // deleteSharedByCloud.
                    mRemoteConfigView.setEnabled(false);
                    mRemoteConfigView.setAlpha(0.5f);
                    mAlarmOutView.setEnabled(false);
                    mAlarmOutView.setAlpha(0.5f);
                    mSDManagerView.setEnabled(false);
                    mSDManagerView.setAlpha(0.5f);
                    mEditView.setEnabled(false);
                    mEditView.setAlpha(0.5f);
                    mVolumeView.setEnabled(false);
                    mVolumeView.setAlpha(0.5f);
                    mAboutVTOView.setEnabled(false);
                    mAboutVTOView.setAlpha(0.5f);
                    mShareView.setEnabled(false);
                    mShareView.setAlpha(0.5f);
                    mCloudUpgradeView.setEnabled(false);
                    mCloudUpgradeView.setAlpha(0.5f);
                    mAboutRingView.setEnabled(false);
                    mAboutRingView.setAlpha(0.5f);
                    mTimeZoneView.setEnabled(false);
                    mTimeZoneView.setAlpha(0.5f);
                    mPIRAreaView.setEnabled(false);
                    mPIRAreaView.setAlpha(0.5f);
                    mAreaSettingView.setEnabled(false);
                    mAreaSettingView.setAlpha(0.5f);
                    mSearchlightSettingView.setEnabled(false);
                    mSearchlightSettingView.setAlpha(0.5f);
                    mBellSettingView.setEnabled(false);
                    mBellSettingView.setAlpha(0.5f);
                    mWhitelightSettingView.setEnabled(false);
                    mWhitelightSettingView.setAlpha(0.5f);
                    mWifiConfigView.setEnabled(false);
                    mWifiConfigView.setAlpha(0.5f);
                    mGatewayView.setEnabled(false);
                    mGatewayView.setAlpha(0.5f);
                    mXVRProtectView.setEnabled(false);
                    mXVRProtectView.setAlpha(0.5f);
                    mCustomVideoEncryption.setEnabled(false);
                    mCustomVideoEncryption.setAlpha(0.5f);
                }
                // Types 9, 11 and 12 add the area and searchlight rows. Type 8 adds the area, bell
                // and white-light rows. These blocks only show rows and never hide them.
                if (dev.getCloudDevice().getDeviceType() == 9 || dev.getCloudDevice().getDeviceType() == 11 || dev.getCloudDevice().getDeviceType() == 12) {//有侦测区域的设备支持配置防区
                    mAreaSettingView.setVisibility(View.VISIBLE);
                    mSearchlightSettingView.setVisibility(View.VISIBLE);
                }
                if (dev.getCloudDevice().getDeviceType() == 8) {//有侦测区域的设备支持配置防区
                    mAreaSettingView.setVisibility(View.VISIBLE);
                    mBellSettingView.setVisibility(View.VISIBLE);
                    mWhitelightSettingView.setVisibility(View.VISIBLE);
                }
                if (dev.getCloudDevice().getDeviceType() == 6) {//VTO设备没有分辨率设置
                    mStreamConfigView.setVisibility(View.GONE);
                }
                // The Wi-Fi row depends on the cloud device reporting the "WLAN" ability; without
                // it the row is hidden whatever the type.
                if (!dev.getCloudDevice().hasAbility("WLAN")) {
                    mWifiConfigView.setVisibility(View.GONE);
                }
            } else {
                // Local devices never get the Wi-Fi, volume, VTO, share, upgrade, time zone, PIR,
                // ring or encryption rows, and they get the preview row unless opened from
                // preview. Example for type 3: remote config, alarm out, SD and solar are hidden,
                // the area and PGM rows shown, stream config hidden and the alarm-box rows left
                // gone.
                mWifiConfigView.setVisibility(View.GONE);
                mStartPreview.setVisibility(View.VISIBLE);
                mTitleText.setText(dev.getDeviceName());
                mDeviceNameTxt.setText(dev.getDeviceName());
                mVolumeView.setVisibility(View.GONE);
                mAboutVTOView.setVisibility(View.GONE);
                mShareView.setVisibility(View.GONE);
                mCloudUpgradeView.setVisibility(View.GONE);
                mTimeZoneView.setVisibility(View.GONE);
                mPIRAreaView.setVisibility(View.GONE);
                mAboutRingView.setVisibility(View.GONE);
                mCustomVideoEncryption.setVisibility(View.GONE);
                if (dev.getType() == 1
                        || dev.getType() == 2
                        || dev.getType() == 3
                        || dev.getType() == 4) {
                    mRemoteConfigView.setVisibility(View.GONE);
                    mAlarmOutView.setVisibility(View.GONE);
                    mSDManagerView.setVisibility(View.GONE);
                    mSolarSystemView.setVisibility(View.GONE);
                } else {
                    mRemoteConfigView.setVisibility(View.VISIBLE);
                    mAlarmOutView.setVisibility(View.VISIBLE);
                    mSDManagerView.setVisibility(View.VISIBLE);
                    mSolarSystemView.setVisibility(View.VISIBLE);
                }
                if (dev.getType() == 2) {
                    mAlarmboxTimeSetView.setVisibility(View.VISIBLE);
                    mAlarmboxSoundSetView.setVisibility(View.VISIBLE);
                } else {
                    mAlarmboxTimeSetView.setVisibility(View.GONE);
                    mAlarmboxSoundSetView.setVisibility(View.GONE);
                }
                if (dev.getType() == 3) {
                    mAlarmAreaSetView.setVisibility(View.VISIBLE);
                    mAlarmPGMSetView.setVisibility(View.VISIBLE);
                } else {
                    mAlarmAreaSetView.setVisibility(View.GONE);
                    mAlarmPGMSetView.setVisibility(View.GONE);
                }
                if (dev.getChannelCount() > 1) {
                    mLinkChannelView.setVisibility(View.VISIBLE);
                }
                if (dev.getType() == 3
                        || dev.getType() == 2
                        || dev.getType() == 4) {
                    mStreamConfigView.setVisibility(View.GONE);
                }
                // This check runs after the type rules, so in EasyViewerLite it hides remote
                // config even for types the block above made visible.
                if (ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite()) {
                    mRemoteConfigView.setVisibility(View.GONE);
                }
                // Runs after the channel-count check, so a type 4 device shows the open-door
                // record row and hides the linked-channel row even with several channels.
                if (dev.getType() == 4) {
                    mOpenDoorRecordView.setVisibility(View.VISIBLE);
                    mLinkChannelView.setVisibility(View.GONE);
                }
            }
            // Applies to both branches: any type 2 device gets the alarm-box text on its start
            // row.
            if (dev.getType() == 2) {
                mStartText.setText(R.string.device_module_start_alarmbox);
            }
            // Coming from preview hides the preview and alarm-area rows. This runs last, so it
            // overrides every earlier rule in both branches.
            if (mPresenter.isFromPreivew()) {
                mStartPreview.setVisibility(View.GONE);
                mAlarmAreaSetView.setVisibility(View.GONE);
            }
        } else {
            LogHelper.d("blue", "presenter get device is null", null);
        }
    }

    /**
     * Handles results by request code in independent checks, so a code reaches every block whose
     * condition it meets. 304 is split by result code. super is called last so the base class
     * still sees each result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 comes back from the edit screens and 204 from remote config, and the result code is
        // not checked. The device is reloaded, a DEVICE_NAME_MODITY event is broadcast with the id
        // as a string and the current name, and updateUI redraws so the title and name row pick up
        // an edit.
        if ((requestCode == 200
                || requestCode == 204) && mPresenter != null) {
            mPresenter.resumeDevice();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", String.valueOf(mPresenter.getDevice().getId()));
            bundle.putString("devName", mPresenter.getDevice().getDeviceName());
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_NAME_MODITY, bundle);
            updateUI();
        }
        // Request 201 is the share list. A missing CurrentShareNum reads as 0 and clears the
        // label, and any positive count shows the has-share label, the same rule as onShareState.
        if (requestCode == 201 && data != null) {
            int CurrentShareNum = data.getIntExtra("CurrentShareNum", 0);
            if (CurrentShareNum > 0) {
                mShareState.setText(R.string.device_function_share_has_share);
            } else {
                mShareState.setText("");
            }
        }
        if (requestCode == 118) {
            // The spinner result must carry a non-empty "item_selected_ids" list; its first entry
            // is the zero-based index of the chosen sound item.
            if (resultCode == RESULT_OK) {
                // Only eventId 154 is acted on, the id onGetAlarmboxSoundInfoResult puts in the
                // spinner intent. The zero-based position goes to the presenter as is, so choosing
                // the second item passes 1.
                int eventId = data.getIntExtra("eventId", 0);
                ArrayList<Integer> selected = data.getIntegerArrayListExtra("item_selected_ids");
                int position = selected.get(0);
                switch (eventId) {
                    case 154:
                        mPresenter.setAlarmboxSoundInfo(position);
                        break;
                    default:
                        break;
                }
            }
        }
        // 208 returns from the stream config and solar screens. The device is reloaded and the
        // rows redrawn, without the name event sent for 200 and 204.
        if (requestCode == 208 && mPresenter != null) {
            mPresenter.resumeDevice();
            updateUI();
        }
        // Wi-Fi screen results 302 and 305 carry a CurWifiInfo extra whose SSID is shown directly.
        // Result 301 instead has the presenter fetch the current Wi-Fi again.
        if (requestCode == 304 && (resultCode == 302 || resultCode == 305) && data != null) {
            CurWifiInfo curWifiInfo = (CurWifiInfo) data.getSerializableExtra("curWifiInfo");
            if (curWifiInfo != null) {
                updateWifiConfigCurWifi(curWifiInfo.getSSID());
            }
        }
        if (requestCode == 304 && resultCode == 301) {
            LogHelper.d("blue", "DEVICE_SETTING_NET_CONFIG_FINISH", null);
            mPresenter.getCurWifiInfo();
        }
        // Request 203 is the video encryption screen. Whatever the result code, the label is
        // recomputed from the reloaded cloud device's encrypt mode, using the same rule as
        // updateUI.
        if (requestCode == 203) {
            LogUtil.debugLog("lyw", "requestCode is enter DEVICE_SETTING_VIDEO_ENCRYPTION");
            mPresenter.resumeDevice();//修改过设备加密状态
            mCustomVideoEncryptionState.setText(mPresenter.getDevice().getCloudDevice().getEncryptMode() == 1 ? getText(R.string.common_button_open) : "");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Dispatches every tap by view id. The intent built first is used only by branches that do not
     * build their own. Screens opened for a result use the request codes handled in
     * onActivityResult. The alarm-out, storage and alarm-box rows only start a presenter query,
     * and the matching callback opens the next screen.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Intent intent = new Intent();
        if (viewId == R.id.title_left_image) {
            finish();
        } else if (viewId == R.id.device_function_volume) {//铃声音量配置
            // The device's getIp value is what both the volume and the about-doorbell screens
            // receive as the devSN extra.
            intent.putExtra("devSN", mPresenter.getDevice().getIp());
            intent.setClass(this, DeviceRingVolumeConfigActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.device_function_about_vto) {//关于门铃
            intent.putExtra("devSN", mPresenter.getDevice().getIp());
            intent.setClass(this, DeviceAboutDoorBellActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.device_function_edit) {//编辑设备
            if (mPresenter.getDevice() != null) {
                // Cloud devices edit their DeviceEntity. Local devices pick an editor by type:
                // types 0 and 4 share DeviceDetailActivity with isDoorAccess true only for 4, and
                // type 1 uses the door editor. Types 2 and 3 use the alarm-box editor, with
                // deviceType 3 and flag added for type 3. Other local types open nothing. All use
                // request 200 so the name refreshes on return.
                if (mPresenter.getDevice().getId() >= 1000000) {
                    intent.putExtra("device", mPresenter.getDevice().getCloudDevice());
                    intent.setClass(this, CloudDeviceEditActivity.class);
                    startActivityForResult(intent, 200);
                } else {
                    if (mPresenter.getDevice().getType() == 0
                            || mPresenter.getDevice().getType() == 4) {
                        intent.putExtra("type", "edit");
                        intent.putExtra("id", mPresenter.getDevice().getId());
                        intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                        intent.putExtra("isDoorAccess", mPresenter.getDevice().getType() == 4);
                        intent.setClass(this, DeviceDetailActivity.class);
                        startActivityForResult(intent, 200);
                    } else if (mPresenter.getDevice().getType() == 1) {
                        intent.putExtra("type", "edit");
                        intent.putExtra("id", mPresenter.getDevice().getId());
                        intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                        intent.setClass(this, DoorDeviceDetailActivity.class);
                        startActivityForResult(intent, 200);
                    } else if (mPresenter.getDevice().getType() == 2
                            || mPresenter.getDevice().getType() == 3) {
                        intent.setClass(this, AlarmBoxDetailActivity.class);
                        intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                        intent.putExtra("sn", mPresenter.getDevice().getIp());
                        intent.putExtra("id", mPresenter.getDevice().getId());
                        intent.putExtra("type", mPresenter.getDevice().getDeviceType());
                        intent.putExtra("action", 0);
                        if (mPresenter.getDevice().getType() == 3) {
                            intent.putExtra("deviceType", 3);
                            intent.putExtra("flag", true);
                        }
                        startActivityForResult(intent, 200);
                    }
                }
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_share) {//设备分享
            if (mPresenter.getDevice() != null) {
                intent.setClass(this, DeviceShareListActivity.class);
                intent.putExtra("shareDevice", mPresenter.getDevice());
                startActivityForResult(intent, 201);
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_about_ring) {//雷达铃声设置
            intent.setClass(this, DeviceAboutRingActivity.class);
            intent.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
            startActivity(intent);
        } else if (viewId == R.id.device_function_cloud_upgrade) {//设备升级
            // The presenter receives the intent together with this activity and decides what
            // follows; this branch starts nothing itself.
            Intent tent = new Intent(this, CloudUpgradeActivity.class);
            mPresenter.goCloudUpgrade(tent, this);
        } else if (viewId == R.id.device_function_cloud_time_zone) {//设备时区配置
            if (mPresenter.getDevice() != null) {
                intent.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
                intent.putExtra("type", 1);
                intent.setClass(this, CloudDeviceTimeZoneActivity.class);
                startActivity(intent);
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_cloud_pir) {//PIR设备区域设置
            if (mPresenter.getDevice() != null) {
                Intent unlockIntent = new Intent(this, PirAlarmConfigActivity.class);//报警配置
                unlockIntent.putExtra("device", mPresenter.getDevice());
                startActivity(unlockIntent);
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_cloud_gateway_info) {//网关设备信息
            // The gateway screen gets the two capability flags as currently held, so it reflects
            // whichever capability answers arrived before the tap.
            Intent unlockIntent = new Intent(this, GatewayActivity.class);
            unlockIntent.putExtra("dev", mPresenter.getDevice());
            unlockIntent.putExtra("usbCap", mUsbCap);
            unlockIntent.putExtra("cameraCap", mCameraCap);
            startActivity(unlockIntent);
        } else if (viewId == R.id.xvr_protect_switch) {//数字通道预览保护开关
            // The dialog stays up until onSetXVRProtectStateResult hides it. The value sent is the
            // opposite of the switch's selected state: a selected switch asks for false, an
            // unselected one for true.
            showProgressDialog(R.string.common_msg_wait, false);
            mPresenter.setXVRProtectState(v.isSelected() ? false : true);
        } else if (viewId == R.id.device_function_stream_config) {//分辨率配置设备信息
            Intent stream = new Intent(this, DeviceStreamConfigActivity.class);
            stream.putExtra("device", mPresenter.getDevice());
            startActivityForResult(stream, 208);
        } else if (viewId == R.id.device_function_cloud_remote_config) {//云设备配置
            if (mPresenter.getDevice() != null) {
                // Devices that DeviceManager reports as demo devices get a no-permission toast
                // instead of the remote config list.
                if (DeviceManager.instance().isDHDemo(mPresenter.getDevice())) {
                    showToastInfo(R.string.common_msg_no_permission, Toast.LENGTH_SHORT);
                } else {
                    intent.putExtra("id", mPresenter.getDevice().getId());
                    intent.setClass(this, TeleConfigListActivity.class);
                    startActivityForResult(intent, 204);
                }

            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }

        } else if (viewId == R.id.device_function_cloud_alarm_out) {//报警输出查询
            // Both rows only start presenter queries; the query-result callbacks further down hide
            // the progress dialog and open the alarm-out or disk screen.
            mPresenter.getAllAlarmOutInfo();
        } else if (viewId == R.id.device_function_cloud_sd_manager) {//存储管理
            mPresenter.getDiskInfo();
        } else if (viewId == R.id.device_function_other_parameters) {//太阳能
            // Solar settings open only for local type 0, and any other type ignores the tap. The
            // result comes back under 208 and redraws the rows.
            if (mPresenter.getDevice() != null && mPresenter.getDevice().getType() == 0) {
                intent.putExtra("getsolarsystem", mPresenter.getDevice());
                intent.setClass(this, SolarSystemActivity.class);
                startActivityForResult(intent, 208);
            }
        } else if (viewId == R.id.device_function_alarmbox_time_set) {//布撤防配置
            mPresenter.getAlarmboxScheduleInfo();
        } else if (viewId == R.id.device_function_alarmbox_sound_set) {//音量配置
            mPresenter.getAlarmboxSoundInfo();
        } else if (viewId == R.id.device_function_alarm_area_setting) {//防区
            // The int passed is the tab the wired page opens on: 1 from the area row, 2 from the
            // PGM row.
            goWiredAlarmPage(1);
        } else if (viewId == R.id.device_function_pgm_setting) {//有线输出
            goWiredAlarmPage(2);
        } else if (viewId == R.id.device_function_channel_info) {// 联动Channel
            goLinkChannelPage();
        } else if (viewId == R.id.device_function_start_preview) {//点击播放
            if (mPresenter.getDevice() != null) {
                // The id decides the preview path: 1000000 or more previews through the cloud, and
                // anything smaller logs in locally first.
                if (mPresenter.getDevice().getId() >= 1000000) {
                    startPreviewByCloud(mPresenter.getDevice());
                } else {
                    startPreviewByLocal(mPresenter.getDevice());
                }
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_delete) {//删除设备
            // A cloud device shared to this account is unshared, a cloud device owned by it is
            // unbound, and a local device is removed locally. Each path asks for confirmation
            // first.
            Device deleteDev = mPresenter.getDevice();
            if (deleteDev != null) {
                if (deleteDev.getId() >= 1000000) {
                    if (deleteDev.getCloudDevice().getIsShared() == 1) {
                        deleteSharedByCloud(deleteDev);
                    } else {
                        deleteByCloud(deleteDev);
                    }
                } else {
                    deleteByLocal(deleteDev);
                }
            } else {
                LogHelper.d("blue", "presenter get device is null", null);
            }
        } else if (viewId == R.id.device_function_bell_setting) {//警铃
            Intent bellIntent = new Intent(this, SirenConfigActivity.class);
            bellIntent.putExtra("device", mPresenter.getDevice());
            startActivity(bellIntent);
        } else if (viewId == R.id.device_function_area_setting) {//防区
            Intent bellIntent = new Intent(this, DefenceSettingActivity.class);
            bellIntent.putExtra("device", mPresenter.getDevice());
            startActivity(bellIntent);
        } else if (viewId == R.id.device_function_whitelight_setting) {//白光灯
            Intent whiteIntent = new Intent(this, WhitelightConfigActivity.class);
            whiteIntent.putExtra("device", mPresenter.getDevice());
            startActivity(whiteIntent);
        } else if (viewId == R.id.device_function_searchlight_setting) {//聚光灯
            Intent whiteIntent = new Intent(this, SearchlightConfigActivity.class);
            whiteIntent.putExtra("device", mPresenter.getDevice());
            startActivity(whiteIntent);
        } else if (viewId == R.id.device_function_wifi_setting) {//WiFi配置
            Intent wifiConfig = new Intent(this, DeviceWifiConfigListActivity.class);
            // The Wi-Fi list gets the presenter's last known current Wi-Fi and the cloud device;
            // its result comes back under 304.
            wifiConfig.putExtra("curWifiInfo", mPresenter.curWifiInfo());
            wifiConfig.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
            startActivityForResult(wifiConfig, 304);
        } else if (viewId == R.id.device_custom_video_encryption) {//自定义视频加密码
            Intent encryptionIntent = new Intent(this, VideoEncryptionActivity.class);
            encryptionIntent.putExtra("device", mPresenter.getDevice());
            startActivityForResult(encryptionIntent, 203);
        } else if (viewId == R.id.device_function_open_door_record){//开门记录
            Intent openDoorIntent = new Intent(this, AccessControlOpenRecordActivity.class);
            openDoorIntent.putExtra("device", mPresenter.getDevice());
            startActivity(openDoorIntent);
        }

    }


    /**
     * 跳转有线防区页面
     * tab 默认显示哪一个tab页
     */
    private void goWiredAlarmPage(int tab){
        // Opens the wired page by route string. The device goes in a bundle under seria_param and
        // the tab under integer_param. The route must match the target's @Route path exactly,
        // including the space after the last slash.
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", mPresenter.getDevice());
        ARouter.getInstance().build("/DeviceModule/activity/ WiredCommonActivity")
                .withBundle("seria_param",bundle)
                .withInt("integer_param",tab)
                .navigation();
    }

    /**
     * 有线报警IPC联动
     */
    private void goLinkChannelPage(){
        // Only the device id is passed, under deviceId; the channel list looks up everything else
        // from it.
        Intent intent=new Intent();
        intent.setClass(DeviceFunctionActivity.this, ChannelListActivity.class);
        intent.putExtra("deviceId",mPresenter.getDevice().getId());
        startActivity(intent);
    }

    /**
     * Builds the identifier used when removing a local device from the cloud copy. It is the getIp
     * value, then the port only for deviceType 3, then a category from getType (1 DOOR, 2 ALARM,
     * anything else CCTV), joined by underscores and encrypted with the shown user name. Example:
     * type 2 with deviceType 3 gives ip_port_ALARM before encryption. A deviceType outside 0 to 5
     * leaves the string empty before encryption.
     */
    protected String getDeviceDid(Device dev) {
        String did = "";
        String iType = "CCTV";
        switch (dev.getType()) {
            case 0:
                iType = "CCTV";
                break;
            case 1:
                iType = "DOOR";
                break;
            case 2:
                iType = "ALARM";
                break;
            default:
                break;
        }
        switch (dev.getDeviceType()) {
            case 0:
                did = dev.getIp() + "_" +iType;
                break;
            case 1:
                did = dev.getIp() + "_" +iType;
                break;
            case 2:
                did = dev.getIp() + "_" +iType;
                break;
            case 3:
                did = dev.getIp() + "_" + dev.getPort() + "_" +iType;
                break;
            case 4:
                did = dev.getIp() + "_" +iType;
                break;
            case 5:
                did = dev.getIp() + "_" +iType;
                break;
            default:
                break;
        }
        String encyptDid = SynchronizeLocalDeviceHelper.getEncryptStr(ProviderManager.getAccountProvider().getShowUsername(), did);
        return encyptDid;
    }

    /**
     * Runs the login on a new thread and keeps the progress dialog up until the outcome is known.
     * A handle of 0 means the login failed, and the error is shown on the UI thread. Any other
     * handle starts the preview that fits the device type, using that same handle where the branch
     * needs device data.
     */
    protected void startPreviewByLocal(final Device dev) {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.d("blue", "startPreviewByLocal", null);
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(dev);
                LogHelper.d("blue", "get handle over", null);
                if (loginHandle.handle == 0) {
                    DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Failure codes fall into groups. One group shows the
                            // remaining-attempts dialog, another a lock dialog, and two single
                            // codes show the safe-mode and compatible-mode failure dialogs.
                            // Anything else becomes a toast with the provider's error text for
                            // that code.
                            switch(loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217:
                                    // The remaining-attempts message is used only when 1 to 5
                                    // attempts are left, with the count passed twice to the format
                                    // string; 3 left formats with (3, 3). Outside that range the
                                    // provider's error text is shown instead.
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String tag = String.format(DeviceFunctionActivity.this.getResources().getString(R.string.device_add_login_error_count), 
                                                loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                                .setMessage(tag)
                                                .setNegativeButton(R.string.device_add_kown_tag,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        }).setCancelable(false).show();
                                    } else {
                                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceFunctionActivity.this, loginHandle.errorCode, "");
                                        new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                                .setMessage(errorInfo)
                                                .setNegativeButton(R.string.device_add_kown_tag,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        }).setCancelable(false).show();
                                    }
                                    break;
                                case -2147483544:
                                case 205:
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                            .setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel,
                                                    new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    }).setCancelable(false).show();
                                    break;
                                case 199:
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                            .setMessage(R.string.gx_login_with_safe_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag,
                                                    new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    }).show(true);
                                    break;
                                case 220:
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                            .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag,
                                                    new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    }).show(true);
                                    break;
                                default:
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceFunctionActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });
                } else {
                    // A type 2 device opens the function page only when it is an AlarmBoxDevice
                    // instance; otherwise nothing starts but the dialog is still hidden below.
                    // Parts fetched with the fresh handle are stored before the AlarmboxEvent is
                    // posted, so any listener that reads them finds the new list.
                    if (dev.getType() == 2 && dev instanceof AlarmBoxDevice) {
                        ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(DeviceFunctionActivity.this, loginHandle, (AlarmBoxDevice)dev);
                        if (list != null&&list.size()>0) {
                            AlarmPartManager.instance().insertAlarmPartList(list);
                        }
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarmBoxInfo", dev);
                        bundle.putBoolean("play_show_settings", false);  // 导播条显示设置按钮否
                        bundle.putBoolean("play_show_none", true); // 导播条显示无功能否
                        ProviderManager.getDMSSMainProvider().goFunctionPage(DeviceFunctionActivity.this, bundle, 4);
                    }
                    else if (dev.getType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", dev.getId());
                        startPlay(bundle, AppDefine.PlayType.door.ordinal());
                    } else if (dev.getType() == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", dev.getId());
                        startPlay(bundle, AppDefine.PlayType.access.ordinal());
                    }
                    else if (dev.getType() == 0) {
                        // Channel names are pulled from the device with the new handle, with -1 as
                        // the channel argument, and saved only when the call returns 0. The
                        // preview then uses the stored normal channels, so a failed name fetch
                        // still previews, just with the old names.
                        LogHelper.d("blue", "update channel name start", null);
                        List<String> channelNames = new ArrayList<String>();
                        int ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (ret == 0) {
                            ChannelManager.instance().updateChannelNames(dev.getId(), (String[]) channelNames.toArray(new String[channelNames.size()]));
                        }
                        LogHelper.d("blue", "update channel name over", null);
                        ArrayList<Integer> channelId = new ArrayList<Integer>();
                        List<Channel> listChannel = ChannelManager.instance().getNormalChannelsByDid(dev.getId());
                        for (Channel channel : listChannel) {
                            channelId.add(channel.getId());
                        }
                        Bundle bundle = new Bundle();
                        // Zero or one channel asks the player for a single window; a device with
                        // one normal channel sends that one id with play_with_single_window true.
                        if (channelId.size() <= 1) {
                            bundle.putBoolean("play_with_single_window", true);
                        }
                        bundle.putIntegerArrayList("gIds", channelId);
                        startPlay(bundle, AppDefine.PlayType.preview.ordinal());
                    } else if (dev.getType() == 3) {
                        // Previews the IPC channels linked to the zones, in the key order of
                        // getAllLinkedIPC, skipping repeated ids and stopping at four. Example:
                        // zones linked to channels 7, 7, 9 and 2 give [7, 9, 2]. An empty list
                        // still starts the preview, with alarm_device and isPushWireAlarm set.
                        ArrayList<Integer> channelIds = new ArrayList<>();
                        Map<String, Integer> channelId = getAllLinkedIPC(dev);
                        if (channelId != null && channelId.entrySet().size() != 0) {
                            for (Map.Entry<String, Integer> entry : channelId.entrySet()) {
                                if (!channelIds.contains(entry.getValue())) {
                                    channelIds.add(entry.getValue());
                                }
                                if (channelIds.size() >= 4) {
                                    break;
                                }
                            }
                        }
                        Bundle data = new Bundle();
                        data.putIntegerArrayList("gIds", channelIds);
                        data.putSerializable("alarm_device", dev);
                        data.putBoolean("isPushWireAlarm",true);
                        startPlay(data, AppDefine.PlayType.preview.ordinal());
                    }
                    // Reached for every non-zero handle, after whichever type branch ran,
                    // including types that match none of them.
                    DeviceFunctionActivity.this.hideProgressDialog();
                }
            }
        }).start();
    }
    
    /**
     * Forces both play-bar flags into the caller's bundle, overwriting any values already there.
     * It then hands the bundle and the play type ordinal to the play provider.
     */
    public void startPlay(Bundle bundle,int type) {
        bundle.putBoolean("play_show_settings", false);  // 导播条显示设置按钮否
        bundle.putBoolean("play_show_none", true); // 导播条显示无功能否
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle,type);
    }

    /**
     * Cloud preview is keyed by the device's getIp value as deviceSN. Cloud type 5 uses the door
     * play type. Other types use preview, with a single window when the device has at most one
     * channel.
     */
    protected void startPreviewByCloud(Device dev) {

        Bundle bundle = new Bundle();
        bundle.putString("previewType", "cloud");
        bundle.putString("deviceSN", dev.getIp());
        if (dev.getCloudDevice().getDeviceType() == 5) {
            startPlay(bundle, AppDefine.PlayType.door.ordinal());
        } else {
            if (dev.getChannelCount() <= 1) {
                bundle.putBoolean("play_with_single_window", true);
            }
            startPlay(bundle, AppDefine.PlayType.preview.ordinal());
        }
    }

    /**
     * Asks for confirmation first; cancel does nothing. If the device came from cloud sync
     * (getFromCloudLocal 1), the OEM build needs syncing and a login password exists, it is first
     * removed from the cloud copy on a background thread, using getDeviceDid and 15000 as the
     * timeout argument. Only a true result goes on to deleteByLocalReal. False or a
     * BusinessException shows a failure toast and keeps the device. Otherwise local deletion runs
     * at once.
     */
    protected void deleteByLocal(final Device dev) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setMessage(R.string.device_delete_push_cancel).setCancelable(false)
                .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        String token = ProviderManager.getAccountProvider().getLoginPassword();
                        if (dev.getFromCloudLocal() == 1 && OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(token)) {
                            showProgressDialog(R.string.common_msg_wait, false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final boolean result = ProviderManager.getSassProvider().deleteLocalDeviceFromCloud(DeviceFunctionActivity.this.getDeviceDid(dev), 15000);
                                        LogHelper.d("blue", " delete result = " + result, null);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (result) {
                                                    deleteByLocalReal(dev);
                                                } else {
                                                    showToastInfo(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
                                                }
                                                hideProgressDialog();
                                            }
                                        });
                                    } catch (BusinessException e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToastInfo(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
                                                hideProgressDialog();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        } else {
                            deleteByLocalReal(dev);
                        }
                    }

                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                    }
                }).show();
    }

    /**
     * Removes a local device and everything keyed to it on a background thread, then broadcasts
     * DEVICE_DELETED and closes the screen on the UI thread. A subscribed device gets a login to
     * stop push before logOut; its row is already deleted by then, so that login uses the
     * in-memory Device. An unsubscribed device is logged out first and never contacted.
     */
    protected void deleteByLocalReal(final Device dev) {
        boolean state = PushManager.instance().isDeviceSubscribed(dev.getId());
        if (state) {
            new Thread() {
                public void run() {
                    DeviceManager.instance().delDeviceById(dev.getId());

                    String REGISITERID = ProviderManager.getDMSSMainProvider().getRegisterId();
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(dev);
                    if (dev.getType() == 2) {
                        // For type 2, startPushAlarmCfg is called with a name built from the
                        // package: dots become underscores and _alarmbox is appended, so
                        // com.example.app gives com_example_app_alarmbox. Other types send
                        // IN_PushAlarmStop with the registration id.
                        ProviderManager.getDMSSMainProvider().startPushAlarmCfg(loginHandle.handle, REGISITERID, DeviceFunctionActivity.this.getPackageName().replace(".", "_") + "_alarmbox", 1000l, 3, dev.getUid(), dev.getDeviceName(), "");
                    } else {
                        IN_PushAlarmStop inParam = new IN_PushAlarmStop();
                        inParam.strRegisterID = REGISITERID;
                        PushConfigServer.instance().stopPushAlarm(loginHandle.handle, inParam);
                    }
                    ChannelManager.instance().deleteChannelsByDid(dev.getId());
                    PushManager.instance().delPushByDeviceId(dev.getId());
                    // Message cleanup differs by type: types 0 and 1 delete by id and type, and
                    // type 2 by getIp, parts and messages both. Type 3 clears its wired-zone
                    // preferences. Push messages go by UID for types 2 and 3 and by device id for
                    // all others.
                    if (dev.getType() == 0) {
                        ProviderManager.getDMSSLocalDataProvider().deleteMsgById(dev.getId(), dev.getType());
                    } else if (dev.getType() == 1) {
                        ProviderManager.getDMSSLocalDataProvider().deleteMsgById(dev.getId(), dev.getType());
                    } else if (dev.getType() == 2) {
                        AlarmPartManager.instance().delAllAlarmPart(dev.getIp());
                        MessagesManager.instance().deleteMessageByDeviceSN(dev.getIp());
                    } else if (dev.getType() == 3) {
                        deleteWiredAlarmShared(dev);
                    }
                    if (dev.getType() == 2 || dev.getType() == 3) {
                        PushMsgManager.instance().deleteMsgByUID(dev.getUid());
                    } else {
                        PushMsgManager.instance().deleteMsgByDID(dev.getId());
                    }
                    LoginModule.instance().logOut(dev.getId());
                    INameSolution.instance().deletePreLoginDevice(String.valueOf(dev.getId()));
                    DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceDelAction();
                            finish();
                        }
                    });
                }

                ;
            }.start();

        } else {
            new Thread() {
                public void run() {
                    LoginModule.instance().logOut(dev.getId());
                    INameSolution.instance().deletePreLoginDevice(String.valueOf(dev.getId()));
                    DeviceManager.instance().delDeviceById(dev.getId());
                    ChannelManager.instance().deleteChannelsByDid(dev.getId());
                    PushManager.instance().delPushByDeviceId(dev.getId());
                    if (dev.getType() == 0) {
                        ProviderManager.getDMSSLocalDataProvider().deleteMsgById(dev.getId(), dev.getType());
                    } else if (dev.getType() == 1) {
                        ProviderManager.getDMSSLocalDataProvider().deleteMsgById(dev.getId(), dev.getType());
                    } else if (dev.getType() == 2) {
                        AlarmPartManager.instance().delAllAlarmPart(dev.getIp());
                        MessagesManager.instance().deleteMessageByDeviceSN(dev.getIp());
                    } else if (dev.getType() == 3) {
                        deleteWiredAlarmShared(dev);
                    }
                    if (dev.getType() == 2 || dev.getType() == 3) {
                        PushMsgManager.instance().deleteMsgByUID(dev.getUid());
                    } else {
                        PushMsgManager.instance().deleteMsgByDID(dev.getId());
                    }
                    DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceDelAction();
                            finish();
                        }
                    });
                }

                ;
            }.start();

        }
    }

    /**
     * Resets zones 1 to 8 in the device's wired-zone preferences: serial and name become empty,
     * and channel id becomes -1, the value getAllLinkedIPC treats as unlinked. The keys are kept,
     * so a later read finds eight unlinked zones rather than none.
     */
    private void deleteWiredAlarmShared(Device dev) {
        SharedPreferences sp = ProviderManager.getAppProvider().getAppContext().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + dev.getIp(), Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            for (int i = 1; i < 9; i++) {
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + i, "");
                editor.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + i, -1);
                editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + i, "");
                editor.commit();
            }
        }
    }

    /**
     * For a device shared to this account. After confirmation, an UnShareConfigTask for the
     * current user id and this one DeviceEntity runs on a new cached thread pool. The progress
     * dialog and the outcome are handled in onShareConfigResult.
     */
    protected void deleteSharedByCloud(final Device dev) {
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.dev_msg_delete)
                .setCancelable(false)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_title_del,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                showProgressDialog(R.string.common_msg_wait, false);
                                List<DeviceEntity> devices = new ArrayList<DeviceEntity>();
                                devices.add(dev.getCloudDevice());
                                UnShareConfigTask unShareConfigTask = new UnShareConfigTask(String.valueOf(ProviderManager.getAccountProvider().getUserId()), devices, DeviceFunctionActivity.this);
                                unShareConfigTask.executeOnExecutor(Executors.newCachedThreadPool());
                            }
                        }).show();

    }

    /**
     * Unbinds an owned cloud device by serial. Any result other than 20000 hides the dialog, shows
     * an error and leaves local data alone. On 20000, the device and channel rows and messages are
     * removed only if a login password is present. Either way the dialog is hidden, DEVICE_DELETED
     * is broadcast and the screen closes.
     */
    protected void deleteByCloud(final Device dev) {
        new CommonAlertDialog.Builder(this).setMessage(R.string.device_delete_push_cancel).setCancelable(false)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog arg0, int arg1) {

                                showProgressDialog(R.string.common_msg_wait, false);
                                new UnBindDeviceTask(dev.getCloudDevice().getSN(), new UnBindDeviceTask.OnUnBindDeviceResultListener() {
                                    @Override
                                    public void onUnBindDeviceResult(int rsult) {
                                        if (rsult != 20000) {
                                            hideProgressDialog();
                                            showToastInfo(R.string.cloud_delete_device_error, Toast.LENGTH_SHORT);
                                        } else {
                                            String token = ProviderManager.getAccountProvider().getLoginPassword();
                                            if (!TextUtils.isEmpty(token)) {
                                                String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
                                                DeviceDao cd = DeviceDao.getInstance(DeviceFunctionActivity.this, userName);
                                                cd.deleteById(dev.getCloudDevice().getId());
                                                ChannelDao chcd = ChannelDao.getInstance(DeviceFunctionActivity.this, userName);
                                                chcd.deleteBySn(dev.getCloudDevice().getSN());
                                                // Messages are deleted with type 0 for every cloud
                                                // device, whatever its local type.
                                                ProviderManager.getDMSSLocalDataProvider().deleteMsgById(dev.getId(), 0);
                                                // The push record is dropped here first. The stop
                                                // request needs a login handle, so it runs on its
                                                // own thread and logs the device out afterwards.
                                                if (PushManager.instance().isDeviceSubscribed(dev.getId())) {
                                                    PushManager.instance().delPushByDeviceId(dev.getId());
                                                    new Thread() {
                                                        public void run() {
                                                            String REGISITERID = ProviderManager.getDMSSMainProvider().getRegisterId();
                                                            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(dev);
                                                            IN_PushAlarmStop inParam = new IN_PushAlarmStop();
                                                            inParam.strRegisterID = REGISITERID;
                                                            PushConfigServer.instance().stopPushAlarm(loginHandle.handle, inParam);
                                                            LoginModule.instance().logOut(dev.getId());
                                                        }

                                                        ;
                                                    }.start();
                                                }
                                            }
                                            hideProgressDialog();
                                            deviceDelAction();
                                            finish();
                                        }
                                    }
                                }).executeOnExecutor(Executors.newCachedThreadPool());

                            }
                        }).show();

    }

    /**
     * Collects every key in the device's wired-zone preferences that contains the channel-id
     * prefix, keeping those whose channel is not -1 under the full key. Values must be stored as
     * ints, as deleteWiredAlarmShared does. Example: _1=5, _2=-1, _3=5 gives {_1: 5, _3: 5}. A
     * null preferences object returns null.
     */
    private Map<String, Integer> getAllLinkedIPC(Device dev) {
        Map<String, Integer> channelIdMap = new TreeMap<>();
        SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + dev.getIp(), Context.MODE_PRIVATE);
        if (sp == null) {
            channelIdMap = null;
        } else {
            Map<String, ?> map = sp.getAll();
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    if (entry.getKey().contains("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_")) {
                        int channelId = (Integer) entry.getValue();
                        if (channelId != -1) {
                            channelIdMap.put(entry.getKey(), channelId);
                        }
                    }
                }
            }

            // Entries are sorted by key string and put back into the cleared map, so iteration is
            // in ascending string order; a key ending _10 comes before one ending _2.
            List<Map.Entry<String, Integer>> list = new ArrayList<>(channelIdMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            channelIdMap.clear();
            for (Map.Entry<String, Integer> entry : list) {
                channelIdMap.put(entry.getKey(), entry.getValue());
            }
        }
        return channelIdMap;
    }

    /**
     * Any shared account shows the has-share label, and an empty list clears it. This is the same
     * rule onActivityResult applies to the share list's count.
     */
    @Override
    public void onShareState(List<SharedAccountEntity> sharedAccountEntities) {
        if (sharedAccountEntities.size() > 0) {
            mShareState.setText(R.string.device_function_share_has_share);
        } else {
            mShareState.setText("");
        }
    }

    /**
     * Only true writes the be-shared label; false leaves whatever onShareState or a share result
     * wrote.
     */
    @Override
    public void onIsShareState(boolean iS) {
        if (iS) {
            mShareState.setText(R.string.device_function_share_be_shared);
        }
    }

    /**
     * Only whether the version can be upgraded is used; the two strings are ignored. A null
     * version reads as no new version, and nothing is written once the activity is finishing.
     */
    @Override
    public void onUpgradeState(String showString, String showPercentage, DeviceVersion deviceVersion) {
        if (!isFinishing()) {
            if (deviceVersion != null && deviceVersion.isCanBeUpgrade()) {
                mCloudUpgradeSate.setText(R.string.device_function_upgrade_has_new);
            } else {
                mCloudUpgradeSate.setText(R.string.device_function_upgrade_no_new);
            }
        }
    }

    /**
     * An empty array on success shows the no-alarm-out toast. A non-empty array replaces the
     * device's stored alarm channels with index and mode pairs, re-reads them and opens
     * AlarmOutActivity in alarmmode under request 101. A null array skips the store and opens the
     * page with a null channel list. Failures show error text 60004, with the no-permission prefix
     * for -2147483623.
     */
    @Override
    public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        hideProgressDialog();
        if (!isFinishing()) {
            if (result == 0) {
                if (alarmTriggerMode != null && alarmTriggerMode.length <= 0) {
                    showToastInfo(getString(R.string.remote_no_alarm_out), Toast.LENGTH_SHORT);
                } else {
                    if (mPresenter.getDevice() != null) {
                        // 更新告警输出到数据库
                        List<AlarmChannel> mAlarmItems = null;
                        if (alarmTriggerMode != null) {
                            List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                            for (int i = 0; i < alarmTriggerMode.length; i++) {
                                AlarmChannel alarmChannel = new AlarmChannel();
                                alarmChannel.setNum(alarmTriggerMode[i].index);
                                alarmChannel.setState(alarmTriggerMode[i].mode);
                                alarmChannels.add(alarmChannel);
                            }
                            AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(),
                                    alarmChannels, getString(R.string.remote_alarm_out));
                            mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                                    mPresenter.getDevice().getId());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                        intent.putExtra("alarmstate", "alarmmode");
                        intent.setClass(this, AlarmOutActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        LogHelper.d("blue", "presenter get device is null", null);
                    }
                }

            } else {
                if (result == -2147483623) {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                    showToastInfo(getString(R.string.common_msg_no_permission) + "," + errorInfo, Toast.LENGTH_SHORT);
                } else {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Same flow as onQueryAlarmTriggerMode, but each channel's state comes from the ALARM_CONTROL
     * state field and the page opens in alarmstate. When the device is null, nothing opens and
     * nothing is logged.
     */
    @Override
    public void onQueryStates(int result, ALARM_CONTROL[] alarmCtrols) {
        hideProgressDialog();
        if (!isFinishing()) {
            if (result == 0) {
                if (alarmCtrols != null && alarmCtrols.length <= 0) {
                    showToastInfo(getString(R.string.remote_no_alarm_out), Toast.LENGTH_SHORT);
                } else {
                    if (mPresenter.getDevice() != null) {
                        List<AlarmChannel> mAlarmItems = null;
                        if (alarmCtrols != null) {
                            List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                            for (int i = 0; i < alarmCtrols.length; i++) {
                                AlarmChannel alarmChannel = new AlarmChannel();
                                alarmChannel.setNum(alarmCtrols[i].index);
                                alarmChannel.setState(alarmCtrols[i].state);
                                alarmChannels.add(alarmChannel);
                            }
                            AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(),
                                    alarmChannels, getString(R.string.remote_alarm_out));
                            mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                                    mPresenter.getDevice().getId());
                        }
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                        intent.putExtra("alarmstate", "alarmstate");
                        intent.setClass(this, AlarmOutActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
            } else {
                if (result == -2147483623) {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                    showToastInfo(getString(R.string.common_msg_no_permission) + "," + errorInfo, Toast.LENGTH_SHORT);
                } else {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Goes on when at least one supported mode returned 0. Switch mode and three mode exclude each
     * other: a non-empty switch list is used and three mode is read only when it is not. Alarm-box
     * and alarm-light outputs are added alongside. Example: switch mode with 2 outputs plus
     * alarm-light with 1 sends alarmstate channels and alarmlightout_channel together.
     */
    @Override
    public void onQueryAllAlarmOutInfoResult(AllAlarmOutInfo allAlarmOutInfo) {
        hideProgressDialog();
        if ((allAlarmOutInfo.isHasAlarmLightMode() && allAlarmOutInfo.getAlarmLightModeResult() == 0) ||
                (allAlarmOutInfo.isHasAlarmboxMode() && allAlarmOutInfo.getAlarmboxModeResult() == 0) ||
                (allAlarmOutInfo.isHasSwithMode() && allAlarmOutInfo.getSwithModeResult() == 0) ||
                (allAlarmOutInfo.isHasThreeMode() && allAlarmOutInfo.getThreeModeResult() == 0)) {
            Intent intent = new Intent();
            boolean hasAlarmOut = false;
            if (allAlarmOutInfo.isHasSwithMode() && allAlarmOutInfo.getAlarmCtrol().length > 0) {
                hasAlarmOut = true;
                List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                for (int i = 0; i < allAlarmOutInfo.getAlarmCtrol().length; i++) {
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(allAlarmOutInfo.getAlarmCtrol()[i].index);
                    alarmChannel.setState(allAlarmOutInfo.getAlarmCtrol()[i].state);
                    alarmChannels.add(alarmChannel);
                }
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(),
                        alarmChannels, getString(R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                        mPresenter.getDevice().getId());
                intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                intent.putExtra("alarmstate", "alarmstate");
            } else if (allAlarmOutInfo.isHasThreeMode() && allAlarmOutInfo.getAlarmTriggerMode().length > 0) {
                hasAlarmOut = true;
                List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                for (int i = 0; i < allAlarmOutInfo.getAlarmTriggerMode().length; i++) {
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(allAlarmOutInfo.getAlarmTriggerMode()[i].index);
                    alarmChannel.setState(allAlarmOutInfo.getAlarmTriggerMode()[i].mode);
                    alarmChannels.add(alarmChannel);
                }
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(),
                        alarmChannels, getString(R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(
                        mPresenter.getDevice().getId());
                intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                intent.putExtra("alarmstate", "alarmmode");
            }
            if (allAlarmOutInfo.isHasAlarmboxMode() && allAlarmOutInfo.getExAlarmOutputStates().size() > 0) {
                hasAlarmOut = true;
                intent.putExtra("alarmboxalarmout_channel", allAlarmOutInfo.getExAlarmOutputStates());
                intent.putExtra("alarmstate_and", "alarmboxmode");
            }
            if (allAlarmOutInfo.isHasAlarmLightMode() && allAlarmOutInfo.getAlarmLightOutStates().size() > 0) {
                hasAlarmOut = true;
                intent.putExtra("alarmlightout_channel", allAlarmOutInfo.getAlarmLightOutStates());
                intent.putExtra("alarmstate_light", "alarmlightmode");
            }

            // hasAlarmOut is set by any of the four lists. Without one, a toast replaces the page;
            // with one, AlarmOutActivity opens under 101 with deviceId.
            if (!hasAlarmOut) {
                showToastInfo(getString(R.string.remote_no_alarm_out));
            } else {
                intent.putExtra("deviceId", mPresenter.getDevice().getId());
                intent.setClass(this, AlarmOutActivity.class);
                startActivityForResult(intent, 101);
            }

        } else {
            showToastInfo(R.string.common_msg_get_cfg_failed);
        }

    }

    @Override
    public void onGoCloudUpgrade(Object data) {

    }

    /**
     * On success, a disk count of zero or less shows the no-disk toast; otherwise
     * DiskStateActivity gets the whole SDK_HARDDISK_STATE under request 104. Unlike the alarm-out
     * callbacks, -2147483623 is passed to getErrorStr itself, and any other failure uses 60004.
     */
    @Override
    public void onQueryDiskInfo(int result, SDK_HARDDISK_STATE diskInfo) {
        hideProgressDialog();
        if (!isFinishing()) {
            if (result == 0) {
                if (diskInfo.dwDiskNum <= 0) {
                    showToastInfo(R.string.hdd_report_no_disk, Toast.LENGTH_SHORT);
                } else {
                    if (mPresenter.getDevice() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("disk_info", diskInfo);
                        intent.setClass(this, DiskStateActivity.class);
                        startActivityForResult(intent, 104);
                    } else {
                        LogHelper.d("blue", "presenter get device is null", null);
                    }
                }

            } else {
                if (result == -2147483623) {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                } else {
                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * A zero result opens the schedule page with the schedule and the device. Any other result
     * shows the error text for that code.
     */
    @Override
    public void onGetAlarmboxScheduleInfoResult(int result, NET_CFG_ARMSCHEDULE_INFO alarmScheduleInfo) {
        if (result == 0) {
            Intent timeIntent = new Intent();
            timeIntent.setClass(this, AlarmBoxConfigPeriodActivity.class);
            timeIntent.putExtra("time", alarmScheduleInfo);
            timeIntent.putExtra("device", mPresenter.getDevice());
            startActivity(timeIntent);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Offers three sound levels in a CommonSpinnerActivity. The preselected index is the device
     * level minus one, so level 2 preselects the middle item. eventId 154 and request 118 tie the
     * choice back to onActivityResult, which passes the chosen index to setAlarmboxSoundInfo.
     */
    @Override
    public void onGetAlarmboxSoundInfoResult(int result, int soundLevel) {
        if (result == 0) {
            ArrayList<String> itemTitles = new ArrayList<>();
            String[] itemStr = {getString(R.string.alarmbox_config_sound_close), getString(R.string.alarmbox_config_sound_middle), getString(R.string.alarmbox_config_sound_high)};
            itemTitles.addAll(Arrays.asList(itemStr));
            ArrayList<Integer> selectedId = new ArrayList<>();
            selectedId.add(soundLevel - 1);
            Intent intent = new Intent();
            intent.putExtra("title", getString(R.string.alarmbox_config_sound));
            intent.putStringArrayListExtra("item_titles", itemTitles);
            intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
            intent.putExtra("eventId", 154);
            intent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(intent, 118);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Success is silent; only a non-zero result shows its error text.
     */
    @Override
    public void onSetAlarmboxSoundInfoResult(int result) {
        if (result != 0) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The result code is only ignored, never read. The gateway row appears and both flags are
     * overwritten only when at least one capability is true, so two false values change nothing.
     */
    @Override
    public void onGetIotCapResult(int result, boolean usbCap, boolean cameraCap) {
        Log.i("info",usbCap + "-" + cameraCap);
        if (usbCap || cameraCap) {
            mGatewayView.setVisibility(View.VISIBLE);
            mUsbCap = usbCap;
            mCameraCap = cameraCap;
        }
    }

    /**
     * Only a 0 result shows the XVR row. The switch stays disabled until onGetXVRProtectState
     * answers, and the state query is issued from the UI thread once the row is visible.
     */
    @Override
    public void onQueryXVRProtectStateCap(int result) {
        if (result == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mXVRProtectView.setVisibility(View.VISIBLE);
                    mXVRSwitch.setEnabled(false);
                    mPresenter.getXVRProtectState();
                }
            });
        }
    }

    /**
     * Called by the presenter and by onActivityResult for Wi-Fi results 302 and 305. The SSID
     * replaces whatever was shown.
     */
    @Override
    public void updateWifiConfigCurWifi(String curSSID) {
        mWifiConfigCurWifi.setText(curSSID);
    }

    /**
     * The latest-version page receives only the device's software version string.
     */
    @Override
    public void goCloudUpgradeLatest(DeviceVersion deviceVersion) {
        Intent intent = new Intent();
        intent.setClass(this, CloudUpgradeLatestActivity.class);
        intent.putExtra("currentVersion", deviceVersion.getSWVersion());
        startActivity(intent);
    }

    /**
     * Enables the switch unless the cloud device is shared to this account; a device without a
     * cloud entity gets it enabled. The selection changes only for a 0 result with a switchInfo
     * other than -1, where any non-zero value means on.
     */
    @Override
    public void onGetXVRProtectState(final int result, final int switchInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPresenter.getDevice().getCloudDevice() != null && mPresenter.getDevice().getCloudDevice().getIsShared() == 1) {
                    mXVRSwitch.setEnabled(false);
                } else {
                    mXVRSwitch.setEnabled(true);
                }
                if (result == 0 && switchInfo != -1) {
                    mXVRSwitch.setSelected(switchInfo != 0);
                }
            }
        });
    }

    /**
     * Hides the dialog shown by the tap and flips the switch only on 0, so a failure leaves the
     * old state on screen.
     */
    @Override
    public void onSetXVRProtectStateResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (result == 0) {
                    mXVRSwitch.setSelected(!mXVRSwitch.isSelected());
                }
            }
        });
    }

    /**
     * A 20000 result deletes the cloud device row under the account's user name, broadcasts
     * DEVICE_DELETED and closes the screen. Anything else keeps the screen open and shows a
     * failure toast.
     */
    @Override
    public void onShareConfigResult(int result) {
        hideProgressDialog();
        if (result == 20000) {
            DeviceDao cd = DeviceDao.getInstance(DeviceFunctionActivity.this, ProviderManager.getAccountCustomLogicProvider().getUsername(3));
            cd.deleteById(mPresenter.getDevice().getCloudDevice().getId());
            deviceDelAction();
            finish();
        } else {
            showToastInfo(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Every delete path ends here before finish. The DEVICE_DELETED broadcast it sends is also
     * what makes onMessageEvent close any open instance of this screen.
     */
    private void deviceDelAction() {
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_DELETED);
    }
}
