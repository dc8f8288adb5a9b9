// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ENCODE_INFO implements java.io.Serializable {
    public CFG_VIDEOENC_OPT[] stuMainStream = Util.fill(new CFG_VIDEOENC_OPT[3], CFG_VIDEOENC_OPT::new);
    public CFG_VIDEOENC_OPT[] stuExtraStream = Util.fill(new CFG_VIDEOENC_OPT[3], CFG_VIDEOENC_OPT::new);
}
