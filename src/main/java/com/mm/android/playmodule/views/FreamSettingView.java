/*
 * Drives an encode settings panel inside a supplied layout: three cyclic wheels for resolution,
 * frame rate and bit rate, a confirm button and a loading overlay. It registers itself as the
 * EncodeManager callback and requests the channel's encode config in getEncodeInfo. On a
 * successful reply it stores the config, the capabilities and the video standard, and fills the
 * wheels from entry 0 of the main or extra stream. Wheel changes go to EncodeManager update calls,
 * the confirm button sends the stored config back, and FrameSettingCallback hears the outcome of
 * each load and save.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.params.EncodeCapOption;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.manager.encode.EncodeManager;
import com.mm.android.playmodule.views.wheel.ArrayWheelAdapter;
import com.mm.android.playmodule.views.wheel.WheelView;
import com.mm.buss.cctv.encode.ResolutionTransform;

import java.util.ArrayList;
import java.util.List;

public class FreamSettingView implements EncodeManager.EncodeCallback {
    /**
     * Candidate bit rates in ascending order. getBitRateList keeps only the ones inside the
     * stream's capability range.
     */
    public static int[] BITRATE = {1, 4, 9, 10, 20, 32, 48, 64, 80, 96, 128,
            160, 192, 224, 256, 320, 384, 448, 512, 640, 768, 896, 1024, 1280,
            1536, 1792, 2048, 4096, 6144, 8192};
    private View view;
    private View mMainContentView;
    private ProgressBar progressBar;

    private WheelView wv_resolution;
    private WheelView wv_freamRate;
    private WheelView wv_bitRate;
    private View mConFirmBtn;
    private ArrayWheelAdapter<String> adapter_resolution;
    private ArrayWheelAdapter<String> adapter_freamRate;
    private ArrayWheelAdapter<Integer> adapter_bitRate;

    private CFG_ENCODE_INFO mEncodeInfo;
    private EncodeCapabilities mEncodeCapabilities;
    private boolean mIsMain;
    private View emptyView;
    private List<String> mResolutionList = new ArrayList<String>();

    private List<Integer> bitRateList;
    private Device device;
    private int channelId;

    public FreamSettingView(Context context, Device initDevice, int device_position, int streamIndex, View view) {
        this.device = initDevice;
        // Stream index 2 selects the main stream, and any other index selects the extra stream.
        this.mIsMain = streamIndex == 2;
        this.view = view;
        int height = context.getResources().getDimensionPixelOffset(R.dimen.stream_view_height);
        // The text size is an eighth of the stream view height. It is assigned before initView
        // because initView applies it to all three wheels.
        textSize = height / 8;
        this.channelId = device_position;
        initView();
    }

    private int textSize;

    /**
     * Refills the wheels only once a config has loaded, because mVideoStandar is set only by a
     * successful onGetEncodeConfig.
     */
    public void setIsMain(boolean isMain) {
        this.mIsMain = isMain;
        if (mVideoStandar != null)
            setData(mVideoStandar.videoStandar);
    }

    private FrameSettingCallback mCallback;

    public void setCallback(FrameSettingCallback callback) {
        this.mCallback = callback;
    }

    public void initView() {
        // Registers this object with the shared EncodeManager so that get and set replies arrive
        // in the callback methods below.
        EncodeManager.instance().setCallback(this);
        mMainContentView = view.findViewById(R.id.content_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        wv_resolution = (WheelView) view.findViewById(R.id.wheel_resolution);
        wv_resolution.setTextSize(textSize);
        wv_resolution.setCyclic(true);
        wv_resolution.setChangeListener(new WheelView.ChangeListener() {

            @Override
            public void onChanged(int currentItem) {
                // The overlay blocks further input while the change is pending. The value sent is
                // the capability string at that index, not the w*h label shown in the wheel.
                showProgress();
                try {
                    String resolution = mResolutionList.get(currentItem);
                    EncodeManager.instance().updateResolution(device, channelId, mIsMain, resolution);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        wv_freamRate = (WheelView) view.findViewById(R.id.wheel_fream_rate);
        wv_freamRate.setTextSize(textSize);
        wv_freamRate.setCyclic(true);
        wv_freamRate.setChangeListener(new WheelView.ChangeListener() {

            @Override
            public void onChanged(int currentItem) {
                showProgress();
                // Wheel entries run from 1 to FPSMax, so index 0 stands for 1 fps.
                int rate = currentItem + 1;
                EncodeManager.instance().updateFrameRate(device, channelId,
                        mIsMain, rate);
            }
        });
        wv_bitRate = (WheelView) view.findViewById(R.id.wheel_bit_rate);
        wv_bitRate.setTextSize(textSize);
        wv_bitRate.setCyclic(true);
        wv_bitRate.setChangeListener(new WheelView.ChangeListener() {

            @Override
            public void onChanged(int currentItem) {
                // Unlike the other wheels, this one shows no overlay and passes only the stream
                // choice and the value, without device or channel.
                if (null == bitRateList || bitRateList.size() <= 0) {
                    return;
                }
                int bitRate = bitRateList.get(currentItem);
                EncodeManager.instance().updateBitRate(mIsMain, bitRate);
            }
        });
        emptyView = view.findViewById(R.id.empty_view);
        mConFirmBtn = view.findViewById(R.id.conform);
        mConFirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the mEncodeInfo kept from the last successful load to the device and
                // channel.
                showProgress();
                EncodeManager.instance().setEncodeConfig(device, channelId, mEncodeInfo);
            }
        });
    }

    public void getEncodeInfo() {
        showProgress();
        EncodeManager.instance().getEncodeConfig(device, channelId);
    }

    /**
     * Stays null until the first successful load. setIsMain uses it to tell whether there is data
     * to show.
     */
    VideoStandar mVideoStandar;

    /**
     * Needs mEncodeInfo and mEncodeCapabilities from a successful load, and reads only index 0 of
     * the chosen stream's arrays.
     */
    public void setData(int videoStandard) {

        CFG_VIDEOENC_OPT videoOption;
        EncodeCapOption encOption;
        if (mIsMain) {
            videoOption = mEncodeInfo.stuMainStream[0];
            encOption = mEncodeCapabilities.mainFormat[0];
        } else {
            videoOption = mEncodeInfo.stuExtraStream[0];
            encOption = mEncodeCapabilities.extraFormat[0];
        }

        mResolutionList.clear();
        List<String> videoSizes = new ArrayList<String>();
        mResolutionList.addAll(encOption.VideoResolutionTypes);
        int curSelIndex = 0;
        int width = videoOption.stuVideoFormat.nWidth;
        int height = videoOption.stuVideoFormat.nHeight;
        // The current resolution is matched by turning the device's width and height into a size
        // string and comparing it with each capability string. If nothing matches, the first entry
        // stays selected.
        String curResolution = ResolutionTransform.getImageSizeStr(width, height);
        for (int i = 0; i < mResolutionList.size(); i++) {
            String videoItem = mResolutionList.get(i);
            // Each label is the capability string resolved against the video standard, shown as
            // width*height.
            int[] resolution = ResolutionTransform.GetWidthHeight(videoItem, videoStandard);
            int w = resolution[0];
            int h = resolution[1];
            videoSizes.add(w + "*" + h);
            if (curResolution.equals(videoItem)) {
                curSelIndex = i;
            }
        }
        adapter_resolution = new ArrayWheelAdapter<String>(videoSizes);
        wv_resolution.setAdapter(adapter_resolution);
        // The selection is set only when the capability list has entries.
        if (encOption.VideoResolutionTypes.size() > 0) {
            wv_resolution.setCurrentItem(curSelIndex);
        }

        List<String> frameSize = new ArrayList<String>();
        int fpsMax = encOption.FPSMax;
        for (int i = 1; i <= fpsMax; i++) {
            frameSize.add(String.valueOf(i));
        }
        adapter_freamRate = new ArrayWheelAdapter<String>(frameSize);
        wv_freamRate.setAdapter(adapter_freamRate);

        // The cast drops any fraction. For example, a reported rate of 30 with FPSMax 25 becomes
        // 25 and selects index 24, and a rate of 0 selects index 0.
        int frameRate = (int) videoOption.stuVideoFormat.nFrameRate;
        if (frameRate > fpsMax) {
            frameRate = fpsMax;
        }
        if (frameRate - 1 < 0) {
            frameRate = 0;
        } else {
            frameRate = frameRate - 1;
        }
        wv_freamRate.setCurrentItem(frameRate);

        int selBitRate = 0;
        int curBitRate = videoOption.stuVideoFormat.nBitRate;
        int mMinBitRate = encOption.BitRateMin;
        int mMaxBitRate = encOption.BitRateMax;

        // For example, min 64 and max 512 give the wheel 64, 80, 96, 128, 160, 192, 224, 256, 320,
        // 384, 448 and 512.
        bitRateList = getBitRateList(mMinBitRate,
                mMaxBitRate, curBitRate);
        adapter_bitRate = new ArrayWheelAdapter<Integer>(bitRateList);
        wv_bitRate.setAdapter(adapter_bitRate);

        // A rate above max selects the last entry and one below min selects the first. An exact
        // match in the list wins over both. A rate inside the range but missing from the list
        // leaves index 0.
        if (curBitRate > mMaxBitRate) {
            selBitRate = bitRateList.size() - 1;
        }
        if (curBitRate < mMinBitRate) {
            selBitRate = 0;
        }
        for (int i = 0; i < bitRateList.size(); i++) {
            if (curBitRate == bitRateList.get(i)) {
                selBitRate = i;
                break;
            }
        }
        if (bitRateList.size() > 0) {
            wv_bitRate.setCurrentItem(selBitRate);
        }
    }

    /**
     * Does nothing if the layout has no progress_bar. Otherwise the empty view is raised above the
     * content and given a no-op click listener, so taps land on it.
     */
    public void showProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.bringToFront();
            // swallow clicks while loading
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgress() {
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * When no table entry lies in the range, the list falls back to min, current and max. For
     * example, min 5, max 8 and current 6 give 5, 6, 8.
     */
    private List<Integer> getBitRateList(int minBitRate, int maxBitRate,
                                         int curBitRate) {
        List<Integer> bitRatrList = new ArrayList<Integer>();
        for (int i = 0; i < BITRATE.length; i++) {
            if (BITRATE[i] >= minBitRate && BITRATE[i] <= maxBitRate) {
                bitRatrList.add(BITRATE[i]);
            }
        }
        if (bitRatrList.size() == 0) {
            bitRatrList.add(minBitRate);
            bitRatrList.add(curBitRate);
            bitRatrList.add(maxBitRate);
        }
        return bitRatrList;
    }

    /**
     * Both outcomes hide the overlay and report the code before anything else. Only error 0
     * reveals the content, stores the reply and fills the wheels.
     */
    @Override
    public void onGetEncodeConfig(int error, CFG_ENCODE_INFO encodeInfo,
                                  EncodeCapabilities encodeCapabilities, VideoStandar videoStandar) {
        dismissProgress();
        if (error != 0) {
            if (mCallback != null) {
                mCallback.onGetConfigResult(error);
            }
        } else {
            if (mCallback != null) {
                mCallback.onGetConfigResult(error);
            }
            if (mMainContentView != null) {
                mMainContentView.setVisibility(View.VISIBLE);
            }

            this.mEncodeInfo = encodeInfo;
            this.mEncodeCapabilities = encodeCapabilities;
            this.mVideoStandar = videoStandar;

            setData(videoStandar.videoStandar);
        }
    }

    @Override
    public void onSetEncodeConfig(int error) {
        dismissProgress();
        if (mCallback != null) {
            mCallback.onSetConfigResult(error);
        }
    }

    /**
     * The extended set and get replies are ignored by this view.
     */
    @Override
    public void onSetEncodeConfigEX(int error) {
    }

    @Override
    public void onGetEncodeConfigEX(int error, CFG_ENCODE_INFO encodeInfo,
                                    EncodeCapabilities encodeCapabilities, VideoStandar videoStandar,
                                    ArrayList<String> encodeNames) {
    }

    public interface FrameSettingCallback {
        void onGetConfigResult(int result);

        void onSetConfigResult(int result);
    }

    /**
     * Calls EncodeManager's unInit and leaves this object's own fields as they are.
     */
    public void uninit() {
        EncodeManager.instance().unInit();
    }
}
