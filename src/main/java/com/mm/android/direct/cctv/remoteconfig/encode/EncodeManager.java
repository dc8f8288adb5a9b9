/*
 * Singleton between the UI and EncodeConfigModule for one channel's encode settings; it registers
 * itself as the module's callback and forwards each result to mCallback. On a successful get it
 * keeps two separate deep copies of the returned CFG_ENCODE_INFO: mEncodeInfo, which is handed to
 * the UI, and mTempEncodeInfo, a working copy. Compression, resolution and frame-rate changes edit
 * only the working copy and then request capabilities for it, while bit rate, quality, bit-rate
 * control and the enable flags are written to both copies. A get must succeed before any update
 * method is called, because those methods read the stored copies and mVideoStandard.
 */
package com.mm.android.direct.cctv.remoteconfig.encode;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEOENC_OPT;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.mm.android.direct.commonmodule.utility.CloneUtils;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.buss.cctv.encode.EncodeConfigModule;
import com.mm.buss.cctv.encode.LocalConfigCapUtil;
import com.mm.buss.cctv.encode.ResolutionTransform;

import java.util.ArrayList;

public class EncodeManager implements EncodeConfigModule.EncodeCallback {
    private static EncodeManager mManager;
    private CFG_ENCODE_INFO mEncodeInfo;
    private EncodeCapabilities mEncodeCapabilities;
    private VideoStandar mVideoStandard;
    private CFG_ENCODE_INFO mTempEncodeInfo;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EncodeManager instance() {
        if (mManager == null) {
            mManager = new EncodeManager();
        }

        return mManager;
    }

    private EncodeManager() {
        // Registration happens once, on creation; setCallback registers again to take the module
        // back.
        EncodeConfigModule.instance().setCallback(this);
    }

    /**
     * Also clears the callback, so module results are ignored until setCallback is called again,
     * and a new successful get is needed before any update.
     */
    public void unInit() {
        mEncodeInfo = null;
        mTempEncodeInfo = null;
        mEncodeCapabilities = null;
        mVideoStandard = null;
        mCallback = null;
    }

    /**
     * Callbacks for consumers; the get results pass the manager's stored mEncodeInfo, not the
     * object the module returned.
     */
    public interface EncodeCallback {
        void onSetEncodeConfig(int result);

        void onGetEncodeConfig(int result, CFG_ENCODE_INFO encode_info, EncodeCapabilities capabilities, VideoStandar videoStandar);

        void onSetEncodeConfigEX(int result);

        void onGetEncodeConfigEX(int result, CFG_ENCODE_INFO encode_info, EncodeCapabilities capabilities, VideoStandar videoStandar, ArrayList<String> arrayDescName);
    }

    /**
     * When this is null, the result handlers below skip everything, including storing the fetched
     * configuration.
     */
    private EncodeCallback mCallback;

    /**
     * Also takes back EncodeConfigModule's one callback, which the play module's encode manager shares.
     */
    public void setCallback(EncodeCallback callback) {
        mCallback = callback;
        EncodeConfigModule.instance().setCallback(this);
    }

    /**
     * Returns the stored object itself, so a caller's edits change the manager's copy directly.
     */
    public CFG_ENCODE_INFO getEncodeInfo() {
        return mEncodeInfo;
    }

    public EncodeCapabilities getEncodeCapabilities() {
        return mEncodeCapabilities;
    }

    public void getEncodeConfig(Device device, int nChannelId) {
        EncodeConfigModule.instance().getEncodeConfig(device, nChannelId);
    }

    public void getEncodeConfigEx(Device device, int nChannelId) {
        EncodeConfigModule.instance().getEncodeConfigEX(device, nChannelId);
    }

    public void setEncodeConfigEX(Device device, int nChannelId, String channelName,CFG_ENCODE_INFO encode_info) {
        // The module takes the channel name as its last argument, unlike this method's parameter
        // order.
        EncodeConfigModule.instance().setEncodeConfigEX(device, nChannelId, encode_info,channelName);
    }

    public void setEncodeConfig(Device device, int nChannelId, CFG_ENCODE_INFO encode_info) {
        EncodeConfigModule.instance().setEncodeConfig(device, nChannelId, encode_info);
    }

