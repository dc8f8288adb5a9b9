// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SET_PIR_ALARM_PARAM implements java.io.Serializable {
}
