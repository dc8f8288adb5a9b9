// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SET_OUTPUT_STATE implements java.io.Serializable {
}
