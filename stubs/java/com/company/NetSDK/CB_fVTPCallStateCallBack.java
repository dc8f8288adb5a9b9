// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public interface CB_fVTPCallStateCallBack {
    void invoke(long lVTPHandle, NET_VTP_CALL_STATE_INFO pCallState);
}
