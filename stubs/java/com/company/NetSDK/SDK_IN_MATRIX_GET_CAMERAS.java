// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class SDK_IN_MATRIX_GET_CAMERAS implements java.io.Serializable {
}
