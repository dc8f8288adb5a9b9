// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_ZONE_TROUBLE_INFO implements java.io.Serializable {
}
