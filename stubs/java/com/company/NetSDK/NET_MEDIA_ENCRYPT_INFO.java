// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_MEDIA_ENCRYPT_INFO implements java.io.Serializable {
    public boolean bKeyFrameEncryptEnable;

    @Override
    public String toString() {
        return "NET_MEDIA_ENCRYPT_INFO{bKeyFrameEncryptEnable=" + bKeyFrameEncryptEnable + "}";
    }
}
