/*
 * An Android screen listing the actions available for one device. updateUI shows or hides each row
 * based on whether the device's id puts it on the cloud path (id at or above 1000000) or the local
 * path, and on its platform and type codes. Clicks either open a sub-screen directly or ask the
 * presenter for data, and the presenter's View callbacks open the next screen once the answer
 * arrives. Preview hands a result (code 101) back to the caller and finishes. Delete removes the
 * device from the cloud or the device itself, then from local stores, often on worker threads. The
 * presenter owns the current device and every method reads it through getDevice.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.cloud.buss.task.UnBindDeviceTask;
import com.cloud.buss.task.UnShareConfigTask;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxConfigPeriodActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.cctv.devicemanager.DeviceDetailActivity;
import com.mm.android.direct.cctv.devicemanager.GatewayActivity;
import com.mm.android.direct.cctv.devicemanager.SolarSystemActivity;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceFunctionConstract;
import com.mm.android.direct.cctv.devicemanager.presenter.DeviceFunctionPresenter;
import com.mm.android.direct.cctv.remoteconfig.TeleConfigListActivity;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.direct.cctv.remoteconfig.disk.DiskStateActivity;
import com.mm.android.direct.cloud.devicemanager.CloudDeviceEditActivity;
import com.mm.android.direct.cloud.devicemanager.CloudDeviceTimeZoneActivity;
import com.mm.android.direct.cloud.devicemanager.CloudUpgradeActivity;
import com.mm.android.direct.cloud.devicemanager.VTOMotionActivity;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.door.devicemanager.DoorDeviceDetailActivity;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.AlarmboxEvent;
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
import com.mm.android.mobilecommon.utils.SynchronizeLocalDeviceHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.chennelname.ChannelNameModule;
import com.mm.buss.commonmodule.push.PushConfigServer;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the contract's View for the presenter, as the click listener for every row wired in
 * initView, and as the receiver of the unshare task's outcome through onShareConfigResult.
 */
public class DeviceFunctionActivity<T extends DeviceFunctionConstract.Presenter> extends BaseMvpActivity<T> implements DeviceFunctionConstract.View, View.OnClickListener, UnShareConfigTask.OnShareConfigResultListener {
    /**
     * Shows whether a newer firmware build exists; only onUpgradeState writes it.
     */
    private TextView mCloudUpgradeSate;
    /**
     * Share status label, written by onShareState, onIsShareState and the request-201 branch of
     * onActivityResult.
     */
    private TextView mShareState;

    /**
     * Rows whose visibility updateUI sets per device kind; each one is wired to onClick in
     * initView.
     */
    private View mVolumeView;
    private View mAboutVTOView;
    private View mShareView;
    private View mPIRAreaView;
    private View mAboutRingView;
    private View mTimeZoneView;
    private View mCloudUpgradeView;
    private View mRemoteConfigView;
    private View mAlarmOutView;
    private View mSDManagerView;
    private View mEditView;
    private View mAlarmboxTimeSetView;
    private View mAlarmboxSoundSetView;
    /**
     * Row stays as laid out until onQueryXVRProtectStateCap reports 0, which makes it visible.
     */
    private View mXVRProtectView;
    private View mStartPreview;
    /**
     * Only onGetIotCapResult makes this row visible; updateUI never touches it.
     */
    private View mGatewayView;
    private TextView mTitleText;
    /**
     * The selected state of this image stands for the protect switch being on; onClick requests
     * the opposite of it.
     */
    private ImageView mXVRSwitch;
    private View mSolarSystemView;

