package com.mm.android.mobilecommon.mm.params;

/**
 * What one stream can be set to: bit rate and frame rate ranges, encodings and resolutions
 */
public class EncodeCapOption implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public int BitRateMax;
    public int BitRateMin;
    public int FPSMax;
    public java.util.List<String> VideoCompressionTypes;
    public java.util.List<String> VideoResolutionTypes;
}
