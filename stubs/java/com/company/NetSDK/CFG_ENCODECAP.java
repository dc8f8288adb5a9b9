// Stand-in for the device SDK com.company.NetSDK: what a channel's streams can be set to
// ("encode.getConfigCaps"), and the device's video standard (0 PAL, 1 NTSC).
package com.company.NetSDK;

public class CFG_ENCODECAP implements java.io.Serializable {
    public int nVideoStandard;
    public CFG_STREAM_CAP[] stuMainFormatCaps = Util.fill(new CFG_STREAM_CAP[1], CFG_STREAM_CAP::new);
    public CFG_STREAM_CAP[] stuExtraFormatCaps = Util.fill(new CFG_STREAM_CAP[1], CFG_STREAM_CAP::new);
}
