// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_MOBILE_PUSHER_CAPS implements java.io.Serializable {
    public boolean bAddNotification;
    public boolean bDelNotification;
    public boolean bEnablePush;
    public boolean bSupportPriority;
}
