// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class ALARM_CONTROL implements java.io.Serializable {
    public short index;
    public short state;
}
