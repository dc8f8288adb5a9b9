package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.android.mobilecommon.utils.CloneUtils;
import com.mm.buss.cctv.encode.EncodeConfigModule;
import com.mm.buss.cctv.encode.LocalConfigCapUtil;
import com.mm.buss.cctv.encode.ResolutionTransform;

import java.util.ArrayList;

/**
 * Singleton that keeps two copies of the channel's encode settings. Bit rate, enable and quality
 * edits go to both copies. Encode type, resolution and frame rate edits go only to
 * mTempEncodeInfo, and each of those edits then requests capabilities for that copy.
 */
public class EncodeManager implements EncodeConfigModule.EncodeCallback {
    private static EncodeManager mManager;
    private EncodeManager.EncodeCallback mCallback;
    private CFG_ENCODE_INFO mEncodeInfo;
    private CFG_ENCODE_INFO mTempEncodeInfo;
    private EncodeCapabilities mEncodeCapabilities;
    private VideoStandar mVideoStandard;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static EncodeManager instance() {
        if (mManager == null) {
            mManager = new EncodeManager();
        }

        return mManager;
    }

    /**
     * Once the callback is cleared, later results are ignored and not stored: the result handlers
     * do nothing when mCallback is null.
     */
    public void unInit() {
        mEncodeInfo = null;
        mTempEncodeInfo = null;
        mEncodeCapabilities = null;
        mVideoStandard = null;
        mCallback = null;
    }

    /**
     * Also (re)registers this manager as EncodeConfigModule's one callback, which the play
     * module's encode manager shares.
     */
    public void setCallback(EncodeCallback callback) {
        mCallback = callback;
        EncodeConfigModule.instance().setCallback(this);
    }

    public CFG_ENCODE_INFO getEncodeInfo() {
        return mEncodeInfo;
    }

    public EncodeCapabilities getEncodeCapabilities() {
        return mEncodeCapabilities;
    }

    public void getEncodeConfig(Device device, int channelId) {
        EncodeConfigModule.instance().getEncodeConfig(device, channelId);
    }

    public void getEncodeConfigEx(Device device, int channelId) {
        EncodeConfigModule.instance().getEncodeConfigEX(device, channelId);
    }

    public void setEncodeConfigEX(Device device, int channelId, String channelName, CFG_ENCODE_INFO encodeInfo) {
        EncodeConfigModule.instance().setEncodeConfigEX(device, channelId, encodeInfo, channelName);
    }

    public void setEncodeConfig(Device device, int channelId, CFG_ENCODE_INFO encodeInfo) {
        EncodeConfigModule.instance().setEncodeConfig(device, channelId, encodeInfo);
    }


