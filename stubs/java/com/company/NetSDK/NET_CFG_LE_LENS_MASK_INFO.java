// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_LE_LENS_MASK_INFO implements java.io.Serializable {
}
