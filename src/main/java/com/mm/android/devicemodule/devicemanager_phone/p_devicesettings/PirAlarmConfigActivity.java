/*
 * Shows a motion-detection switch for channel 0 of a device and opens the motion-area screen.
 * onCreate does all setup, since the base class's init hooks are empty. It reads channel 0 from
 * the local ChannelDao for the current user, refreshes the alarm configs from the server, and then
 * sets the switch from the channel's alarm type string. Tapping the switch calls changeAlarmState,
 * which first makes sure the push config is registered, then asks the server to change the ability
 * for channel 0. It then saves the confirmed result to ChannelDao and DeviceDao and redraws the
 * switch from the saved subscription flag.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.GetSingeDeviceAlarmConfigsWithBackTask;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.VTOMotionActivity;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PirAlarmConfigActivity extends BaseMvpActivity implements View.OnClickListener {
    private Device mDevcie;

    private View mPirAreaLayout;
    /**
     * Local record of channel 0 of the device. Its alarm type string decides the switch's initial
     * state.
     */
    private ChannelEntity channelEntity;
    private ImageView mMotionSwitch;
    private View mMotionSwitchProgressbar;
    private View mMotionSwitchError;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarm_config);
        mDevcie = (Device) getIntent().getSerializableExtra("device");
        initTitle();
        mPirAreaLayout = findViewById(R.id.device_function_pir_area);
        mMotionSwitch = findViewById(R.id.motion_switch);
        mMotionSwitchProgressbar = findViewById(R.id.motion_switch_progressbar);
        mMotionSwitchError = findViewById(R.id.motion_switch_error);
        mPirAreaLayout.setOnClickListener(this);
        mMotionSwitch.setOnClickListener(this);
        // The switch stays hidden until the alarm configs load, so it always has a tag set before
        // a click can read it.
        mMotionSwitch.setVisibility(View.GONE);
        getMotionSwirch();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);
        title_right.setOnClickListener(this);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_motion_setting));
    }

    private void getMotionSwirch() {
        // Looks up channel 0 by the device's getIp() in the current user's local store. With no
        // record the switch cannot be shown, so the error view appears instead.
        channelEntity = ChannelDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(mDevcie.getIp(), 0);
        if (channelEntity == null) {
            mMotionSwitchProgressbar.setVisibility(View.GONE);
            mMotionSwitchError.setVisibility(View.VISIBLE);
        } else {
            // Refreshes the device's alarm configs on a new cached thread pool. On success the
            // callback reads channel 0 again, so the switch reflects the refreshed local data.
            new GetSingeDeviceAlarmConfigsWithBackTask(this, ProviderManager.getAccountCustomProvider().getUsername(3),
                    mDevcie.getIp(), new GetSingeDeviceAlarmConfigsWithBackTask.Callback() {
                @Override
                public void result(boolean result) {
                    if (result) {
                        channelEntity = ChannelDao.getInstance(PirAlarmConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(mDevcie.getIp(), 0);
                        mMotionSwitchProgressbar.setVisibility(View.GONE);
                        mMotionSwitch.setVisibility(View.VISIBLE);
                        // Motion detection counts as on only when the alarm type string contains
                        // motionDetect; an empty or null string means off. Tag 1 marks on and -1
                        // marks off.
                        if (TextUtils.isEmpty(channelEntity.getAlarmTypeString()) || !channelEntity.getAlarmTypeString().contains("motionDetect")) {
                            mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                            mMotionSwitch.setTag(-1);
                        } else {
                            mMotionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                            mMotionSwitch.setTag(1);
                        }
                    } else {
                        mMotionSwitchProgressbar.setVisibility(View.GONE);
                        mMotionSwitchError.setVisibility(View.VISIBLE);
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
        }
    }

    /**
     * Returns the whole push-token JSON when its token field is non-empty. Otherwise it shows a
     * toast chosen by the way field and returns null. A JSON error, including a missing token or
     * way key, also shows the push-failed toast and returns null.
     */
    protected String getPushToken() {
        try {
            JSONObject jsonObject = new JSONObject(ProviderManager.getAppProvider().getPushToken(this));
            String token = jsonObject.getString("token");
            if (TextUtils.isEmpty(token)) {
                String way = jsonObject.getString("way");
                if ("hw".equalsIgnoreCase(way)) {
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
                } else {
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_subscribe_failed, 0);
                }
            } else {
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
        }

        return null;
    }

    private void changeAlarmState(final String key, final boolean isOpen) {
        showProgressDialog(R.string.common_msg_wait, false);
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // With no token the task stops here; getPushToken has already shown the toast.
                String registerId = getPushToken();

                if (registerId == null) {
                    hideProgressDialog();
                    return;
                } else {
                    // Registers the push config with the server only while the app provider's flag
                    // is false. Success sets the flag, so later toggles skip this block. Pad mode
                    // with way hw stops the change with a toast.
                    if (!ProviderManager.getAppProvider().isUpdatePushToken()) {
                        try {
                            JSONObject jsonObject = new JSONObject(registerId);
                            if (jsonObject.getString("way").equalsIgnoreCase("hw") && ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                                hideProgressDialog();
                                showToastInfo(R.string.push_push_failed);
                                return;
                            }
                            // Way google (case ignored) selects the OEM sender ID, and any other
                            // way selects the other OEM ID. The token, app language, time format
                            // and time offset are sent with it.
                            ProviderManager.getSassProvider().setClientPushConfig(
                                    "google".equalsIgnoreCase(jsonObject.getString("way")) ? OEMMoudle.instance().getSenderID() : OEMMoudle.instance().getHuaweiID(),
                                    jsonObject.getString("token"), ProviderManager.getAppProvider().getAppLanguage(), "yyyy-MM-dd HH:mm:ss", "", TimeUtils.getTimeOffset(), 15000);
                            ProviderManager.getAppProvider().setUpdatePushTokenState(true);
                        } catch (Exception e) {
                            hideProgressDialog();
                            showToastInfo(R.string.push_push_failed);
                            return;
                        }
                    }

                    // Requests one ability change on channel 0, with the key mapped to the
                    // requested state. For example, switching off sends {0: {motionDetect:
                    // false}}.
                    HashMap<Integer, HashMap<String, Boolean>> abilityStatusMap = new HashMap<>();
                    HashMap<String, Boolean> abilityAndState = new HashMap<>();
                    abilityAndState.put(key, isOpen);
                    abilityStatusMap.put(0, abilityAndState);
                    DeviceAbilityTaskServer.instance().setChannelListAblityStatus(new SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener() {
                        @Override
                        public void setChannelAbilityStatusResult(int taskId, String deviceId, HashMap<Integer, HashMap<String, Boolean>> abilityStatusMap) {
                            List<String> alarmTypes = new ArrayList<>();
                            // The stored alarm types follow what the result map reports for the
                            // key, not the requested value; a false result leaves alarmTypes
                            // empty.
                            if (abilityStatusMap.get(0).get(key)) {
                                alarmTypes.add(key);
                            }
                            ChannelDao.getInstance(PirAlarmConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mDevcie.getIp(), 0, alarmTypes);
                            DeviceDao deviceDao = DeviceDao.getInstance(PirAlarmConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevcie.getIp());
                            // Example: a confirmed turn-off leaves alarmTypes empty, so the
                            // subscription is stored as 0 and the switch shows off with tag -1. A
                            // confirmed turn-on stores 1 and sets tag 1.
                            deviceEntity.setAlarmSunscription(alarmTypes.isEmpty() ? "0" : "1");
                            deviceDao.updateDevice(deviceEntity);
                            hideProgressDialog();
                            if ("1".equals(deviceEntity.getAlarmSunscription())) {
                                mMotionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                                mMotionSwitch.setTag(1);
                            } else {
                                mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                mMotionSwitch.setTag(-1);
                            }
                        }
                    }, mDevcie.getIp(), abilityStatusMap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_pir_area) {
            Intent intent = new Intent();
            // The motion-area screen receives the device's getIp() value under the sn extra.
            intent.putExtra("sn", mDevcie.getIp());
            intent.setClass(this, VTOMotionActivity.class);
            startActivity(intent);
        } else if (id == R.id.motion_switch) {
            // Requests the opposite of the current state: tag 1 (on) asks to turn off, and any
            // other tag asks to turn on.
            changeAlarmState("motionDetect", (int) mMotionSwitch.getTag() != 1);
        }
    }
}
