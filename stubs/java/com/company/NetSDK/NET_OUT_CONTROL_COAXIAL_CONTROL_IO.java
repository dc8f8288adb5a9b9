// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_CONTROL_COAXIAL_CONTROL_IO implements java.io.Serializable {
}
