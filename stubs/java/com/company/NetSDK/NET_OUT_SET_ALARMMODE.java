// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SET_ALARMMODE implements java.io.Serializable {
}
