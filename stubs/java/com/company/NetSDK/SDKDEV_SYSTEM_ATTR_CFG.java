// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_SYSTEM_ATTR_CFG implements java.io.Serializable {
    public int byAlarmOutNum;
    public int byDevType;
}
