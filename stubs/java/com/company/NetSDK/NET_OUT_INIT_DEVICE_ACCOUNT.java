// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_INIT_DEVICE_ACCOUNT implements java.io.Serializable {
}
