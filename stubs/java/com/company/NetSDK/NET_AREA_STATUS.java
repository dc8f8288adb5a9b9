// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_AREA_STATUS implements java.io.Serializable {
}
