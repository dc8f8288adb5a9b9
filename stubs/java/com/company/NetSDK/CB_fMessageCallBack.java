// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String pchDVRIP, int nDVRPort);
}
