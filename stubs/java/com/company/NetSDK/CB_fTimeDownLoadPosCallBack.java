// Stand-in for the device SDK com.company.NetSDK: a callback the app implements.
package com.company.NetSDK;

public interface CB_fTimeDownLoadPosCallBack {
    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize, int index, NET_RECORDFILE_INFO recordfileinfo);
}