    /**
     * A name found in ECNAME sets emCompression to its index. A name found in MODEPROFILE sets the
     * fixed value 7 with a profile of index + 1, so MODEPROFILE[1] gives emProfile 2. The second
     * loop runs even after the first matches, so a name in both lists ends with the profile
     * settings. An unmatched name leaves the format unchanged, but capabilities are still
     * requested.
     */
    public void updateEncodeType(Device device, int nChannelId, boolean isMainStream, String codeString) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        for (int i = 0; i < LocalConfigCapUtil.ECNAME.length; i++) {
            if (LocalConfigCapUtil.ECNAME[i].equals(codeString)) {
                videoFormat.emCompression = i;
                break;
            }
        }

        for (int i = 0; i < LocalConfigCapUtil.MODEPROFILE.length; i++) {
            if (LocalConfigCapUtil.MODEPROFILE[i].equals(codeString)) {
                videoFormat.emCompression = 7;
                videoFormat.abProfile = true;
                videoFormat.emProfile = i + 1;
                break;
            }
        }
        EncodeConfigModule.instance().getEncodeCaps(device, nChannelId, mTempEncodeInfo);
    }

    public void updateResolution(Device device, int nChannelId, boolean isMainStream, String resolution) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        // GetWidthHeight turns the resolution text into width and height under the video standard
        // saved from the last successful get.
        int[] temp = ResolutionTransform.GetWidthHeight(resolution, mVideoStandard.videoStandar);
        videoFormat.nWidth = temp[0];
        videoFormat.nHeight = temp[1];
        EncodeConfigModule.instance().getEncodeCaps(device, nChannelId, mTempEncodeInfo);
    }

    public void updateFrameRate(Device device, int nChannelId, boolean isMainStream, int frame) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        videoFormat.nFrameRate = frame;
        EncodeConfigModule.instance().getEncodeCaps(device, nChannelId, mTempEncodeInfo);
    }

    /**
     * Writes to both copies and requests no capabilities, unlike the codec, resolution and
     * frame-rate updates.
     */
    public void updateBitRate(boolean isMainStream, int nBitRate) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mEncodeInfo);
        CFG_VIDEO_FORMAT videoFormatTemp = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        videoFormat.nBitRate = nBitRate;
        videoFormatTemp.nBitRate = nBitRate;
    }

    public void updateVideoEnable(boolean isMainStream, boolean isEnable) {
        CFG_VIDEOENC_OPT encodeOpt = getVideoEncOptionByStreamType(isMainStream, mEncodeInfo);
        CFG_VIDEOENC_OPT encodeOptTemp = getVideoEncOptionByStreamType(isMainStream, mTempEncodeInfo);
        encodeOpt.bVideoEnable = isEnable;
        encodeOptTemp.bVideoEnable = isEnable;
        // Turning video off also turns audio off for that stream; turning video on leaves audio as
        // it was.
        if (!isEnable) {
            encodeOpt.bAudioEnable = false;
            encodeOptTemp.bAudioEnable = false;
        }
    }

    public void updateAudioEnable(boolean isMainStream, boolean isEnable) {
        CFG_VIDEOENC_OPT encodeOpt = getVideoEncOptionByStreamType(isMainStream, mEncodeInfo);
        CFG_VIDEOENC_OPT encodeOptTemp = getVideoEncOptionByStreamType(isMainStream, mTempEncodeInfo);
        encodeOpt.bAudioEnable = isEnable;
        encodeOptTemp.bAudioEnable = isEnable;
    }

    /**
     * Unlike updateAudioEnable, which changes only entry 0, this sets entries 0 to 2 of the chosen
     * stream array in both copies, so each array needs at least three entries.
     */
    public void updateAudiosEnable(boolean isMainStream, boolean isEnable) {
        if (isMainStream) {
            mEncodeInfo.stuMainStream[0].bAudioEnable = isEnable;
            mEncodeInfo.stuMainStream[1].bAudioEnable = isEnable;
            mEncodeInfo.stuMainStream[2].bAudioEnable = isEnable;

            mTempEncodeInfo.stuMainStream[0].bAudioEnable = isEnable;
            mTempEncodeInfo.stuMainStream[1].bAudioEnable = isEnable;
            mTempEncodeInfo.stuMainStream[2].bAudioEnable = isEnable;
        } else {
            mEncodeInfo.stuExtraStream[0].bAudioEnable = isEnable;
            mEncodeInfo.stuExtraStream[1].bAudioEnable = isEnable;
            mEncodeInfo.stuExtraStream[2].bAudioEnable = isEnable;

            mTempEncodeInfo.stuExtraStream[0].bAudioEnable = isEnable;
            mTempEncodeInfo.stuExtraStream[1].bAudioEnable = isEnable;
            mTempEncodeInfo.stuExtraStream[2].bAudioEnable = isEnable;
        }
    }

    public void updateBitRateControl(boolean isMainStream, int nIndex) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mEncodeInfo);
        CFG_VIDEO_FORMAT videoFormatTemp = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        videoFormat.emBitRateControl = nIndex;
        videoFormatTemp.emBitRateControl = nIndex;
    }

    public void updateQuality(boolean isMainStream, int nIndex) {
        CFG_VIDEO_FORMAT videoFormat = getVideoFormatByStreamType(isMainStream, mEncodeInfo);
        CFG_VIDEO_FORMAT videoFormatTemp = getVideoFormatByStreamType(isMainStream, mTempEncodeInfo);
        // The UI index is zero-based and the stored value is one-based, so index 0 is stored as 1.
        videoFormat.emImageQuality = nIndex + 1;
        videoFormatTemp.emImageQuality = nIndex + 1;
    }

    /**
     * Only entry 0 of the main or extra stream array is ever edited by the update methods that use
     * this helper.
     */
    private CFG_VIDEO_FORMAT getVideoFormatByStreamType(boolean isMainStream, CFG_ENCODE_INFO encodeInfo) {
        CFG_VIDEO_FORMAT videoFormat;
        if (isMainStream) {
            videoFormat = encodeInfo.stuMainStream[0].stuVideoFormat;
        } else {
            videoFormat = encodeInfo.stuExtraStream[0].stuVideoFormat;
        }
        return videoFormat;
    }

    private CFG_VIDEOENC_OPT getVideoEncOptionByStreamType(boolean isMainStream, CFG_ENCODE_INFO encodeInfo) {
        CFG_VIDEOENC_OPT videoEncOption;
        if (isMainStream) {
            videoEncOption = encodeInfo.stuMainStream[0];
        } else {
            videoEncOption = encodeInfo.stuExtraStream[0];
        }
        return videoEncOption;
    }

    @Override
    public void onGetEncodeConfigResult(int code, CFG_ENCODE_INFO encode_info, EncodeCapabilities capabilities, VideoStandar videoStandar) {
        if (mCallback != null) {
            if (code == 0) {
                mEncodeInfo = CloneUtils.clone(encode_info);
                mTempEncodeInfo = CloneUtils.clone(encode_info);
                mEncodeCapabilities = capabilities;
                mVideoStandard = videoStandar;
            } else {
                mEncodeInfo = CloneUtils.clone(mTempEncodeInfo);
            }
            mCallback.onGetEncodeConfig(code, mEncodeInfo, mEncodeCapabilities, mVideoStandard);

        }
    }

    @Override
    public void onSetEncodeConfigEXResult(int code) {
        if (mCallback != null) {
            mCallback.onSetEncodeConfigEX(code);
        }
    }

    @Override
    public void onSetEncodeConfigResult(int code) {
        if (mCallback != null) {
            mCallback.onSetEncodeConfig(code);
        }
    }

    @Override
    public void onGetEncodeConfigEXResult(int code, CFG_ENCODE_INFO encode_info, EncodeCapabilities capabilities, VideoStandar videoStandar, ArrayList<String> channelNames) {
        if (mCallback != null) {
            if (code == 0) {
                mEncodeInfo = CloneUtils.clone(encode_info);
                mTempEncodeInfo = CloneUtils.clone(encode_info);
                mEncodeCapabilities = capabilities;
                mVideoStandard = videoStandar;
            } else {
                mEncodeInfo = CloneUtils.clone(mTempEncodeInfo);
            }
            mCallback.onGetEncodeConfigEX(code, mEncodeInfo, mEncodeCapabilities, mVideoStandard, channelNames);
        }
    }
}
