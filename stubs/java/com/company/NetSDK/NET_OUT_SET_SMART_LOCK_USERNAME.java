// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SET_SMART_LOCK_USERNAME implements java.io.Serializable {
}
