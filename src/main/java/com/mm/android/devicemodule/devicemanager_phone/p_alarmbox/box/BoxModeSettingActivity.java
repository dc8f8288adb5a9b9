/*
 * Lets the user assign an alarm box's child parts to the home, outside and custom arming modes and
 * writes the result to the device. onCreate loads the box and its parts, fills mMap with each
 * part's mode state keyed by SN name, and shows a BoxModeFragment for the selected mode tab. Every
 * click first copies the fragment's states into mMap, so a tab switch or a save keeps the edits.
 * Saving is an asynchronous round trip through ConfigManager: the "CommGlobal" config is fetched,
 * each scene's channel list is rebuilt from mMap, and the config is written back, with results
 * arriving in the ConfigCallback methods.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper.AlarmBoxMode;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.buss.alarmbox.SetAlarmBoxModeTask;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeSettingActivity extends BaseMvpFragmentActivity implements View.OnClickListener, SetAlarmBoxModeTask.SetModeFininshListener, ConfigManager.ConfigCallback {

    ImageView mTitleLeft, mTitleRight;
    TextView mTitleCenter;

    View mHomeView, mOutSideView, mCustomView;
    BoxModeFragment mModeFragment;
    AlarmBoxDevice mCurAlarmBox;

    AlarmBoxMode mCurrentMode;
    /**
     * Scene name code for the current tab: 2 for home, 1 for outside, 8 for custom, the same codes
     * setDeviceConfig reads from emName. mSceneIndex holds the tab's slot in stuScense: 1, 0 and
     * 2, matching the order syncDataFromBox reads.
     */
    int mMode;
    CFG_COMMGLOBAL_INFO mCfg_COMMGLOBAL_INFO;
    /**
     * A single map serves all modes: SN name to the part's mode state integer. The fragment reads
     * it through getCacheByMode, and setDeviceConfig reads it when rebuilding channel lists.
     */
    HashMap<String, Integer> mMap;
    int mSceneIndex = 0;

    private View mOutdoorLine;

    private View mIndoorLine;

    private View mMystyleLine;

    private TextView mOutdoorText;

    private TextView mIndoorText;

    private TextView mMystyleText;

    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.device_module_alarmbox_mode_setting);
        initChildView();
        initChildData();
        // The starting tab comes from the intent's "mode" extra; gotoFragment switches on it
        // directly.
        AlarmBoxMode curMode = (AlarmBoxMode) getIntent().getSerializableExtra("mode");
        gotoFragment(curMode);
        // Registered here so that the fetch and the write started from the save button report back
        // to this activity.
        ConfigManager.instance().setCallback(this);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    private void initChildView() {
        initTitle();
        mHomeView = findViewById(R.id.home_mode_setting_view);
        mOutSideView = findViewById(R.id.outside_mode_setting_view);
        mCustomView = findViewById(R.id.custom_mode_setting_view);
        mHomeView.setOnClickListener(this);
        mOutSideView.setOnClickListener(this);
        mCustomView.setOnClickListener(this);
        findViewById(R.id.indoor_view).setOnClickListener(this);
        findViewById(R.id.outdoor_view).setOnClickListener(this);
        findViewById(R.id.mystyle_view).setOnClickListener(this);
        // mPrefs is read by initModeData through initChildData, so onCreate has to call
        // initChildView first.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mIndoorText = (TextView) findViewById(R.id.indoor_text);
        mOutdoorText = (TextView) findViewById(R.id.outdoor_text);
        mMystyleText = (TextView) findViewById(R.id.mystyle_text);
        mIndoorLine = findViewById(R.id.indoor_line);
        mOutdoorLine = findViewById(R.id.outdoor_line);
        mMystyleLine = findViewById(R.id.mystyle_line);

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        // Back leaves without saving. It has its own listener, so it skips the saveModeCache that
        // onClick runs.
        mTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        // Save shares onClick with the tabs, so the current tab's edits reach mMap before the
        // upload starts.
        mTitleRight.setOnClickListener(this);

    }

    private void initChildData() {
        mCurAlarmBox = (AlarmBoxDevice) getIntent().getSerializableExtra("alarmBoxInfo");
        // This extra may be absent; only syncDataFromBox checks it for null. A successful fetch in
        // onGetNewDevConfigResult replaces it before setDeviceConfig reads it.
        mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO) getIntent().getSerializableExtra

                ("alarmBoxStateInfo");
        initModeData();
    }

    private void initModeData() {
        ArrayList<AlarmPart> localPartList = (ArrayList<AlarmPart>) AlarmPartManager
                .instance().getAlarmPartByType(mCurAlarmBox.getIp());
        mCurAlarmBox.setChildDevices(localPartList);
        mMap = new HashMap<String, Integer>();
        // The loop below runs after getHomeConfig and copies each part's mode state as it stands
        // then, giving the starting cache.
        AlarmBoxHelper.getHomeConfig(mPrefs, mCurAlarmBox);
        for (AlarmPart childDevice : mCurAlarmBox.getChildDevices()) {
            //init default mode data
            mMap.put(childDevice.getSnName(), childDevice.getModeState());
        }
    }

    /**
     * Rebuilds part states from the box's scene config. Slots 0, 1 and 2 of stuScense are read as
     * outside, home and custom. For each channel listed in a slot, convertModeToNum recomputes the
     * part's state from whether that channel is the part's own, and the result is written to both
     * the part and mMap. A slot with a zero count leaves the part's state as it was.
     */
    private void syncDataFromBox() {
        if (mCfg_COMMGLOBAL_INFO != null) {
            for (AlarmPart child : mCurAlarmBox.getChildDevices()) {
                int state = 0;

                CFG_SCENE_INFO tempInfo = mCfg_COMMGLOBAL_INFO.stuScense[0];
                if (tempInfo.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < tempInfo.nRetAlarmInChannelsCount; i++) {
                        if (child.getChannelID() == tempInfo.pnAlarmInChannels[i]) {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.OUTSIDE, child,
                                    true);

                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        } else {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.OUTSIDE, child,
                                    false);
                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        }
                    }
                }
                tempInfo = mCfg_COMMGLOBAL_INFO.stuScense[1];
                if (tempInfo.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < tempInfo.nRetAlarmInChannelsCount; i++) {
                        if (child.getChannelID() == tempInfo.pnAlarmInChannels[i]) {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.HOME, child, true);

                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        } else {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.HOME, child, false);
                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        }
                    }
                }
                tempInfo = mCfg_COMMGLOBAL_INFO.stuScense[2];
                if (tempInfo.nRetAlarmInChannelsCount != 0) {
                    for (int i = 0; i < tempInfo.nRetAlarmInChannelsCount; i++) {
                        if (child.getChannelID() == tempInfo.pnAlarmInChannels[i]) {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.CUSTOM, child,
                                    true);
                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        } else {
                            state = AlarmBoxHelper.convertModeToNum(AlarmBoxMode.CUSTOM, child,
                                    false);
                            mMap.put(child.getSnName(), state);
                            child.setModeState(state);
                        }
                    }
                }
            }
        }

    }

    /**
     * Creates a new fragment on every call and gives it the box and the mode. The fragment pulls
     * current states from mMap in its refresh, so replacing the old one loses nothing. The switch
     * then highlights the chosen tab's view, text and underline and dims the other two.
     */
    private void gotoFragment(final AlarmBoxMode mode) {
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

                mIndoorText.setTextColor(getResources().getColor(
                        R.color.color_common_body_main_text));
                mIndoorLine.setVisibility(View.VISIBLE);

                mOutdoorText.setTextColor(getResources().getColor(R.color.white));
                mOutdoorLine.setVisibility(View.INVISIBLE);

                mMystyleText.setTextColor(getResources().getColor(R.color.white));
                mMystyleLine.setVisibility(View.INVISIBLE);

                mMode = 2;
                mSceneIndex = 1;
                break;
            case OUTSIDE:
                mHomeView.setSelected(false);
                mOutSideView.setSelected(true);
                mCustomView.setSelected(false);

                mIndoorText.setTextColor(getResources().getColor(R.color.white));
                mIndoorLine.setVisibility(View.INVISIBLE);

                mOutdoorText.setTextColor(getResources().getColor(
                        R.color.color_common_body_main_text));
                mOutdoorLine.setVisibility(View.VISIBLE);

                mMystyleText.setTextColor(getResources().getColor(R.color.white));
                mMystyleLine.setVisibility(View.INVISIBLE);

                mMode = 1;
                mSceneIndex = 0;
                break;
            case CUSTOM:
                mHomeView.setSelected(false);
                mOutSideView.setSelected(false);
                mCustomView.setSelected(true);

                mIndoorText.setTextColor(getResources().getColor(R.color.white));
                mIndoorLine.setVisibility(View.INVISIBLE);

                mOutdoorText.setTextColor(getResources().getColor(R.color.white));
                mOutdoorLine.setVisibility(View.INVISIBLE);

                mMystyleText.setTextColor(getResources().getColor(
                        R.color.color_common_body_main_text));
                mMystyleLine.setVisibility(View.VISIBLE);

                mMode = 8;
                mSceneIndex = 2;
                break;
            default:
                break;
        }

    }

    /**
     * Replaces whatever fragment sits in containerId, and a null fragment is ignored. commit only
     * schedules the transaction, so the new fragment's views exist after it runs.
     */
    public void switchFragment(Fragment fragment, int containerId) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(containerId, fragment);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, save included, so the states shown in the current fragment are
        // stored before the fragment is replaced or the config is built.
        saveModeCache(mCurrentMode);
        int id = v.getId();
        if (id == R.id.home_mode_setting_view || id == R.id.indoor_view) {
            gotoFragment(AlarmBoxMode.HOME);
        } else if (id == R.id.outside_mode_setting_view || id == R.id.outdoor_view) {
            gotoFragment(AlarmBoxMode.OUTSIDE);
        } else if (id == R.id.custom_mode_setting_view || id == R.id.mystyle_view) {
            gotoFragment(AlarmBoxMode.CUSTOM);
        } else if (id == R.id.title_right_image) {
            // The fragment's list replaces the box's children. getDeviceConfig then starts the
            // fetch whose result arrives in onGetNewDevConfigResult.
            mCurAlarmBox.setChildDevices(mModeFragment.getChilds());
            showProgressDialog(R.string.common_msg_save_cfg, false);
            getDeviceConfig(mCurAlarmBox);
        }
    }

    /**
     * Result of SetAlarmBoxModeTask; on success only the current mode's config goes to
     * preferences. The activity finishes either way, unlike OnSetNewDevConfigResult, which stays
     * open on failure.
     */
    @Override
    public void callbackSetMode(boolean success) {
        if (success) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
            AlarmBoxHelper.saveModeConfig(mPrefs, mCurAlarmBox, mCurrentMode);
        } else {
            showToastInfo(R.string.common_msg_save_cfg_failed, 0);
        }
        hideProgressDialog();
        finish();
    }

    private void getDeviceConfig(AlarmBoxDevice alarmBox) {
        // The empty config handed to the asynchronous fetch is sized by the number of parts the
        // fragment holds.
        int size = mModeFragment.getChilds().size();
        CFG_COMMGLOBAL_INFO mOcxInfo = new CFG_COMMGLOBAL_INFO(size);
        ConfigManager.instance().getNewDevConfigAsync(alarmBox, -1, "CommGlobal", mOcxInfo);
    }

    /**
     * For each of the three scenes, emName picks the mode: 2 home, 1 outside, 8 custom, anything
     * else left as home. The channel list is then rebuilt from the parts that
     * isAlarmPartEnableInMode accepts, packed from slot 0. Example: parts on channels 3, 5 and 7,
     * with only 3 and 7 enabled for that mode, give slots 0 and 1 the values 3 and 7 and a count
     * of 2. Each part's SN name must be in mMap, since its value is unboxed to int.
     */
    private void setDeviceConfig(AlarmBoxDevice alarmBox) {
        for (int i = 0; i < 3; i++) {
            CFG_SCENE_INFO sceneTemp = mCfg_COMMGLOBAL_INFO.stuScense[i];
            AlarmBoxMode mode = AlarmBoxMode.HOME;
            // scene name codes: 2 = home, 1 = outside, 8 = custom
            switch (sceneTemp.emName) {
                case 2:
                    mode = AlarmBoxMode.HOME;
                    break;
                case 1:
                    mode = AlarmBoxMode.OUTSIDE;
                    break;
                case 8:
                    mode = AlarmBoxMode.CUSTOM;
                    break;
            }
            int index = 0;
            for (AlarmPart child : mModeFragment.getChilds()) {
                int state = mMap.get(child.getSnName());
                if (AlarmBoxHelper.isAlarmPartEnableInMode(mode, state)) {
                    sceneTemp.pnAlarmInChannels[index] = child.getChannelID();
                    index++;
                }
            }
            sceneTemp.nAlarmInChannelsCount = index;
            mCfg_COMMGLOBAL_INFO.stuScense[i] = sceneTemp;
        }

        ConfigManager.instance().setNewDevConfigAsync(alarmBox, -1, "CommGlobal", mCfg_COMMGLOBAL_INFO);
    }

    @Override
    public void onGetNewDevConfigResult(int code, int id, Object config) {
        // A nonzero code, or a config of another type, ends the save here with a failure toast.
        // Only a successful fetch continues to setDeviceConfig.
        if (code != 0) {
            hideProgressDialog();
            showToastInfo(R.string.common_msg_save_cfg_failed, 0);

        } else {
            if (!(config instanceof CFG_COMMGLOBAL_INFO)) {
                hideProgressDialog();
                showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            } else {
                mCfg_COMMGLOBAL_INFO = (CFG_COMMGLOBAL_INFO) config;
                setDeviceConfig(mCurAlarmBox);
            }
        }
    }

    @Override
    public void OnQueryNewSystemInfoResult(int code, int id, Object systemInfo) {

    }

    @Override
    public void OnSetNewDevConfigResult(int code) {
        // The dialog closes either way. On success every mode's config is saved to preferences and
        // the screen closes; on failure the screen stays open with its edits.
        hideProgressDialog();
        if (code != 0) {
            showToastInfo(R.string.common_msg_save_cfg_failed, 0);
        } else {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
            AlarmBoxHelper.saveAllModeConfig(mPrefs, mCurAlarmBox);

            finish();
        }

    }

    /**
     * Copies each shown part's state into the shared map. The mode argument is not used, since one
     * map serves all modes.
     */
    public void saveModeCache(AlarmBoxMode mode) {
        for (AlarmPart child : mModeFragment.getChilds()) {
            mMap.put(child.getSnName(), child.getModeState());
        }
    }

    /**
     * Returns the same map whatever mode is asked for.
     */
    public HashMap<String, Integer> getCacheByMode(AlarmBoxMode mode) {
        return mMap;
    }

}