    /**
     * The name is first looked up in ECNAME, where the index becomes emCompression. It is then
     * looked up in MODEPROFILE, where a match forces compression 7 and sets the profile to the
     * index plus one, e.g. index 0 gives emProfile 1. If the name matches neither list, the format
     * is left unchanged. Needs a prior successful get, because mTempEncodeInfo is set there.
     */
    public void updateEncodeType(Device device, int channelId, boolean bMainStream, String encodeTypeStr) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);

        int i;
        for(i = 0; i < LocalConfigCapUtil.ECNAME.length; ++i) {
            if (LocalConfigCapUtil.ECNAME[i].equals(encodeTypeStr)) {
                videoFormat.emCompression = i;
                break;
            }
        }

        for(i = 0; i < LocalConfigCapUtil.MODEPROFILE.length; ++i) {
            if (LocalConfigCapUtil.MODEPROFILE[i].equals(encodeTypeStr)) {
                videoFormat.emCompression = 7;
                videoFormat.abProfile = true;
                videoFormat.emProfile = i + 1;
                break;
            }
        }

        EncodeConfigModule.instance().getEncodeCaps(device, channelId, this.mTempEncodeInfo);
    }

    public void updateResolution(Device device, int channelId, boolean bMainStream, String resolutionStr) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);
        // wh holds width then height for the chosen string under the stored video standard. A
        // successful get must have set mVideoStandard first.
        int[] wh = ResolutionTransform.GetWidthHeight(resolutionStr, this.mVideoStandard.videoStandar);
        videoFormat.nWidth = wh[0];
        videoFormat.nHeight = wh[1];
        EncodeConfigModule.instance().getEncodeCaps(device, channelId, this.mTempEncodeInfo);
    }

    public void updateFrameRate(Device device, int channelId, boolean bMainStream, int fram) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);
        videoFormat.nFrameRate = fram;
        EncodeConfigModule.instance().getEncodeCaps(device, channelId, this.mTempEncodeInfo);
    }

    /**
     * Updates the value locally only. Nothing is sent to the device until setEncodeConfig or
     * setEncodeConfigEX is called.
     */
    public void updateBitRate(boolean bMainStream, int bitRate) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mEncodeInfo);
        CFG_VIDEO_FORMAT tempVideoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);
        videoFormat.nBitRate = bitRate;
        tempVideoFormat.nBitRate = bitRate;
    }

    public void updateVideoEnable(boolean bMainStream, boolean enable) {
        CFG_VIDEOENC_OPT encOption = this.getVideoEncOptionByStreamType(bMainStream, this.mEncodeInfo);
        CFG_VIDEOENC_OPT tempEncOption = this.getVideoEncOptionByStreamType(bMainStream, this.mTempEncodeInfo);
        encOption.bVideoEnable = enable;
        tempEncOption.bVideoEnable = enable;
        // Turning video off also turns audio off in both copies. Turning it on leaves audio as it
        // was.
        if (!enable) {
            encOption.bAudioEnable = false;
            tempEncOption.bAudioEnable = false;
        }

    }

    public void updateAudioEnable(boolean bMainStream, boolean enable) {
        CFG_VIDEOENC_OPT encOption = this.getVideoEncOptionByStreamType(bMainStream, this.mEncodeInfo);
        CFG_VIDEOENC_OPT tempVideoFormat = this.getVideoEncOptionByStreamType(bMainStream, this.mTempEncodeInfo);
        encOption.bAudioEnable = enable;
        tempVideoFormat.bAudioEnable = enable;
    }

    /**
     * Unlike the other updates, this one sets audio on the first three entries of the stream
     * array, in both copies.
     */
    public void updateAudiosEnable(boolean bMainStream, boolean enable) {
        if (bMainStream) {
            this.mEncodeInfo.stuMainStream[0].bAudioEnable = enable;
            this.mEncodeInfo.stuMainStream[1].bAudioEnable = enable;
            this.mEncodeInfo.stuMainStream[2].bAudioEnable = enable;
            this.mTempEncodeInfo.stuMainStream[0].bAudioEnable = enable;
            this.mTempEncodeInfo.stuMainStream[1].bAudioEnable = enable;
            this.mTempEncodeInfo.stuMainStream[2].bAudioEnable = enable;
        } else {
            this.mEncodeInfo.stuExtraStream[0].bAudioEnable = enable;
            this.mEncodeInfo.stuExtraStream[1].bAudioEnable = enable;
            this.mEncodeInfo.stuExtraStream[2].bAudioEnable = enable;
            this.mTempEncodeInfo.stuExtraStream[0].bAudioEnable = enable;
            this.mTempEncodeInfo.stuExtraStream[1].bAudioEnable = enable;
            this.mTempEncodeInfo.stuExtraStream[2].bAudioEnable = enable;
        }

    }

    public void updateBitRateControl(boolean bMainStream, int mode) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mEncodeInfo);
        CFG_VIDEO_FORMAT tempVideoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);
        videoFormat.emBitRateControl = mode;
        tempVideoFormat.emBitRateControl = mode;
    }

    public void updateQuality(boolean bMainStream, int value) {
        CFG_VIDEO_FORMAT videoFormat = this.getVideoFormatByStreamType(bMainStream, this.mEncodeInfo);
        CFG_VIDEO_FORMAT tempVideoFormat = this.getVideoFormatByStreamType(bMainStream, this.mTempEncodeInfo);
        // The stored value is one more than the one given, e.g. 0 is stored as emImageQuality 1.
        videoFormat.emImageQuality = value + 1;
        tempVideoFormat.emImageQuality = value + 1;
    }

    /**
     * Always uses entry 0 of the main or extra stream array.
     */
    private CFG_VIDEO_FORMAT getVideoFormatByStreamType(boolean bMainStream, CFG_ENCODE_INFO encodeInfo) {
        CFG_VIDEO_FORMAT videoFormat;
        if (bMainStream) {
            videoFormat = encodeInfo.stuMainStream[0].stuVideoFormat;
        } else {
            videoFormat = encodeInfo.stuExtraStream[0].stuVideoFormat;
        }

        return videoFormat;
    }

    private CFG_VIDEOENC_OPT getVideoEncOptionByStreamType(boolean bMainStream, CFG_ENCODE_INFO encodeInfo) {
        CFG_VIDEOENC_OPT encOption;
        if (bMainStream) {
            encOption = encodeInfo.stuMainStream[0];
        } else {
            encOption = encodeInfo.stuExtraStream[0];
        }
        return encOption;
    }

    @Override
    public void onGetEncodeConfigResult(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand) {
        if (this.mCallback != null) {
            if (result == 0) {
                this.mEncodeInfo = CloneUtils.clone(encodeInfo);
                this.mTempEncodeInfo = CloneUtils.clone(encodeInfo);
                this.mEncodeCapabilities = encodeCaps;
                this.mVideoStandard = videoStand;
            } else {
                this.mEncodeInfo = CloneUtils.clone(this.mTempEncodeInfo);
            }

            this.mCallback.onGetEncodeConfig(result, this.mEncodeInfo, this.mEncodeCapabilities, this.mVideoStandard);
        }
    }

    @Override
    public void onSetEncodeConfigEXResult(int result) {
        if (this.mCallback != null) {
            this.mCallback.onSetEncodeConfigEX(result);
        }
    }

    @Override
    public void onSetEncodeConfigResult(int result) {
        if (this.mCallback != null) {
            this.mCallback.onSetEncodeConfig(result);
        }
    }

    @Override
    public void onGetEncodeConfigEXResult(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand, ArrayList<String> channelNames) {
        if (this.mCallback != null) {
            if (result == 0) {
                this.mEncodeInfo = CloneUtils.clone(encodeInfo);
                this.mTempEncodeInfo = CloneUtils.clone(encodeInfo);
                this.mEncodeCapabilities = encodeCaps;
                this.mVideoStandard = videoStand;
            } else {
                this.mEncodeInfo = CloneUtils.clone(this.mTempEncodeInfo);
            }

            this.mCallback.onGetEncodeConfigEX(result, this.mEncodeInfo, this.mEncodeCapabilities, this.mVideoStandard, channelNames);
        }
    }

    public interface EncodeCallback {
        void onGetEncodeConfig(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand);

        void onSetEncodeConfig(int result);

        void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand, ArrayList<String> channelNames);

        void onSetEncodeConfigEX(int result);
    }
}
