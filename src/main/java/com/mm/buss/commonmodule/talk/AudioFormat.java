package com.mm.buss.commonmodule.talk;

import com.company.NetSDK.SDKDEV_TALKDECODE_INFO;

/************************************************************************
 *	Defines an audio format.
 *
 ***********************************************************************/

public class AudioFormat {

    /** Audio encoding - PCM */
    public static final int AT_ENCODE_FORMAT_PCM = 1;

    /** Audio encoding - G711a */
    public static final int AT_ENCODE_FORMAT_G711A = 2;
    /** Audio encoding - G711u */
    public static final int AT_ENCODE_FORMAT_G711U = 4;

    /** Bits per sample of the audio data */
    public static final int AT_DEPTH_16 = 16;

    /** Bits per sample of the audio data */
    public static final int AT_DEPTH_8 = 8;

    /** Audio rate */
    public static final int AT_BITRATE_16000 = 16000;

    /** Audio rate */
    public static final int AT_BITRATE_48000 = 48000;

    /** Audio rate */
    public static final int AT_BITRATE_8000 = 8000;

    /** Audio rate */
    public static final int AT_BITRATE_8192 = 8192;

    /** Audio encoding */
    public int nEncodeType; // AT_ENCODE_FORMAT_*

    /**
     * All fields stay 0 until the caller sets them.
     */
    public AudioFormat() {
        super();
    }

    /** Bits per sample */
    public int nBitsPerSample; // 16...

    /** Sample rate in Hz */
    public int nSamplesPerSecond; // 8000...

    /**
     * Note the parameter names: bitrate is stored as the sample rate in Hz, and bit as bits per
     * sample, e.g. (G711A, 8000, 16).
     */
    public AudioFormat(int type, int bitrate, int bit) {
        this.nEncodeType = type;
        this.nSamplesPerSecond = bitrate;
        this.nBitsPerSample = bit;
    }

    /**
     * Copies the decode format reported by the device.
     */
    public AudioFormat(SDKDEV_TALKDECODE_INFO info) {
        this.nEncodeType = info.encodeType;
        this.nBitsPerSample = info.nAudioBit;
        nSamplesPerSecond = info.dwSampleRate;
    }

    @Override
    public String toString() {
        // The sample rate is printed under the label "bitrate".
        return String.format("type:%d, bitrate:%d, bit:%d", new Object[] {
                nEncodeType, nSamplesPerSecond, nBitsPerSample });
    }

}
