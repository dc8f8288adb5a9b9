// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CTRL_ARM_DISARM_PARAM_EX implements java.io.Serializable {
    public CTRL_ARM_DISARM_PARAM_EX_IN stuIn = new CTRL_ARM_DISARM_PARAM_EX_IN();
}
