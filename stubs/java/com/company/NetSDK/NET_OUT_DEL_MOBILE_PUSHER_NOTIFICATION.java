// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_DEL_MOBILE_PUSHER_NOTIFICATION implements java.io.Serializable {
}
