// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_VIDEOIN_IMAGE_INFO implements java.io.Serializable {
    public boolean bFlip;
    public boolean bMirror;
    public int nRotate90;
}
