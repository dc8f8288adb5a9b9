/*
 * Shows and edits the video encoding settings of one device channel, for either its main stream or
 * its extra stream, and sends each edit to the EncodeManager singleton. onCreate takes the device,
 * the loaded config and the capability limits from intent extras and from EncodeManager, and
 * insertView fills the form from them. Picks made in the channel chooser and the spinner screens
 * come back through onActivityResult and are passed to EncodeManager. Saving calls
 * setEncodeConfigEX, and the result comes back in onSetEncodeConfigEX. The activity registers
 * itself as the EncodeManager callback in onResume and calls unInit when it leaves through exit.
 */
package com.mm.android.direct.cctv.remoteconfig.encode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.EncodeCapOption;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.buss.cctv.encode.LocalConfigCapUtil;
import com.mm.buss.cctv.encode.ResolutionTransform;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChannelConfigActivity extends BaseActivity implements
        View.OnClickListener, EncodeManager.EncodeCallback {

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
     * Zero-based index into both mChannelNames and mChannelTitles, so the two lists must stay the
     * same size.
     */
    private int mCurChannel = 0;
    /**
     * True while the main-stream tab is shown. insertView sets it, and it starts false because
     * getViewElement first shows the extra stream.
     */
    private boolean mIsMain = false;
    private Device mDevice;

    /**
     * Snapshot of the device config and its limits. A null mEncodeInfo blocks saving, tab
     * switching, the toggles and the spinners.
     */
    private EncodeCapabilities mEncodeCapabilities;
    private CFG_ENCODE_INFO mEncodeInfo;

    private List<String> mChannelNames;
    private List<String> mChannelTitles = new ArrayList<String>();

    /**
     * The mCurXxxIndex fields are positions in the matching lists below, and gotoSpinner sends
     * them as the preselected item.
     */
    private int mCurEncodeTypeIndex;
    private List<String> mResolutionList = new ArrayList<String>();
    /**
     * Holds 1..FPSMax, so a frame rate r sits at index r - 1.
     */
    private List<Integer> mFrameRateList = new ArrayList<Integer>();
    private List<String> mEncodeTypeList = new ArrayList<String>();
    private int mCurResolutionIndex;
    private int mCurFrameRateIndex;
    private int mCurBitRateTypeIndex;
    private List<String> mBitRateTypeList = new ArrayList<String>();
    private int mCurQualityIndex;
    private List<String> mQualityList = new ArrayList<String>();
    /**
     * Blocks a second save while one is pending; onSetEncodeConfigEX clears it.
     */
    private boolean mIsDialogShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UIUtility.checkInit(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_config);
        // initData must run first, because getViewElement reads mDevice and insertView reads
        // mEncodeInfo and the channel lists.
        initData();
        getViewElement();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exit so EncodeManager is released and a cancel result is set;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so EncodeManager results are delivered to this activity once
        // it is back in front.
        EncodeManager.instance().setCallback(this);
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the channel chooser opened by choseChannel. The progress dialog shown
        // here is hidden in onGetEncodeConfig.
        if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);

            // channelNum is a zero-based channel index and defaults to 0.
            mCurChannel = data.getIntExtra("channelNum", 0);
            getChannelNames();
            mChannelText.setText(mChannelTitles.get(mCurChannel));
            mChannelNameText.setText(mChannelNames.get(mCurChannel));
            // Fetches the new channel's config. When it returns, insertView keeps the tab that was
            // already selected in mIsMain.
            EncodeManager.instance().getEncodeConfig(mDevice, mCurChannel);
        } else if (requestCode == 118
                && resultCode == Activity.RESULT_OK) {

            // Request 118 is CommonSpinnerActivity opened by gotoSpinner. eventId echoes which
            // field was edited, and the first selected id is the chosen position.
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectedId = data
                    .getIntegerArrayListExtra("item_selected_ids");
            int position = selectedId.get(0);
            // Event ids match gotoSpinner: 108 encode type, 110 resolution, 112 frame rate, 114
            // bit-rate control, 116 quality.
            switch (eventId) {
            case 108:
                updateEncodeType(position);
                break;
            case 110:
                updateResolution(position);
                break;
            case 112:
                updateFramerate(position);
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

    private void exit() {
        EncodeManager.instance().unInit();
        this.setResult(Activity.RESULT_CANCELED);
        finish();
        this.overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
    }

    private void initData() {
        // -1 marks a missing extra. If no device is found, initData stops here and leaves the
        // config and the lists unset.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        if (null == mDevice) {
            return;
        }
        // Config and capabilities are read from the EncodeManager singleton, not fetched here. If
        // they are null, insertView falls through to clesrView.
        mEncodeInfo = EncodeManager.instance().getEncodeInfo();
        mEncodeCapabilities = EncodeManager.instance().getEncodeCapabilities();
        mChannelNames = getIntent().getStringArrayListExtra("channelNames");
        if (null == mChannelNames) {
            return;
        }
        // Non-empty names passed by the caller overwrite the stored names for this device.
        // getChannelNames then reads them back, so mChannelNames always comes from ChannelManager.
        if (mChannelNames.size() > 0) {
            ChannelManager.instance().updateChannelNames(
                    mDevice.getId(),
                    mChannelNames.toArray(new String[mChannelNames.size()]));
        }
        getChannelNames();
        // The array order matters: insertView uses emBitRateControl directly as an index into the
        // first array, and emImageQuality - 1 as an index into the second.
        mBitRateTypeList = Arrays.asList(getResources().getStringArray(
                com.mm.logic.R.array.remote_chn_bit_rate_type));
        mQualityList = Arrays.asList(getResources().getStringArray(
                com.mm.logic.R.array.remote_img_quality));

        // chooseChannel defaults to channel 0.
        mCurChannel = getIntent().getIntExtra("chooseChannel", 0);
    }

    private void getChannelNames() {

        // Replaces mChannelNames with the stored list and rebuilds the titles to the same length,
        // so index i matches in both lists.
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(
                mDevice.getId());
        mChannelTitles.clear();
        for (int i = 0; i < mChannelNames.size(); i++) {
            // %02d pads to two digits, so index 0 becomes " 01" and index 11 becomes " 12".
            // Locale.US keeps the digits ASCII.
            String s = String.format(Locale.US, " %02d", i + 1);
            mChannelTitles.add(
                    i,
                    getString(com.mm.logic.R.string.remote_chn_num)
                    + s);
        }
    }

    private void getViewElement() {
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(mDevice.getDeviceName());

        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left
                .setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        title_left.setOnClickListener(this);
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right
                .setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);

        mChannelLayout = findViewById(R.id.channel_lable);
        mChannelText = (TextView) findViewById(R.id.channel_text);
        mChannelNameText = (ClearPasswordEditText) findViewById(R.id.channel_name_text);
        // The channel name field reuses the clearable password widget, with its show-password eye
        // turned off.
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
        // The channelId argument is not read by insertView; the stream flag alone picks the main
        // or extra settings.
        insertView(false, 0);
    }

    /**
     * Resets the form after a failed fetch. Setting mEncodeInfo to null disables save, tab
     * switching, the toggles and the spinners until a fetch succeeds.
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
        Toast.makeText(
                this,
                getString(com.mm.logic.R.string.common_msg_get_cfg_failed),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the form from the selected stream. Only element 0 of each stream array and format
     * array is used.
     */
    private void insertView(boolean main, int channelId) {
        if (null != mEncodeInfo) {
            mChannelText.setText(mChannelTitles.get(mCurChannel));
            mChannelNameText.setText(mChannelNames.get(mCurChannel));
            CFG_VIDEOENC_OPT cfgVideoEnc = null;
            EncodeCapOption capabilities = null;
            if (main) {
                mVideoLayout.setVisibility(View.GONE);
                cfgVideoEnc = mEncodeInfo.stuMainStream[0];
                capabilities = mEncodeCapabilities.mainFormat[0];
                mMainTabView.setSelected(true);
                mSubTabView.setSelected(false);
                mIsMain = true;
            } else {
                mVideoLayout.setVisibility(View.VISIBLE);
                cfgVideoEnc = mEncodeInfo.stuExtraStream[0];
                capabilities = mEncodeCapabilities.extraFormat[0];
                mMainTabView.setSelected(false);
                mSubTabView.setSelected(true);
                mIsMain = false;
            }

            // This is a cast, not a copy, so mEncodeTypeList is the capability object's own list.
            mEncodeTypeList = (ArrayList<String>) capabilities.VideoCompressionTypes;
            String encodeType = "";
            // ECNAME is indexed by the device's compression value. If its name is not in the list,
            // encodeType stays "" and mCurEncodeTypeIndex keeps its previous value.
            if (mEncodeTypeList
                    .contains(LocalConfigCapUtil.ECNAME[cfgVideoEnc.stuVideoFormat.emCompression])) {

                int index = mEncodeTypeList
                        .indexOf(LocalConfigCapUtil.ECNAME[cfgVideoEnc.stuVideoFormat.emCompression]);
                encodeType = mEncodeTypeList.get(index);
                mCurEncodeTypeIndex = index;
            }
            //根据H264 Profile显示
            if ((encodeType.equals("") || encodeType.equals("H.264"))
                    && cfgVideoEnc.stuVideoFormat.abProfile
                    && mEncodeTypeList.contains(LocalConfigCapUtil.MODEPROFILE[cfgVideoEnc.stuVideoFormat.emProfile - 1])) {
                int index = mEncodeTypeList
                        .indexOf(LocalConfigCapUtil.MODEPROFILE[cfgVideoEnc.stuVideoFormat.emProfile - 1]);
                encodeType = mEncodeTypeList.get(index);
                mCurEncodeTypeIndex = index;
            }

            mEncodeModeText.setText(encodeType);
            mVideoCheckBox.setSelected(cfgVideoEnc.bVideoEnable);
            // Audio can only be on while video is on, so turning video off also deselects and
            // disables the audio button.
            if (!cfgVideoEnc.bVideoEnable) {
                mAudioCheckBux.setSelected(false);
                mAudioCheckBux.setEnabled(false);
            } else {
                mAudioCheckBux.setSelected(cfgVideoEnc.bAudioEnable);
                mAudioCheckBux.setEnabled(true);
            }

            mResolutionList = capabilities.VideoResolutionTypes;
            int width = cfgVideoEnc.stuVideoFormat.nWidth;
            int height = cfgVideoEnc.stuVideoFormat.nHeight;
            String resolution = ResolutionTransform.getImageSizeStr(width,
                    height);
            // Index 0 is the fallback: if the device's width and height map to a label that is not
            // in the list, the first resolution is shown.
            mCurResolutionIndex = 0;
            for (int i = 0; i < mResolutionList.size(); ++i) {
                if (mResolutionList.get(i).equals(resolution)) {
                    mCurResolutionIndex = i;
                    break;
                }
            }
            mResolutionText.setText(mResolutionList.get(mCurResolutionIndex));
            mFrameRateList.clear();
            int maxFrame = capabilities.FPSMax;
            // With FPSMax 25 the list is 1..25. A device rate of 30 is clamped to 25 and shown at
            // index 24.
            for (int i = 1; i <= maxFrame; i++) {
                mFrameRateList.add(i);
            }
            // The cast drops any fraction of the configured rate.
            int frameRate = (int) cfgVideoEnc.stuVideoFormat.nFrameRate;
            if (frameRate > maxFrame) {
                frameRate = maxFrame;
            }
            mCurFrameRateIndex = frameRate - 1;
            mFrameRateText.setText(String.valueOf(frameRate));
            int bitRateControl = cfgVideoEnc.stuVideoFormat.emBitRateControl;
            // The device's bit-rate control value is used directly as the list index.
            mCurBitRateTypeIndex = bitRateControl;

            // MJPEG gets a one-entry bit-rate list, only the first mode, and the index is forced
            // to 0, which also hides quality below.
            if (encodeType.equals("MJPEG")) {
                setQualiyEnable(false);
                mBitRateTypeList = Arrays.asList(getResources()
                        .getStringArray(
                                com.mm.logic.R.array.remote_chn_bit_rate_type)[0]);
                mCurBitRateTypeIndex = 0;

            } else {
                setQualiyEnable(true);
                mBitRateTypeList = Arrays.asList(getResources()
                        .getStringArray(
                                com.mm.logic.R.array.remote_chn_bit_rate_type));
            }

            // Mode index 0 hides the quality row, both for MJPEG and for a device value of 0.
            // updateBitRateControl follows the same rule.
            if (mCurBitRateTypeIndex == 0) {
                setQualiyEnable(false);
            }

            mBitRateControlText.setText(mBitRateTypeList
                    .get(mCurBitRateTypeIndex));

            // emImageQuality is 1-based. It is clamped into the list range: with 6 labels, a value
            // of 7 gives index 6, clamped to 5, and a value of 0 gives -1, clamped to 0.
            int imgQlty = cfgVideoEnc.stuVideoFormat.emImageQuality - 1;
            mCurQualityIndex = imgQlty;
            if (imgQlty > mQualityList.size() - 1) {
                imgQlty = mQualityList.size() - 1;
            }
            if (imgQlty < 0) {
                imgQlty = 0;
            }
            mCurQualityIndex = imgQlty;
            mQualityText.setText(mQualityList.get(imgQlty));

            // The shown bit rate is clamped to the capability range. For example, with a range of
            // 32..6144, a device value of 8192 shows as 6144.
            int bitRate = cfgVideoEnc.stuVideoFormat.nBitRate;
            int mMinBitRate = capabilities.BitRateMin;
            int mMaxBitRate = capabilities.BitRateMax;
            if (bitRate < mMinBitRate) {
                bitRate = mMinBitRate;
            }
            if (bitRate > mMaxBitRate) {
                bitRate = mMaxBitRate;
            }
            mBitRatText.setText(String.valueOf(bitRate));
        } else {
            clesrView();
        }
    }

    private void setQualiyEnable(boolean isEnable) {
        if (!isEnable) {
            mQualityLayout.setVisibility(View.GONE);
        } else {
            mQualityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Encode type, resolution and frame rate are sent with the device and channel behind a
     * progress dialog. Bit-rate control and quality below are sent with only the stream flag and
     * index, and the form updates at once.
     */
    private void updateEncodeType(int index) {
        showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
        String encodeType = mEncodeTypeList.get(index);
        EncodeManager.instance().updateEncodeType(mDevice, mCurChannel, mIsMain, encodeType);
        
    }

    private void updateResolution(int index) {
        showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
        String resolution = mResolutionList.get(index);
        EncodeManager.instance().updateResolution(mDevice, mCurChannel, mIsMain, resolution);
    }

    private void updateFramerate(int index) {
        showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
        int framerate = mFrameRateList.get(index);
        EncodeManager.instance().updateFrameRate(mDevice, mCurChannel, mIsMain, framerate);
    }

    /**
     * Index 0 hides quality, matching the rule insertView applies when loading.
     */
    private void updateBitRateControl(int index) {
        mCurBitRateTypeIndex = index;
        EncodeManager.instance().updateBitRateControl(mIsMain, index);
        mBitRateControlText.setText(mBitRateTypeList.get(index));
        if (index == 0) {
            setQualiyEnable(false);
        } else {
            setQualiyEnable(true);
        }
    }

    private void updateQuality(int index) {
        mCurQualityIndex = index;
        EncodeManager.instance().updateQuality(mIsMain, index);
        mQualityText.setText(mQualityList.get(index));
    }

    /**
     * The chooser receives the numbered titles, not the user names, with only the current channel
     * marked. Its result returns as request 100.
     */
    private void choseChannel() {
        String[] channelNames = new String[mChannelTitles.size()];
        mChannelTitles.toArray(channelNames);

        Intent intent = new Intent();
        intent.putExtra("type", 100);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", new int[] { mCurChannel });
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, 100);
        this.overridePendingTransition(R.anim.activity_right,
                R.anim.activity_left);
    }

    /**
     * First stores the edited name at the current index so insertView keeps it. The tab then
     * switches only if the bit rate is valid, because validBitRate sends the current stream's bit
     * rate before leaving it.
     */
    private void setTabChanged() {
        if (null != mEncodeInfo) {
            mChannelNames.set(mCurChannel, mChannelNameText.getText()
                    .toString().trim());
            if (validBitRate(mIsMain)) {
                mIsMain = !mIsMain;
                insertView(mIsMain, mCurChannel);
            }

        }

    }

    /**
     * Empty text fails with a toast. A missing config fails silently. When the bit-rate row is
     * visible, the number must be within the inclusive range, and an accepted value is sent to
     * EncodeManager; callers pass mIsMain, so the limits and the target stream agree.
     */
    private boolean validBitRate(Boolean isMain) {
        if (mBitRatText.getText().toString() == null
                || mBitRatText.getText().toString().trim().length() <= 0) {
            showToast(
                    getString(com.mm.logic.R.string.remote_chn_bit_rate_not_null),
                    0);
            mBitRatText.requestFocus();
            return false;
        } else {
            if (null == mEncodeCapabilities || null == mEncodeInfo) {
                return false;
            }

            EncodeCapOption capabilities = null;
            if (isMain) {
                capabilities = mEncodeCapabilities.mainFormat[0];
            } else {
                capabilities = mEncodeCapabilities.extraFormat[0];
            }
            // If the bit-rate row is gone, the range check is skipped and true is returned.
            if (mBitRateLayout.getVisibility() != View.GONE) {
                try {
                    int curBitRate = Integer.valueOf(mBitRatText.getText()
                            .toString().trim());
                    int mMinBitRate = capabilities.BitRateMin;

                    int mMaxBitRate = capabilities.BitRateMax;

                    String bitRateRangeStr = getString(com.mm.logic.R.string.remote_chn_bit_rate_range)
                            + " " + mMinBitRate + "~" + mMaxBitRate;
                    if (curBitRate <= mMaxBitRate && curBitRate >= mMinBitRate) {
                        EncodeManager.instance().updateBitRate(mIsMain, curBitRate);
                        return true;
                    } else {
                        showToast(bitRateRangeStr, 0);
                        mBitRatText.requestFocus();
                        return false;
                    }
                } catch (Exception e) {
                    showToast(ErrorHelper.getError(20001, this), 0);
                    mBitRatText.requestFocus();
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * The trimmed name must be non-empty, pass stringFilter, and be at most 64 UTF-8 bytes. For
     * example, 64 ASCII characters pass, but 22 three-byte characters, 66 bytes, are rejected.
     */
    private boolean validChannelName() {

        if (mChannelNameText.getText().toString() == null
                || mChannelNameText.getText().toString().trim().length() <= 0) {
            showToast(com.mm.logic.R.string.remote_chn_chn_name_null, 0);
            mChannelNameText.requestFocus();
            return false;
        } else {

            try {
                if (!UIUtility
                        .stringFilter(mChannelNameText.getText().toString())) {
                    showToast(com.mm.logic.R.string.common_name_invalid, 0);
                    mChannelNameText.requestFocus();
                    return false;
                }
                byte[] chname = mChannelNameText.getText().toString().trim()
                        .getBytes("utf-8");
                if (chname.length > 64) {
                    showToast(
                            com.mm.logic.R.string.remote_chn_chn_name_too_long,
                            0);
                    mChannelNameText.requestFocus();
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return true;

    }

    /**
     * Flips the video flag. Turning video back on re-enables the audio button but leaves it
     * deselected.
     */
    private void updateVideoEnable() {
        if (null != mEncodeInfo) {

            boolean videoEnable = true;
            if (mVideoCheckBox.isSelected()) {
                videoEnable = false;
            } else {
                videoEnable = true;
            }
            mVideoCheckBox.setSelected(videoEnable);
            if (!videoEnable) {
                mAudioCheckBux.setSelected(false);
                mAudioCheckBux.setEnabled(false);
            } else {
                mAudioCheckBux.setEnabled(true);
            }
            // The flag is sent for the current stream only; the other stream's setting is
            // untouched.
            EncodeManager.instance().updateVideoEnable(mIsMain, videoEnable);
        }
    }

    /**
     * Flips the audio flag for the current stream and sends it to EncodeManager.
     */
    private void updateAudioEnable() {
        if (null != mEncodeInfo) {
            boolean audioEnable = true;
            if (mAudioCheckBux.isSelected()) {
                audioEnable = false;
            } else {
                audioEnable = true;
            }
            mAudioCheckBux.setSelected(audioEnable);
            EncodeManager.instance().updateAudioEnable(mIsMain, audioEnable);
        }

    }

    /**
     * Builds the spinner's titles and preselected index. eventId comes back in the result and
     * tells onActivityResult which update to run.
     */
    private void gotoSpinner(int id) {
        if (null == mEncodeInfo) {
            return;
        }

        ArrayList<String> itemTitles = new ArrayList<String>();
        ArrayList<Integer> selectedId = new ArrayList<Integer>();

        int eventId = 0;
        switch (id) {
        case R.id.encode_mode_lable:
            selectedId.add(mCurEncodeTypeIndex);
            itemTitles.addAll(mEncodeTypeList);
            eventId = 108;
            break;
        case R.id.resolution_lable:
            selectedId.add(mCurResolutionIndex);
            itemTitles.addAll(mResolutionList);
            eventId = 110;
            break;
        case R.id.framerate_lable:
            selectedId.add(mCurFrameRateIndex);
            // Frame rates are passed as strings, so spinner position i means rate i + 1.
            List<String> frameRateList = new ArrayList<String>();
            for (Integer frameRate : mFrameRateList) {
                frameRateList.add(String.valueOf(frameRate));

            }
            itemTitles.addAll(frameRateList);
            eventId = 112;
            break;
        case R.id.bitrate_control_lable:
            selectedId.add(mCurBitRateTypeIndex);
            itemTitles.addAll(mBitRateTypeList);
            eventId = 114;
            break;
        case R.id.quality_lable:
            selectedId.add(mCurQualityIndex);
            itemTitles.addAll(mQualityList);
            eventId = 116;
            break;

        // Leaves eventId at 0, which onActivityResult ignores. onClick only passes the five ids
        // listed above.
        default:
            break;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("item_titles", itemTitles);
        intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
        intent.putExtra("eventId", eventId);
        intent.setClass(this, CommonSpinnerActivity.class);
        startActivityForResult(intent, 118);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_image:
            exit();
            break;
        case R.id.title_right_image:
            // The checks run in order. validBitRate sends the bit rate as a side effect even when
            // the name check then fails.
            if (!mIsDialogShow && null != mEncodeInfo
                    && validBitRate(mIsMain) && validChannelName()) {
                mIsDialogShow = true;
                showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg, false);
                // The trimmed name is passed apart from mEncodeInfo, which holds the edits already
                // sent to EncodeManager.
                EncodeManager.instance().setEncodeConfigEX(mDevice, mCurChannel,
                        mChannelNameText.getText().toString().trim(), mEncodeInfo);
            }
            break;
        case R.id.channel_lable:
            choseChannel();
            break;
        case R.id.tab_main:
            // Each tab only acts when it is not the current one.
            if (!mIsMain) {
                setTabChanged();
            }
            break;
        case R.id.tab_sub:
            if (mIsMain) {
                setTabChanged();
            }
            break;
        case R.id.encode_mode_lable:
        case R.id.resolution_lable:
        case R.id.framerate_lable:
        case R.id.bitrate_control_lable:
        case R.id.quality_lable:
            gotoSpinner(id);
            break;
        case R.id.video_enable_btn:
            updateVideoEnable();
            break;
        case R.id.audio_enable_btn:
            updateAudioEnable();
            break;
        default:
            break;
        }
    }

    @Override
    public void onSetEncodeConfig(int result) {

    }

    @Override
    public void onGetEncodeConfig(int result, CFG_ENCODE_INFO encodeInfo,
                                  EncodeCapabilities ecCapabilities, VideoStandar videoStandar) {
        // When the activity is closing, only the dialog is hidden and the result is dropped.
        if (isFinishing()) {
            hindProgressDialog();
            return;
        }
        // The values are stored before the result check; on failure clesrView then sets
        // mEncodeInfo back to null.
        mEncodeInfo = encodeInfo;
        mEncodeCapabilities = ecCapabilities;
        if (result == 0) {
            insertView(mIsMain, mCurChannel);
        } else {
            // On failure the user sees clesrView's toast followed by the error 20003 toast.
            clesrView();
            showToast(
                    ErrorHelper.getError(20003,
                            this), Toast.LENGTH_SHORT);
        }

        hindProgressDialog();
    }

    @Override
    public void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encodeInfo,
                                    EncodeCapabilities ecCapabilities, VideoStandar videoStandar,
                                    ArrayList<String> chName) {

    }


    @Override
    public void onSetEncodeConfigEX(int result) {
        // The dialog is hidden before the finishing check so it is never left on screen.
        hindProgressDialog();
        if (isFinishing()) {
            return;
        }
        if (result == 0) {
            // On success the saved name is written to the store, then the names and titles are
            // reloaded from it.
            ChannelManager.instance().updateChannelName(
                    mChannelNameText.getText().toString().trim(),
                    mDevice.getId(),
                    mCurChannel);
            getChannelNames();
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else if(result == -2147483623){
            showToast(
                    getString(com.mm.logic.R.string.common_msg_no_permission)
                            +","+ErrorHelper.getError(
                    20003,
                    this), Toast.LENGTH_SHORT);
        }
        else {
            showToast(
                    ErrorHelper.getError(
                            20004,
                            this), Toast.LENGTH_SHORT);
        }
        // Unlocks saving after every result that reaches this point.
        mIsDialogShow = false;
    }

}
