// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_QUERYUSER_RIGHT implements java.io.Serializable {
}
