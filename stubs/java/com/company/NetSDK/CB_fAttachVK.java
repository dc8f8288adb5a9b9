// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public interface CB_fAttachVK {
    void invoke(long lLoginID, long lAttachHandle, int nChannelID, NET_VKINFO pstVKInfo);
}
