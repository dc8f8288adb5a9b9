/*
 * Edits a light-linkage alarm setting for one channel of one device. The setting arrives in the
 * "LightPara" intent extra, and the "isCVI" flag picks its form: either a coaxial light config or
 * a PIR alarm parameter block. Sub-screens for schedule, region, delay values and mode are opened
 * with startActivityForResult, and onActivityResult writes their results straight into whichever
 * config object is loaded. Nothing reaches the device until save, which goes through
 * AlarmPirModule and answers through the callbacks below. On the coaxial path the motion-detect
 * config is fetched only when the region is first edited, and then saved before the light config.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.pir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.NET_CFG_COAXIAL_LIGHT_INFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_PIR_ALARM_PARAM;
import com.company.NetSDK.SDK_TSECT;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DelaySettingActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectShowActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.playmodule.p_areadetect.RegionInfo;
import com.mm.buss.cctv.alarmpir.AlarmPirModule;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.motiondetect.SetMotionDetectTask;

import java.util.ArrayList;
import java.util.Locale;

public class LightConfigActivity extends BaseMvpActivity implements View.OnClickListener, AlarmPirModule.AlarmPirGetCallback,GetMotionDetectTask.OnGetMotionDetectResultListener,SetMotionDetectTask.OnSetMotionDetectResultListener{
    /**
     * Null when no "deviceId" extra was passed. Every device call and channel lookup below
     * dereferences it.
     */
    private Device mDevice;
    /**
     * Channel number taken from the "channelID" extra, or -1 when that extra is missing. It is
     * passed unchanged to every device task and channel lookup.
     */
    private int mCurChannel;
    private String[] mChannelNames;
    private TextView channelName;
    private ImageView lightEnable;
    private ImageView moreEnable;
    private LinearLayout moreLayout;
    private RelativeLayout channelLayout;
    private RelativeLayout periodLayout;
    private RelativeLayout regionLayout;
    private RelativeLayout lightDulationLayout;
    private RelativeLayout modeLayout;
    private TextView lightDulationText;
    private TextView modeText;
    /**
     * Loaded only when isCVI is true. Exactly one of this and ipcLightInfo is filled from the
     * intent, and the other stays null.
     */
    private NET_CFG_COAXIAL_LIGHT_INFO cviLightInfo;
    /**
     * Loaded only when isCVI is false. It also carries the schedule, detect window, dejitter,
     * record flag and light mode that only this path exposes.
     */
    private NET_OUT_GET_PIR_ALARM_PARAM ipcLightInfo;
    /**
     * Null until GetMotionDetectTask succeeds. It is used only on the coaxial path, where it holds
     * the detection region that saveConfig writes back first.
     */
    private CFG_MOTION_INFO motionInfo;
    /**
     * Stays -1 until initUI copies the device value in the non-coaxial case. It is passed as the
     * starting value to the duration picker.
     */
    private int lightDualtion = -1;
    private RelativeLayout dejitterLayout;
    private TextView dejitterText;
    private RelativeLayout levelLayout;
    private TextView levelText;
    /**
     * Request code for the region editor opened through ARouter. onActivityResult uses it to tell
     * region results apart from the other sub-screens.
     */
    private int LIGHT_AREA = 100;
    private int deviceId;
    private ImageView recordBtn;
    /**
     * Position in this list equals the light link type minus one: index 0 is type 1 and index 1 is
     * type 2. The add order in initChildData must keep that mapping.
     */
    private ArrayList<String> itemTitles = new ArrayList<>();
    /**
     * Chooses which config object every handler reads and writes. It is set once from the intent
     * and never changed.
     */
    private boolean isCVI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_light_config);
        // Intent data must be read before initUI, because initUI fills the views from the loaded
        // config objects.
        initChildData();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the save results from AlarmPirModule are delivered to
        // this activity while it is in front.
        AlarmPirModule.instance().setCallback(this);
    }

    /**
     * The base-class setup hooks are left empty; onCreate does the setup itself through
     * initChildData and initUI.
     */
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

    private void initChildData() {
        // When the extra is missing, the value is -1. The device lookup is skipped, but the
        // channel-name query below still runs with -1.
        deviceId = getIntent().getIntExtra("deviceId", -1);
        mCurChannel = getIntent().getIntExtra("channelID",-1);
        isCVI = getIntent().getBooleanExtra("isCVI",false);
        if(isCVI){
            // The same "LightPara" key holds a different serialized type on each path, so the cast
            // must match the isCVI flag sent by the caller.
            cviLightInfo = (NET_CFG_COAXIAL_LIGHT_INFO) getIntent().getSerializableExtra("LightPara");
        }else{
            ipcLightInfo = (NET_OUT_GET_PIR_ALARM_PARAM) getIntent().getSerializableExtra("LightPara");
        }
        if (deviceId != -1) {
            mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        }
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        // Adding flicker before solid is what lets light link type 1 map to index 0 and type 2 map
        // to index 1.
        itemTitles.add(getString(R.string.remote_pir_detail_mode_flick));
        itemTitles.add(getString(R.string.remote_pir_detail_mode_solid));
    }

    private void initUI() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_alarm_ipc);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        moreLayout = (LinearLayout) findViewById(R.id.more_config_layout);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.title_save_btn);
        titleRight.setOnClickListener(this);
        channelLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
        channelName = (TextView) findViewById(R.id.channel_choose_text);
        lightEnable = (ImageView) findViewById(R.id.enable_btn);
        moreEnable = (ImageView) findViewById(R.id.more_config_btn);
        periodLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
        regionLayout = (RelativeLayout) findViewById(R.id.region_layout);
        lightDulationLayout = (RelativeLayout) findViewById(R.id.record_time_layout);
        lightDulationText = (TextView) findViewById(R.id.record_time_text);
        modeLayout = (RelativeLayout) findViewById(R.id.mode_layout);
        modeText = (TextView) findViewById(R.id.mode_text);
        modeLayout.setOnClickListener(this);
        dejitterLayout = (RelativeLayout)findViewById(R.id.dejitter_layout);
        dejitterText = (TextView)findViewById(R.id.dejitter_time);
        dejitterLayout.setOnClickListener(this);
        levelLayout = (RelativeLayout)findViewById(R.id.level_layout);
        levelText = (TextView)findViewById(R.id.level_text);
        levelLayout.setOnClickListener(this);
        recordBtn = (ImageView) findViewById(R.id.record_enable_btn);
        recordBtn.setOnClickListener(this);
        // On the coaxial path only the enable switch is filled. The duration, mode, dejitter,
        // sensitivity and record views keep their layout defaults.
        if(isCVI && cviLightInfo!=null){
            if(cviLightInfo.bEnable){
                lightEnable.setSelected(true);
            }else{
                lightEnable.setSelected(false);
            }
        }
        if(!isCVI && ipcLightInfo!=null){
            if(ipcLightInfo.stPirAlarmInfo.bEnable){
                lightEnable.setSelected(true);
            }else{
                lightEnable.setSelected(false);
            }
            // The duration text and the lightDualtion field start from the same device value, so
            // the picker opens on what is shown.
            lightDulationText.setText(""+ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration);
            lightDualtion = ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration;
            // Only types 1 and 2 have a title. For any other value, such as 0, the mode text keeps
            // its layout default.
            if(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType>0 && ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType<=2){
                modeText.setText(itemTitles.get(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType-1));
            }
            dejitterText.setText(""+ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter);
            // Sensitivity is read from detect window 0 only. The level picker and the region
            // editor also edit that same first window.
            levelText.setText(""+ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive);
            recordBtn.setSelected(ipcLightInfo.stPirAlarmInfo.stPirLink.bRecordEnable);
        }
        // Listeners are attached after the views are filled, so setting the initial state above
        // does not trigger onClick.
        moreEnable.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
        lightEnable.setOnClickListener(this);
        periodLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        lightDulationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        } else if (id == R.id.title_right_image) {
            saveConfig();
        } else if (id == R.id.channel_choose_layout) {
            // Offers the current channel as the only usable choice and reuses 100 as both the
            // chooser type and the request code.
            choseChannel(100, mChannelNames, new int[]{mCurChannel}, 100);
        } else if (id == R.id.enable_btn) {
            onLightEnable();
        } else if (id == R.id.more_config_btn) {
            // The button's selected state is the only record of whether the extra settings panel
            // is open. Each tap flips both the state and the visibility together.
            if (moreEnable.isSelected()) {
                moreLayout.setVisibility(View.GONE);
                moreEnable.setSelected(false);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                moreEnable.setSelected(true);
            }
        } else if (id == R.id.detect_time_layout) {
            openDetectActivity();
        } else if (id == R.id.region_layout) {
            openDetectAreaActivity();
        } else if (id == R.id.record_time_layout) {
            // Light duration is limited to 10 through 300 in the picker. Dejitter and sensitivity
            // below use 0 through 100.
            int min = 10, max = 300;
            openDelayActivity(R.id.record_time_layout, lightDualtion, min, max, getString(R.string.remote_delay));
        } else if (id == R.id.mode_layout && ipcLightInfo != null) {
            ArrayList<Integer> selectedId = new ArrayList<>();
            // Converts the stored type to a list position: type 2 selects index 1, the solid
            // entry.
            selectedId.add(ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType - 1);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("item_titles", itemTitles);
            intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
            intent.putExtra("eventId", 118);

            intent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(intent,R.id.mode_layout);
        } else if(id == R.id.dejitter_layout && ipcLightInfo != null){
            openDelayActivity(R.id.dejitter_layout,ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter,0,100,getString(R.string.remote_dejitter));
        } else if(id == R.id.level_layout && ipcLightInfo != null){
            openDelayActivity(R.id.level_layout,ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive,0,100,getString(R.string.remote_sensitivity));
        } else if(id == R.id.record_enable_btn && ipcLightInfo != null){
            if (recordBtn.isSelected()) {
                recordBtn.setSelected(false);
            } else {
                recordBtn.setSelected(true);
            }
            // The record flag is written into the config as soon as it is toggled, but it reaches
            // the device only when saved.
            ipcLightInfo.stPirAlarmInfo.stPirLink.bRecordEnable = recordBtn.isSelected();
        }
    }

    /**
     * The caller's layout id becomes the request code, and onActivityResult uses it to tell
     * duration, dejitter and sensitivity results apart. All three answer in the "delay" extra.
     */
    private void openDelayActivity(int index, int delay ,int min, int max, String configTitle){
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min",min);
        intent.putExtra("max",max);
        intent.putExtra("configTitle",configTitle);
        startActivityForResult(intent, index);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Flips the switch and mirrors the new state into whichever config object is loaded. The
     * device is updated only by saveConfig.
     */
    private void onLightEnable() {
        if(lightEnable.isSelected()){
            lightEnable.setSelected(false);
        }else{
            lightEnable.setSelected(true);
        }
        if(isCVI && cviLightInfo!=null){
            cviLightInfo.bEnable = lightEnable.isSelected();
        }
        if(!isCVI && ipcLightInfo!=null){
            ipcLightInfo.stPirAlarmInfo.bEnable = lightEnable.isSelected();
        }
    }
    /**
     * On the coaxial path the region lives in the motion-detect config, not the light config. On
     * the other path it comes from detect window 0 of the PIR block.
     */
    private void openDetectAreaActivity(){
        if(isCVI && cviLightInfo!=null){
            // First tap: fetches the motion config asynchronously under a progress dialog, and
            // OnGetMotionDetectResult opens the editor when it arrives. Later taps reuse the
            // cached motionInfo.
            if(motionInfo == null){
                showProgressDialog(R.string.common_msg_wait,false);
                GetMotionDetectTask motionTask = new GetMotionDetectTask(mDevice,mCurChannel,LightConfigActivity.this);
                motionTask.execute();
            }else{
                Intent intent=new Intent();
                RegionInfo info = new RegionInfo();
                // Region slot 3 of the motion config is the one this screen reads here and writes
                // back in onActivityResult.
                info.byRegion = motionInfo.stuRegion[3].byRegion;
                info.nRegionCol = motionInfo.stuRegion[3].nMotionCol;
                info.nRegionRow = motionInfo.stuRegion[3].nMotionRow;
                Log.e("col", ""+info.nRegionCol);
                Log.e("row", ""+info.nRegionRow);
                intent.putExtra("regionInfo", info);
                // The editor needs the stored channel id, not the channel number. If no stored
                // channel matches, nothing opens and no message is shown.
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
                if (channel != null) {
                    ARouter.getInstance()
                            .build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                            .withInt("channel_id", channel.getId())
                            .withSerializable("regionInfo", info)
                            .navigation(LightConfigActivity.this,LIGHT_AREA);
                }
            }
        }
        // The PIR path needs no fetch, because the region already came with the intent data.
        if(!isCVI && ipcLightInfo!=null){
            Intent intent=new Intent();
            RegionInfo info = new RegionInfo();
            info.byRegion = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].byRegion;
            info.nRegionCol = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nRegionCol;
            info.nRegionRow = ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nRegionRow;
            Log.e("col", ""+info.nRegionCol);
            Log.e("row", ""+info.nRegionRow);
            intent.putExtra("regionInfo", info);
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
            if (channel != null) {
                ARouter.getInstance()
                        .build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                        .withInt("channel_id", channel.getId())
                        .withSerializable("regionInfo", info)
                        .navigation(LightConfigActivity.this,LIGHT_AREA);
            }
        }
    }
    /**
     * Both paths show a progress dialog that the matching OnSet*LightInfo callback hides. On the
     * CVI path the motion-detect save runs first and the light info is sent only after it
     * succeeds; a motion save error hides the dialog and keeps the screen open.
     */
    private void saveConfig() {
        // The coaxial branch needs motionInfo only if the region editor was opened. Otherwise the
        // light config is sent directly.
        if(isCVI && cviLightInfo!=null){
            showProgressDialog(R.string.common_msg_wait,false);
            if(motionInfo!=null){
                SetMotionDetectTask motionTask = new SetMotionDetectTask(mDevice,mCurChannel,motionInfo,LightConfigActivity.this);
                motionTask.execute();
            }else{
                AlarmPirModule.instance().setCVILightInfo(mDevice,mCurChannel,cviLightInfo);
            }
        }
        // The two branches are mutually exclusive through isCVI, so at most one save starts and at
        // most one dialog is shown.
        if(!isCVI && ipcLightInfo!=null){
            showProgressDialog(R.string.common_msg_wait,false);
            AlarmPirModule.instance().setIPCLightInfo(mDevice,mCurChannel,ipcLightInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-screen that returns no data, for example one closed with back, changes nothing.
        if (data != null) {
            // Only the schedule result checks RESULT_OK. The other branches act on any result code
            // as long as data is present.
            if (requestCode == 103 && resultCode == RESULT_OK) {
                ArrayList<String> mTimeList = data.getStringArrayListExtra("time");
                // The list is row-major in the same order openDetectActivity built it, so position
                // i*6+j is row i, section j. For example, row 2, section 3 reads position 15. The
                // list must hold 42 entries.
                if (mTimeList != null) {
                    if(isCVI && cviLightInfo!=null){
                        for (int i = 0; i < 7; i++) {
                            for (int j = 0; j < 6; j++) {
                                String s = mTimeList.get((i * 6 + j));
                                cviLightInfo.stuTimeSection[i][j] = getTimeByStr(s);
                            }
                        }
                    }
                    if(!isCVI && ipcLightInfo!=null){
                        for (int i = 0; i < 7; i++) {
                            for (int j = 0; j < 6; j++) {
                                String s = mTimeList.get((i * 6 + j));
                                ipcLightInfo.stPirAlarmInfo.stPirLink.stTimeShecule.stuTimeSection[i][j] = getTimeByStr(s);
                            }
                        }
                    }
                }
            }else if(requestCode == LIGHT_AREA){
                RegionInfo regionInfo = (RegionInfo) data.getSerializableExtra("regionInfo");
                if (regionInfo != null) {
                    if(!isCVI && ipcLightInfo!=null){
                        for(int i = 0;i<regionInfo.byRegion.length;i++){
                            for(int j=0;j<regionInfo.byRegion[0].length;j++){
                                ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].byRegion[i][j] = regionInfo.byRegion[i][j];
                            }
                        }
                    }
                    if(isCVI && cviLightInfo!=null){
                        for(int i = 0;i<regionInfo.byRegion.length;i++){
                            for(int j=0;j<regionInfo.byRegion[0].length;j++){
                                // On the coaxial path the edited region goes into motionInfo,
                                // which saveConfig later sends through SetMotionDetectTask before
                                // the light config.
                                motionInfo.stuRegion[3].byRegion[i][j] = regionInfo.byRegion[i][j];
                            }
                        }
                    }
                }
            }else if(requestCode == R.id.record_time_layout){
                // The picker answers in the "delay" extra, with 5 used when it is absent. On the
                // coaxial path only lightDualtion changes, and the text and config stay as they
                // were.
                int delay = data.getIntExtra("delay",5);
                lightDualtion = delay;
                if (!isCVI && ipcLightInfo != null) {
                    ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.nLightDuration = lightDualtion;
                    lightDulationText.setText("" + lightDualtion);
                }
            } else if(requestCode == R.id.dejitter_layout){
                int dej = data.getIntExtra("delay",5);
                if (!isCVI && ipcLightInfo != null) {
                    ipcLightInfo.stPirAlarmInfo.stPirLink.nDejitter = dej;
                    dejitterText.setText("" + dej);
                }
            }else if(requestCode == R.id.level_layout){
                int level = data.getIntExtra("delay",5);
                if (!isCVI && ipcLightInfo != null) {
                    ipcLightInfo.stPirAlarmInfo.stDetectWindow[0].nSensitive = level;
                    levelText.setText("" + level);
                }
            }else if (requestCode == R.id.mode_layout) {
                // The picker returns a position, stored as type position+1. For example, position
                // 0 (flicker) becomes type 1.
                int position = data.getIntegerArrayListExtra("item_selected_ids").get(0);
                modeText.setText(itemTitles.get(position));
                ipcLightInfo.stPirAlarmInfo.stPirLink.stLightingLink.emLightLinkType = position + 1;
            }
        }
    }

    /**
     * Parses one entry in the exact form openDetectActivity writes, for example "1
     * 08:00:00-18:30:00": enable flag 1, begin 8:00:00, end 18:30:00. A string in any other shape
     * makes the split indexing or number parsing throw.
     */
    private SDK_TSECT getTimeByStr(String timeStr) {
        SDK_TSECT timeSection = new SDK_TSECT();
        String[] tmp = timeStr.split(" ");
        // The flag before the space is parsed as a number, so any integer text is accepted, not
        // only 0 or 1.
        timeSection.bEnable = Integer.valueOf(tmp[0]);
        String[] time = tmp[1].split("-");
        String[] s = time[0].split(":");
        String[] e = time[1].split(":");
        timeSection.iBeginHour = Integer.parseInt(s[0]);
        timeSection.iBeginMin = Integer.parseInt(s[1]);
        timeSection.iBeginSec = Integer.parseInt(s[2]);
        timeSection.iEndHour = Integer.parseInt(e[0]);
        timeSection.iEndMin = Integer.parseInt(e[1]);
        timeSection.iEndSec = Integer.parseInt(e[2]);
        return timeSection;
    }

    /**
     * Flattens the 7 by 6 section grid into 42 strings, row by row, which is the order
     * onActivityResult reads them back in. It uses request code 103.
     */
    private void openDetectActivity() {
        ArrayList<String> timeList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                if(isCVI){
                    // Locale.US keeps the digits ASCII, so getTimeByStr can parse them whatever
                    // the device locale.
                    String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                            cviLightInfo.stuTimeSection[i][j].bEnable,
                            cviLightInfo.stuTimeSection[i][j].iBeginHour,
                            cviLightInfo.stuTimeSection[i][j].iBeginMin,
                            cviLightInfo.stuTimeSection[i][j].iBeginSec,
                            cviLightInfo.stuTimeSection[i][j].iEndHour,
                            cviLightInfo.stuTimeSection[i][j].iEndMin,
                            cviLightInfo.stuTimeSection[i][j].iEndSec);
                    timeList.add(time);
                }else{
                    String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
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
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time", timeList);
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * The type and the useful-channel array are passed through as extras for the chooser.
     * requestCode identifies its result in onActivityResult.
     */
    private void choseChannel(int type, String[] channelNames, int[] usefulChannel, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * The getter callbacks from AlarmPirModule are left empty, because this screen receives its
     * data through the intent and never issues those queries.
     */
    @Override
    public void OnGetPirLightCaps(int result, NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS out) {
    }

    @Override
    public void OnQueryChannelType(int result, int channelType) {
    }

    @Override
    public void OnGetCVILightInfo(int result, NET_CFG_COAXIAL_LIGHT_INFO data) {
    }

    /**
     * Result 0 means the save succeeded: a toast is shown and the screen closes. Any other code is
     * turned into a message by the main provider, and the screen stays open so the user can retry.
     */
    @Override
    public void OnSetCVILightInfo(int result) {
        hideProgressDialog();
        if(result == 0){
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
            finish();
        }else{
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, 0);
        }
    }

    @Override
    public void OnGetIPCLightInfo(int result, NET_OUT_GET_PIR_ALARM_PARAM data) {
    }

    /**
     * Ends the non-coaxial save with the same rules as OnSetCVILightInfo.
     */
    @Override
    public void OnSetIPCLightInfo(int result) {
        hideProgressDialog();
        if(result == 0){
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
            finish();
        }else{
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, 0);
        }
    }

    @Override
    public void OnGetMotionDetectResult(int errorCode, LoginHandle loginHandle,int alarmOutCount, CFG_MOTION_INFO motionInfo) {
        // The dialog shown by openDetectAreaActivity is hidden whatever the result.
        hideProgressDialog();
        if (errorCode == 0) {
            // Caching the fetched config means later region taps skip the fetch, and saveConfig
            // knows to send the motion config first.
            this.motionInfo = motionInfo;
            Intent intent=new Intent();
            RegionInfo info = new RegionInfo();
            info.byRegion = motionInfo.stuRegion[3].byRegion;
            info.nRegionCol = motionInfo.stuRegion[3].nMotionCol;
            info.nRegionRow = motionInfo.stuRegion[3].nMotionRow;
            Log.e("col", ""+info.nRegionCol);
            Log.e("row", ""+info.nRegionRow);
            intent.putExtra("regionInfo", info);
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), mCurChannel);
            if (channel != null) {
                ARouter.getInstance()
                        .build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                        .withInt("channel_id", channel.getId())
                        .withSerializable("regionInfo", info)
                        .navigation(LightConfigActivity.this,LIGHT_AREA);
            }
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, errorCode, "");
            showToastInfo(errorInfo, 0);
        }
    }

    @Override
    public void OnSetMotionDetectResult(int result) {
        // On success the dialog stays up and the coaxial light save follows, with its result
        // arriving in OnSetCVILightInfo. On failure the light config is never sent.
        if(result == 0){
            AlarmPirModule.instance().setCVILightInfo(mDevice,mCurChannel,cviLightInfo);
        }else{
            hideProgressDialog();
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, 0);
        }
    }
}
