// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_AUTHORITY_INFO_LIST implements java.io.Serializable {
}
