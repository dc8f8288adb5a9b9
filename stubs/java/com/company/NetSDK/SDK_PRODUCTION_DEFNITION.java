// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_PRODUCTION_DEFNITION implements java.io.Serializable {
    public boolean bRainBrushControl;
    public boolean bTalkTransfer;
}
