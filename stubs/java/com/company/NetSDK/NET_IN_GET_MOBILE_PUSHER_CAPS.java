// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_MOBILE_PUSHER_CAPS implements java.io.Serializable {
}