    /**
     * Capability flags captured by onGetIotCapResult and forwarded to GatewayActivity. They stay
     * false unless that callback reports at least one of them true.
     */
    private boolean mUsbCap;
    private boolean mCameraCap;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_function);
    }

    @Override
    protected void initView() {
        // The back image in the title bar; onClick handles it by finishing the activity.
        ImageView  titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.title_center);
        mEditView = findViewById(R.id.device_function_edit);
        mEditView.setOnClickListener(this);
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
        // The listener goes on the switch image, not on mXVRProtectView, so tapping elsewhere in
        // that row does nothing.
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
        mStartPreview = findViewById(R.id.device_function_start_preview);
        mStartPreview.setOnClickListener(this);
        // Kept as a local because updateUI never hides it; delete is offered for every device
        // kind.
        View delete = findViewById(R.id.device_function_delete);
        delete.setOnClickListener(this);
        mShareState = (TextView) findViewById(R.id.device_function_share_value);
        mCloudUpgradeSate = (TextView) findViewById(R.id.device_function_cloud_upgrade_value);
        mSolarSystemView = findViewById(R.id.device_function_other_parameters);
        mSolarSystemView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T. The presenter gets this activity as its view, so its callbacks land
        // in the on... methods below.
        mPresenter = (T) new DeviceFunctionPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The intent must reach the presenter before updateUI, because updateUI reads the device
        // through mPresenter.getDevice and changes nothing when that is null.
        mPresenter.dispatchIntentData(getIntent());

        updateUI();

        // The share label, upgrade label and gateway row are filled later by the View callbacks
        // onShareState, onUpgradeState and onGetIotCapResult, not here.
        mPresenter.getShareState();
        mPresenter.getUpgradeState();

        mPresenter.getIotCap();
    }

    @Override
    protected void onDestroy() {
        // Skips the cleanup when no presenter exists, so destroying early does not throw.
        if (null != mPresenter){
            mPresenter.recycleResource();
        }
        super.onDestroy();
    }

    /**
     * Switches row visibility, and enabled state for shared cloud devices, from the presenter's
     * current device. onActivityResult calls it again after edits (request 200) and remote config
     * (request 204). Later steps can override earlier ones, so the order of the blocks decides the
     * final state of the time zone row.
     */
    protected void updateUI(){
        Device device = mPresenter.getDevice();
        if (null != device){
            // Ids at or above 1000000 take the cloud branch, which reads names and codes from
            // getCloudDevice. Lower ids use the fields of the local Device.
            if (device.getId()>=1000000){
                mTitleText.setText(device.getCloudDevice().getDeviceName());
                mSolarSystemView.setVisibility(View.GONE);
                // Traced for platform 2, type 6: the second branch hides PIR, ring and share and
                // shows volume and about-VTO. The type check below then hides time zone and
                // preview, and the platform check shows upgrade. Platform 2 with type 5 gets
                // share, PIR and ring instead.
                if (device.getCloudDevice().getDevPlatform()==2&&device.getCloudDevice().getDeviceType()==5){
                    mShareView.setVisibility(View.VISIBLE);
                    mPIRAreaView.setVisibility(View.VISIBLE);
                    mAboutRingView.setVisibility(View.VISIBLE);
                    mVolumeView.setVisibility(View.GONE);
                    mAboutVTOView.setVisibility(View.GONE);
                }else if (device.getCloudDevice().getDevPlatform()==2&&device.getCloudDevice().getDeviceType()==6){
                    mPIRAreaView.setVisibility(View.GONE);
                    mAboutRingView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.VISIBLE);
                    mAboutVTOView.setVisibility(View.VISIBLE);
                    mShareView.setVisibility(View.GONE);
                }else {
                    mShareView.setVisibility(View.VISIBLE);
                    mPIRAreaView.setVisibility(View.GONE);
                    mAboutRingView.setVisibility(View.GONE);
                    mVolumeView.setVisibility(View.GONE);
                    mAboutVTOView.setVisibility(View.GONE);
                }
                // The platform check below runs after this one and can still hide mTimeZoneView.
                // A type-6 device keeps the time zone row hidden on every platform.
                if (device.getCloudDevice().getDeviceType()==6){
                    mTimeZoneView.setVisibility(View.GONE);
                    mStartPreview.setVisibility(View.GONE);
                }else {
                    mTimeZoneView.setVisibility(View.VISIBLE);
                    mStartPreview.setVisibility(View.VISIBLE);
                }
                // Platform 0 hides both upgrade and time zone; every other platform shows upgrade,
                // and time zone unless the device is type 6.
                if (device.getCloudDevice().getDevPlatform()==0){
                    mCloudUpgradeView.setVisibility(View.GONE);
                    mTimeZoneView.setVisibility(View.GONE);
                }else {
                    mCloudUpgradeView.setVisibility(View.VISIBLE);
                    if (device.getCloudDevice().getDeviceType()!=6){
                        mTimeZoneView.setVisibility(View.VISIBLE);
                    }
                }
                // The remote config, alarm out and SD rows are local-only, so the cloud branch
                // always hides them. The alarm box rows are left unchanged on this path.
                mRemoteConfigView.setVisibility(View.GONE);
                mAlarmOutView.setVisibility(View.GONE);
                mSDManagerView.setVisibility(View.GONE);

                // A shared device keeps its rows visible, but they are disabled and drawn at half
                // opacity, so they stop taking clicks. Preview and delete stay enabled; onClick
                // routes a shared delete to deleteSharedByCloud.
                if (device.getCloudDevice().getIsShared() == 1){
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
                }
            } else {
                // Local devices never show any cloud-only row, so all seven are hidden
                // unconditionally before the type checks.
                mStartPreview.setVisibility(View.VISIBLE);
                mTitleText.setText(device.getDeviceName());
                mVolumeView.setVisibility(View.GONE);
                mAboutVTOView.setVisibility(View.GONE);
                mShareView.setVisibility(View.GONE);
                mCloudUpgradeView.setVisibility(View.GONE);
                mTimeZoneView.setVisibility(View.GONE);
                mPIRAreaView.setVisibility(View.GONE);
                mAboutRingView.setVisibility(View.GONE);
                // Types 1 and 2 hide the remote config, alarm out, SD and solar rows; type 0 and
                // any other type show them. Traced for type 2: those four are hidden and the two
                // alarm box rows below are shown.
                if (device.getType() != 1 && device.getType() != 2){
                    mRemoteConfigView.setVisibility(View.VISIBLE);
                    mAlarmOutView.setVisibility(View.VISIBLE);
                    mSDManagerView.setVisibility(View.VISIBLE);
                    mSolarSystemView.setVisibility(View.VISIBLE);
                } else {
                    mRemoteConfigView.setVisibility(View.GONE);
                    mAlarmOutView.setVisibility(View.GONE);
                    mSDManagerView.setVisibility(View.GONE);
                    mSolarSystemView.setVisibility(View.GONE);
                }
                // The alarm box time and sound rows exist only for type 2.
                if (device.getType() == 2){
                    mAlarmboxTimeSetView.setVisibility(View.VISIBLE);
                    mAlarmboxSoundSetView.setVisibility(View.VISIBLE);
                } else {
                    mAlarmboxTimeSetView.setVisibility(View.GONE);
                    mAlarmboxSoundSetView.setVisibility(View.GONE);
                }
            }
        } else {
            // With no device, no view is changed and only a debug line is written.
            LogHelper.d("blue","presenter get device is null",null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 comes back from the edit screens and 204 from TeleConfigListActivity. resumeDevice
        // runs before updateUI so the redraw sees whatever the presenter refreshed. The result
        // code is not checked, so a cancelled edit also triggers the redraw.
        if (requestCode == 200 || requestCode == 204) {
            if (null != mPresenter){
                mPresenter.resumeDevice();
                updateUI();
            }
        }

        // 201 comes back from DeviceShareListActivity. A count above 0 shows the has-shared text;
        // 0, or a missing extra (which defaults to 0), clears the label.
        if (requestCode == 201 && null != data) {
            int CurrentShareNum = data.getIntExtra("CurrentShareNum", 0);
            if (CurrentShareNum > 0) {
                mShareState.setText(com.mm.logic.R.string.device_function_share_has_share);
            } else {
                mShareState.setText("");
            }
        }

        // Event 154 is the id set in onGetAlarmboxSoundInfoResult. Only the first selected index
        // is used, and it is passed on as a 0-based position.
        if (requestCode == 118 && resultCode == RESULT_OK){
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectedId = data.getIntegerArrayListExtra("item_selected_ids");
            int position = selectedId.get(0);
            switch (eventId){
                case 154:
                    mPresenter.setAlarmboxSoundInfo(position);
                    break;
            }
        }

        // Called after the local handling so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // One Intent is created up front and filled by whichever case needs it. The upgrade and
        // gateway cases build their own intents and ignore it.
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.device_function_edit:
                if (null != mPresenter.getDevice()){
                    // Cloud devices go to CloudDeviceEditActivity with their cloud entity. Local
                    // devices pick an edit screen by type. Every branch uses request 200, so
                    // returning redraws the rows.
                    if (mPresenter.getDevice().getId()>=1000000){
                        intent.putExtra("device",mPresenter.getDevice().getCloudDevice());
                        intent.setClass(DeviceFunctionActivity.this,CloudDeviceEditActivity.class);
                        startActivityForResult(intent,200);
                    }else {
                        // Type 0 opens DeviceDetailActivity, type 1 opens
                        // DoorDeviceDetailActivity, and type 2 opens AlarmBoxDetailActivity with
                        // getIp sent as "sn" and action 0. Any other type opens nothing.
                        if (mPresenter.getDevice().getType() == 0) {
                            intent.putExtra("type", "edit");
                            intent.putExtra("id", mPresenter.getDevice().getId());
                            intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                            intent.setClass(DeviceFunctionActivity.this, DeviceDetailActivity.class);
                            startActivityForResult(intent, 200);
                        } else if (mPresenter.getDevice().getType() == 1) {
                            intent.putExtra("type", "edit");
                            intent.putExtra("id", mPresenter.getDevice().getId());
                            intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                            intent.setClass(DeviceFunctionActivity.this, DoorDeviceDetailActivity.class);
                            startActivityForResult(intent, 200);
                        } else if (mPresenter.getDevice().getType() == 2) {
                            intent.setClass(DeviceFunctionActivity.this, AlarmBoxDetailActivity.class);
                            intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                            intent.putExtra("sn", mPresenter.getDevice().getIp());
                            intent.putExtra("id", mPresenter.getDevice().getId());
                            intent.putExtra("type", mPresenter.getDevice().getDeviceType());
                            intent.putExtra("action", 0);
                            startActivityForResult(intent, 200);
                        }
                    }
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_cloud_time_zone:
                // Passes the cloud entity with type 1. This is a plain startActivity, so nothing
                // on this screen updates when it returns.
                if (null != mPresenter.getDevice()){
                    intent.putExtra("deviceEntity",mPresenter.getDevice().getCloudDevice());
                    intent.putExtra("type", 1);
                    intent.setClass(DeviceFunctionActivity.this,CloudDeviceTimeZoneActivity.class);
                    startActivity(intent);
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_volume:
                // The value of getIp is sent as the device serial under "devSN"; the about-VTO
                // case below does the same.
                intent.putExtra("devSN",mPresenter.getDevice().getIp());
                intent.setClass(DeviceFunctionActivity.this,DeviceRingVolumeConfigActivity.class);
                startActivity(intent);
                break;
            case R.id.device_function_about_vto:
                intent.putExtra("devSN",mPresenter.getDevice().getIp());
                intent.setClass(DeviceFunctionActivity.this,DeviceAboutDoorBellActivity.class);
                startActivity(intent);
                break;
            case R.id.device_function_about_ring:
                intent.setClass(DeviceFunctionActivity.this,DeviceAboutRingActivity.class);
                // Passes the whole cloud entity rather than a serial number.
                intent.putExtra("deviceEntity",mPresenter.getDevice().getCloudDevice());
                startActivity(intent);
                break;
            case R.id.device_function_cloud_pir:
                if (null != mPresenter.getDevice()){
                    // Sends getIp as "sn" to the PIR screen.
                    intent.putExtra("sn",mPresenter.getDevice().getIp());
                    intent.setClass(DeviceFunctionActivity.this,VTOMotionActivity.class);
                    startActivity(intent);
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_share:
                // Uses request 201 so that onActivityResult can update the share label from the
                // returned share count.
                if (null != mPresenter.getDevice()){
                    intent.setClass(DeviceFunctionActivity.this,DeviceShareListActivity.class);
                    intent.putExtra("shareDevice",mPresenter.getDevice());
                    startActivityForResult(intent,201);
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_cloud_upgrade:
                // The prepared intent and this activity go to goCloudUpgrade; this class never
                // starts the upgrade screen itself.
                Intent upgradeBundle = new Intent(DeviceFunctionActivity.this, CloudUpgradeActivity.class);
                mPresenter.goCloudUpgrade(upgradeBundle, this);
                break;
            case R.id.device_function_cloud_gateway_info:
                // Forwards the USB and camera flags stored by onGetIotCapResult, which are false
                // if that callback never reported either capability.
                Intent target = new Intent(DeviceFunctionActivity.this, GatewayActivity.class);
                target.putExtra("dev", mPresenter.getDevice());
                target.putExtra("usbCap", mUsbCap);
                target.putExtra("cameraCap", mCameraCap);
                startActivity(target);
                break;
            case R.id.device_function_cloud_remote_config:
                if (null != mPresenter.getDevice()){
                    // Devices for which DeviceManager.isDHDemo returns true get a no-permission
                    // toast, and the break inside the if leaves the switch without opening remote
                    // config.
                    if (DeviceManager.instance().isDHDemo(mPresenter.getDevice())) {
                        showToastInfo(com.mm.logic.R.string.common_msg_no_permission, 0);
                        break;
                    }
                    intent.putExtra("id", mPresenter.getDevice().getId());
                    intent.setClass(DeviceFunctionActivity.this, TeleConfigListActivity.class);
                    // Request 204 makes onActivityResult reload the device and redraw when the
                    // user returns.
                    startActivityForResult(intent, 204);
                }else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_cloud_alarm_out:
                // No screen opens here. The presenter queries the device, and AlarmOutActivity
                // opens only from one of the alarm-out result callbacks below. The SD case works
                // the same way through onQueryDiskInfo.
                mPresenter.getAllAlarmOutInfo();
                break;
            case R.id.device_function_cloud_sd_manager:
                mPresenter.getDiskInfo();
                break;
            case R.id.xvr_protect_switch:
                // The wait dialog shown here is hidden in onSetXVRProtectStateResult. The
                // requested value is the inverse of the current selection (selected true requests
                // false), and the switch itself only flips once the set succeeds.
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                mPresenter.setXVRProtectState(view.isSelected() ? false : true);
                break;
            case R.id.device_function_alarmbox_time_set:
                // The schedule and sound screens open from onGetAlarmboxScheduleInfoResult and
                // onGetAlarmboxSoundInfoResult once the presenter has the data.
                mPresenter.getAlarmboxScheduleInfo();
                break;
            case R.id.device_function_alarmbox_sound_set:
                mPresenter.getAlarmboxSoundInfo();
                break;
            case R.id.device_function_other_parameters:
                // updateUI shows this row for every local type other than 1 and 2, but the click
                // only acts for type 0 devices.
                if (null != mPresenter.getDevice()&&mPresenter.getDevice().getType()==0){
                    intent.putExtra("getsolarsystem", mPresenter.getDevice());
                    intent.setClass(DeviceFunctionActivity.this, SolarSystemActivity.class);
                    startActivityForResult(intent, 208);
                }
                break;
            case R.id.device_function_start_preview:
                if (null != mPresenter.getDevice()){
                    // The same id threshold as updateUI picks cloud or local preview; both end by
                    // finishing with result 101.
                    if (mPresenter.getDevice().getId()>=1000000){
                        startPreviewByCloud(mPresenter.getDevice());
                    } else {
                        startPreviewByLocal(mPresenter.getDevice());
                    }
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
            case R.id.device_function_delete:
                Device deviceDelete = mPresenter.getDevice();
                if (deviceDelete != null) {
                    // Three paths: a shared cloud device is unshared with no confirmation, an
                    // owned cloud device is unbound after confirmation, and a local device is
                    // deleted after confirmation.
                    if (deviceDelete.getId()>= 1000000){
                        if (deviceDelete.getCloudDevice().getIsShared()==1){
                            deleteSharedByCloud(deviceDelete);
                        }else {
                            deleteByCloud(deviceDelete);
                        }
                    }else {
                        deleteByLocal(deviceDelete);
                    }
                } else {
                    LogHelper.d("blue","presenter get device is null",null);
                }
                break;
        }
    }

    /**
     * Builds the per-account key for a local device that deleteByLocal sends to
     * deleteLocalDeviceFromCloud. It joins the address field with a module name and encrypts the
     * result with the account's shown username.
     */
    protected String getDeviceDid(Device device) {
        String did = "";

        // Types other than 0, 1 and 2 keep the "CCTV" default.
        String moduleTypeStr = "CCTV";
        switch (device.getType()) {
            case 0:
                moduleTypeStr = "CCTV";
                break;
            case 1:
                moduleTypeStr = "DOOR";
                break;
            case 2:
                moduleTypeStr = "ALARM";
                break;
            default:
                break;
        }

        // Only deviceType 3 adds the port. With getIp "SN01", port 5000 and type 0, deviceType 3
        // gives "SN01_5000_CCTV", while deviceType 0 gives "SN01_CCTV". Values outside 0 to 5 keep
        // the initial did.
        switch (device.getDeviceType()) {
            case 0:
                did = device.getIp() + "_" + moduleTypeStr;
                break;
            case 1:
                did = device.getIp() + "_" + moduleTypeStr;
                break;
            case 2:
                did = device.getIp() + "_" + moduleTypeStr;
                break;
            case 3:
                did = device.getIp() + "_" + device.getPort() + "_" + moduleTypeStr;
                break;
            case 4:
                did = device.getIp() + "_" + moduleTypeStr;
                break;
            case 5:
                did = device.getIp() + "_" + moduleTypeStr;
                break;
            default:
                break;
        }

        // The same device under another account yields a different string, because the shown
        // username is one of the inputs.
        String encyptDid = SynchronizeLocalDeviceHelper.getEncryptStr(ProviderManager.getAccountProvider().getShowUsername(), did);

        return encyptDid;
    }

    /**
     * Logs in on a new thread and posts back to the UI thread for dialogs. On success it builds a
     * result intent per device type, sets result code 101 and finishes, so the caller starts
     * playback.
     */
    protected void startPreviewByLocal(final Device device){
        showProgressDialog(com.mm.logic.R.string.common_msg_wait,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                // A handle of 0 means the login failed, and errorCode picks the message. Any other
                // handle counts as logged in.
                if (loginHandle.handle == 0L){
                    DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            switch (loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217:{
                                    // With 1 to 5 attempts left, the count is formatted into both
                                    // placeholders of the error-count string; a value of 3 puts 3
                                    // in each. Otherwise the generic ErrorHelper text for the code
                                    // is shown.
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String tag = String.format(getResources().getString(com.mm.logic.R.string.device_add_login_error_count),loginHandle.leftLogTimes,loginHandle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(tag)
                                                .setNegativeButton(com.mm.logic.R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog arg0, int arg1) {
                                                        arg0.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                    } else {
                                        new CommonAlertDialog.Builder(DeviceFunctionActivity.this).setMessage(ErrorHelper.getError(loginHandle.errorCode, DeviceFunctionActivity.this))
                                                .setNegativeButton(com.mm.logic.R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog arg0, int arg1) {
                                                        arg0.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                    break;
                                }
                                // These two codes show the lock message with only a cancel button.
                                case -2147483544:
                                case 205:{
                                    new CommonAlertDialog.Builder(DeviceFunctionActivity.this)
                                            .setMessage(com.mm.logic.R.string.device_add_lock_tag)
                                            .setNegativeButton(com.mm.logic.R.string.common_cancel,new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                                    arg0.dismiss();
                                                }
                                            })
                                            .setCancelable(false).show();
                                    break;
                                }
                                // Any other failure code is shown as a toast rather than a dialog.
                                default:{
                                    showToastInfo(ErrorHelper.getError(loginHandle.errorCode, DeviceFunctionActivity.this),0);
                                    break;
                                }
                            }
                        }
                    });
                }else {

                    // Type 2 must also be an AlarmBoxDevice instance. Its parts are fetched with
                    // the new handle and stored only when non-empty. An AlarmboxEvent is posted,
                    // and the result carries the box id under "box_id".
                    if (device.getType()==2&&device instanceof AlarmBoxDevice) {
                        ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(DeviceFunctionActivity.this, loginHandle,(AlarmBoxDevice) device);
                        if (list != null && list.size() > 0) {
                            AlarmPartManager.instance().insertAlarmPartList(list);
                        }
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        Intent intent = new Intent();
                        intent.putExtra("box_id",device.getId());
                        intent.putExtra("DeviceType","AlarmBox");
                        DeviceFunctionActivity.this.setResult(101,intent);
                    } else if (device.getType()==1) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds",device.getId());
                        intent.putExtra("DeviceType","Door");
                        intent.putExtras(bundle);
                        DeviceFunctionActivity.this.setResult(101,intent);
                    }else if (device.getType()==0){
                        // Channel names are read from the device with -1 as the channel argument
                        // and saved only when ret is 0. The ids of the device's normal channels
                        // are then collected and returned as "gIds".
                        List<String> channelNames = new ArrayList<>();
                        int ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (ret == 0){
                            ChannelManager.instance().updateChannelNames(device.getId(), channelNames.toArray(new String[channelNames.size()]));
                        }
                        ArrayList<Integer> channelId = new ArrayList<>();
                        List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(device.getId());
                        for(Channel channel:channels){
                            channelId.add(channel.getId());
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putIntegerArrayList("gIds",channelId);
                        intent.putExtras(bundle);
                        DeviceFunctionActivity.this.setResult(101,intent);
                    }
                    // A type outside 0, 1 and 2 reaches this point with no result set and still
                    // finishes.
                    hideProgressDialog();
                    finish();
                }
            }
        }).start();

    }

    /**
     * No login is done here. The caller gets "previewType" cloud and the serial from getIp. A
     * cloud deviceType of 5 also adds "DeviceType" Door.
     */
    protected void startPreviewByCloud(Device device){
        Intent intent = new Intent();
        if (device.getCloudDevice().getDeviceType() == 5){
            intent.putExtra("DeviceType","Door");
        }
        intent.putExtra("previewType","cloud");
        intent.putExtra("deviceSN",device.getIp());
        setResult(101,intent);
        finish();
    }

    /**
     * Asks for confirmation first. The cloud copy is removed before local records only when the
     * device came from the cloud (getFromCloudLocal is 1), the OEM setting requires sync, and a
     * login token exists.
     */
    protected void deleteByLocal(final Device device){
        new CommonAlertDialog.Builder(this).setMessage(com.mm.logic.R.string.device_delete_push_cancel).setCancelable(false).setPositiveButton(com.mm.logic.R.string.common_title_del
                , new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        String token = ProviderManager.getAccountProvider().getLoginPassword();
                        if (device.getFromCloudLocal()==1&& OEMMoudle.instance().isNeedSynchronize()&&!TextUtils.isEmpty(token)){
                            showProgressDialog(com.mm.logic.R.string.common_msg_wait,false);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Runs off the UI thread. The boolean is final so the
                                        // posted Runnable can read it.
                                        final boolean result = ProviderManager.getSassProvider().deleteLocalDeviceFromCloud(getDeviceDid(device), 15000);
                                        LogHelper.d("blue"," delete result = " + result,null);
                                        DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On a false result or a BusinessException, the
                                                // local device stays in place and only a failure
                                                // toast appears, so the two stores do not diverge.
                                                if (result){
                                                    deleteByLocalReal(device);
                                                } else {
                                                    showToastInfo(com.mm.logic.R.string.play_module_delete_failed,0);
                                                }
                                                hideProgressDialog();
                                            }
                                        });
                                    } catch (BusinessException e) {
                                        e.printStackTrace();
                                        DeviceFunctionActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToastInfo(com.mm.logic.R.string.play_module_delete_failed,0);
                                                hideProgressDialog();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }else {
                            deleteByLocalReal(device);
                        }
                    }
                })
                .setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialogInterface, int i) {
                    }
                }).show();
    }

    /**
     * Deletes the local device and its data on a background thread, choosing the order by whether
     * it has a push subscription. finish is called at once, without waiting for that thread.
     */
    protected void deleteByLocalReal(final Device device){
        boolean state = PushManager.instance().isDeviceSubscribed(device.getId());
        if (state){
            new Thread(){
                public void run() {
                    // In the subscribed path, the device row is deleted first, but the device is
                    // still logged in for the push calls. Logout comes last because those calls
                    // need loginHandle.handle.
                    DeviceManager.instance().delDeviceById(device.getId());

                    String REGISITERID = FirebaseInstanceId.getInstance().getToken();
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                    if (device.getType() == 2){
                        // Alarm boxes get a push config call whose name is the package name with
                        // dots replaced by underscores plus "_alarmbox", for example "a.b.c"
                        // becomes "a_b_c_alarmbox", with an empty map. Other types get
                        // stopPushAlarm with the Firebase token.
                        PushHelper.instance().startPushAlarmCfg(loginHandle.handle, REGISITERID, getPackageName().replace(".", "_") + "_alarmbox", 1000L, new HashMap<>(), device.getUid(),device.getDeviceName(),2);
                    } else {
                        IN_PushAlarmStop inParam = new IN_PushAlarmStop();
                        inParam.strRegisterID = REGISITERID;
                        PushConfigServer.instance().stopPushAlarm(loginHandle.handle, inParam);
                    }
                    ChannelManager.instance().deleteChannelsByDid(device.getId());
                    PushManager.instance().delPushByDeviceId(device.getId());
                    // Messages are deleted from a different store per type: push messages for 0,
                    // door messages for 1, and alarm parts plus messages keyed by getIp for 2.
                    if (device.getType() == 0){
                        PushMessageManager.instance(DeviceFunctionActivity.this).deleteMsgByDeviceId(device.getId());
                    } else if (device.getType() == 1){
                        DoorMessageManager.instance().deleteMsgsByDeviceId(DeviceFunctionActivity.this,device.getId());
                    } else if (device.getType() == 2){
                        AlarmPartManager.instance().delAllAlarmPart(device.getIp());
                        MessagesManager.instance().deleteMessageByDeviceSN(device.getIp());
                    }

                    LoginModule.instance().logOut(device.getId());
                }
            }.start();
        }else {
            new Thread(){
                public void run() {
                    // Without a subscription no device call is needed, so logout happens first,
                    // followed by the pre-login entry and the same database cleanup.
                    LoginModule.instance().logOut(device.getId());
                    INameSolution.instance().deletePreLoginDevice(String.valueOf(device.getId()));
                    DeviceManager.instance().delDeviceById(device.getId());
                    ChannelManager.instance().deleteChannelsByDid(device.getId());
                    PushManager.instance().delPushByDeviceId(device.getId());
                    if (device.getType() == 0){
                        PushMessageManager.instance(DeviceFunctionActivity.this).deleteMsgByDeviceId(device.getId());
                    } else if (device.getType() == 1){
                        DoorMessageManager.instance().deleteMsgsByDeviceId(DeviceFunctionActivity.this,device.getId());
                    } else if (device.getType() == 2){
                        AlarmPartManager.instance().delAllAlarmPart(device.getIp());
                        MessagesManager.instance().deleteMessageByDeviceSN(device.getIp());
                    }
                }
            }.start();
        }
        finish();
    }

    /**
     * Shared devices skip the confirmation dialog. The wait dialog shown here is hidden in
     * onShareConfigResult when UnShareConfigTask reports back.
     */
    protected void deleteSharedByCloud(final Device device){
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);

        List<DeviceEntity> devices = new ArrayList<DeviceEntity>();
        devices.add(device.getCloudDevice());

        // The task gets a one-element list holding this device's cloud entity and this activity as
        // its listener.
        UnShareConfigTask unShareConfigTask = new UnShareConfigTask(ProviderManager.getAccountCustomProvider().getUsername(3), devices,DeviceFunctionActivity.this);
        unShareConfigTask.execute();
    }

    /**
     * After confirmation, unbinds the device by its cloud serial. Only result 20000 counts as
     * success; any other result hides the wait dialog and shows an error toast, and the screen
     * stays open.
     */
    protected void deleteByCloud(final Device device){
        new CommonAlertDialog.Builder(this).setMessage(com.mm.logic.R.string.device_delete_push_cancel).setCancelable(false).setNegativeButton(com.mm.logic.R.string.common_cancel, null).setPositiveButton(com.mm.logic.R.string.common_title_del
                , new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        DeviceFunctionActivity.this.showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                        new UnBindDeviceTask(device.getCloudDevice().getSN(), new UnBindDeviceTask.OnUnBindDeviceResultListener() {
                            @Override
                            public void onUnBindDeviceResult(int result) {
                                if (result != 20000) {
                                    DeviceFunctionActivity.this.hideProgressDialog();
                                    showToastInfo(com.mm.logic.R.string.cloud_delete_device_error, 0);
                                } else {
                                    String token = ProviderManager.getAccountProvider().getLoginPassword();
                                    // Local copies are removed only when a login token exists;
                                    // with no token the screen still closes below without touching
                                    // local data.
                                    if (!TextUtils.isEmpty(token)) {
                                        String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
                                        DeviceDao dao = DeviceDao.getInstance(DeviceFunctionActivity.this, userName);
                                        // The device row is found by cloud id, channels by cloud
                                        // serial, and push messages by the local Device id.
                                        dao.deleteById(device.getCloudDevice().getId());
                                        ChannelDao channelDao = ChannelDao.getInstance(DeviceFunctionActivity.this, userName);
                                        channelDao.deleteBySn(device.getCloudDevice().getSN());

                                        PushMessageManager.instance(DeviceFunctionActivity.this).deleteMsgByDeviceId(device.getId());
                                        // The push record is deleted on the UI thread. Stopping
                                        // device-side push needs a login, so that and the logout
                                        // run on a new thread.
                                        if (PushManager.instance().isDeviceSubscribed(device.getId())) {
                                            PushManager.instance().delPushByDeviceId(device.getId());
                                            new Thread(){
                                                public void run() {
                                                    String REGISITERID = FirebaseInstanceId.getInstance().getToken();
                                                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                                                    IN_PushAlarmStop inParam = new IN_PushAlarmStop();
                                                    inParam.strRegisterID = REGISITERID;
                                                    PushConfigServer.instance().stopPushAlarm(loginHandle.handle, inParam);
                                                    LoginModule.instance().logOut(device.getId());
                                                }
                                            }.start();
                                        }
                                    }

                                    // Runs for every 20000 result, whether or not a token was
                                    // present.
                                    DeviceFunctionActivity.this.hideProgressDialog();
                                    DeviceFunctionActivity.this.finish();
                                }
                            }
                        }).execute("");
                    }
                })
                .show();
    }

    @Override
    public void onShareState(List<SharedAccountEntity> sharedAccountEntities) {
        // An empty list clears the label; one or more accounts show the has-shared text.
        if (sharedAccountEntities.size() > 0) {
            mShareState.setText(com.mm.logic.R.string.device_function_share_has_share);
        } else {
            mShareState.setText("");
        }
    }

    @Override
    public void onIsShareState(boolean state) {
        // Only a true state writes the label; false leaves whatever onShareState set.
        if (state){
            mShareState.setText(com.mm.logic.R.string.device_function_share_be_shared);
        }
    }

    @Override
    public void onUpgradeState(String statue, String progress, DeviceVersion deviceVersion) {
        if (!isFinishing()){
            // Builds are compared as strings with String.compareTo, so "B100" against "B200" is
            // negative and shows has-new. An equal or higher current build shows no-new.
            if (deviceVersion.getSoftBuild().compareTo(deviceVersion.getUpgradeBuild()) >= 0) {
                mCloudUpgradeSate.setText(com.mm.logic.R.string.device_function_upgrade_no_new);
            } else {
                mCloudUpgradeSate.setText(com.mm.logic.R.string.device_function_upgrade_has_new);
            }
        }
    }

    @Override
    public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerMode){
        // Fills AlarmOutActivity from per-output trigger modes: index becomes num, mode becomes
        // state, and the extra "alarmstate" is "alarmmode".
        hideProgressDialog();

        if (!isFinishing()){
            if (result == 0) {
                // An empty array gives the no-alarm-out toast. A null array skips this branch and
                // opens AlarmOutActivity with a null channel list.
                if (null != alarmTriggerMode && alarmTriggerMode.length <= 0) {
                    showToastInfo(getString(com.mm.logic.R.string.remote_no_alarm_out), 0);
                } else {
                    if (null != mPresenter.getDevice()){
                        List<AlarmChannel> mAlarmItems = null;
                        if (alarmTriggerMode != null) {
                            List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                            for (int i = 0; i < alarmTriggerMode.length; i++) {
                                AlarmChannel alarmChannel = new AlarmChannel();
                                alarmChannel.setNum(alarmTriggerMode[i].index);
                                alarmChannel.setState(alarmTriggerMode[i].mode);
                                alarmChannels.add(alarmChannel);
                            }
                            // The fresh states are stored for this device under the alarm-out
                            // title and read back, so the list sent on is the stored version.
                            AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), alarmChannels, getString(com.mm.logic.R.string.remote_alarm_out));
                            mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId());
                        }

                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                        intent.putExtra("alarmstate", "alarmmode");
                        intent.setClass(DeviceFunctionActivity.this, AlarmOutActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        LogHelper.d("blue","presenter get device is null",null);
                    }
                }
            } else if (result == -2147483623) {
                showToastInfo(getString(com.mm.logic.R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003,DeviceFunctionActivity.this), 0);
            } else {
                showToastInfo(ErrorHelper.getError(20003,DeviceFunctionActivity.this), 0);
            }
        }
    }

    @Override
    public void onQueryStates(int result, ALARM_CONTROL[] alarmCtrols){
        hideProgressDialog();
        if (!isFinishing()){
            if (result == 0) {
                if (alarmCtrols != null && alarmCtrols.length <= 0) {
                    showToastInfo(getString(com.mm.logic.R.string.remote_no_alarm_out), 0);
                } else {
                    if (null != mPresenter.getDevice()){
                        List<AlarmChannel> mAlarmItems = null;
                        if (alarmCtrols != null) {
                            List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                            for (int i = 0; i < alarmCtrols.length; i++) {
                                AlarmChannel alarmChannel = new AlarmChannel();
                                alarmChannel.setNum(alarmCtrols[i].index);
                                alarmChannel.setState(alarmCtrols[i].state);
                                alarmChannels.add(alarmChannel);
                            }
                            AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), alarmChannels, getString(com.mm.logic.R.string.remote_alarm_out));
                            mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId());
                        }

                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                        intent.putExtra("alarmstate", "alarmstate");
                        intent.setClass(DeviceFunctionActivity.this, AlarmOutActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
            } else if (result == -2147483623) {
                showToastInfo(getString(com.mm.logic.R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003,DeviceFunctionActivity.this), 0);
            } else {
                showToastInfo(ErrorHelper.getError(20003,DeviceFunctionActivity.this), 0);
            }
        }
    }

    @Override
    public void onQueryAllAlarmOutInfoResult(AllAlarmOutInfo allAlarmOutInfo){
        hideProgressDialog();
        // && binds tighter than ||, so this passes when any mode is both present and returned 0.
        // For example, switch present with result 0 passes even if every other mode failed.
        if (allAlarmOutInfo.isHasAlarmLightMode() && allAlarmOutInfo.getAlarmLightModeResult() == 0 || allAlarmOutInfo.isHasAlarmboxMode() && allAlarmOutInfo.getAlarmboxModeResult() == 0
                || allAlarmOutInfo.isHasSwithMode() && allAlarmOutInfo.getSwithModeResult() == 0 || allAlarmOutInfo.isHasThreeMode() && allAlarmOutInfo.getThreeModeResult() == 0) {
            Intent intent = new Intent();
            boolean hasAlarmOut = false;
            // Switch mode wins over three mode because of the else-if; a device reporting both
            // sends only the switch states, tagged "alarmstate".
            if (allAlarmOutInfo.isHasSwithMode() && allAlarmOutInfo.getAlarmCtrol().length > 0) {
                hasAlarmOut = true;
                List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
                for (int i = 0; i < allAlarmOutInfo.getAlarmCtrol().length; i++) {
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(allAlarmOutInfo.getAlarmCtrol()[i].index);
                    alarmChannel.setState(allAlarmOutInfo.getAlarmCtrol()[i].state);
                    alarmChannels.add(alarmChannel);
                }
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), alarmChannels, getString(com.mm.logic.R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId());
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
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), alarmChannels, getString(com.mm.logic.R.string.remote_alarm_out));
                List<AlarmChannel> mAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId());
                intent.putExtra("alarmout_channel", (Serializable) mAlarmItems);
                intent.putExtra("alarmstate", "alarmmode");
            }

            // Alarm box and light outputs are added independently under their own extra keys, so
            // they can be sent alongside either of the channel lists above.
            if (allAlarmOutInfo.isHasAlarmboxMode() && allAlarmOutInfo.getExAlarmOutputStates().size() > 0) {
                hasAlarmOut = true;
                intent.putExtra("alarmboxalarmout_channel", allAlarmOutInfo.getExAlarmOutputStates());
                intent.putExtra("alarmstate_and", "alarmboxmode");
            }

            if (allAlarmOutInfo.isHasAlarmLightMode() && allAlarmOutInfo.getAlarmLightOutStates().size() > 0){
                hasAlarmOut = true;
                intent.putExtra("alarmlightout_channel", allAlarmOutInfo.getAlarmLightOutStates());
                intent.putExtra("alarmstate_light", "alarmlightmode");
            }

            // When every present list was empty, the no-alarm-out toast shows instead of an empty
            // screen.
            if (!hasAlarmOut){
                showToastInfo(getString(com.mm.logic.R.string.remote_no_alarm_out));
            } else {
                intent.putExtra("deviceId", mPresenter.getDevice().getId());
                intent.setClass(this, AlarmOutActivity.class);
                startActivityForResult(intent, 101);
            }
        } else {
            showToastInfo(com.mm.logic.R.string.common_msg_get_cfg_failed);
        }
    }

    @Override
    public void onQueryDiskInfo(int result, SDK_HARDDISK_STATE diskInfo){
        hideProgressDialog();
        if (!isFinishing()){
            if (0 == result) {
                if (diskInfo.dwDiskNum <= 0) {
                    showToastInfo(com.mm.logic.R.string.hdd_report_no_disk,0);
                } else {
                    if (null != mPresenter.getDevice()){
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mPresenter.getDevice().getId());
                        intent.putExtra("disk_info", diskInfo);
                        intent.setClass(DeviceFunctionActivity.this, DiskStateActivity.class);
                        startActivityForResult(intent, 104);
                    } else {
                        LogHelper.d("blue","presenter get device is null",null);
                    }
                }
            } else if (result == -2147483623) {
                showToastInfo(ErrorHelper.getError(result, this), 0);
            } else {
                showToastInfo(ErrorHelper.getError(20003,DeviceFunctionActivity.this), 0);
            }
        }
    }

    @Override
    public void onGetAlarmboxScheduleInfoResult(int result,NET_CFG_ARMSCHEDULE_INFO alarmScheduleInfo){
        if (result == 0){
            Intent intent = new Intent();
            intent.setClass(this,AlarmBoxConfigPeriodActivity.class);
            intent.putExtra("time", alarmScheduleInfo);
            intent.putExtra("device", mPresenter.getDevice());
            startActivity(intent);
        } else {
            showToastInfo(ErrorHelper.getError(result, this), 0);
        }
    }

    @Override
    public void onGetAlarmboxSoundInfoResult(int result,int soundLevel){
        if (result == 0){
            // The three titles are close, middle and high, in that order, so the index of each
            // entry is its position in this array.
            ArrayList<String> itemTitles = new ArrayList<String>();
            String[] itemStr = {getString(com.mm.logic.R.string.alarmbox_config_sound_close), getString(com.mm.logic.R.string.alarmbox_config_sound_middle), getString(com.mm.logic.R.string.alarmbox_config_sound_high)};
            itemTitles.addAll(Arrays.asList(itemStr));
            ArrayList<Integer> selectedId = new ArrayList<Integer>();
            // soundLevel is treated as 1-based: a level of 2 selects index 1, the middle entry.
            selectedId.add(soundLevel - 1);

            Intent intent = new Intent();
            intent.putExtra("title", getString(com.mm.logic.R.string.alarmbox_config_sound));
            intent.putStringArrayListExtra("item_titles", itemTitles);
            intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
            // Event 154 and request 118 are the pair onActivityResult checks before passing the
            // picked position to setAlarmboxSoundInfo.
            intent.putExtra("eventId", 154);
            intent.setClass(DeviceFunctionActivity.this, CommonSpinnerActivity.class);
            startActivityForResult(intent, 118);
        } else {
            showToastInfo(ErrorHelper.getError(result, this), 0);
        }
    }

    @Override
    public void onSetAlarmboxSoundInfoResult(int result){
        // Success is silent; only a non-zero result shows the ErrorHelper text.
        if (result != 0){
            showToastInfo(ErrorHelper.getError(result, this), 0);
        }
    }

    @Override
    public void onGoCloudUpgrade(Object data){

    }

    @Override
    public void onGetIotCapResult(int result,boolean usbCap,boolean cameraCap){
        // The row is shown, and the flags stored, only when at least one capability is true. When
        // both are false, the row and the stored flags stay as they were.
        Log.i("info", usbCap + "-" + cameraCap);
        if (usbCap || cameraCap) {
            mGatewayView.setVisibility(View.VISIBLE);
            mUsbCap = usbCap;
            mCameraCap = cameraCap;
        }
    }

    @Override
    public void onQueryXVRProtectStateCap(int result){
        if (result == 0){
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

    @Override
    public void onGetXVRProtectState(int result,int switchInfo){
        mXVRSwitch.setEnabled(true);
        if (result == 0){
            if (switchInfo != -1) {
                mXVRSwitch.setSelected(switchInfo == 0 ? false : true);
            }
        }
    }

    @Override
    public void onSetXVRProtectStateResult(int result){
        hideProgressDialog();
        if (result == 0){
            mXVRSwitch.setSelected(!mXVRSwitch.isSelected());
        }
    }

    @Override
    public void onShareConfigResult(int result) {
        hideProgressDialog();
        if (result == 20000){
            DeviceDao deviceDao = DeviceDao.getInstance(this, ProviderManager.getAccountCustomLogicProvider().getUsername(3));
            deviceDao.deleteById(mPresenter.getDevice().getCloudDevice().getId());
            finish();
        } else {
            showToastInfo(com.mm.logic.R.string.play_module_delete_failed,0);
        }
    }

}
