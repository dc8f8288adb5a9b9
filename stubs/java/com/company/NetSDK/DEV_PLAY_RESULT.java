// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class DEV_PLAY_RESULT implements java.io.Serializable {
    public int dwResultCode;
    public long lPlayHandle;
}
