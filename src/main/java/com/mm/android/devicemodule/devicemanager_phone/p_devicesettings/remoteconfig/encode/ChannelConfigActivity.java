/*
 * Edits one device channel's video encode settings, with a main-stream tab and a sub-stream tab.
 * onCreate loads the device by its intent id and shows whatever encode info and capabilities
 * EncodeManager already holds; after a channel pick, onActivityResult asks EncodeManager to fetch
 * that channel, and onGetEncodeConfig rebuilds the screen through insertView. Values are picked in
 * CommonSpinnerActivity and come back tagged with an event id: resolution, frame rate and encode
 * type are sent to EncodeManager for a refetch, while bit-rate control, quality, video and audio
 * changes are staged directly in EncodeManager. Save checks the bit rate and channel name, then
 * calls setEncodeConfigEX, and the outcome arrives in onSetEncodeConfigEX.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.encode;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.direct.cctv.remoteconfig.encode.EncodeManager;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.EncodeCapOption;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.encode.LocalConfigCapUtil;
import com.mm.buss.cctv.encode.ResolutionTransform;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as EncodeManager's callback in onResume, so fetch and save results for this
 * screen arrive in onGetEncodeConfig and onSetEncodeConfigEX.
 */
public class ChannelConfigActivity extends BaseMvpActivity implements View.OnClickListener, EncodeManager.EncodeCallback {
    /**
     * Request code for ChannelChooseActivity; its result carries the picked zero-based index in
     * the channelNum extra.
     */
    private static final int REQ_CHOOSE_CHANNEL = 100;
    /**
     * Request code for CommonSpinnerActivity; the returned eventId extra tells which list the
     * picked position belongs to.
     */
    private static final int REQ_CHOOSE_VALUE = 118;

    private TextView mTitle;
    private View mChannelLayout;
    private TextView mChannelText;
    private ClearPasswordEditText mChannelNameText;
    private TextView mMainTabView;
    private TextView mSubTabView;
    private View mEncodeModeLayout;
    private TextView mEncodeModeText;
    private ImageView mVideoCheckBox;
    private ImageView mAudioCheckBux;

    private View mResolutionLayout;
    private TextView mResolutionText;
    private View mFrameRateLayout;
    private TextView mFrameRateText;
    private View mBitRateControlLayout;
    private TextView mBitRateControlText;
    private View mQualityLayout;
    private TextView mQualityText;
    private View mBitRateLayout;
    private ClearPasswordEditText mBitRatText;
    private View mVideoLayout;

    /**
     * Zero-based channel index; it indexes both mChannelTitles and mChannelNames and is passed to
     * EncodeManager as the channel number.
     */
    private int mCurChannel = 0;

    private List<String> mChannelNames;
    /**
     * Capability lists and encode settings; insertView reads index 0 of each stream array, and a
     * null mEncodeInfo blocks the edit actions, tab switching and the save button.
     */
    private EncodeCapabilities mEncodeCapabilities;
    private CFG_ENCODE_INFO mEncodeInfo;
    /**
     * True while the main-stream tab is shown; every update call passes it so EncodeManager edits
     * the matching stream. It starts false, so the sub-stream tab is shown first.
     */
    private boolean mIsMain = false;
    private Device mDevice;
    /**
     * Set when a save starts and cleared in onSetEncodeConfigEX, so repeated taps on save do not
     * send a second request while one is pending.
     */
    private boolean mIsDialogShow = false;

    private List<String> mChannelTitles = new ArrayList<>();//通道标题
    private List<String> mResolutionList = new ArrayList<>();
    private List<Integer> mFrameRateList = new ArrayList<>();
    private List<String> mEncodeTypeList = new ArrayList<>();
    private List<String> mBitRateTypeList = new ArrayList<>();
    private List<String> mQualityList = new ArrayList<>();

