// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class TRIGGER_MODE_CONTROL implements java.io.Serializable {
    public short index;
    public short mode;
}
