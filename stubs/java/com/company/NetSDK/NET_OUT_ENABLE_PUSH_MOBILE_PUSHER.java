// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_ENABLE_PUSH_MOBILE_PUSHER implements java.io.Serializable {
}
