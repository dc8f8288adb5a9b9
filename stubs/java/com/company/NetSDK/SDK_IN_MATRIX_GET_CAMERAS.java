// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_IN_MATRIX_GET_CAMERAS implements java.io.Serializable {
}
