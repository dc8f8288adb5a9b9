// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_DELETECFG implements java.io.Serializable {
}
