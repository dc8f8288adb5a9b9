// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class CFG_PRODUCT_DEFINITION_INFO implements java.io.Serializable {
    public int nCoaxialAlarmCount;
}
