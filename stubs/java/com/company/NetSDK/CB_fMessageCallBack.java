// Stand-in for the device SDK com.company.NetSDK: a callback the app implements.
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String pchDVRIP, int nDVRPort);
}
