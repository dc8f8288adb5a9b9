/*
 * Shows and edits motion-detection settings for channel 0 of one device: an alarm on/off switch
 * and a sensitivity level. onCreate reads the Device from the intent and starts two background
 * loads in parallel. getMotionSwitch refreshes alarm configs and sets the switch image and tag
 * from the channel's alarm type string. getMobileDetectParamAsync fetches region parameters and
 * posts them to mGetMobileDetectHandler, which fills in the sensitivity. The switch tag (1 on, -1
 * off) is the state a tap reads to pick the new value; changeAlarmState sends it, stores the
 * reported result in the local channel and device tables and redraws the switch, while sensitivity
 * edits round-trip through DetectionSensitivityActivity under request code 138.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.GetSingeDeviceAlarmConfigsWithBackTask;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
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

public class DefenceSettingActivity extends BaseMvpActivity implements View.OnClickListener {

    private View mMotionArea;
    private View mStallValue;
    private ProgressBar mStallValueProgressbar;
    private View mMotionLayout;
    /**
     * Its tag holds the displayed state: 1 means on, -1 means off. A tag never set (null) counts
     * as off, so a tap then requests on.
     */
    private ImageView mMotionSwitch;
    private TextView mValue;
    private Device mDevice;
    /**
     * Level shown in mValue and passed to DetectionSensitivityActivity. It holds either the raw
     * stall value, the 1 to 5 result of parseSensitivity, or the value returned in
     * onActivityResult.
     */
    private int mDetectionSensitivity;
    private View mMotionSwitchProgressbar;
    private View mMotionSwitchError;
    /**
     * Channel 0 record read in getMotionSwitch and read again inside that method's callback;
     * onClick and the handler use their own local lookups instead.
     */
    private ChannelEntity channelEntity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_area_config);
        // Every later method dereferences mDevice without a null check, so the launching intent
        // must supply it; its getIp value serves as the serial key for every DAO lookup here.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        initTitle();

        mMotionArea = findViewById(R.id.device_function_motion_area);
        mStallValue = findViewById(R.id.device_function_stall_value);
        mStallValueProgressbar = (ProgressBar) findViewById(R.id.stall_value_progressbar);
        mMotionLayout = findViewById(R.id.device_function_motion_layout);
        mMotionSwitch = (ImageView) findViewById(R.id.motion_switch);
        mValue = (TextView) findViewById(R.id.stall_value);
        mMotionSwitchProgressbar = findViewById(R.id.motion_switch_progressbar);
        mMotionSwitchError = findViewById(R.id.motion_switch_error);

        mMotionArea.setOnClickListener(this);
        mStallValue.setOnClickListener(this);

        // The sensitivity row stays disabled until the handler has a parameter result and finds
        // channel 0, so it cannot open the editor before mDetectionSensitivity is filled.
        mStallValue.setEnabled(false);

        mMotionSwitch.setOnClickListener(this);
        // The switch stays hidden until getMotionSwitch succeeds, so it cannot be toggled while
        // its state is unknown; the stall spinner shows until the handler hides it.
        mMotionSwitch.setVisibility(View.GONE);
        mStallValueProgressbar.setVisibility(View.VISIBLE);
        // The two loads touch different views (switch versus sensitivity row), so their completion
        // order does not matter.
        getMotionSwitch();
        getMobileDetectParamAsync();
    }


    /**
     * The left image acts as back through onClick's title_left_image branch; the right image is
     * kept invisible.
     */
    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        ((ImageView) findViewById(R.id.title_right_image)).setVisibility(View.INVISIBLE);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(R.string.device_function_motion_setting));
    }

    /**
     * These four hooks from BaseMvpActivity are left empty because all setup happens in onCreate.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_motion_area) {
            // Only the device's first channel is used; with no channels the tap does nothing.
            List<Channel> channels = ChannelManager.instance().getChannelsByDid(mDevice.getId());
            if (channels != null && channels.size() > 0) {
                ARouter.getInstance().build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                        .withInt("channel_id", channels.get(0).getId())
                        .withBoolean("is_from_new_area_detect", true)
                        .withSerializable("motionDetect", null)
                        .navigation(this);
            }
        } else if (id == R.id.device_function_stall_value) {
            // The DAO is opened per account name; a null DAO or a missing channel 0 makes the tap
            // do nothing.
            ChannelDao channelDao = ChannelDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3));
            if (channelDao != null) {
                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(mDevice.getIp(), 0);
                if (channelEntity != null) {
                    Intent intent = new Intent(this, DetectionSensitivityActivity.class);
                    intent.putExtra("device", mDevice);
                    intent.putExtra("sensitivity", mDetectionSensitivity);
                    // The flag is true when either the device's or channel 0's ability string
                    // contains "MobileDetect", the same test the handler uses to decide whether to
                    // convert the sensitivity.
                    intent.putExtra("ability", ((mDevice.getCloudDevice().getAbility() != null && mDevice.getCloudDevice().getAbility().contains("MobileDetect")) ||
                            (channelEntity.getAbility() != null && channelEntity.getAbility().contains("MobileDetect"))));
                    // Request code 138 is the one onActivityResult checks for.
                    startActivityForResult(intent, 138);
                }
            }
        } else if (id == R.id.motion_switch) {
            // Device type 9 uses the "motionDetect" key, all others "mobileDetect". The requested
            // state inverts the tag: tag 1 sends false, while -1 or null sends true.
            changeAlarmState(mDevice.getCloudDevice().getDeviceType() == 9 ? "motionDetect" : "mobileDetect", Integer.valueOf(1).equals(mMotionSwitch.getTag()) ? false : true);
        }
    }

    /**
     * Returns the full push-token JSON text when its "token" field is non-empty; otherwise it
     * shows a toast and returns null. A JSONException, such as a missing key, also yields null
     * after a toast.
     */
    protected String getPushToken() {
        String result = null;
        try {
            JSONObject tokenObj = new JSONObject(ProviderManager.getAppProvider().getPushToken(this));
            String token = tokenObj.getString("token");
            if (TextUtils.isEmpty(token)) {
                String way = tokenObj.getString("way");
                // An empty token uses the "push failed" message for way "hw" and the "subscribe
                // failed" message for any other way.
                if ("hw".equalsIgnoreCase(way))
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
                else
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_subscribe_failed, 0);
            } else {
                result = tokenObj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
        }
        return result;
    }

    /**
     * Shows a non-cancelable wait dialog, then does the work on an RxThread; each early return
     * below hides it before leaving.
     */
    private void changeAlarmState(String key, boolean isOpen) {
        showProgressDialog(R.string.common_msg_wait, false);
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                String registerId = getPushToken();
                // Without a usable push token the alarm change is never sent.
                if (registerId == null) {
                    hideProgressDialog();
                } else {
                    //注册报警拉取
                    //设置拉取状态
                    if (!ProviderManager.getAppProvider().isUpdatePushToken()) {
                        try {
                            JSONObject tokenObj = new JSONObject(registerId);
                            // A Huawei token in pad mode is rejected with a toast and the change
                            // is not sent.
                            if (tokenObj.getString("way").equalsIgnoreCase("hw")) {
                                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                                    hideProgressDialog();
                                    showToastInfo(R.string.push_push_failed);
                                    return;
                                }
                            }
                            // The sender ID goes with way "google" and the Huawei ID with any
                            // other way; the call uses a 15 second timeout.
                            ProviderManager.getSassProvider().setClientPushConfig(tokenObj.getString("way").equalsIgnoreCase("google") ? OEMMoudle.instance().getSenderID() : OEMMoudle.instance().getHuaweiID(),
                                    tokenObj.getString("token"), ProviderManager.getAppProvider().getAppLanguage(),
                                    "yyyy-MM-dd HH:mm:ss", "", TimeUtils.getTimeOffset(), 15 * 1000);
                            ProviderManager.getAppProvider().setUpdatePushTokenState(true);
                        } catch (Exception e) {
                            // Any failure here, including a missing JSON key, aborts before the
                            // change is sent.
                            hideProgressDialog();
                            showToastInfo(R.string.push_push_failed);
                            return;
                        }
                    }

                    // Request shape is channel number to key to state, for example {0:
                    // {"mobileDetect": true}} when turning on a non-type-9 device.
                    HashMap<Integer, HashMap<String, Boolean>> configs = new HashMap<>();
                    HashMap<String, Boolean> config = new HashMap<>();
                    config.put(key, isOpen);
                    configs.put(0, config);
                    DeviceAbilityTaskServer.instance().setChannelListAblityStatus(new SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener() {
                        @Override
                        public void setChannelAbilityStatusResult(int code, String deviceId, HashMap<Integer, HashMap<String, Boolean>> statusMap) {
                            List<String> alarmStringList = new ArrayList<>();
                            // With no reported value for the key, only the dialog is closed; the
                            // switch and local tables keep their previous state.
                            if (statusMap == null || statusMap.get(0) == null || statusMap.get(0).get(key) == null) {
                                hideProgressDialog();
                                return;
                            }
                            // The channel's stored alarm list becomes just the key when the device
                            // reports it on, and empty when it reports off.
                            if (statusMap.get(0).get(key)) {
                                alarmStringList.add(key);
                            }
                            ChannelDao.getInstance(DefenceSettingActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mDevice.getIp(), 0, alarmStringList);
                            DeviceDao deviceDao = DeviceDao.getInstance(DefenceSettingActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevice.getIp());
                            // Subscription is "1" for a non-empty list and "0" otherwise.
                            deviceEntity.setAlarmSunscription(alarmStringList.isEmpty() ? "0" : "1");
                            deviceDao.updateDevice(deviceEntity);

                           hideProgressDialog();

                            // The switch is redrawn from the device-reported state stored just
                            // above, not from the requested isOpen value.
                            if ("1".equals(deviceEntity.getAlarmSunscription())) {
                                mMotionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                                mMotionSwitch.setTag(1);
                            } else {
                                mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                mMotionSwitch.setTag(-1);
                            }
                        }
                    }, mDevice.getIp(), configs);
                }
            }
        });
    }

    //获取移动侦测信息
    private void getMotionSwitch() {
        // With no local channel 0 record the error view shows and no network task runs.
        channelEntity = ChannelDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(mDevice.getIp(), 0);
        if (channelEntity == null) {
            mMotionSwitchProgressbar.setVisibility(View.GONE);
            mMotionSwitchError.setVisibility(View.VISIBLE);
        } else {
            // The task refreshes the device's alarm configs; the callback then reads the alarm
            // type string from the channelEntity object fetched just before it.
            new GetSingeDeviceAlarmConfigsWithBackTask(this,
                    ProviderManager.getAccountCustomProvider().getUsername(3), mDevice.getIp(), new GetSingeDeviceAlarmConfigsWithBackTask.Callback() {
                @Override
                public void result(boolean success) {
                    if (success) {
                        mMotionSwitchProgressbar.setVisibility(View.GONE);
                        mMotionSwitch.setVisibility(View.VISIBLE);
                        // Type 9 checks for "motionDetect" and type 8 for "mobileDetect", each as
                        // a substring. Any other type shows the switch without setting an image or
                        // tag.
                        if (mDevice.getCloudDevice().getDeviceType() == 9) {
                            if (TextUtils.isEmpty(channelEntity.getAlarmTypeString())) {
                                mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                mMotionSwitch.setTag(-1);
                            } else {
                                if (channelEntity.getAlarmTypeString().contains(
                                        "motionDetect")) {
                                    mMotionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                                    mMotionSwitch.setTag(1);
                                } else {
                                    mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                    mMotionSwitch.setTag(-1);
                                }
                            }
                        } else if (mDevice.getCloudDevice().getDeviceType() == 8) {
                            // A type 8 device lacking the "MobileDetect" ability gets the whole
                            // motion layout hidden instead of a switch.
                            if (mDevice.getCloudDevice().getAbility() != null && mDevice.getCloudDevice().getAbility().contains("MobileDetect")) {
                                if (TextUtils.isEmpty(channelEntity.getAlarmTypeString())) {
                                    mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                    mMotionSwitch.setTag(-1);
                                } else {
                                    if (channelEntity.getAlarmTypeString().contains(
                                            "mobileDetect")) {
                                        mMotionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                                        mMotionSwitch.setTag(1);
                                    } else {
                                        mMotionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                                        mMotionSwitch.setTag(-1);
                                    }
                                }
                            } else {
                                mMotionLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On failure the switch stays hidden and the error view replaces the
                        // spinner.
                        mMotionSwitchProgressbar.setVisibility(View.GONE);
                        mMotionSwitchError.setVisibility(View.VISIBLE);
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the activity. The stall spinner is hidden for every message.
     */
    private Handler mGetMobileDetectHandler = new Handler() {
        public void handleMessage(Message msg) {
            mStallValueProgressbar.setVisibility(View.GONE);
            if (msg.what == 1) {
                MotionRegionInfo motionRegionInfo = (MotionRegionInfo) msg.obj;
                if (motionRegionInfo != null) {
                    // Raw stall is kept when the device or channel 0 advertises "MobileDetect";
                    // otherwise the level is derived from sensitive and threshold.
                    mDetectionSensitivity = motionRegionInfo.getStall();
                    ChannelDao channelDao = ChannelDao.getInstance(DefenceSettingActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3));
                    if (channelDao != null) {
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(mDevice.getIp(), 0);
                        if (channelEntity != null) {
                            if (!((mDevice.getCloudDevice().getAbility() != null && mDevice.getCloudDevice().getAbility().contains("MobileDetect")) ||
                                    (channelEntity.getAbility() != null && channelEntity.getAbility().contains("MobileDetect")))) {
                                mDetectionSensitivity = parseSensitivity(motionRegionInfo.getSensitive(), motionRegionInfo.getThreshold());
                            }
                            // The row is enabled and the value shown only when channel 0 is found;
                            // a null payload leaves the text unchanged and the row disabled.
                            mStallValue.setEnabled(true);
                            mValue.setText(String.valueOf(mDetectionSensitivity));
                        }
                    }
                }
            } else {
                // Any message code other than 1, including the 0 sent for a null result, shows the
                // load-failure text.
                mValue.setText(R.string.device_function_common_load_fail);
            }
        }

        ;
    };

    /**
     * Fetches channel "0" parameters with a 15 second timeout on a background thread and reports
     * through mGetMobileDetectHandler.
     */
    private void getMobileDetectParamAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetMobileDetectHandler) {
            @Override
            public void doTask() throws BusinessException {

                MotionRegionInfo motionRegionInfo = ProviderManager.getSassProvider()
                        .getMotionDetectParamNew(mDevice.getIp(), "0", 15 * 1000);
                // A missing handler posts no message, and a null result posts a failure message.
                Handler handler = this.getHander();
                if (handler == null) {
                    return;
                }
                if (motionRegionInfo == null) {
                    handler.obtainMessage(0).sendToTarget();
                    return;
                }
                handler.obtainMessage(1, motionRegionInfo).sendToTarget();
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    //侦测灵敏度值
    private int parseSensitivity(int sensitivity, int threshold) {
        if (sensitivity >= 80 && threshold <= 1) {
            return 5;
        } else if (sensitivity >= 70 && threshold <= 3) {
            return 4;
        } else if (sensitivity >= 60 && threshold <= 8) {
            return 3;
        } else if (sensitivity >= 40 && threshold <= 8) {
            return 2;
        } else {
            // Sensitivity below 40 or threshold above 8 lands here; for example 50 with threshold
            // 9 gives 1.
            return 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the sensitivity editor (code 138) with RESULT_OK are handled.
        if (requestCode == 138 && resultCode == RESULT_OK) {
            int value = data.getIntExtra("value", -1);
            // -1 is the default for a missing "value" extra, in which case the previous level
            // stays shown.
            if (value != -1) {
                mDetectionSensitivity = value;
                mValue.setText(String.valueOf(mDetectionSensitivity));
            }
        }
    }
}
