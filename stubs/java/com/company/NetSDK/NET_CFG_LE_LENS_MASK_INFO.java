// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class NET_CFG_LE_LENS_MASK_INFO implements java.io.Serializable {
}