    /**
     * Positions inside the matching lists above; gotoSpinner hands them to the picker as the
     * preselected item.
     */
    private int mCurResolutionIndex;
    private int mCurFrameRateIndex;
    private int mCurEncodeTypeIndex;
    private int mCurBitRateTypeIndex;
    private int mCurQualityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProviderManager.getDMSSMainProvider().checkInit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_channel_config);
        // initChildData leaves mDevice null when the deviceId extra matches no stored device; the
        // screen then closes before getViewElement, which reads the device name.
        initChildData();
        if (mDevice == null) {
            exit();
            return;
        }
        getViewElement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit so it ends the same way as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set again on each resume, including on return from the channel or value
        // pickers.
        EncodeManager.instance().setCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog stays up until onGetEncodeConfig hides it. Names are reloaded from
        // ChannelManager before the title and name field are set, so both match the stored list
        // for the new index.
        if (requestCode == REQ_CHOOSE_CHANNEL && resultCode == RESULT_OK) {//选择通道
            showProgressDialog(R.string.common_msg_get_cfg, false);
            mCurChannel = data.getIntExtra("channelNum", 0);
            getChannelNames();
            mChannelText.setText(mChannelTitles.get(mCurChannel));
            mChannelNameText.setText(mChannelNames.get(mCurChannel));
            EncodeManager.instance().getEncodeConfig(mDevice, mCurChannel);
        } else if (requestCode == REQ_CHOOSE_VALUE && resultCode == RESULT_OK) {
            // eventId is the code gotoSpinner put in the request (108 encode type, 110 resolution,
            // 112 frame rate, 114 bit-rate control, 116 quality); the single picked position is
            // read from index 0 of the returned list.
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectedId = data.getIntegerArrayListExtra("item_selected_ids");
            int position = selectedId.get(0);
            switch (eventId) {
                case 110:
                    updateResolution(position);
                    break;
                case 112:
                    updateFramerate(position);
                    break;
                case 108:
                    updateEncodeType(position);
                    break;
                case 114:
                    updateBitRateControl(position);
                    break;
                case 116:
                    updateQuality(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every leave path (back key, title back button, missing device) ends here with
     * RESULT_CANCELED, whether or not a save succeeded; unInit is called before finish.
     */
    private void exit() {
        EncodeManager.instance().unInit();
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Base-class hooks left empty; setup runs in onCreate through initChildData and
     * getViewElement.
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

    /**
     * Reads the device, EncodeManager's current encode info and capabilities, and the channel name
     * list from the intent. Without a channelNames extra it returns before reading chooseChannel,
     * so mCurChannel stays 0.
     */
    private void initChildData() {
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        if (mDevice == null) {
            return;
        }
        mEncodeInfo = EncodeManager.instance().getEncodeInfo();
        mEncodeCapabilities = EncodeManager.instance().getEncodeCapabilities();
        mChannelNames = getIntent().getStringArrayListExtra("channelNames");
        if (mChannelNames == null) {
            return;
        }
        // A non-empty list from the caller overwrites the names stored for this device, so
        // getChannelNames below reads these same names back.
        if (mChannelNames.size() > 0) {
            //对通道列表进行一次更新
            ChannelManager.instance().updateChannelNames(mDevice.getId(), mChannelNames.toArray(new String[mChannelNames.size()]));
        }
        getChannelNames();
        // Arrays.asList gives fixed-size lists; insertView replaces mBitRateTypeList with a new
        // list rather than editing it.
        mBitRateTypeList = Arrays.asList(getResources().getStringArray(R.array.remote_chn_bit_rate_type));
        mQualityList = Arrays.asList(getResources().getStringArray(R.array.remote_img_quality));
        mCurChannel = getIntent().getIntExtra("chooseChannel", 0);
    }

    /**
     * Reloads names from ChannelManager and rebuilds the titles as the label text plus a space and
     * a two-digit one-based number, so index 2 gets the label followed by " 03". Locale.US keeps
     * the digits ASCII whatever the device locale is.
     */
    private void getChannelNames() {
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevice.getId());
        mChannelTitles.clear();
        for (int i = 0; i < mChannelNames.size(); i++) {
            String s = String.format(Locale.US, " %02d", i + 1);
            mChannelTitles.add(i, getString(R.string.remote_chn_num) + s);
        }
    }

    private void getViewElement() {
        mTitle = (TextView) findViewById(R.id.title_center);
        mTitle.setText(mDevice.getDeviceName());

        ImageView left_Back = (ImageView) findViewById(R.id.title_left_image);
        left_Back.setBackgroundResource(R.drawable.title_btn_back);
        left_Back.setOnClickListener(this);
        ImageView right_Save = (ImageView)findViewById(R.id.title_right_image);
        right_Save.setBackgroundResource(R.drawable.title_save_btn);
        right_Save.setVisibility(View.VISIBLE);
        right_Save.setOnClickListener(this);

        //channel
        mChannelLayout = findViewById(R.id.channel_lable);
        mChannelText = (TextView) findViewById(R.id.channel_text);
        mChannelNameText = (ClearPasswordEditText) findViewById(R.id.channel_name_text);
        mChannelNameText.setNeedEye(false);
        mChannelNameText.clearFocus();
        mMainTabView = (TextView) findViewById(R.id.tab_main);
        mSubTabView = (TextView) findViewById(R.id.tab_sub);

        mEncodeModeLayout = findViewById(R.id.encode_mode_lable);
        mEncodeModeText = (TextView) findViewById(R.id.encode_mode_text);
        mVideoCheckBox = (ImageView) findViewById(R.id.video_enable_btn);
        mAudioCheckBux = (ImageView) findViewById(R.id.audio_enable_btn);

        mResolutionLayout = findViewById(R.id.resolution_lable);
        mResolutionText = (TextView) findViewById(R.id.resolution_text);
        mFrameRateLayout = findViewById(R.id.framerate_lable);
        mFrameRateText = (TextView) findViewById(R.id.framerate_text);
        mBitRateControlLayout = findViewById(R.id.bitrate_control_lable);
        mBitRateControlText = (TextView) findViewById(R.id.bitrate_control_text);
        mQualityLayout = findViewById(R.id.quality_lable);
        mQualityText = (TextView) findViewById(R.id.quality_text);
        mBitRateLayout = findViewById(R.id.bitrate_lable);
        mBitRatText = (ClearPasswordEditText) findViewById(R.id.bitrate_text);
        mBitRatText.setNeedEye(false);
        mVideoLayout = findViewById(R.id.video_enable_lable);

        mChannelLayout.setOnClickListener(this);
        mMainTabView.setOnClickListener(this);
        mSubTabView.setOnClickListener(this);
        mEncodeModeLayout.setOnClickListener(this);
        mVideoCheckBox.setOnClickListener(this);
        mAudioCheckBux.setOnClickListener(this);
        mResolutionLayout.setOnClickListener(this);
        mFrameRateLayout.setOnClickListener(this);
        mBitRateControlLayout.setOnClickListener(this);
        mQualityLayout.setOnClickListener(this);

        //初始化数据
        insertView(false, 0);
    }

    /**
     * Resets the form after a missing or failed fetch and nulls mEncodeInfo, which turns off
     * edits, tab switches and save until a later fetch succeeds. The name field keeps the stored
     * name, and the failure toast is shown here.
     */
    private void clesrView() {
        mEncodeInfo = null;
        mChannelNameText.setText(mChannelNames.get(mCurChannel));
        mEncodeTypeList.clear();
        mEncodeModeText.setText("");
        mVideoCheckBox.setSelected(false);
        mAudioCheckBux.setSelected(false);
        mResolutionList.clear();
        mResolutionText.setText("");
        mFrameRateList.clear();
        mFrameRateText.setText("");
        mBitRatText.setText("");
        Toast.makeText(this,getString(R.string.common_msg_get_cfg_failed),Toast.LENGTH_LONG).show();
    }

    /**
     * Fills every field from the chosen stream's entry 0 and the matching capability entry,
     * records the current index of each list so the pickers open on the stored value, and sets
     * mIsMain. With no encode info it falls back to clesrView.
     */
    private void insertView(boolean isMain, int channelId) {
        if (mEncodeInfo != null) {
            mChannelText.setText(mChannelTitles.get(mCurChannel));
            mChannelNameText.setText(mChannelNames.get(mCurChannel));
            CFG_VIDEOENC_OPT streamInfo;
            EncodeCapOption capOption;
            if (isMain) {
                // The video-enable row is shown only on the sub-stream tab.
                mVideoLayout.setVisibility(View.GONE);
                streamInfo = mEncodeInfo.stuMainStream[0];
                capOption = mEncodeCapabilities.mainFormat[0];
                mMainTabView.setSelected(true);
                mSubTabView.setSelected(false);
                mIsMain = true;
            } else {
                mVideoLayout.setVisibility(View.VISIBLE);
                streamInfo = mEncodeInfo.stuExtraStream[0];
                capOption = mEncodeCapabilities.extraFormat[0];
                mMainTabView.setSelected(false);
                mSubTabView.setSelected(true);
                mIsMain = false;
            }
            //编码模式
            mEncodeTypeList = (ArrayList<String>) capOption.VideoCompressionTypes;
            String mode = "";
            if (mEncodeTypeList.contains(LocalConfigCapUtil.ECNAME[streamInfo.stuVideoFormat.emCompression])) {
                int index = mEncodeTypeList.indexOf(LocalConfigCapUtil.ECNAME[streamInfo.stuVideoFormat.emCompression]);
                mode = mEncodeTypeList.get(index);
                mCurEncodeTypeIndex = index;
            }
            // When mode is empty or H.264 and a profile is present, the profile name from
            // MODEPROFILE (emProfile is one-based, hence minus one) replaces it if the capability
            // list holds it, so a profile entry takes precedence over the plain codec entry.
            if ((mode.equals("") || mode.equals("H.264")) &&
                    streamInfo.stuVideoFormat.abProfile && mEncodeTypeList.contains(LocalConfigCapUtil.MODEPROFILE[streamInfo.stuVideoFormat.emProfile - 1])) {
                int index = mEncodeTypeList.indexOf(LocalConfigCapUtil.MODEPROFILE[streamInfo.stuVideoFormat.emProfile - 1]);
                mode = mEncodeTypeList.get(index);
                mCurEncodeTypeIndex = index;
            }
            mEncodeModeText.setText(mode);

            //video
            mVideoCheckBox.setSelected(streamInfo.bVideoEnable);
            // Audio is forced off and disabled while video is off, the same rule updateVideoEnable
            // applies when video is toggled.
            if (!streamInfo.bVideoEnable) {
                mAudioCheckBux.setSelected(false);
                mAudioCheckBux.setEnabled(false);
            } else {
                mAudioCheckBux.setSelected(streamInfo.bAudioEnable);
                mAudioCheckBux.setEnabled(true);
            }

            //分辨率
            mResolutionList = capOption.VideoResolutionTypes;
            int width = streamInfo.stuVideoFormat.nWidth;
            int height = streamInfo.stuVideoFormat.nHeight;
            String resolution = ResolutionTransform.getImageSizeStr(width, height);
            mCurResolutionIndex = 0;
            for (int i = 0; i < mResolutionList.size(); i++) {
                if (mResolutionList.get(i).equals(resolution)) {
                    mCurResolutionIndex = i;
                    break;
                }
            }
            mResolutionText.setText(mResolutionList.get(mCurResolutionIndex));

            //帧率
            mFrameRateList.clear();
            int maxFrame = capOption.FPSMax;
            for (int i = 1; i <= maxFrame; i++) {
                mFrameRateList.add(i);
            }
            int frame = (int) streamInfo.stuVideoFormat.nFrameRate;
            if (frame > maxFrame) {
                frame = maxFrame;
            }
            mCurFrameRateIndex = frame - 1;
            mFrameRateText.setText(String.valueOf(frame));

            //码率控制
            int bitCtl = streamInfo.stuVideoFormat.emBitRateControl;
            mCurBitRateTypeIndex = bitCtl;
            if (mode.equals("MJPEG")) {
                setQualiyEnable(false);
                String[] types = getResources().getStringArray(R.array.remote_chn_bit_rate_type);
                String[] bitType = new String[1];
                bitType[0] = types[0];
                mBitRateTypeList = Arrays.asList(bitType);
                mCurBitRateTypeIndex = 0;
            } else {
                setQualiyEnable(true);
                mBitRateTypeList = Arrays.asList(getResources().getStringArray(R.array.remote_chn_bit_rate_type));
            }

            if (mCurBitRateTypeIndex == 0) {
                setQualiyEnable(false);
            }

            mBitRateControlText.setText(mBitRateTypeList.get(mCurBitRateTypeIndex));

            //图像质量
            int curQuality = streamInfo.stuVideoFormat.emImageQuality;
            // emImageQuality is one-based; it is shifted down and clamped into the quality list,
            // so 7 with a six-item list becomes index 5 and 0 becomes index 0.
            curQuality = curQuality - 1;
            mCurQualityIndex = curQuality;
            if (curQuality > mQualityList.size() - 1) {
                curQuality = mQualityList.size() - 1;
            }
            if (curQuality < 0) {
                curQuality = 0;
            }
            mCurQualityIndex = curQuality;
            mQualityText.setText(mQualityList.get(curQuality));

            //码率
            int bitRate = streamInfo.stuVideoFormat.nBitRate;
            int min = capOption.BitRateMin;
            int max = capOption.BitRateMax;
            if (bitRate < min) {
                bitRate = min;
            }
            if (bitRate > max) {
                bitRate = max;
            }
            mBitRatText.setText(String.valueOf(bitRate));
        } else {
            clesrView();
        }
    }

    /**
     * Shows or hides the quality row; callers hide it whenever the bit-rate control index is 0.
     */
    private void setQualiyEnable(boolean flag) {
        if (!flag) {
            mQualityLayout.setVisibility(View.GONE);
        } else {
            mQualityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Encode type, resolution and frame rate changes go to EncodeManager together with the device
     * and channel. The progress dialog shown here is hidden in onGetEncodeConfig.
     */
    private void updateEncodeType(int position) {
        showProgressDialog(R.string.common_msg_get_cfg, false);
        String encodeType = mEncodeTypeList.get(position);
        EncodeManager.instance().updateEncodeType(mDevice, mCurChannel, mIsMain, encodeType);
    }

    private void updateResolution(int position) {
        showProgressDialog(R.string.common_msg_get_cfg, false);
        String resolution = mResolutionList.get(position);
        EncodeManager.instance().updateResolution(mDevice, mCurChannel, mIsMain, resolution);
    }

    private void updateFramerate(int position) {
        showProgressDialog(R.string.common_msg_get_cfg, false);
        int framerate = mFrameRateList.get(position);
        EncodeManager.instance().updateFrameRate(mDevice, mCurChannel, mIsMain, framerate);
    }

    /**
     * Bit-rate control and quality are changed locally: EncodeManager gets the stream and position
     * with no device or channel and no progress dialog, and the text updates at once.
     */
    private void updateBitRateControl(int position) {
        mCurBitRateTypeIndex = position;
        EncodeManager.instance().updateBitRateControl(mIsMain, position);
        mBitRateControlText.setText(mBitRateTypeList.get(position));
        if (position == 0) {
            setQualiyEnable(false);
        } else {
            setQualiyEnable(true);
        }
    }

    private void updateQuality(int position) {
        mCurQualityIndex = position;
        EncodeManager.instance().updateQuality(mIsMain, position);
        mQualityText.setText(mQualityList.get(position));
    }

    /**
     * The picker receives the numbered titles rather than the channel names, and the current index
     * as the only entry of usefulChannel.
     */
    private void choseChannel() {
        String[] channelNames = new String[mChannelTitles.size()];
        mChannelTitles.toArray(channelNames);
        Intent intent = new Intent();
        intent.putExtra("type", REQ_CHOOSE_CHANNEL);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", new int[]{mCurChannel});
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, REQ_CHOOSE_CHANNEL);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }


    /**
     * Both tab buttons call this, so it flips to the other stream whichever tab was tapped. The
     * edited name is stored in mChannelNames first. The switch happens only when the current tab's
     * bit rate passes validBitRate, which also stages that value.
     */
    private void setTabChanged() {
        if (mEncodeInfo != null) {
            Boolean isMain = mIsMain;
            mChannelNames.set(mCurChannel, mChannelNameText.getText().toString().trim());
            if (validBitRate(isMain)) {
                mIsMain = !isMain;
                insertView(mIsMain, mCurChannel);
            }
        }
    }

    /**
     * Returns false for empty text, text that is not an integer, a value outside the given
     * stream's capability range, or missing encode info; a valid value is staged through
     * updateBitRate. With a range of 32 to 8192 and input 10000, the range toast is shown and the
     * field is refocused.
     */
    private boolean validBitRate(Boolean isMain) {
        boolean flag = true;
        if (mBitRatText.getText().toString() == null || mBitRatText.getText().toString().trim().length() <= 0) {
            showToastInfo(getString(R.string.remote_chn_bit_rate_not_null), Toast.LENGTH_SHORT);
            mBitRatText.requestFocus();
            flag = false;
        } else if (mEncodeCapabilities != null && mEncodeInfo != null) {
            EncodeCapOption capOption;
            if (isMain) {
                capOption = mEncodeCapabilities.mainFormat[0];
            } else {
                capOption = mEncodeCapabilities.extraFormat[0];
            }
            if (mBitRateLayout.getVisibility() != View.GONE) {
                try {
                    int bitRate = Integer.valueOf(mBitRatText.getText().toString().trim());
                    int min = capOption.BitRateMin;
                    int max = capOption.BitRateMax;
                    String range = getString(R.string.remote_chn_bit_rate_range) + " " + min + "~" + max;
                    if (bitRate > max || bitRate < min) {
                        showToastInfo(range, Toast.LENGTH_SHORT);
                        mBitRatText.requestFocus();
                        flag = false;
                    } else {
                        EncodeManager.instance().updateBitRate(mIsMain, bitRate);
                    }
                } catch (Exception e) {
                    String failCode = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60002, "");
                    showToastInfo(failCode, Toast.LENGTH_SHORT);
                    mBitRatText.requestFocus();
                    flag = false;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Accepts a non-blank name that passes StringHelper.stringFilter and whose trimmed UTF-8 form
     * is at most 64 bytes; 22 three-byte characters make 66 bytes and are rejected with the
     * too-long message.
     */
    private boolean validChannelName() {
        boolean flag = false;
        if (mChannelNameText.getText().toString() == null || mChannelNameText.getText().toString().trim().length() <= 0) {
            showToastInfo(R.string.remote_chn_chn_name_null, Toast.LENGTH_SHORT);
            mChannelNameText.requestFocus();
        } else {
            try {
                if (!StringHelper.stringFilter(mChannelNameText.getText().toString())) {
                    showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
                    mChannelNameText.requestFocus();
                } else {
                    byte[] name = mChannelNameText.getText().toString().trim().getBytes("utf-8");
                    if (name.length > 64) {
                        showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
                        mChannelNameText.requestFocus();
                    } else {
                        flag = true;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Flips the video flag for the current stream. Turning video off also clears and disables
     * audio; turning it on re-enables the audio button but leaves audio off.
     */
    private void updateVideoEnable() {
        if (mEncodeInfo != null) {
            boolean flag;
            if (mVideoCheckBox.isSelected()) {
                flag = false;
            } else {
                flag = true;
            }
            mVideoCheckBox.setSelected(flag);
            if (!flag) {
                mAudioCheckBux.setSelected(false);
                mAudioCheckBux.setEnabled(false);
            } else {
                mAudioCheckBux.setEnabled(true);
            }
            EncodeManager.instance().updateVideoEnable(mIsMain, flag);
        }
    }

    /**
     * Flips audio and stages the flag for the current stream; the button is disabled while video
     * is off.
     */
    private void updateAudioEnable() {
        if (mEncodeInfo != null) {
            boolean flag;
            if (mAudioCheckBux.isSelected()) {
                flag = false;
            } else {
                flag = true;
            }
            mAudioCheckBux.setSelected(flag);
            EncodeManager.instance().updateAudioEnable(mIsMain, flag);
        }
    }

    /**
     * Builds the picker request from the tapped list's titles, its current index as the
     * preselected item, and an eventId that onActivityResult uses to route the picked position
     * back. Frame rates are sent as strings, so position p maps back to rate p+1.
     */
    private void gotoSpinner(int id) {
        if (mEncodeInfo != null) {
            ArrayList<String> itemTitles = new ArrayList<>();
            ArrayList<Integer> selectedId = new ArrayList<>();
            int eventId = 0;
            if (id == R.id.resolution_lable) {
                selectedId.add(mCurResolutionIndex);
                itemTitles.addAll(mResolutionList);
                eventId = 110;
            } else if (id == R.id.framerate_lable) {
                selectedId.add(mCurFrameRateIndex);
                ArrayList<String> buttomArr = new ArrayList<>();
                for (Integer rate : mFrameRateList) {
                    buttomArr.add(String.valueOf(rate));
                }
                itemTitles.addAll(buttomArr);
                eventId = 112;
            } else if (id == R.id.encode_mode_lable) {
                selectedId.add(mCurEncodeTypeIndex);
                itemTitles.addAll(mEncodeTypeList);
                eventId = 108;
            } else if (id == R.id.bitrate_control_lable) {
                selectedId.add(mCurBitRateTypeIndex);
                itemTitles.addAll(mBitRateTypeList);
                eventId = 114;
            } else if (id == R.id.quality_lable) {
                selectedId.add(mCurQualityIndex);
                itemTitles.addAll(mQualityList);
                eventId = 116;
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("item_titles", itemTitles);
            intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
            intent.putExtra("eventId", eventId);
            intent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(intent, REQ_CHOOSE_VALUE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.channel_lable) {
            choseChannel();
        } else if (id == R.id.tab_main) {
            setTabChanged();
        } else if (id == R.id.tab_sub) {
            setTabChanged();
        } else if (id == R.id.video_enable_btn) {
            updateVideoEnable();
        } else if (id == R.id.audio_enable_btn) {
            updateAudioEnable();
        } else if (id == R.id.resolution_lable || id == R.id.framerate_lable
                || id == R.id.encode_mode_lable || id == R.id.bitrate_control_lable || id == R.id.quality_lable) {
            // All five picker rows share gotoSpinner, which does nothing until encode info is
            // loaded.
            gotoSpinner(id);
        } else if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.title_right_image) {
            // Save needs loaded encode info, no save already pending, and both checks passing.
            // validBitRate runs first, so with a bad bit rate the name is never checked.
            if (!mIsDialogShow && mEncodeInfo != null) {
                if (validBitRate(mIsMain) && validChannelName()) {
                    mIsDialogShow = true;
                    showProgressDialog(R.string.common_msg_save_cfg, false);
                    // The whole mEncodeInfo, with any staged changes, is sent along with the
                    // trimmed channel name.
                    EncodeManager.instance().setEncodeConfigEX(mDevice, mCurChannel
                            , mChannelNameText.getText().toString().trim(), mEncodeInfo);
                }
            }
        }
    }

    /**
     * Stores the fetched info and capabilities even when the fetch fails, then redraws the current
     * tab on result 0 or clears the form otherwise. The dialog is hidden on every path, including
     * when the screen is already finishing.
     */
    @Override
    public void onGetEncodeConfig(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities mCapabilities, VideoStandar videostandar) {
        if (isFinishing()) {
            hideProgressDialog();
            return;
        }
        mEncodeInfo = encodeInfo;
        mEncodeCapabilities = mCapabilities;
        if (result == 0) {
            insertView(mIsMain, mCurChannel);
        } else {
            clesrView();
            String failCode = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
            showToastInfo(failCode, Toast.LENGTH_SHORT);
        }
        hideProgressDialog();
    }

    @Override
    public void onSetEncodeConfig(int result) {

    }

    /**
     * On success the new name is written to ChannelManager and the lists are reloaded; one
     * specific result code adds a no-permission prefix to the message, and any other failure shows
     * a generic save error. mIsDialogShow is cleared only while the screen is still active.
     */
    @Override
    public void onSetEncodeConfigEX(int result) {
        hideProgressDialog();
        if (!isFinishing()) {
            if (result == 0) {
                ChannelManager.instance().updateChannelName(mChannelNameText.getText().toString().trim(), mDevice.getId(), mCurChannel);
                getChannelNames();
                showToastInfo(R.string.common_msg_save_cfg_success, 20000);
            } else if (result == -2147483623) {
                String failCode = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToastInfo(getString(R.string.common_msg_no_permission) + "," + failCode, Toast.LENGTH_SHORT);
            } else {
                String failCode = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
                showToastInfo(failCode, Toast.LENGTH_SHORT);
            }
            mIsDialogShow = false;
        }
    }

    @Override
    public void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities capabilities, VideoStandar videoStandar, ArrayList<String> channelNames) {
    }
}
